/*
 * Maps panel actions on the settings page to what the page shows. Action 0 opens the helper view
 * with the local address and pin code, sets helperShown and installs the activity's key listener.
 * Action 2 clears and hides those views again. Actions 1 and 3 only change the panel's icon and
 * title, and other values are ignored.
 */
package com.quadarix.comic;

import android.view.View;
import com.quadarix.baseView.BaiduCloudCallback;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.DataConverter;
import com.quadarix.middleware.Core;

class SettingPageListener implements BaiduCloudCallback {

    final SettingActivity activity;

    SettingPageListener(SettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAction(int action) {
        switch (action) {
            case 0:
                // helperShown is what lets SettingPinCodeUpdater write one later pin result into
                // pinText.
                activity.helperShown = true;
                CallBackHelper.getInstance().setKeyListener(activity.keyListener);
                activity.panel.show(R.drawable.paul_phone_helper_icon, "助手和微信");
                activity.setBtnStatus(false);
                activity.helperView.setBackgroundResource(R.drawable.paul_phone_helper);
                activity.helperView.setVisibility(View.VISIBLE);
                activity.deviceText.setText(DataConverter.getLocalAddress());
                activity.deviceText.setVisibility(View.VISIBLE);
                activity.pinText.setText(Core.getPinCode());
                activity.pinText.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.panel.show(R.drawable.paul_baidu_cloud_logo, "百度云设置/电脑版");
                break;
            case 2:
                activity.panel.show(R.drawable.paul_baidu_cloud_logo, "百度云设置");
                // Clearing the background drops the helper image set by action 0, as well as
                // hiding the view.
                activity.helperView.setBackgroundDrawable(null);
                activity.helperView.setVisibility(View.INVISIBLE);
                activity.deviceText.setVisibility(View.INVISIBLE);
                activity.pinText.setVisibility(View.INVISIBLE);
                break;
            case 3:
                activity.panel.show(R.drawable.paul_baidu_cloud_logo, "百度云设置");
                break;
            default:
                break;
        }
    }

}
