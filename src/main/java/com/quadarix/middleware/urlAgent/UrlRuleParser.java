/*
 * Turns a page URL into a play result by querying a remote service and following its JSON
 * instructions. parseFlow fetches baseUrl plus the encoded page, and the reply's first element
 * decides the outcome. playFlag 0 returns the reply unchanged. playFlag 1 runs the rules in
 * "param" through applyRules, then fills the ${key} placeholders in the reply. playFlag 2 runs the
 * rules, then recurses on the page named in the reply. Rule values collect in sourceValues and
 * fetched bodies in sourceCache, keyed by source URL, and both are cleared after a playFlag 0 or 1
 * result. While active is set, the next check returns the stopped state and clears the flag.
 */
package com.quadarix.middleware.urlAgent;

import com.quadarix.middleware.log.Logger;
import com.quadarix.middleware.player.HttpFetcher;
import com.quadarix.middleware.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlRuleParser {
    /**
     * The request URL is this prefix followed by the page URL, UTF-8 URL-encoded.
     */
    private static String baseUrl = "http://api.videoservice.example/getUrl?page=";
    /**
     * Counts nested parseFlow calls in one chain; the finally block resets it to 0 whenever a call
     * leaves its try block.
     */
    private int requestCount = 0;
    /**
     * Returned for unparseable replies, unknown flags, missing params, or placeholders left
     * unfilled.
     */
    private String defaultResult = "-10";
    private String stoppedState = "STOPED";
    private HashMap<String, String> sourceValues = new HashMap<>();
    private HashMap<String, String> sourceCache = new HashMap<>();
    private boolean active = false;
    private String currentPage = "";
    private String userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/535.12 (KHTML, like Gecko) Maxthon/3.0 Chrome/18.0.966.0 Safari/535.12";
    private int flowMode = 1;
    private int depth = 0;

    private void resetActive() {
        this.active = false;
    }

    /**
     * Scans every cached entry; "0" means not cached, and applyRule checks for that value.
     */
    private String getCachedSource(String source) {
        for (Map.Entry entry : this.sourceCache.entrySet()) {
            if (entry.getKey().toString().equals(source)) {
                return entry.getValue().toString();
            }
        }
        return "0";
    }

    /**
     * Returns null, not an empty array, for an object with no keys, so callers must check for
     * null; applyRules does.
     */
    public static String[] keysOf(JSONObject jsonObject) {
        int length = jsonObject.length();
        if (length == 0) {
            return null;
        }
        Iterator<String> it = jsonObject.keys();
        String[] keys = new String[length];
        int i = 0;
        while (it.hasNext()) {
            int next = i + 1;
            keys[i] = (String) it.next();
            i = next;
        }
        return keys;
    }

    /**
     * Each entry replaces every "${key}" with its value, so {vid=123} turns "a=${vid}" into
     * "a=123"; placeholders with no entry remain.
     */
    public String replaceVariables(String string) {
        for (Map.Entry entry : this.sourceValues.entrySet()) {
            string = string.replace("${" + entry.getKey().toString() + "}", entry.getValue().toString());
        }
        return string;
    }

    public String parseFlow(String url, int flowMode, int depth) {
        String httpResult = "-9";
        // This check is repeated after each network or parsing step, so a stop request ends the
        // flow at the next checkpoint.
        if (this.active) {
            resetActive();
            return this.stoppedState;
        }
        // Give up after too many consecutive requests without a result
        requestCount++;
        // A chain of playFlag 2 replies raises the count 1, 2, 3, 4; the fifth nested call reaches
        // 5 and returns "-9" without fetching.
        if (requestCount >= 5) {
            requestCount = 0;
            return "-9";
        }
        try {
            httpResult = HttpFetcher.fetch(String.valueOf(baseUrl) + URLEncoder.encode(url, "UTF-8"), this.sourceValues, this.flowMode);
            if (this.active) {
                resetActive();
                return this.stoppedState;
            }
            Logger.log("parseflow===", httpResult);
            // The fetcher's "Error" string marks a failed request.
            if (httpResult.equals("Error")) {
                return "-9";
            }
            // A reply that is not a JSON array throws JSONException and yields defaultResult.
            JSONArray resultArray = new JSONArray(httpResult);
            if (this.active) {
                resetActive();
                return this.stoppedState;
            }
            // Every path through the body returns, so only the first element is examined; an empty
            // array falls through to "-9".
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject resultObj = resultArray.getJSONObject(i);
                if (resultObj.has("page")) {
                    this.currentPage = resultObj.getString("page");
                }
                if (resultObj.has("status")) {
                    int status = resultObj.getInt("status");
                    if (status == 404 || status == 999) {
                        return "-9";
                    }
                }
                // A reply without playFlag is returned unchanged, and the collected values and
                // cache are kept.
                if (!resultObj.has("playFlag")) {
                    requestCount = 0;
                    return httpResult;
                }
                int playFlag = resultObj.getInt("playFlag");
                if (playFlag == 0) {
                    Logger.log("parseflow--0:", httpResult);
                    requestCount = 0;
                    this.sourceValues.clear();
                    this.sourceCache.clear();
                    return httpResult;
                } else if (playFlag == 1) {
                    if (!resultObj.has("param")) {
                        return this.defaultResult;
                    }
                    // When a rule fails, "-9" is returned and the collected values and cache are
                    // left as they are.
                    if (!applyRules(resultObj.getJSONObject("param"))) {
                        return "-9";
                    }
                    String result = replaceVariables(httpResult);
                    System.out.println("replace:" + result);
                    // A placeholder left over means some key had no value, so the reply is
                    // rejected.
                    if (result.contains("${")) {
                        return this.defaultResult;
                    }
                    Logger.log("parseflow--1:", result);
                    requestCount = 0;
                    this.sourceValues.clear();
                    this.sourceCache.clear();
                    return result;
                } else if (playFlag == 2) {
                    // The result of applyRules is not checked here; the recursion uses
                    // currentPage, which is set from this reply's "page" or carried over from an
                    // earlier one.
                    if (resultObj.has("param")) {
                        applyRules(resultObj.getJSONObject("param"));
                        return parseFlow(this.currentPage, this.flowMode, this.depth);
                    } else {
                        return this.defaultResult;
                    }
                } else {
                    return this.defaultResult;
                }
            }
        } catch (JSONException e) {
            // The finally block still runs, so the counter is reset on this path as well.
            return this.defaultResult;
        } catch (UnsupportedEncodingException e2) {
        } finally {
            // Runs for each return inside the try, including the one after a recursive call, so
            // the counter restarts at 0 after each chain.
            requestCount = 0;
        }
        return "-9";
    }

    /**
     * Keeps group 1 of the last match, or "" when nothing matches; for example, "id=1;id=2" with
     * "id=(\d)" gives "2". The regex must have a capture group, or Matcher.group(1) throws.
     */
    public String matchRegex(String source, String regex) {
        Logger.log("parseflow", "regex:" + regex);
        String matchStr = "";
        Matcher matcher = Pattern.compile(regex).matcher(source);
        while (matcher.find()) {
            matchStr = matcher.group(1);
        }
        Logger.log("parseflow", "regex value:" + matchStr);
        return matchStr;
    }

    /**
     * Runs the step under each top-level key in iteration order and stops at the first one that
     * fails. An empty object returns true, and so does a JSONException, which is printed rather
     * than passed on.
     */
    public boolean applyRules(JSONObject allSteps) {
        String[] keys = keysOf(allSteps);
        try {
            int i = 0;
            while (keys != null && i < keys.length) {
                if (!applyRule(allSteps.getJSONObject(keys[i].toString()), keys[i])) {
                    return false;
                }
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Rule 1 fetches a source and extracts a value, rule 2 stores a literal, and rule 0 stores a
     * device value. A missing "rule" or any required field that is absent returns false.
     */
    public boolean applyRule(JSONObject step, String key) {
        try {
            if (!step.has("rule")) {
                return false;
            }
            int rule = step.getInt("rule");
            if (rule == 1) {
                String source = step.getString("source");
                String valueMode = step.getString("valueMode");
                // The "json" value mode returns false.
                if (valueMode.equals("json")) {
                    return false;
                }
                if (valueMode.equals("reg")) {
                    String regex = step.getString("value");
                    if (this.active) {
                        resetActive();
                        return false;
                    }
                    // A cached body is reused, so several steps naming the same source fetch it
                    // only once.
                    String sourceCacheHit = getCachedSource(source);
                    if (sourceCacheHit.equals("0")) {
                        if (this.active) {
                            resetActive();
                            return false;
                        }
                        sourceCacheHit = HttpFetcher.fetch(source);
                        if (this.active) {
                            resetActive();
                            return false;
                        }
                        // On an empty match the backup URL is tried, but only the primary body
                        // goes into the cache.
                        String str = matchRegex(sourceCacheHit, regex);
                        if (str == "" || str == null) {
                            if (step.has("sourceBakup")) {
                                str = matchRegex(HttpFetcher.fetch(step.getString("sourceBakup")), regex);
                            }
                        }
                        this.sourceCache.put(source, sourceCacheHit);
                        // The value is stored even when empty, before the empty check returns
                        // false.
                        this.sourceValues.put(key, str);
                        if (str.equals("")) {
                            return false;
                        }
                    } else {
                        String str2 = matchRegex(sourceCacheHit, regex);
                        if (str2 == "" || str2 == null && step.has("sourceBakup")) {
                            str2 = matchRegex(HttpFetcher.fetch(step.getString("sourceBakup")), regex);
                        }
                        this.sourceValues.put(key, str2);
                        if (str2.equals("")) {
                            return false;
                        }
                    }
                } else if (valueMode.equals("all")) {
                    // The whole fetched body becomes the value; the "all" mode does not use the
                    // cache.
                    this.sourceValues.put(key, HttpFetcher.fetch(source));
                } else {
                    return false;
                }
            }
            if (rule == 2) {
                this.sourceValues.put(key, step.getString("value"));
            }
            // "MAC" stores the Ethernet MAC and "UA" stores the desktop browser string in
            // userAgent; any other value leaves the key unset, so its placeholder stays unfilled.
            if (rule == 0) {
                String str3 = step.getString("value");
                if (str3.equals("MAC")) {
                    this.sourceValues.put(key, NetworkUtils.getEthernetMac());
                }
                if (str3.equals("UA")) {
                    this.sourceValues.put(key, this.userAgent);
                }
                if (str3.equals("IP")) {
                }
            }
            // Reached for rules 0 and 2, successful rule 1 steps, and any other rule number, which
            // stores nothing.
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
