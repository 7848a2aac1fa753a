/*
 * Uncaught-exception handler for the server-side menu that builds an HTML crash report, passes it
 * to AppUtils.reportCrash with the menu's context, pauses half a second and ends the process with
 * status 2. The report has the exception and its stack, one level of cause, qmsn and versionName
 * from wusjpmain, the class label, build fields, screen density and size, and firmware versions.
 * Lines are separated by <br> tags.
 */
package com.tellerex.noterplayer;

import android.os.Build;
import android.util.DisplayMetrics;

final class ServerSideMenuCrashHandler implements Thread.UncaughtExceptionHandler {
    final ServerSideMenu menu;

    ServerSideMenuCrashHandler(ServerSideMenu menu) {
        super();
        this.menu = menu;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable ex) {
        // Each frame goes on its own <br>-ended line after four spaces.
        StackTraceElement[] frames = ex.getStackTrace();
        StringBuffer msgErr = new StringBuffer(ex.toString());
        msgErr.append("<br><br>");
        msgErr.append("--------- Stack trace ---------<br>");
        for (int i = 0; i < frames.length; i++) {
            msgErr.append("    ");
            msgErr.append(frames[i].toString());
            msgErr.append("<br>");
        }
        // Only the direct cause is written; causes further down the chain are left out.
        Throwable cause = ex.getCause();
        if (cause != null) {
            msgErr.append("-------------------------------<br><br>");
            msgErr.append("--------- Cause ---------<br><br>");
            msgErr.append(cause.toString());
            msgErr.append("<br><br>");
            for (int i2 = 0; i2 < cause.getStackTrace().length; i2++) {
                msgErr.append("    ");
                msgErr.append(cause.getStackTrace()[i2].toString());
                msgErr.append("<br>");
            }
        }
        msgErr.append("-------------------------------<br><br>");
        msgErr.append("--------- Device ---------<br>");
        msgErr.append("Qmsn: ");
        msgErr.append(wusjpmain.qmsn);
        msgErr.append("<br>");
        msgErr.append("Version: ");
        msgErr.append(wusjpmain.versionName);
        msgErr.append("<br>");
        msgErr.append("Class: ");
        msgErr.append("ServerSideMenu");
        msgErr.append("<br>");
        msgErr.append("Brand: ");
        msgErr.append(Build.BRAND);
        msgErr.append("<br>");
        msgErr.append("Device: ");
        msgErr.append(Build.DEVICE);
        msgErr.append("<br>");
        msgErr.append("Model: ");
        msgErr.append(Build.MODEL);
        msgErr.append("<br>");
        msgErr.append("Metric: ");
        // Only low, medium, high and extra-high densities get a label. Any other value adds none,
        // but the numeric dpi is still written on the next line.
        switch (menu.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                msgErr.append("LDPI ");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                msgErr.append("MDPI ");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                msgErr.append("HDPI ");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                msgErr.append("XHDPI ");
                break;
        }
        DisplayMetrics dm = new DisplayMetrics();
        menu.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Written as width x height then dpi, e.g. "720x1280  320dpi".
        msgErr.append(String.valueOf(dm.widthPixels) + "x" + String.valueOf(dm.heightPixels) + "  " + String.valueOf(dm.densityDpi) + "dpi").append("<br>");
        msgErr.append("Id: ").append(Build.ID).append("<br>");
        msgErr.append("Product: ").append(Build.PRODUCT).append("<br>");
        msgErr.append("-------------------------------<br><br>");
        msgErr.append("--------- Firmware ---------<br>");
        msgErr.append("SDK: ").append(Build.VERSION.SDK).append("<br>");
        msgErr.append("Release: ").append(Build.VERSION.RELEASE).append("<br>");
        msgErr.append("Incremental: ").append(Build.VERSION.INCREMENTAL).append("<br>");
        msgErr.append("-------------------------------<br><br>");
        // The pause comes before System.exit(2), which ends the process. An interrupt during the
        // pause is printed and the exit still follows.
        AppUtils.reportCrash(menu.context, msgErr.toString());
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.exit(2);
    }
}
