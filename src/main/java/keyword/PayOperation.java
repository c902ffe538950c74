/*
 * Turns the records held by the "pay" collector into a JSON snapshot. The constructor rebuilds the
 * shared keyword matcher from the hot-fix keyword list, replacing the trie for every user of that
 * matcher. Each record carries either a pay SDK intent, checked against a component blacklist, or
 * a URL, which is reported when it matches none of the keywords. A record that fails to convert is
 * logged and skipped, so one bad entry does not drop the others.
 */
package keyword;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.hookcheck.HookCollector;
import app.util.Logger2;
import hotfix.HotFixManager;

public class PayOperation extends HookCollector {
    public PayOperation(){
        super("pay");
        KeywordMatcher instance = KeywordMatcher.getInstance();
        // Runs on each construction, so each new instance re-reads the keyword list and swaps in a
        // newly built trie.
        instance.build(HotFixManager.getInstance().getTrustedUrlKeywords());
    }

    public final boolean containsRiskKeyword(String url){
        return KeywordMatcher.getInstance().containsKeyword(url);
    }
    @Override
    public String buildSnapshot() {
        try {
            JSONArray result = buildPayArray();
            if (result == null) return null;
            return result.toString();
        } catch (Exception e) {
            // Any exception while building the array ends with a logged message and a null
            // snapshot.
            Logger2.logRaw("UrlsOperation", "process payOperation error："+e);
        }
        return null;
    }
    public final JSONArray buildPayArray() {
        JSONArray result = new JSONArray();
        // Each record is a map read by keys such as "pay_sdk", "intent", "url", "stack" and
        // "event_timestamp".
        Iterator<Map<String, Object>> intentIterator = records.iterator();
        while (intentIterator.hasNext()) {
            Map<String, Object> map = intentIterator.next();
            try {
                // Empty maps have nothing to report and are skipped before any cast.
                if ((boolean) map.isEmpty()) {
                    continue;
                }
                JSONObject mapInfo = null;
                // Any non-null "pay_sdk" value selects the intent branch; its content is not
                // inspected.
                if (map.get("pay_sdk") != null) {
                    Intent intent = null;
                    if (map.get("intent") != null) {
                        intent = (Intent) map.get("intent");
                    }
                    // A missing or non-blacklisted intent leaves mapInfo null, so the record adds
                    // nothing.
                    if (isPayIntent(intent)){
                        Logger2.logDebug("UrlsOperation","pay sdk :"+ intent.toString());
                        mapInfo = new JSONObject();
                        mapInfo.put("stack", map.get("stack"));
                        // isPayIntent has already checked that the component is non-null, so this
                        // call does not meet a null component.
                        mapInfo.put("hit_black_api", intent.getComponent().flattenToShortString());
                    }
                } else {
                    //这里可能抛异常，反馈到外层
                    String url = (String) map.get("url");
                    // A non-string "url" fails the cast, and a null one fails inside
                    // containsKeyword; the catch for each record logs both.
                    if (!containsRiskKeyword(url)) {
                        mapInfo = new JSONObject();
                        mapInfo.put("risk_url", url);
                    }
                }
                if (mapInfo != null) {
                    // Each hit goes into an envelope with a fixed monitor type, an empty action
                    // key and the record's own timestamp.
                    JSONObject perfObject = new JSONObject();
                    perfObject.put("monitor_type", "pay");
                    perfObject.put("action_key", "");
                    perfObject.put("event_timestamp", map.get("event_timestamp"));
                    perfObject.put("monitor_data", mapInfo);
                    result.put(perfObject);
                }
            } catch (Exception e) {
                Logger2.logError("UrlsOperation", "get pay data error："+e);
            }
        }
        return result;
    }
    /**
     * 检查Intent的组件是否在支付API黑名单中，微信支付还需带有appid
     * @param intent Intent对象
     * @return 如果是支付相关的Intent返回true,否则返回false
     */
    public final boolean isPayIntent(Intent intent) {
        if (intent == null) return false;
        ComponentName componentName = intent.getComponent();
        if (componentName == null) return false;
        // The short form writes a class inside its own package with a leading dot, which is the
        // form the blacklist entries and the literal below must match.
        String cmp = componentName.flattenToShortString();
        Logger2.logDebug("UrlsOperation", "componentName： " + componentName.flattenToShortString());
        if (HotFixManager.getInstance().getPayApiBlacklist().contains(cmp)) {
            Logger2.logDebug("UrlsOperation", "detect pay api black item： " + cmp);
            Logger2.logDebug("UrlsOperation", "检测到支付信息： " + cmp);
            // This one blacklisted component counts only when the intent also has a non-empty
            // pay-request app id extra; a missing extra, or one that throws when read, makes it
            // not count.
            if ("com.tencent.mm/.plugin.base.stub.WXPayEntryActivity".equals(cmp)) {
                String appid=null;
                try{
                    appid = intent.getStringExtra("wxapi_payreq_appid");
                }catch (Exception e){

                }
                return !TextUtils.isEmpty(appid);
            }
            return true;
        }
        return false;
    }

}
