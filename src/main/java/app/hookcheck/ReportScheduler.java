package app.hookcheck;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.request.ReportMessage;
import app.util.Logger2;
import report.HookRegistry;
import report.ReportUploader;

/**
 * Every interval, sends each collector's new records as one report and clears the sent ones.
 */
public class ReportScheduler {
    private static final long INTERVAL_SEC = 30;

    public void startChecking() {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "MonitorReport");
            thread.setDaemon(true);
            return thread;
        });
        executor.scheduleWithFixedDelay(this::check, 0, INTERVAL_SEC, TimeUnit.SECONDS);
    }

    private void check() {
        for (HookCollector collector : HookRegistry.getInstance().getCollectors()) {
            try {
                int count = collector.records.size();
                String snapshot = collector.buildSnapshot();
                if (snapshot != null && !"[]".equals(snapshot)) {
                    ReportUploader.upload(new ReportMessage(collector.type, snapshot));
                }
                collector.records.subList(0, count).clear();
            } catch (Throwable e) {
                Logger2.logRaw("MonitorSdk", "report check error：" + e);
            }
        }
    }
}
