/*
 * Runs one URL parse on a worker thread and lets a caller block for the result with a timeout.
 * start launches run on a new thread, which uses the Lua parser when parseType is 1 and
 * UrlRuleParser otherwise. The worker stores its result under this object's monitor and calls
 * notify; waitForResult waits up to timeoutMs, and getResult reads the stored value. After stop,
 * later results are dropped, waiters wake, and callers see false and an empty string.
 */
package com.quadarix.middleware.urlAgent;

import android.util.Log;

import com.quadarix.middleware.util.AppInfo;

import java.io.File;

public class UrlParserThread implements Runnable {
    private String url = "";
    /**
     * Kept at 15000 ms when the constructor receives zero or a negative value.
     */
    private int timeoutMs = 15000;
    private boolean resultReady = false;
    private boolean stopped = false;
    private String result = "";
    private int parseType = 1;

    public UrlParserThread(String url, int timeoutMs, int parseType) {
        this.url = url;
        this.parseType = parseType;
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
        }
    }

    private void parseWithLua() {
        String initPath;
        LuaParser parser = ParserRegistry.getParser("lua");
        String result = "";
        // With no Lua parser or loader, an empty result is published at once, so a waiter returns
        // without sitting out the full timeout.
        if (parser == null || ParserSettings.getInstance().luaLoader == null) {
            synchronized (this) {
                if (!this.stopped) {
                    this.resultReady = true;
                    this.result = result;
                }
                notify();
            }
            return;
        }
        // Locking on the class makes reloading the shared script and calling Init run one thread
        // at a time across all instances; the page parse below runs outside this lock.
        synchronized (UrlParserThread.class) {
            if (ParserSettings.getInstance().luaLoader.needsUpdate()) {
                String filePath = ParserSettings.getInstance().luaLoader.getFilePath();
                boolean isLuaFileReady = false;
                File file = new File(filePath);
                if (file.exists()) {
                    try {
                        isLuaFileReady = LuaScriptLoader.load(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The update flag is cleared only after a successful load, so a missing file or a
                // failed load is tried again on the next parse.
                if (isLuaFileReady) {
                    ParserSettings.getInstance().luaLoader.setNeedsUpdate(false);
                }
            }
            // Built as filesDir/dirName/version from the loader's settings.
            initPath = String.valueOf(ParserSettings.getInstance().luaLoader.context.getFilesDir().getPath()) + File.separator + ParserSettings.getInstance().luaLoader.dirName + File.separator + ParserSettings.getInstance().luaLoader.getVersion();
            parser.Init(initPath);
            parser.SetAppInfo("LUA_ARCHITECTURE_3.0.0_ADVINCED", AppInfo.get());
        }
        result = parser.PaserPage(this.url, this.timeoutMs);
        Log.i("Parser", "initPath---------->" + initPath);
        Log.i("Parser", "parserResult---------->" + result);
        synchronized (this) {
            // A result that arrives after stop is discarded, but notify still runs so any waiter
            // wakes.
            if (!this.stopped) {
                this.resultReady = true;
                this.result = result;
            }
            notify();
        }
    }

    private void parseWithRules() {
        String result = new UrlRuleParser().parseFlow(this.url, 0, 0);
        synchronized (this) {
            if (!this.stopped) {
                this.resultReady = true;
                this.result = result;
            }
            notify();
        }
    }

    @Override
    public void run() {
        Log.i("Parser", "run -------->");
        System.out.println("run..parsetype:" + this.parseType);
        if (this.parseType == 1) {
            parseWithLua();
        } else {
            parseWithRules();
        }
        Log.i("Parser", "run end -------->");
    }

    public void start() {
        Log.i("Parser", "Start -------->");
        synchronized (this) {
            // Once stop has been called, start launches no thread.
            if (!this.stopped) {
                new Thread(this, "UrlParser_thread").start();
            }
        }
    }

    public void stop() {
        Log.i("Parser", "Stop -------->");
        synchronized (this) {
            this.stopped = true;
            notify();
        }
    }

    /**
     * Waits once, not in a loop, and only if no result is ready yet; stop's notify also ends the
     * wait. It returns true only when a result is ready and stop was not called. With a 15000 ms
     * timeout, a result after 3 s returns true after about 3 s; no result returns false after 15
     * s.
     */
    public boolean waitForResult() {
        boolean ready = false;
        Log.i("Parser", "WaitForResult -------->");
        synchronized (this) {
            if (!this.stopped) {
                try {
                    if (!this.resultReady) {
                        wait((long) this.timeoutMs);
                    }
                    if (!this.stopped) {
                        ready = this.resultReady;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.i("Parser", "WaitForResult end -------->");
        return ready;
    }

    /**
     * Returns an empty string unless a result is ready and stop was not called.
     */
    public String getResult() {
        String result = "";
        synchronized (this) {
            if (!this.stopped && this.resultReady) {
                result = this.result;
            }
            return result;
        }
    }
}
