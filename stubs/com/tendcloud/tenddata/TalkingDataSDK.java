/*
 * Each call only writes a log line; the real client records events, profiles and orders and sends
 * them to TalkingData's servers, so nothing leaves the device here.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the TalkingData analytics client (the SDK is not served and its server is out of
 * reach): each call logs what the client would send. Global values set by setGlobalKV go with
 * every later event.
 */
public class TalkingDataSDK {

    private static final String TAG = "TalkingDataSDK";
    private static final Map<String, Object> globalKV = new HashMap<>();

    public static void onRegister(String profileId, TalkingDataProfile profile, String invitationCode) {
        Log.d(TAG, "onRegister " + profileId + " " + profile + " " + invitationCode);
    }

    public static void onLogin(String profileId, TalkingDataProfile profile) {
        Log.d(TAG, "onLogin " + profileId + " " + profile);
    }

    public static void onProfileUpdate(TalkingDataProfile profile) {
        Log.d(TAG, "onProfileUpdate " + profile);
    }

    public static void onPageBegin(Context context, String pageName) {
        Log.d(TAG, "onPageBegin " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "onPageEnd " + pageName);
    }

    public static synchronized void setGlobalKV(String key, Object value) {
        globalKV.put(key, value);
        Log.d(TAG, "setGlobalKV " + key + " " + value);
    }

    public static synchronized void onEvent(Context context, String eventId, double value, Map<String, Object> params) {
        Map<String, Object> sent = new HashMap<>(globalKV);
        sent.putAll(params);
        Log.d(TAG, "onEvent " + eventId + " " + value + " " + new JSONObject(sent));
    }

    public static void onPlaceOrder(TalkingDataOrder order, String profileId) {
        Log.d(TAG, "onPlaceOrder " + order + " " + profileId);
    }

    public static void onOrderPaySucc(TalkingDataOrder order, String paymentType, String profileId) {
        Log.d(TAG, "onOrderPaySucc " + order + " " + paymentType + " " + profileId);
    }

    public static void onError(Context context, Throwable throwable) {
        Log.d(TAG, "onError " + throwable);
    }
}
