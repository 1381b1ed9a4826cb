/*
 * Rebuilds the video list (message 1) or the picture list (message 2) from the shared static lists
 * in DataLists. These are the message numbers the load, refresh and folder callbacks post to the
 * control's handler. Each case clears the control's item list and copies collectItems. If
 * historyItems is set and a further list (otherItems or liveItems) has entries, it appends
 * historyItems plus the further list filtered by CloudManager.filterByName against the current
 * path, then shows everything with a counted title. When the further list is empty it shows either
 * the root view or an empty folder.
 */
package com.quadarix.baseView.cloud;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.quadarix.data.DataLists;
import com.quadarix.helper.ScreenScaler;

class CloudMessageHandler extends Handler {
    final CustomCloudControl control;

    CloudMessageHandler(CustomCloudControl controlobj) {
        super();
        this.control = controlobj;
    }
    
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1:// 刷新视频
                control.videoItems.clear();
                
                if (DataLists.collectItems != null) {
                    control.videoItems.addAll(DataLists.collectItems);
                }
                
                // When historyItems is null, only collectItems are copied into videoItems; the
                // list view, title and loading indicator are left as they were.
                if (DataLists.historyItems != null) {
                    if (DataLists.otherItems != null
                            && DataLists.otherItems.size() != 0) {
                        
                        // The filtered items are appended to a copy of DataLists.historyItems,
                        // not to the shared list itself, before all of it is copied into videoItems.
                        List videoHistory = new ArrayList(DataLists.historyItems);
                        // With 2 collectItems, 3 historyItems and 4 entries returned by
                        // filterByName, videoItems ends with 9 items and the title count shows 9.
                        videoHistory.addAll(CloudManager.getInstance(control.context).filterByName(DataLists.otherItems, control.videoPath));
                        for (int j = 0; j < videoHistory.size(); j++) {
                            control.videoItems.add((com.baidu.a.d) videoHistory.get(j));
                        }
                        
                        if (control.videoListView != null) {
                            control.videoListView.setData(control.videoItems);
                            control.videoListView.setFocus(true);
                            
                            if (control.cloudListener != null) {
                                // substring drops the last character, the trailing slash that the
                                // click listener appends, so "/a/b/" becomes "/a/b"; an empty path
                                // would throw StringIndexOutOfBoundsException here.
                                control.titlePath = control.videoPath
                                    .substring(0, control.videoPath.length() - 1);
                                control.cloudListener.showTitle("视频", control.titlePath + "（" + control.videoItems.size() + "）");
                            }

                            if (control.videoItems.size() > 0) {
                                ScreenScaler.getInstance(control.context)
                                    .scaleView(control.videoListView);
                            }
                        }

                    } else {
                        if (control.videoListView != null) {
                            // 根目录
                            if (control.videoPath.equalsIgnoreCase("/apps/moretv/") || control.videoPath.equalsIgnoreCase("/apps/moretv")) {
                                // The cast picks the setData overload that takes one item.
                                control.videoListView.setData((com.baidu.a.d) null);
                                control.titlePath = control.videoPath
                                    .substring(0, control.videoPath.length() - 1);
                                control.cloudListener.showTitle("视频", control.titlePath);
                                ScreenScaler.getInstance(control.context).scaleView(control.videoListView);
                                
                            } else {
                                // An empty subfolder: the empty list, titled with its path.
                                control.videoListView.setData(control.videoItems);
                                control.titlePath = control.videoPath
                                    .substring(0, control.videoPath.length() - 1);
                                control.cloudListener.showTitle("视频", control.titlePath);
                            }
                        }
                    }
                    
                    // Loading is switched off only when a list view exists and historyItems was
                    // non-null; otherwise a setLoading(true) from a folder click stays on.
                    if (control.videoListView != null) {
                        control.cloudListener.setLoading(false);
                    }
                }
                
                break;
            case 2: // 刷新图片
                // These are the same steps as case 1, with liveItems in place of otherItems,
                // picPath in place of videoPath, and picItems and picListView as the targets.
                control.picItems.clear();
                
                if (DataLists.collectItems != null) {
                    control.picItems.addAll(DataLists.collectItems);
                }
                
                if (DataLists.historyItems != null) {
                    if (DataLists.liveItems != null
                            && DataLists.liveItems.size() != 0) {
                        
                        List picHistory = new ArrayList(DataLists.historyItems);
                        picHistory.addAll(CloudManager.getInstance(control.context).filterByName(DataLists.liveItems, control.picPath));
                        for (int i = 0; i < picHistory.size(); i++) {
                            control.picItems.add((com.baidu.a.d) picHistory.get(i));
                        }
                        
                        if (control.picListView != null) {
                            // picItems is also the list CloudClickListener filters into picFiles
                            // when a picture is clicked.
                            control.picListView.setData(control.picItems);
                            control.picListView.setFocus(true);
                            
                            if (control.cloudListener != null) {
                                control.titlePath = control.picPath
                                    .substring(0, control.picPath.length() - 1);
                                control.cloudListener.showTitle("图片", control.titlePath + "（" + control.picItems.size() + "）");
                            }

                            if (control.picItems.size() > 0) {
                                ScreenScaler.getInstance(control.context)
                                    .scaleView(control.picListView);
                            }
                        }

                    } else {
                        if (control.picListView != null) {
                            // 根目录
                            if (control.picPath.equalsIgnoreCase("/apps/moretv/") || control.picPath.equalsIgnoreCase("/apps/moretv")) {
                                control.picListView.setData((com.baidu.a.d) null);
                                control.titlePath = control.picPath
                                    .substring(0, control.picPath.length() - 1);
                                control.cloudListener.showTitle("图片", control.titlePath);
                                ScreenScaler.getInstance(control.context).scaleView(control.picListView);
                                
                            } else {
                                // An empty subfolder: the empty list, titled with its path.
                                control.picListView.setData(control.picItems);
                                control.titlePath = control.picPath
                                    .substring(0, control.picPath.length() - 1);
                                control.cloudListener.showTitle("图片", control.titlePath);
                            }
                        }
                    }
                    
                    // As in case 1, loading stays on when picListView is null or historyItems was
                    // null.
                    if (control.picListView != null) {
                        control.cloudListener.setLoading(false);
                    }
                }

                break;
        }
    }
}
