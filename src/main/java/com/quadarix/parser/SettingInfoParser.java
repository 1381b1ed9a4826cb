/*
 * Reads the setting response into the shared settingInfo, which holds whether live playback is
 * supported and the loading image address. It copies both values into AppSettings and reports
 * state 2 only on the success path. A negative status, a missing setting object or any other
 * exception reports state 1 and leaves AppSettings unchanged.
 */
package com.quadarix.parser;

import com.quadarix.data.BaseParser;
import com.quadarix.data.SettingInfo;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;

import org.json.JSONObject;

public class SettingInfoParser extends BaseParser {
    private static SettingInfoParser instance = null;
    private SettingInfo settingInfo;
    private String tag="SettingInfoParser";
    
    public static SettingInfoParser getInstance() {
        if (instance == null) 
            instance = new SettingInfoParser();
            return instance;        
    }
    
    public SettingInfoParser() {
        settingInfo = new SettingInfo();
    }
    
    public SettingInfo getSettingInfo() {
        return settingInfo;
    }
    
    
    @Override
    public void run() {       
        try {
            JSONObject jsonObject = new JSONObject(json);
            // supportLive is reset before the status check, so a negative status leaves it false
            // while imageUrl keeps its last value.
            settingInfo.supportLive = false;
            if (jsonObject.getInt("status") < 0) {
                notifyState(1);
            } else {
                JSONObject childObject = jsonObject.getJSONObject("setting");
                
                // optInt yields 0 when the field is absent, so only an exact value of 1 turns
                // support on.
                if (childObject.optInt("having_living") == 1)
                    settingInfo.supportLive = true;
                
                // A missing field yields the empty string, which overwrites the previous URL and
                // is passed on to setLoadingBg.
                settingInfo.imageUrl = childObject.optString("logining_image");
                
                AppSettings.getInstance().setSupportLive(settingInfo.supportLive);
                AppSettings.getInstance().setLoadingBg(settingInfo.imageUrl);
                LogReporter.logInfo(tag, "supportLive:" + settingInfo.supportLive);
                notifyState(2);
            }
        } catch (Exception e) {
            notifyState(1);
            LogReporter.logInfo(tag, "parse error");

        }
    }

}
