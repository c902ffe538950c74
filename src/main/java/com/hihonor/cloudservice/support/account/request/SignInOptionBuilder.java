// Stand-in for the account sign-in SDK's SignInOptionBuilder; it builds app.account.request.SignInParams,
// so it waits here and moves to stubs/java (same path) when SignInParams compiles.
package com.hihonor.cloudservice.support.account.request;

import app.account.request.SignInParams;
import app.account.scope.Scope;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class SignInOptionBuilder {
    private final Set<Scope> scopes = new LinkedHashSet<>();

    public SignInOptionBuilder setOpenId() {
        scopes.add(new Scope("openid"));
        return this;
    }

    public SignInOptionBuilder setProfile() {
        scopes.add(new Scope("profile"));
        return this;
    }

    /** The client id, client type and channel are the account app's business; they are not kept. */
    public SignInOptionBuilder setClientId(String clientId) {
        return this;
    }

    public SignInOptionBuilder setReqClientType(String reqClientType) {
        return this;
    }

    public SignInOptionBuilder setLoginChannel(String loginChannel) {
        return this;
    }

    public SignInParams createParams() {
        return new SignInParams(new ArrayList<>(scopes), new ArrayList<>(), null, null, null,
            false, false, false, false, false, null, null);
    }
}
