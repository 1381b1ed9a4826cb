/*
 * Runs a minimal HTTP/1.1 server. start binds the socket, announces the PIN through Core.pinReady
 * and runs a daemon accept loop that gives each connection its own thread. serve parses the
 * request line and query, checks the PIN, routes through handle and writes one JSON reply before
 * closing. The wrong-PIN count and lock time are shared by all request threads and guarded by the
 * instance lock. /info reaches its listener on the main thread, while /key and /play call theirs
 * on the request thread.
 */
package com.quadarix.middleware.httpserver;

import android.os.Handler;
import android.os.Looper;

import com.quadarix.middleware.Core;
import com.quadarix.middleware.DeviceInfoSource;
import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.MediaInfo;
import com.quadarix.middleware.util.DeviceInfo;
import com.quadarix.middleware.util.SystemConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The phone-control server (port 12580). Each GET carries the PIN shown on the TV as "pin"; a
 * wrong one gets 403 and reaches nobody. After five wrong ones in a row every request gets 403 for
 * a minute.
 * /pin                    200 with the device's id, version and model
 * /key?keyName=Left       a key: EventListener.onEvent(100, params)
 * /play?action=0&url=&title=  a play action: EventListener.onEvent(101, params)
 * /info?status=&url=&title=&imageUrl=&subtitle=&duration=  remote info: ResultListener.onResult
 * /config[?json=[...]]    applies json through SystemConfig.applyConfig, answers buildConfigJson()
 */
public class AgentManager {
    private static AgentManager instance = null;
    private DeviceInfoSource config = null;
    private ServerSocket server = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * wrongPins counts failures in a row and is reset by a good PIN or when a lockout begins;
     * lockedUntil is wall-clock milliseconds.
     */
    private int wrongPins = 0;
    private long lockedUntil = 0;

    public static synchronized AgentManager getInstance() {
        if (instance == null)
            instance = new AgentManager();
        return instance;
    }

    public void setConfig(DeviceInfoSource config) {
        this.config = config;
    }

    public boolean isRunning() {
        return server != null && !server.isClosed();
    }

    /**
     * A restart clears any lockout. If the port cannot be bound, it logs and returns before
     * pinReady, so no PIN callback fires.
     */
    public void start(int port) {
        wrongPins = 0;
        lockedUntil = 0;
        try {
            server = new ServerSocket(port);
        } catch (IOException e) {
            Logger.log("AgentManager", "start failed: " + e);
            return;
        }
        // This comes only after the socket is bound, so the PIN is announced when requests can
        // already be taken.
        Core.pinReady();
        Thread accept = new Thread("AgentManager") {
            @Override
            public void run() {
                // stop closes the socket: accept then throws, the exception is logged and
                // isRunning turns false, ending the loop.
                while (isRunning()) {
                    try {
                        final Socket socket = server.accept();
                        new Thread("AgentManager-request") {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }.start();
                    } catch (IOException e) {
                        Logger.log("AgentManager", "accept: " + e);
                    }
                }
            }
        };
        // As a daemon, the accept thread does not keep the process alive on its own.
        accept.setDaemon(true);
        accept.start();
    }

    public void stop() {
        try {
            if (server != null)
                server.close();
        } catch (IOException e) {
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // A connection closed before sending a line yields "null", which splits into one
            // element, so target falls back to "/".
            String[] requestLine = String.valueOf(in.readLine()).split(" ");
            String line;
            // Headers are read up to the blank line and dropped; no body is read, so only query
            // parameters count.
            while ((line = in.readLine()) != null && line.length() > 0) {
                // headers are not used
            }
            // Example: "GET /key?pin=1234&keyName=Left HTTP/1.1" gives path "/key" with params pin
            // and keyName.
            String target = requestLine.length > 1 ? requestLine[1] : "/";
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> params = new HashMap<String, String>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    // Pairs without '=' or with an empty name are skipped; a repeated name keeps
                    // its last value.
                    if (eq > 0)
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            int status = 200;
            String body;
            // The PIN is checked before routing, so an unknown path with a wrong PIN gets 403, not
            // 404.
            if (!pinAccepted(params.get("pin"))) {
                status = 403;
                body = "{\"error\":\"pin\"}";
            } else {
                body = handle(path, params);
                if (body == null) {
                    status = 404;
                    body = "{\"error\":\"path\"}";
                }
            }
            Logger.log("AgentManager", path + " -> " + status);
            byte[] bytes = body.getBytes("UTF-8");
            OutputStream out = socket.getOutputStream();
            // Any status other than 200 gets the reason "Error"; Content-Length counts UTF-8
            // bytes, not characters.
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error")
                    + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            // Any exception, such as a non-numeric status in /info, is logged and the socket
            // closes with no reply.
            Logger.log("AgentManager", "request failed: " + e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Synchronized because request threads run concurrently. During a lockout even a right PIN
     * fails and is not counted; the fifth wrong PIN in a row at time t locks until t+60000.
     */
    private synchronized boolean pinAccepted(String pin) {
        long now = System.currentTimeMillis();
        if (now < lockedUntil)
            return false;
        if (DeviceInfo.getPin().equals(pin)) {
            wrongPins = 0;
            return true;
        }
        if (++wrongPins == 5) {
            wrongPins = 0;
            lockedUntil = now + 60000;
        }
        return false;
    }

    private String handle(String path, Map<String, String> params) throws Exception {
        if (path.equals("/pin")) {
            JSONObject json = new JSONObject();
            // Without setConfig the reply is "{}".
            if (config != null) {
                json.put("deviceId", config.getDeviceId());
                json.put("version", config.getVersion());
                json.put("model", config.getDeviceModel());
            }
            return json.toString();
        } else if (path.equals("/key") || path.equals("/play")) {
            // The listener gets every parameter, the pin included, and runs on this request
            // thread.
            if (Core.mobileEventListener != null)
                Core.mobileEventListener.onEvent(path.equals("/key") ? 100 : 101, params);
            return "{}";
        } else if (path.equals("/info")) {
            final MediaInfo info = new MediaInfo();
            // A missing status means 0; a non-numeric one throws out of handle.
            info.setStatus(Integer.parseInt(params.containsKey("status") ? params.get("status") : "0"));
            info.setUrl(params.get("url"));
            info.setTitle(params.get("title"));
            info.setImageUrl(params.get("imageUrl"));
            info.setSubtitle(params.get("subtitle"));
            info.setDuration(params.get("duration"));
            // The reply is written before the listener runs on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Core.remoteListener != null)
                        Core.remoteListener.onResult(info);
                }
            });
            return "{}";
        } else if (path.equals("/config")) {
            // The settings are applied first, so the reply already shows them.
            if (params.containsKey("json"))
                SystemConfig.applyConfig(params.get("json"));
            return SystemConfig.buildConfigJson();
        }
        // null makes serve answer 404.
        return null;
    }
}
