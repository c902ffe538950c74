package com.veltefen.messagesdk.support;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SdkLogger {
   private static boolean fileLogEnabled = false;
   private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
   public static String logSuffix = null;
   public static boolean debugEnabled = false;
   public static boolean errorEnabled = false;
   public static boolean warnEnabled = false;
   public static boolean infoEnabled = false;
   public static boolean verboseEnabled = false;

   public SdkLogger() {
   }

   public static void error(String caller, String msg) {
      if (errorEnabled) {
         Log.e("saas_sdk_msg-" + caller, msg);
      }
      if (fileLogEnabled) {
         writeLogFile("e", caller, msg);
      }
   }

   public static void debug(String caller, String msg) {
      if (debugEnabled) {
         Log.d("saas_sdk_msg-" + caller, msg);
      }
      if (fileLogEnabled) {
         writeLogFile("d", caller, msg);
      }
   }

   public static void warn(String caller, String msg) {
      if (warnEnabled) {
         Log.w("saas_sdk_msg-" + caller, msg);
      }
      if (fileLogEnabled) {
         writeLogFile("w", caller, msg);
      }
   }

   public static void info(String caller, String msg) {
      if (infoEnabled) {
         Log.i("saas_sdk_msg-" + caller, msg);
      }
      if (fileLogEnabled) {
         writeLogFile("i", caller, msg);
      }
   }

   public static void verbose(String caller, String msg) {
      if (verboseEnabled) {
         Log.v("saas_sdk_msg-" + caller, msg);
      }
      if (fileLogEnabled) {
         writeLogFile("v", caller, msg);
      }
   }

   public static void logException(String caller, Exception e) {
      if (errorEnabled) {
         Log.e("saas_sdk_msg-" + caller, e == null ? "" : e.toString());
      }
      if (fileLogEnabled) {
         writeLogFile("e", caller, e != null ? e.toString() : "");
      }
   }

    private static void writeLogFile(String type, String caller, String msg) {
        if (logSuffix == null) {
            return;
        }
        Date now = new Date();
        String nowDateStr = dateFormat.format(now);
        String nowDateTimeStr = dateTimeFormat.format(now);
        String logContent = nowDateTimeStr + "-" + type + "-" + caller + ":" + msg;
        File sdLogDir = new File(FileAccess.getStorageRoot(), "HmMessageSdkLog");
        if (!sdLogDir.exists()) {
            sdLogDir.mkdirs();
        }
        File logFile = new File(sdLogDir.getPath(), nowDateStr + "-" + logSuffix + ".log");
        try {
            FileWriter writer = new FileWriter(logFile, true);
            BufferedWriter bufWriter = new BufferedWriter(writer);
            bufWriter.write(logContent);
            bufWriter.newLine();
            bufWriter.close();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
