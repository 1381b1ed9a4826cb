/*
 * Runs the update check on its own thread: it builds a query from the installed version, series
 * and MAC held in OtaInfo, sends it to Core.server, reads the whole body and parses it as JSON.
 * When an update is offered, the version and description stay on this checker, while the APK URL
 * and MD5 go into OtaInfo, where install later compares them. Every status reaches both the
 * constructor's listener and Core.updateListener. download hands this checker to an
 * ApkDownloadTask on a daemon thread, which shares the progress and cancelled fields. install can
 * only pass once a check has stored an MD5.
 */
package com.quadarix.middleware.ota;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadarix.middleware.Core;
import com.quadarix.middleware.UpdateListener;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.util.FileDigest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the update host for a version newer than the installed one, downloads its APK
 * (ApkDownloadTask) and installs it once its MD5 matches. Statuses go to the listener:
 * 0 up to date, 1 check failed, 7 download failed or MD5 refused, 9 new version, 10 new version
 * that must be installed.
 */
public class UpdateChecker {
    /**
     * Lets other code report a status through this checker; the default handler forwards it to
     * report, so the status reaches both listeners.
     */
    interface ErrorHandler {
        void handle(int status);
    }

    /**
     * Static, so every checker shares the context of the most recently built one; install uses it
     * for the files directory and for starting the installer.
     */
    static Context context;
    final UpdateListener listener;
    final int mode;
    ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void handle(int status) {
            report(status);
        }
    };
    /**
     * Volatile so a value written on one thread is seen by readers on another; download resets
     * both fields before it starts the task thread.
     */
    volatile int progress = 0;
    volatile boolean cancelled = false;
    private String version = "";
    private String description = "";

    public UpdateChecker(UpdateListener listener, Context c, int mode) {
        this.listener = listener;
        this.mode = mode;
        // The application context is kept rather than the one passed in, so the static field does
        // not hold on to an activity.
        context = c.getApplicationContext();
    }

    /**
     * Either listener may be null. When called from check, the listeners run on the check thread,
     * not the main thread.
     */
    void report(int status) {
        Logger.log("CheckUpdate", "status:" + status + " mode:" + mode);
        if (listener != null)
            listener.onStatus(status);
        if (Core.updateListener != null)
            Core.updateListener.onStatus(status);
    }

    public void check() {
        new Thread("CheckUpdate") {
            @Override
            public void run() {
                try {
                    // Each value is URL-encoded, so a MAC such as "aa:bb" is sent as "aa%3Abb".
                    String url = Core.server + "/api/update?version=" + URLEncoder.encode(OtaInfo.getApkVersion(), "UTF-8")
                            + "&series=" + URLEncoder.encode(OtaInfo.getApkSeries(), "UTF-8")
                            + "&mac=" + URLEncoder.encode(OtaInfo.getMac(), "UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // A connect or read taking longer than 4 seconds throws and ends in status 1.
                    conn.setConnectTimeout(4000);
                    conn.setReadTimeout(4000);
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try {
                        byte[] buf = new byte[1024];
                        int n;
                        while ((n = is.read(buf)) != -1)
                            body.write(buf, 0, n);
                    } finally {
                        is.close();
                    }
                    JSONObject json = new JSONObject(body.toString("UTF-8"));
                    // A missing or false "update" counts as no update and reports 0.
                    if (!json.optBoolean("update")) {
                        report(0);
                        return;
                    }
                    // getString throws when a key is missing, so an offer without version, url or
                    // md5 reports 1 instead of 9 or 10.
                    version = json.getString("version");
                    description = json.optString("description");
                    OtaInfo.apkUrl = json.getString("url");
                    OtaInfo.apkMd5 = json.getString("md5");
                    // A true "force" reports 10; otherwise 9.
                    report(json.optBoolean("force") ? 10 : 9);
                } catch (Exception e) {
                    Logger.log("CheckUpdate", "check failed: " + e);
                    report(1);
                }
            }
        }.start();
    }

    public void download() {
        // Both fields are reset so a cancel from an earlier download does not carry over into this
        // one.
        progress = 0;
        cancelled = false;
        Thread t = new Thread(new ApkDownloadTask(this), "ApkDownload");
        t.setDaemon(true);
        t.start();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Installs the downloaded APK only when its MD5 is the one the update host gave; otherwise
     * reports 7 and leaves it.
     */
    public void install() {
        File apk = new File(context.getFilesDir(), "MoreTV.apk");
        try {
            // The comparison ignores case, so upper- and lower-case hex digests both match. If no
            // check has stored an MD5 yet, it is null, equalsIgnoreCase returns false, and 7 is
            // reported.
            if (!FileDigest.md5(apk).equalsIgnoreCase(OtaInfo.getApkMd5())) {
                Logger.log("CheckUpdate", "apk md5 mismatch, install refused");
                report(7);
                return;
            }
        } catch (Exception e) {
            report(7);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // The flag is needed because the context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onConfirm() {
        Logger.log("CheckUpdate", "confirmed " + version);
    }

    public void onCancel() {
        // This only sets the shared flag; download clears it again on its next start.
        cancelled = true;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdateInfo() {
        // With "1.2" installed and "1.3" offered this gives "1.2-1.3"; before any offer it gives
        // "1.2-".
        return OtaInfo.getApkVersion() + "-" + version;
    }
}
