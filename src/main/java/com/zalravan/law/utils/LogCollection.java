/*
 * A process-wide crash logger. init installs this singleton as the default uncaught-exception
 * handler. For each crash it appends the time, thread name and stack trace to files/log/crash.log,
 * then passes the exception on to the handler that was installed before it.
 */
package com.zalravan.law.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 崩溃日志收集：未捕获的异常写入 files/log/crash.log，再交给原来的处理
 */
public class LogCollection implements Thread.UncaughtExceptionHandler {
    private static final LogCollection instance = new LogCollection();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logFile;

    public static LogCollection getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Repeated init calls return here, so the handler is never chained to itself.
        if (logFile != null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "log");
        dir.mkdirs();
        logFile = new File(dir, "crash.log");
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The file is opened in append mode; any failure while writing is swallowed, so the
        // previous handler below is still called.
        try (PrintWriter writer = new PrintWriter(new FileWriter(logFile, true))) {
            writer.println(new Date() + " " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception ignored) {
        }
        // Null when no default handler existed before init.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
