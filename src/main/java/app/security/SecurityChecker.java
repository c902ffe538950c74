/*
 * Static front for the detection checks: isTampered is true when either of two checks in S reports
 * true, and the proxy check delegates to ProxyDetector.
 */
package app.security;

import android.content.Context;

import com.hihonor.secure.android.common.detect.S;

import exceptions.DetectionException;

public class SecurityChecker {
	
	public final static boolean isDeviceSafe() throws DetectionException {
		return S.iej();
	}

    public final static boolean isTampered() throws DetectionException {
        return S.idj() || S.irtj();
    }

    public final static boolean isProxyEnabled(Context context) throws DetectionException {
        return ProxyDetector.isProxySet(context);
    }

}
