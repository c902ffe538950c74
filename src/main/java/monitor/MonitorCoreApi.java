/*
 * Static entry points that pass initialization and user details to the shared MonitorCore and
 * switch debug logging on or off.
 */
package monitor;

import android.content.Context;

import app.util.Logger2;

public class MonitorCoreApi {


    public static void init( Context context, String appSecret, String appId,String channelName) {
        MonitorCore.getInstance().init(context, appSecret, appId,channelName);

    }
    public static void setUser(String userId,String userToken){
        MonitorCore.getInstance().setUser(userId,userToken);
    }
    public static void setDebugEnabled(boolean enable){
        Logger2.setEnabled(enable);
    }
}
