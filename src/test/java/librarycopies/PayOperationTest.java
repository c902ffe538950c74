package librarycopies;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;

import hotfix.HotFixManager;
import keyword.KeywordMatcher;
import keyword.PayOperation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayOperationTest {
    private static final String WX = "com.tencent.mm/.plugin.base.stub.WXPayEntryActivity";

    private static Map<String, Object> intentRecord(Intent intent) {
        Map<String, Object> record = new HashMap<>();
        record.put("pay_sdk", true);
        record.put("intent", intent);
        record.put("stack", "stack");
        record.put("event_timestamp", "1");
        return record;
    }

    private static Map<String, Object> urlRecord(String url) {
        Map<String, Object> record = new HashMap<>();
        record.put("url", url);
        record.put("event_timestamp", "2");
        return record;
    }

    @Test
    public void reportsBlacklistedPayIntentsAndUntrustedUrls() throws Exception {
        HotFixManager.getInstance().getPayApiBlacklist().addAll(Arrays.asList(WX, "com.pay/.Cashier"));
        HotFixManager.getInstance().getTrustedUrlKeywords().addAll(Arrays.asList("trusted.example", "cdn.ok"));
        PayOperation pay = new PayOperation();

        Intent wxWithAppId = new Intent().setComponent(ComponentName.unflattenFromString(WX))
                .putExtra("wxapi_payreq_appid", "wx1");
        Intent wxNoAppId = new Intent().setComponent(ComponentName.unflattenFromString(WX));
        Intent other = new Intent().setComponent(new ComponentName("com.game", "com.game.Main"));
        pay.records.add(intentRecord(wxWithAppId));
        pay.records.add(intentRecord(wxNoAppId));
        pay.records.add(intentRecord(other));
        pay.records.add(intentRecord(new Intent().setComponent(new ComponentName("com.pay", "com.pay.Cashier"))));
        pay.records.add(urlRecord("https://pay.trusted.example/order"));
        pay.records.add(urlRecord("https://evil.example/pay"));

        JSONArray report = new JSONArray(pay.buildSnapshot());
        assertEquals(3, report.length());
        assertEquals("pay", report.getJSONObject(0).getString("monitor_type"));
        assertEquals(WX, report.getJSONObject(0).getJSONObject("monitor_data").getString("hit_black_api"));
        assertEquals("com.pay/.Cashier", report.getJSONObject(1).getJSONObject("monitor_data").getString("hit_black_api"));
        assertEquals("https://evil.example/pay", report.getJSONObject(2).getJSONObject("monitor_data").getString("risk_url"));
        assertEquals("2", report.getJSONObject(2).getString("event_timestamp"));
    }

    @Test
    public void keywordMatcherFindsAnyKeywordInsideText() {
        KeywordMatcher matcher = new KeywordMatcher();
        matcher.build(Arrays.asList("he", "she", "hers"));
        assertEquals(true, matcher.containsKeyword("ushers"));
        assertEquals(true, matcher.containsKeyword("xxshe"));
        assertEquals(false, matcher.containsKeyword("hxs"));
        assertEquals(false, matcher.containsKeyword(""));
    }

    @Test
    public void keywordMatcherFindsAKeywordEndingInsideALongerOne() {
        KeywordMatcher matcher = new KeywordMatcher();
        matcher.build(Arrays.asList("cdn.example.com", "example"));
        assertEquals(true, matcher.containsKeyword("https://cdn.example.org/pay"));
    }
}
