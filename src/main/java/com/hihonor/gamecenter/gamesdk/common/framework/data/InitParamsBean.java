/*
 * Carries initialization parameters across a Parcel as an immutable value whose fields are all
 * final and set once by the constructor. writeToParcel and Creator.createFromParcel must handle
 * fields in exactly the same order and types, with booleans travelling as ints. The last field,
 * isNeedProfile, is version-gated: the writer appends it only when coreSDKVersionCode reaches
 * CORE_VERSION_CODE_MORE_FIELDS, and the reader consumes it only when the parcelled sdkVersionCode
 * reaches SDK_VERSION_CODE_MORE_FIELDS, otherwise leaving it false. coreSDKVersionCode itself is
 * never written; the reader fills it from Constants.CORE_VERSION_CODE.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import ipc.log.Logger2;

public final class InitParamsBean implements Parcelable {
    public static final Parcelable.Creator<InitParamsBean> CREATOR = new Creator();
    private static final String TAG = "IPB";
    /**
     * Reader-side threshold compared with sdkVersionCode; it holds the same value as the
     * writer-side threshold on the next line, so both sides agree on whether the extra int is
     * present.
     */
    private static final int SDK_VERSION_CODE_MORE_FIELDS = 20009100;
    private static final int CORE_VERSION_CODE_MORE_FIELDS = 20009100;
    public final boolean enableLog;
    public final String appId;

    public final String sanBoxToken;

    public final boolean showReconfirmLoginDialog;

    public final int sdkVersionCode;

    public final String openId;

    public final String unionToken;

    public final boolean welComeHasFinished;

    public final boolean isFirstInit;

    public final boolean hasNotifyFinished;

    public final boolean isGameUpdateCanceled;

    public final int mode;

    public final boolean isChild;

    public final boolean isNeedProfile;

    public final int coreSDKVersionCode;

    public InitParamsBean(boolean enableLog, String appId, String sanBoxToken,
                          boolean showReconfirmLoginDialog, int sdkVersionCode, String openId,
                          String unionToken, boolean welComeHasFinished,
                          boolean isFirstInit,
                          boolean hasNotifyFinished, boolean isGameUpdateCanceled, int mode,
                          boolean isChild, boolean isNeedProfile, int coreSDKVersionCode) {
        this.enableLog = enableLog;
        this.appId = appId;
        this.sanBoxToken = sanBoxToken;
        this.showReconfirmLoginDialog = showReconfirmLoginDialog;
        this.sdkVersionCode = sdkVersionCode;
        this.openId = openId;
        this.unionToken = unionToken;
        this.welComeHasFinished = welComeHasFinished;
        this.isFirstInit = isFirstInit;
        this.hasNotifyFinished = hasNotifyFinished;
        this.isGameUpdateCanceled = isGameUpdateCanceled;
        this.mode = mode;
        this.isChild = isChild;
        this.isNeedProfile = isNeedProfile;
        this.coreSDKVersionCode = coreSDKVersionCode;
    }

    /**
     * Compares all fifteen fields, coreSDKVersionCode included, so a bean rebuilt from a parcel is
     * unequal to the sender's copy whenever Constants.CORE_VERSION_CODE differs from the sender's
     * coreSDKVersionCode; strings are compared null-safely.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InitParamsBean)) {
            return false;
        }
        InitParamsBean that = (InitParamsBean) o;
        return enableLog == that.enableLog && showReconfirmLoginDialog == that.showReconfirmLoginDialog && sdkVersionCode == that.sdkVersionCode && welComeHasFinished == that.welComeHasFinished && isFirstInit == that.isFirstInit && hasNotifyFinished == that.hasNotifyFinished && isGameUpdateCanceled == that.isGameUpdateCanceled && mode == that.mode && isChild == that.isChild && isNeedProfile == that.isNeedProfile && coreSDKVersionCode == that.coreSDKVersionCode && Objects.equals(appId, that.appId) && Objects.equals(sanBoxToken, that.sanBoxToken) && Objects.equals(openId, that.openId) && Objects.equals(unionToken, that.unionToken);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal beans always have equal hash
        // codes.
        return Objects.hash(enableLog, appId, sanBoxToken, showReconfirmLoginDialog, sdkVersionCode, openId, unionToken, welComeHasFinished, isFirstInit, hasNotifyFinished, isGameUpdateCanceled, mode, isChild, isNeedProfile, coreSDKVersionCode);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(enableLog ? 1 : 0);
        // Parcel.writeString accepts null and readString returns it as null, so null strings
        // survive the round trip.
        dest.writeString(appId);
        dest.writeString(sanBoxToken);
        dest.writeInt(showReconfirmLoginDialog ? 1 : 0);
        dest.writeInt(sdkVersionCode);
        dest.writeString(openId);
        dest.writeString(unionToken);
        dest.writeInt(welComeHasFinished ? 1 : 0);
        dest.writeInt(isFirstInit ? 1 : 0);
        dest.writeInt(hasNotifyFinished ? 1 : 0);
        dest.writeInt(isGameUpdateCanceled ? 1 : 0);
        dest.writeInt(mode);
        dest.writeInt(isChild ? 1 : 0);
        // Worked case: with coreSDKVersionCode equal to the threshold the test passes and one more
        // int follows isChild; one below it, the parcel ends after isChild.
        if (coreSDKVersionCode >= CORE_VERSION_CODE_MORE_FIELDS) {
            dest.writeInt(isNeedProfile ? 1 : 0);
        } else {
            Logger2.INSTANCE.debug(TAG, "write no more data");
        }
    }

    public static final class Creator implements Parcelable.Creator<InitParamsBean> {
        @Override
        public InitParamsBean createFromParcel(Parcel parcel) {
            boolean enableLog = parcel.readInt() != 0;
            String appId = parcel.readString();
            String sanBoxToken = parcel.readString();
            boolean showReconfirmLoginDialog = parcel.readInt() != 0;
            int sdkVersionCode = parcel.readInt();
            String openId = parcel.readString();
            String unionToken = parcel.readString();
            boolean welComeHasFinished = parcel.readInt() != 0;
            boolean isFirstInit = parcel.readInt() != 0;
            boolean hasNotifyFinished = parcel.readInt() != 0;
            boolean isGameUpdateCanceled = parcel.readInt() != 0;
            int mode = parcel.readInt();
            boolean isChild = parcel.readInt() != 0;
            // Stays false when the parcel does not carry the field.
            boolean isNeedProfile = false;
            // sdkVersionCode was read earlier from this same parcel, so the decision depends on
            // the sender's value, not on this process; for example 20009100 reads the extra int,
            // 20009099 skips it.
            if (sdkVersionCode >= SDK_VERSION_CODE_MORE_FIELDS) {
                isNeedProfile = parcel.readInt() != 0;
            } else {
                Logger2.INSTANCE.debug(TAG, "read no more data");
            }
            // the receiving side stamps its own core version code
            return new InitParamsBean(enableLog, appId, sanBoxToken,
                    showReconfirmLoginDialog, sdkVersionCode, openId, unionToken,
                    welComeHasFinished, isFirstInit, hasNotifyFinished, isGameUpdateCanceled, mode,
                    isChild, isNeedProfile, Constants.CORE_VERSION_CODE);
        }

        @Override
        public InitParamsBean[] newArray(int i) {
            // Required by Parcelable.Creator to build typed arrays; the elements start out null.
            return new InitParamsBean[i];
        }
    }
}
