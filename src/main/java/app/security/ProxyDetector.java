/*
 * Reports whether an HTTP proxy is configured. On API 14 and later it reads JVM system properties,
 * and below that it uses the older Proxy host and port calls; a proxy counts only when a host and
 * a port are both found.
 */
package app.security;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import detect.DetectLogger;

public abstract class ProxyDetector 
{

	public static boolean isProxySet(Context context) 
	{
		String host = null;
		int port = 0;
		boolean next = (Build.VERSION.SDK_INT >= 14);

		try
		{
			if(next)
			{
				host = System.getProperty("http.proxyHost");
			    String portStr = System.getProperty("http.proxyPort");
			    // A missing port property becomes -1, which the final check treats as no proxy.
			    port = Integer.parseInt((portStr != null ? portStr : "-1"));
			}
			else
			{
				host = Proxy.getHost(context);
			    port = Proxy.getPort(context);
			}
		}
		catch(SecurityException e)
		{
			DetectLogger.log("ProxyDetect","message : "+e.getMessage());
		}

	    return !TextUtils.isEmpty(host) && port != -1;
	}

}
