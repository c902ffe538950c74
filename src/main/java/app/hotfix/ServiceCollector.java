/*
 * Turns recorded events into a JSON array string for reporting. Each record from the inherited
 * records collection supplies a file path, a timestamp and a stack. buildSnapshot wraps these as
 * an event of monitor type hotfix and adds the class names that listDexClasses finds in that file.
 * It returns null when there are no records or when any record fails to convert.
 */
package app.hotfix;

import dalvik.system.DexFile;

import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.hookcheck.HookCollector;
import app.util.CollectionUtil;
import app.util.Logger2;

public class ServiceCollector extends HookCollector {
    public ServiceCollector() {
        super("hotfix");
    }

    public final JSONArray listDexClasses(File file) {
        try {
            DexFile dexFile = new DexFile(file);
            try {
                Enumeration<String> entries = dexFile.entries();
                JSONArray classes = new JSONArray();
                while (entries.hasMoreElements()) {
                    classes.put(entries.nextElement());
                }
                return classes;
            } finally {
                // Closed in finally so the dex file is released whether enumeration finishes or
                // throws.
                dexFile.close();
            }
        } catch (Throwable e) {
            Logger2.logError("DexOperation", "getAllClasses error： " + e);
            return null;
        }
    }

    @Override
    public String buildSnapshot() {
        try {
            if (!CollectionUtil.isEmpty(records)) {
                Iterator<Map<String, Object>> iterator = records.iterator();
                JSONArray events = new JSONArray();
                while (iterator.hasNext()) {
                    Map<String, Object> record = iterator.next();
                    String filePath = (String) record.get("filepath");
                    JSONObject event = new JSONObject();
                    event.put("monitor_type", "hotfix");
                    event.put("action_key", "");
                    event.put("event_timestamp", record.get("event_timestamp"));
                    JSONObject monitorData = new JSONObject();
                    monitorData.put("stack", record.get("stack"));
                    // A record without filepath makes new File throw, and the outer catch then
                    // drops the whole batch; a null class list only leaves hotfix_class out, since
                    // org.json removes a key put with null.
                    monitorData.put("hotfix_class", listDexClasses(new File(filePath)));
                    event.put("monitor_data", monitorData);
                    events.put(event);
                }
                return events.toString();
            }
        } catch (Exception e) {
            Logger2.logRaw("DexOperation", "process dex error：" + e.toString());
        }
        return null;
    }
}
