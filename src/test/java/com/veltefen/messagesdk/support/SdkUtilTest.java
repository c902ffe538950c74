package com.veltefen.messagesdk.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltefen.messagesdk.listener.SendListener;
import com.veltefen.messagesdk.socket.websocket.schedulers.MessageSchedulerType;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The send result goes to the thread its listener names; SdkLogger logs only the levels turned on. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {
    @After
    public void tearDown() {
        SdkLogger.errorEnabled = false;
    }

    @Test
    public void aSendResultRunsOnTheListenersThread() {
        List<String> results = new ArrayList<>();
        SdkUtil.callbackSendResult(true, "sub", listener(MessageSchedulerType.SUB_THREAD, results));
        SdkUtil.callbackSendResult(false, "main", listener(MessageSchedulerType.MAIN_THREAD, results));
        assertEquals(List.of("sub:true"), results);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("sub:true", "main:false"), results);
    }

    @Test
    public void onlyTheLevelsTurnedOnAreLogged() {
        SdkLogger.errorEnabled = true;
        SdkLogger.error("Util", "shown");
        SdkLogger.debug("Util", "hidden");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("saas_sdk_msg-Util");
        assertEquals(1, logs.size());
        assertEquals("shown", logs.get(0).msg);
    }

    private static SendListener listener(MessageSchedulerType scheduler, List<String> results) {
        return new SendListener() {
            @Override
            public void onResult(boolean success, String messageId) {
                results.add(messageId + ":" + success);
            }

            @Override
            public MessageSchedulerType getSchedulerObserveOn() {
                return scheduler;
            }
        };
    }
}
