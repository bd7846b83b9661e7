/*
 * Static logging facade that filters messages by a numeric level, echoes them to Logcat under one
 * tag and appends timestamped lines to a primary file and an optional mirror file. The setters
 * fill shared static state that every log call reads, so the level, flags and paths must be set
 * before any output appears; with the default level 0 nothing is logged. Before each primary-file
 * append, writeLogFiles compares the file size with a limit taken from local or decrypted server
 * config and starts an asynchronous upload when the limit is exceeded.
 */
package com.iqiyi.qilin.trans.core;

import android.os.AsyncTask;
import android.util.Log;

import com.iqiyi.qilin.trans.transport.crypto.ConfigDecryptor;
import com.iqiyi.qilin.trans.transport.task.AsyncUploader;
import com.iqiyi.qilin.trans.store.ConfigStore;
import com.iqiyi.qilin.trans.utils.TransUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FileLogger {

    /**
     * Enabled levels: 1 passes debug, warn and error; 2 passes warn and error; 3 passes only error
     * and exception; 0 or 4 and above silence everything.
     */
    private static int logLevel;
    private static boolean mirrorEnabled;
    private static boolean fileEnabled;
    private static String mirrorPath;
    private static String logPath;

    public static String getLogPath() {
        return logPath;
    }

    public static void setLogLevel(int level) {
        FileLogger.logLevel = level;
    }

    /**
     * Creates the parent directory and the file when missing and returns the file, or null if file
     * creation throws or createNewFile returns false; a directory failure is only logged, and file
     * creation is still tried afterwards.
     */
    private static File prepareLogFile(String path) {
        File f = new File(path);
        String dirPath = f.getParent();
        try {
            File dirFile = new File(dirPath);
            if (!dirFile.exists()) {
                if (dirFile.mkdirs()) {
                    Log.d("QiLinTransLog", "create log path success");
                } else {
                    Log.d("QiLinTransLog", "create log path failed");
                }
            }
        } catch (Exception e) {
            Log.e("QiLinTransLog", "create path error", e);
        }
        try {
            if (!f.exists()) {
                boolean r = f.createNewFile();
                return r ? f : null;
            } else {
                return f;
            }
        } catch (Exception e) {
            Log.e("QiLinTransLog", "create log file error", e);
        }
        return null;
    }


    public static void debug(String message) {
        if (message == null) {
            return;
        }
        if (logLevel < 2 && logLevel > 0) {
            Log.d("QiLinTransLog", message);
            writeLogFiles(message, "D");
        }
    }


    /**
     * Synchronized on the class so concurrent callers never interleave lines; it recreates the
     * file if it vanished after prepareLogFile, opens it in append mode on every call and catches
     * every exception so logging never throws to the caller.
     */
    private static synchronized void appendLine(File f, String message, String tag) {
        try {
            if (f == null) {
                return;
            }
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }

            Date d = new Date();
            // HH is the 24-hour field.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            // Each line reads timestamp, level tag and message separated by single spaces, with
            // tag W for a warning, for example.
            String content = dateFormat.format(d) + " " + tag + " " + message;
            FileWriter fw = new FileWriter(f, true);
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.write(content);
                bw.newLine();
            } finally {
                bw.close();
                fw.close();
            }
        } catch (Exception e1) {
        }

    }

    private static void writeLogFiles(String message, String level) {
        if (fileEnabled && TransUtils.isNotEmpty(logPath) && TransConfig.canWriteLogFile()) {
            File f = prepareLogFile(logPath);
            // Limit in KB: 3072 by default, replaced by a positive server "mls" value, then by a
            // positive local setting, so the local value wins; with 3072 an upload starts once the
            // file passes 3,145,728 bytes.
            int max = 3072;

            int serverMax = -1;
            try {
                ConfigStore store = ConfigStore.getInstance();
                String config = store.getConfig();
                if (TransUtils.isNotEmpty(config)) {
                    config = ConfigDecryptor.decrypt(config, TransConfig.getDecryptKey());
                    JSONObject jo = new JSONObject(config);
                    if (jo.has("mls")) {
                        serverMax = jo.getInt("mls");
                    }
                }
            } catch (Exception e) {
                Log.e("QiLinTransLog", "get upload domain error");
            }

            if (serverMax > 0) {
                max = serverMax;
            }

            int configMax = TransConfig.getMaxLogFileSize();
            if (configMax > 0) {
                max = configMax;
            }
            // the log file exceeds the size limit (in KB), upload it
            if (f != null && f.length() > max * 1024) {
                new AsyncUploader(new UploadCallback()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // The line is still appended after an upload is started, and the mirror file below
            // gets no size check at all.
            appendLine(f, message, level);
        }
        if (mirrorEnabled && TransUtils.isNotEmpty(mirrorPath) && TransConfig.canWriteLogFile()) {
            File f = prepareLogFile(mirrorPath);
            appendLine(f, message, level);
        }
    }

    public static void exception(String str, Throwable e) {
        if (str == null || e == null) {
            return;
        }
        if (logLevel < 4 && logLevel > 0) {
            Log.e("QiLinTransLog", str, e);
            writeLogFiles(str, "E");
            // The throwable is written as a second E line through toString, so its stack trace
            // reaches only Logcat.
            writeLogFiles(e.toString(), "E");
        }
    }

    public static void setMirrorEnabled(boolean enable) {
        FileLogger.mirrorEnabled = enable;
    }

    public static void error(String message) {
        if (message == null) {
            return;
        }
        if (logLevel < 4 && logLevel > 0) {
            Log.e("QiLinTransLog", message);
            writeLogFiles(message, "E");
        }
    }

    public static void setFileEnabled(boolean enabled) {
        FileLogger.fileEnabled = enabled;
    }

    public static void setMirrorPath(String path) {
        FileLogger.mirrorPath = path;
    }

    public static void setLogPath(String logPath) {
        FileLogger.logPath = logPath;
    }

    public static void warn(String message) {
        if (message == null) {
            return;
        }
        if (logLevel < 3 && logLevel > 0) {
            Log.w("QiLinTransLog", message);
            writeLogFiles(message, "W");
        }
    }
}
