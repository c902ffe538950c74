/*
 * Holds the sign-in request settings (scopes, scope items, account type, two version strings,
 * several flags and two trailing strings) by passing them all to the superclass s_c_620hnr. It
 * adds value equality and a shared default instance. The set-based constructor only turns its two
 * sets into lists before delegating to the list-based one. Equality and hashing read the inherited
 * fields a and b and nothing else, so any other inherited state does not affect them.
 */
package app.account.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.hihonor.cloudservice.support.account.request.SignInOptionBuilder;
import com.hihonor.cloudservice.support.feature.request.s_c_620hnr;

import java.util.ArrayList;
import java.util.Set;

import app.account.scope.Scope;
import app.account.scope.ScopeItem;

/**
 * The type Sign in params.
 */
public class SignInParams extends s_c_620hnr {

    /**
     * Default options requesting the open id and the profile.
     */
    public static final SignInParams defaultOptions = new SignInOptionBuilder().setOpenId().setProfile()
        .createParams();

    /**
     * Each set is copied into a new ArrayList in the set's own iteration order, so the lists hold
     * no duplicates. A null set throws NullPointerException from the ArrayList constructor before
     * any delegation happens.
     */
    public SignInParams(
        Set<Scope> scopes, Set<ScopeItem> scopeItems, String accountType, String originProductVersion, String devProductVersion,
        boolean needExternalCashier, boolean gameAuthRequired, boolean isUseDefaultAccount, boolean showReAuthorizationDialog,
        boolean isHonorIdAccountServiceCallNeeded, String huid, String realPayData) {
        this(
            new ArrayList<Scope>(scopes), new ArrayList<ScopeItem>(scopeItems), accountType, originProductVersion, devProductVersion,
            needExternalCashier, gameAuthRequired, isUseDefaultAccount, showReAuthorizationDialog,
            isHonorIdAccountServiceCallNeeded, huid, realPayData);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SignInParams)) {
            return false;
        }
        // The instanceof check also accepts subclasses. The result depends only on the inherited
        // fields a and b, passed pairwise to the inherited a(...).
        s_c_620hnr that = (SignInParams) object;
        return a(this.a, that.a) && a(this.b, that.b);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal instances hash alike, and a null field
        // counts as 0. Example: with both fields null, result goes 0, then 31, then 31 * 31 + 0 =
        // 961.
        int result = a == null ? 0 : a.hashCode();
        result = 31 + result;
        result = 31 * result + (b == null ? 0 : b.hashCode());
        return result;
    }

    /**
     * Hands every argument to the superclass in the same order, and the lists are passed on
     * without being copied here.
     */
    public SignInParams(ArrayList<Scope> scopes, ArrayList<ScopeItem> scopeItems, String accountType,
                 String originProductVersion,
                 String devProductVersion, boolean needExternalCashier, boolean gameAuthRequired,
                 boolean isUseDefaultAccount,
                 boolean showReAuthorizationDialog, boolean isHonorIdAccountServiceCallNeeded, String huid,
                 String realPayData) {
        super(scopes, scopeItems, accountType, originProductVersion, devProductVersion, needExternalCashier,
            gameAuthRequired, isUseDefaultAccount, showReAuthorizationDialog, isHonorIdAccountServiceCallNeeded,
            huid, realPayData);
    }

    /**
     * The Parcelable creator; reading from a parcel is not supported and yields null.
     */
    public static final Parcelable.Creator<SignInParams> CREATOR = new Parcelable.Creator<SignInParams>() {

        @Override
        public SignInParams createFromParcel(Parcel source) {
            return null;
        }

        @Override
        public SignInParams[] newArray(int size) {
            return new SignInParams[size];
        }
    };
}
