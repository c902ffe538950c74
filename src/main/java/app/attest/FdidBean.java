/*
 * Holds the fingerprint value and its update flag as parsed from the server response.
 */
package app.attest;

public final class FdidBean {
    public String fdid;
    public String updateFlag;

    public FdidBean(String updateFlag, String fdid) {
        this.updateFlag = updateFlag;
        this.fdid = fdid;
    }

}
