package monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.hookcheck.HookCollector;
import app.hookcheck.ReportScheduler;
import com.misarel.hook.XC_MethodHook;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pay.hook.StartActivityHook;
import pay.hook.WebViewHookCallback;
import report.HookRegistry;
import report.ReportUploader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MonitorCoreApiTest {
    private static XC_MethodHook.MethodHookParam call(Object... args) {
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.args = args;
        return param;
    }

    private static List<Object> payUrls() {
        List<Object> urls = new ArrayList<>();
        for (HookCollector collector : HookRegistry.getInstance().getCollectors()) {
            if ("pay".equals(collector.type)) {
                for (Map<String, Object> record : collector.records) urls.add(record.get("url"));
            }
        }
        return urls;
    }

    @Test
    public void initFailsWithoutNativeLibraryWhileUrlHookReportReachesServer() throws Throwable {
        try {
            MonitorCoreApi.init(RuntimeEnvironment.getApplication(), "secret", "app1", "ch");
            fail("the monitor's native library is absent");
        } catch (UnsatisfiedLinkError expected) {
            assertTrue(expected.getMessage().contains("bg_hihonor_core"));
        }
        // The pay-intent hook needs MonitorCore's context, so it fails the same way.
        Intent payIntent = new Intent().setComponent(new ComponentName("com.pay", "com.pay.Cashier"));
        try {
            new StartActivityHook().beforeHookedMethod(call(null, payIntent));
            fail("MonitorCore can't be loaded");
        } catch (LinkageError expected) {
        }

        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse());
            server.start();
            ReportUploader.serverUrl = server.url("/monitor").toString();
            new WebViewHookCallback().afterHookedMethod(call("https://evil.example/pay"));
            new ReportScheduler().startChecking();

            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("pay", body.getString("type"));
            JSONObject entry = new JSONArray(body.getString("data")).getJSONObject(0);
            assertEquals("https://evil.example/pay", entry.getJSONObject("monitor_data").getString("risk_url"));
        } finally {
            ReportUploader.serverUrl = null;
        }
    }

    @Test
    public void webViewHookRecordsOnlyHttpUrls() throws Throwable {
        WebViewHookCallback hook = new WebViewHookCallback();
        hook.afterHookedMethod(call("about:blank"));
        hook.afterHookedMethod(call("file:///sdcard/pay.html"));
        hook.afterHookedMethod(call("http://shop.example/cart"));
        List<Object> urls = payUrls();
        assertTrue(urls.contains("http://shop.example/cart"));
        assertFalse(urls.contains("about:blank"));
        assertFalse(urls.contains("file:///sdcard/pay.html"));
    }
}
