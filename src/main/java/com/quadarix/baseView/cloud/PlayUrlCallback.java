/*
 * Receives the play address that CloudManager.loadPreview resolved for a clicked video and starts
 * mode 8 through ActivityHelper. The address text becomes the KeyValue key and the control's
 * display name for the item's a value becomes its value. Both are stored in the control's shared
 * modeParams.
 */
package com.quadarix.baseView.cloud;

import com.quadarix.baseView.BaseActivity;
import com.quadarix.data.KeyValue;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;

class PlayUrlCallback implements ResultCallback {
    final CloudClickListener  parent;
    private final com.baidu.a.d   itemData;

    PlayUrlCallback(CloudClickListener parent, com.baidu.a.d itemData) {
        this.parent = parent;
        this.itemData = itemData;
    }
    
    @Override
    public void onResult(Object obj) {
        LogReporter.logInfo("playUrl", obj.toString());

        // 在模式中进行播放
        KeyValue keyValue = new KeyValue();
        keyValue.value = parent.control.getDisplayName(itemData.a);
        keyValue.key = obj.toString();

        parent.control.modeParams.keyValue = keyValue;
        // The control's context must be a BaseActivity, or this cast throws ClassCastException.
        ActivityHelper.getInstance().startMode((BaseActivity)parent.control.context, 8, parent.control.modeParams);
    }
}
