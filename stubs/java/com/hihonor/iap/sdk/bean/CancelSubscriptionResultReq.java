// Stand-in for the billing client SDK's CancelSubscriptionResultReq request bean (its callers read no member of it).
package com.hihonor.iap.sdk.bean;

import java.io.Serializable;

public class CancelSubscriptionResultReq implements Serializable {
    private static final long serialVersionUID = 1L;
}
