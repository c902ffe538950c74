// Stand-in for the account sign-in SDK's sign-in result (open id and authorization code).
package account;

public class SignInAccountInfo extends HonorIdSignInAccount {
    public SignInAccountInfo(String openId, String authorizationCode) {
        super(openId, authorizationCode);
    }
}
