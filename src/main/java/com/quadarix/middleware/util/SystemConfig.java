/*
 * Bridges the app's settings and shell access: buildConfigJson exports device and OTA identity
 * plus AgentConfig switches as an array of name/value/Id/type entries, and applyConfig writes
 * edited values for the same Ids back into AgentConfig. It also runs shell commands with capped
 * output and opens the system uninstall screen for a package.
 */
package com.quadarix.middleware.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quadarix.middleware.config.AgentConfig;
import com.quadarix.middleware.ota.OtaInfo;
import com.quadarix.middleware.m3u8.util.NumberUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemConfig {

    /**
     * 构建一个包含ota信息的json 
     */
    public static String buildConfigJson() {
        JSONArray json = new JSONArray();
        // Type tells the consumer how to show the entry: readOnly values are never read back by
        // applyConfig, OnOff and Edit ones are.
        json.put(buildJsonEntry("ApkVersion", OtaInfo.getApkVersion(), "ApkVersion", "readOnly"));
        json.put(buildJsonEntry("ApkSeries", OtaInfo.getApkSeries(), "ApkSeries", "readOnly"));
        json.put(buildJsonEntry("UserId",  DeviceInfo.getUserId(), "UserId", "readOnly"));
        json.put(buildJsonEntry("Mac", OtaInfo.getMac(), "Mac", "readOnly"));
        json.put(buildJsonEntry("Pin", DeviceInfo.getPin(), "Pin", "readOnly"));
        json.put(buildJsonEntry("USE_LOCAL_AGENT", AgentConfig.useLocalAgent + "", "USE_LOCAL_AGENT", "OnOff"));
        json.put(buildJsonEntry("LOCAL_AGENT_BUFFER_SIZE", AgentConfig.localAgentBufferSize + "", "LOCAL_AGENT_BUFFER_SIZE", "Edit"));
        json.put(buildJsonEntry("USE_LOCAL_URL_AGENT", AgentConfig.useLocalUrlAgent + "", "USE_LOCAL_URL_AGENT", "OnOff"));
        json.put(buildJsonEntry("USE_DEBUG", AgentConfig.useDebug + "", "USE_DEBUG", "OnOff"));
        
        return json.toString();
    }

    /**
     * 执行shell命令，输出超过128K后停止读取
     */
    public static String execCommand(String command) throws IOException {
        /**
         * 打开子进程
         */
        Runtime runtime = Runtime.getRuntime();
        // Runtime.exec splits the command on whitespace and runs it without a shell, so pipes and
        // redirections are not interpreted.
        Process proc = runtime.exec(command);
        StringBuilder sb = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(
                proc.getInputStream()), 1024);
        String line = in.readLine();
        while (line != null) {
            // Lines are rejoined with CRLF; the cap is checked after appending, so the result can
            // exceed 128K characters by up to one line.
            sb.append(line).append("\r\n");
            if (sb.length() > 1024 * 128) {
                break;
            }
            line = in.readLine();
        }

        // The process is killed once reading stops, whether at end of output or at the cap; stderr
        // is never read.
        proc.destroy();

        return sb.toString();
    }

    /**
     * 构造配置项的json格式
     */
    private static JSONObject buildJsonEntry(String name, String value,
            String id, String type) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("name", name);
            obj.put("value", value);
            obj.put("Id", id);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static void uninstallPackage(Context context, String url) {
        // The url argument is used as a package name: "com.example.app" gives the URI
        // "package:com.example.app".
        Uri packageURI = Uri.parse("package:" + url);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        // Needed to start an activity from a context that may not be an Activity.
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(uninstallIntent);
    }

    public static void applyConfig(String json) {
        try {
            JSONArray configArray = new JSONArray(json);
            int count = configArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject obj = (JSONObject) configArray.get(i);
                // getString throws on a missing key, and the catch sits outside the loop, so one
                // bad entry skips every entry after it.
                String id = obj.getString("Id");
                String value = obj.getString("value");

                if (id == null || value == null)
                    continue;

                // Ids match ignoring case; boolean switches become true only for "true" in any
                // case, anything else sets false, and unknown Ids are ignored.
                if (id.equalsIgnoreCase("USE_LOCAL_AGENT")) {
                    AgentConfig.useLocalAgent = value.equalsIgnoreCase("true");
                } else if (id.equalsIgnoreCase("LOCAL_AGENT_BUFFER_SIZE")) {
                    AgentConfig.localAgentBufferSize = NumberUtils.parseInt(value);
                } else if (id.equalsIgnoreCase("USE_LOCAL_URL_AGENT")) {
                    AgentConfig.useLocalUrlAgent = value.equalsIgnoreCase("true");
                } else if (id.equalsIgnoreCase("USE_DEBUG")) {
                    AgentConfig.useDebug = value.equalsIgnoreCase("true");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
