// Stand-in for the billing client SDK's IapMessage (event type, header and body of one request).
package com.hihonor.iap.framework.aidl;

import android.os.Bundle;

public class IapMessage {
    private final String eventType;
    private final Bundle header;
    private final Bundle body;

    public IapMessage(String eventType, Bundle header, Bundle body) {
        this.eventType = eventType;
        this.header = header;
        this.body = body;
    }

    public String getEventType() {
        return eventType;
    }

    public Bundle getHeader() {
        return header;
    }

    public Bundle getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "IapMessage{" + eventType + "}";
    }
}
