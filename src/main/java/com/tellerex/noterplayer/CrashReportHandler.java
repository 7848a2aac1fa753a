/*
 * Builds an HTML crash report when a thread dies from an uncaught exception. The report holds the
 * exception and its stack, one level of cause, app and device fields, screen density and size, and
 * firmware versions, with each line ended by <br>. It passes the text to AppUtils.reportCrash with
 * the application context. It then waits briefly and ends the process with exit status 2.
 */
package com.tellerex.noterplayer;

import android.os.Build;
import android.util.DisplayMetrics;

final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    final wusjpmain activity;

    CrashReportHandler(wusjpmain activity) {
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        StackTraceElement[] trace = e.getStackTrace();
        StringBuffer crashInfo = new StringBuffer(e.toString());

        crashInfo.append("<br><br>");
        crashInfo.append("--------- Stack trace ---------<br>");
        for (StackTraceElement frame : trace) {
            crashInfo.append("    ");
            crashInfo.append(frame.toString());
            crashInfo.append("<br>");
        }

        // Only the direct cause is written out; a cause of the cause is not followed.
        Throwable cause = e.getCause();
        if (cause != null) {
            crashInfo.append("-------------------------------<br><br>");
            crashInfo.append("--------- Cause ---------<br><br>");
            crashInfo.append(cause.toString());
            crashInfo.append("<br><br>");

            trace = cause.getStackTrace();
            for (StackTraceElement frame : trace) {
                crashInfo.append("    ");
                crashInfo.append(frame.toString());
                crashInfo.append("<br>");
            }
        }

        crashInfo.append("-------------------------------<br><br>");
        crashInfo.append("--------- Device ---------<br>");
        crashInfo.append("Qmsn: ");
        crashInfo.append(wusjpmain.qmsn);
        crashInfo.append("<br>");
        crashInfo.append("Version: ");
        crashInfo.append(wusjpmain.versionName);
        crashInfo.append("<br>");
        crashInfo.append("Class: ");
        crashInfo.append("wusjpmain");
        crashInfo.append("<br>");
        crashInfo.append("Brand: ");
        crashInfo.append(Build.BRAND);
        crashInfo.append("<br>");
        crashInfo.append("Device: ");
        crashInfo.append(Build.DEVICE);
        crashInfo.append("<br>");
        crashInfo.append("Model: ");
        crashInfo.append(Build.MODEL);
        crashInfo.append("<br>");
        crashInfo.append("Metric: ");

        int densityDpi = this.activity.getResources().getDisplayMetrics().densityDpi;

        String metric;
        // Labels only the low, medium, high and extra-high densities. Any other density, for
        // example 480 dpi, appends no label, so "Metric: " is followed directly by the size text,
        // such as "1080x1920  480dpi".
        if (densityDpi != DisplayMetrics.DENSITY_LOW) {
            if (densityDpi != DisplayMetrics.DENSITY_MEDIUM) {
                if (densityDpi != DisplayMetrics.DENSITY_HIGH) {
                    if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                        metric = "XHDPI ";
                        crashInfo.append(metric);
                    }
                } else {
                    metric = "HDPI ";
                    crashInfo.append(metric);
                }
            } else {
                metric = "MDPI ";
                crashInfo.append(metric);
            }
        } else {
            metric = "LDPI ";
            crashInfo.append(metric);
        }

        DisplayMetrics dm = new DisplayMetrics();

        // Reads the real density from the default display's metrics, so the dpi number is written
        // even when the label above was skipped.
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        crashInfo.append(String.valueOf(dm.widthPixels) + "x" + String.valueOf(dm.heightPixels) + "  " + String.valueOf(dm.densityDpi) + "dpi");
        crashInfo.append("<br>");
        crashInfo.append("Id: ");
        crashInfo.append(Build.ID);
        crashInfo.append("<br>");
        crashInfo.append("Product: ");
        crashInfo.append(Build.PRODUCT);
        crashInfo.append("<br>");
        crashInfo.append("-------------------------------<br><br>");
        crashInfo.append("--------- Firmware ---------<br>");
        crashInfo.append("SDK: ");
        crashInfo.append(Build.VERSION.SDK);

        crashInfo.append("<br>");
        crashInfo.append("Release: ");
        crashInfo.append(Build.VERSION.RELEASE);

        crashInfo.append("<br>");
        crashInfo.append("Incremental: ");
        crashInfo.append(Build.VERSION.INCREMENTAL);

        crashInfo.append("<br>");
        crashInfo.append("-------------------------------<br><br>");
        AppUtils.reportCrash(wusjpmain.appContext, crashInfo.toString());

        try {
            // Waits 500 ms before the exit. An interruption only prints its stack trace, and
            // System.exit still runs after it.
            Thread.sleep(500L);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        System.exit(2);
    }
}
