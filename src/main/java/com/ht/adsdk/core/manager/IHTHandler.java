package com.ht.adsdk.core.manager;

import android.os.Message;

/**
 * 按消息码派发广告操作
 */
public interface IHTHandler {

    void send(int type, long delay);

    void send(Message msg, long delay);
}
