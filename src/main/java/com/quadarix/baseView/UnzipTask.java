/*
 * Runs off the calling thread to unpack a theme package into the folder of the same name; an
 * IOException is only printed.
 */
package com.quadarix.baseView;

import com.quadarix.data.ZipDownloader;

import java.io.IOException;

class UnzipTask implements Runnable {

    private final String zipPath;
    final ThemeSelectListener owner;

    UnzipTask(ThemeSelectListener themeselectlistener, String s) {
        owner = themeselectlistener;
        zipPath = s;
    }

    @Override
    public void run() {
        try {
            // Example: /files/blue.zip unpacks into /files/blue/.
            ZipDownloader.unzip(zipPath, zipPath.replace(".zip", "/"));
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
}
