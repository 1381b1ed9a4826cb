/*
 * Background task started by AppSettings.getThemeDrawable when a theme image exists but fails to
 * decode. It extracts the theme zip again and only prints IO failures.
 */
package com.quadarix.helper;

import com.quadarix.data.ZipDownloader;

import java.io.IOException;

class ThemeUnzipRetryTask implements Runnable {
    private final String zipPath;
    final AppSettings settings;
    
    
    ThemeUnzipRetryTask(AppSettings appsettings, String zipPath) {
        this.settings = appsettings;
        this.zipPath=zipPath;
    }

    @Override
    public void run() {
        try {
            // Replacing ".zip" with "/" turns files/blue.zip into files/blue/, the folder
            // getThemeDrawable reads images from.
            ZipDownloader.unzip(zipPath,zipPath.replace(".zip", "/"));
        }  catch (IOException e) {
            e.printStackTrace();
        }
    }
}
