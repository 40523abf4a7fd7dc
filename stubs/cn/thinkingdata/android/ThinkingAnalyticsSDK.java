package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ThinkingData (ThinkingAnalytics) client (the SDK is not served and its server
 * is out of reach): one instance per app id, with a distinct id kept in prefs and the device's
 * Android id as device id. Each call logs the record the client would send, dates written as
 * "yyyy-MM-dd HH:mm:ss.SSS".
 */
public class ThinkingAnalyticsSDK {

    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private final String appId;
    private final String distinctId;
    private final String deviceId;
    private String accountId = "";
    private final Map<String, Long> timedEvents = new HashMap<>();

    private ThinkingAnalyticsSDK(Context context, String appId) {
        this.appId = appId;
        SharedPreferences prefs = context.getSharedPreferences("com.thinkingdata.analyse", 0);
        String id = prefs.getString("distinct_id_" + appId, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id_" + appId, id).commit();
        }
        distinctId = id;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId != null ? androidId : id;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        ThinkingAnalyticsSDK instance = instances.get(appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(context, appId);
            instances.put(appId, instance);
        }
        return instance;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
        Log.d(TAG, "login " + accountId);
    }

    public synchronized void timeEvent(String eventName) {
        timedEvents.put(eventName, SystemClock.elapsedRealtime());
        Log.d(TAG, "timeEvent " + eventName);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject sent = copy(properties);
        Long start = timedEvents.remove(eventName);
        if (start != null) {
            put(sent, "#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
        }
        send("track", eventName, sent);
    }

    public void user_set(JSONObject properties) {
        send("user_set", null, copy(properties));
    }

    public void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, copy(properties));
    }

    public void user_add(JSONObject properties) {
        send("user_add", null, copy(properties));
    }

    /**
     * Only logs the record; the real client queues each record and uploads it to its server, so
     * nothing leaves the device here.
     */
    private synchronized void send(String type, String eventName, JSONObject properties) {
        JSONObject record = new JSONObject();
        put(record, "#type", type);
        if (eventName != null) {
            put(record, "#event_name", eventName);
        }
        put(record, "#app_id", appId);
        put(record, "#distinct_id", distinctId);
        put(record, "#account_id", accountId);
        put(record, "properties", properties);
        Log.d(TAG, record.toString());
    }

    private static JSONObject copy(JSONObject properties) {
        JSONObject sent = new JSONObject();
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = properties.opt(key);
            if (value instanceof Date) {
                value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format((Date) value);
            }
            put(sent, key, value);
        }
        return sent;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
    }
}
