// Stand-in for the account sign-in SDK's signed-in account (open id and authorization code).
package account;

public class HonorIdSignInAccount {
    private final String openId;
    private final String authorizationCode;

    public HonorIdSignInAccount(String openId, String authorizationCode) {
        this.openId = openId;
        this.authorizationCode = authorizationCode;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
