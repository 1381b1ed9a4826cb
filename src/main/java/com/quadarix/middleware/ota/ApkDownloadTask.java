/*
 * Downloads an update APK into the app's files directory on a worker thread, and skips the
 * download when a local copy already matches the checksum from OtaInfo. Progress goes into the
 * shared UpdateChecker's progress field as a percentage. The loop polls the manager's cancelled
 * flag between reads, so another thread can stop it. Download failures and a missing URL are
 * reported through the manager's errorHandler with code 7.
 */
package com.quadarix.middleware.ota;

import android.os.Handler;
import android.os.Looper;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.util.FileDigest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadTask implements Runnable {
    final UpdateChecker manager;

    ApkDownloadTask(UpdateChecker manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Gives this worker thread its own message queue so the Handler created below can bind to
        // it; Android throws if prepare runs twice on one thread.
        Looper.prepare();
        String md5 = null;
        File downloadFile = new File(UpdateChecker.context.getFilesDir() + "/MoreTV.apk");
        try {
            // If the digest throws, md5 stays null.
            md5 = FileDigest.md5(downloadFile);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Download only when there is no local copy with the expected checksum
        if (!downloadFile.exists() || !md5.equals(OtaInfo.getApkMd5())) {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                String serverUrl = OtaInfo.getApkUrl();
                if (serverUrl == null) {
                    this.manager.errorHandler.handle(7);
                    Logger.log("CheckUpdate", "apk download url is invaild.");
                    return;
                }
                Logger.log("CheckUpdate", "apk url:" + serverUrl);
                conn = (HttpURLConnection) new URL(serverUrl).openConnection();
                conn.connect();
                int fileSize = conn.getContentLength();
                Logger.log("CheckUpdate", "server len:" + fileSize);
                is = conn.getInputStream();
                fos = new FileOutputStream(downloadFile);
                // The second argument false makes the file readable by every user, not only its
                // owner.
                downloadFile.setReadable(true, false);
                byte[] bytes = new byte[512];
                int readFileSize = 0;
                // Reads in 512-byte chunks and stops at end of stream, when the byte count reaches
                // the declared length, or when cancelled is set after a chunk.
                do {
                    int length = is.read(bytes);
                    if (length == -1) {
                        // Without a content length the stream's end completes the download; with
                        // one, ending short of it fails.
                        if (fileSize > 0) {
                            throw new IOException("apk ended at " + readFileSize + " of " + fileSize);
                        }
                        this.manager.progress = 100;
                        break;
                    }
                    fos.write(bytes, 0, length);
                    fos.flush();
                    readFileSize += length;
                    // For example, 1536 of 6144 bytes gives (1536 / 6144) * 100 = 25.
                    this.manager.progress = (int) ((((float) readFileSize) / ((float) fileSize)) * 100.0f);
                    // Stops at exactly the declared length without waiting for the stream to
                    // return -1.
                    if (readFileSize == fileSize) {
                        break;
                    }
                } while (!this.manager.cancelled);
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Uses the same error code as a missing download URL.
                this.manager.errorHandler.handle(7);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // The quit message is queued before loop() starts, so loop() handles it at once and
            // returns, which lets the thread finish.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Looper.myLooper().quit();
                }
            });
            Looper.loop();
        } else {
            // The local file already matches the expected checksum, so it is reported as complete.
            this.manager.progress = 100;
        }
    }
}
