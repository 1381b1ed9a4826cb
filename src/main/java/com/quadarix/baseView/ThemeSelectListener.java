/*
 * Handles confirming a theme in the wallpaper view's poster layout. It derives a folder name from
 * the item's URL and saves it as the theme. It then applies the wallpaper at once, unpacks an
 * already downloaded package on a background thread, or downloads the package while a dialog
 * shows. URLs listed in downloadingUrls make further presses on that theme do nothing.
 */
package com.quadarix.baseView;

import com.quadarix.data.ThemeItem;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.RequestHelper;

import java.io.File;

class ThemeSelectListener implements FinishCallback {
    final WallpaperView owner;

    ThemeSelectListener(WallpaperView wallpaperview) {
        owner = wallpaperview;
    }

    @Override
    public void onFinish() {
        ThemeItem themeitem = owner.posterLayout.getSelectThemeItem();
        // Returns when nothing is selected or the theme is still listed as downloading.
        if(themeitem == null || owner.downloadingUrls.contains(themeitem.url))
            return;
        for(int i = 0; i < owner.items.size(); i++)
            ((ThemeItem)owner.items.get(i)).label = "";

        themeitem.label = "\u5F53\u524D\u58C1\u7EB8";
        // Example: a URL ending in /blue.zip gives blue, which names both the stored theme and a
        // folder under the app's files directory.
        String s = themeitem.url.substring(themeitem.url.lastIndexOf("/") + 1).replace(".zip", "");
        File file = new File(owner.context.getFilesDir().getAbsolutePath(), s);
        // Stored before the files are checked, so the setting changes even while a download is
        // pending.
        AppSettings.getInstance().setTheme(s);
        if(!file.exists()) {
            // 主题目录不存在，下载主题包
            owner.currentUrl = themeitem.url;
            owner.downloadingUrls.add(owner.currentUrl);
            RequestHelper.getInstance(owner.context).requestDownload(themeitem.url, new ThemeFileDownloadCallback(this));
            owner.downloadDialog.show();
        } else
        if(s.length() == 0)
            owner.applyWallpaper();
        else
        if((new File((new StringBuilder(String.valueOf(file.getAbsolutePath()))).append("/bg.jpg").toString())).exists() && (new File((new StringBuilder(String.valueOf(file.getAbsolutePath()))).append("/bg_second.jpg").toString())).exists()) {
            // Both background images are already unpacked, so nothing is fetched.
            owner.applyWallpaper();
        } else {
            // 背景图片不全：已有压缩包则后台解压，否则重新下载
            File file1 = new File((new StringBuilder(String.valueOf(file.getAbsolutePath()))).append(".zip").toString());
            // A blue.zip lying next to the folder is unpacked in place instead of being downloaded
            // again.
            if(file1.exists()) {
                String s1 = file1.getAbsolutePath();
                (new Thread(new UnzipTask(this, s1))).start();
            } else {
                owner.currentUrl = themeitem.url;
                owner.downloadingUrls.add(owner.currentUrl);
                RequestHelper.getInstance(owner.context).requestDownload(themeitem.url, new ThemeZipDownloadCallback(this));
                owner.downloadDialog.show();
            }
        }
        owner.posterLayout.getFocusWall().refreshFocus();
    }
}
