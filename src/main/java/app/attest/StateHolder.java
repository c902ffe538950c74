package app.attest;

/**
 * The fdid answer of the risk server.
 */
public final class StateHolder {
    public FdidBean value;
}
