package app.account.scope;

/**
 * A scope item of a sign-in request (the sign-in params carry a list of them).
 */
public class ScopeItem {
}
