/*
 * Publishes the phone-control service over mDNS. register takes a Wi-Fi multicast lock, creates
 * the shared JmDNS instance on its first call, and registers a service of TYPE named "TV-" plus
 * the device model on port 12580. An IOException is only logged.
 */
package com.quadarix.middleware.g;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.quadarix.middleware.log.Logger;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

/**
 * Advertises the phone-control server (12580) over mDNS. The address it binds is loopback unless
 * the system property "middleware.mdns.address" names the device's own.
 */
public class JmdnsRegistrar {
    public static final String TYPE = "_tvremote._tcp.local.";
    /**
     * The instance is static, so every registrar and every later register call reuses the first
     * JmDNS and its bind address.
     */
    public static JmDNS jmdns = null;
    private final Context context;

    public JmdnsRegistrar(Context context) {
        this.context = context;
    }

    public void register() {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiManager.MulticastLock lock = wifi.createMulticastLock("jmdns");
                // Without reference counting, repeated acquire calls need only one release.
                lock.setReferenceCounted(false);
                lock.acquire();
            }
            if (jmdns == null)
                jmdns = JmDNS.create(InetAddress.getByName(System.getProperty("middleware.mdns.address", "127.0.0.1")));
            jmdns.registerService(ServiceInfo.create(TYPE, "TV-" + Build.MODEL, 12580, "path=/"));
        } catch (IOException e) {
            Logger.log("jmdns", "register failed: " + e);
        }
    }
}
