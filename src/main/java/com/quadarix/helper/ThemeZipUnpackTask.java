/*
 * Background task started by AppSettings.getThemeDrawable when a theme image is missing. It
 * unpacks the theme zip and only prints IO failures.
 */
package com.quadarix.helper;

import com.quadarix.data.ZipDownloader;

import java.io.IOException;

class ThemeZipUnpackTask implements Runnable {
    private final String zipPath;
    final AppSettings settings;
    
    
    ThemeZipUnpackTask(AppSettings appsettings, String zipPath) {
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
