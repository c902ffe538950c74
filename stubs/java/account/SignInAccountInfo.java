// Stand-in for the account sign-in SDK's sign-in result (a = open id, b() = authorization code).
package account;

public class SignInAccountInfo extends HonorIdSignInAccount {
    public final String a;

    public SignInAccountInfo(String openId, String authorizationCode) {
        super(openId, authorizationCode);
        this.a = openId;
    }

    public String b() {
        return getAuthorizationCode();
    }
}
