/*
 * Gathers device details and forwards game analytics, sign-in, permission and sharing requests to
 * Android and the bundled SDKs, almost all through static methods. init must run first: it stores
 * the activity and context that most methods read, creates the Firebase instance and loads or
 * creates the persistent device UUID. Some state links calls together: TAADEvent queues ad revenue
 * events that the next TACustEvent sends, setCanSetOnce prepares attribution data that TACustEvent
 * sends once, and getPermission starts a request whose outcome setGrantResultList records for
 * getGrantResultString. Each ThinkingAnalytics call fetches the shared instance for one fixed app
 * id.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataOrder;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataProfileType;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static. The instance from getInstance is needed only to call init, which also runs
 * DeviceUuidFactory; every other entry point is static.
 */
public class SDKManager {

    /**
     * Set only by init. Methods that dereference it throw NullPointerException if they are called
     * before init.
     */
    private static AppActivity mainActive = null;

    /**
     * Set only by init and returned by getContext, so every getContext() caller also depends on
     * init having run.
     */
    private static Context mainActiveContext = null;
    private static String TAG = "SDKManager";

    //单例模式
    private static SDKManager mInstance = null;

    //震动
    private static Vibrator mVibrator;

    //Firebase统计
    private static FirebaseAnalytics mFirebaseAnalytics;

    private static String wxOpenId = "";
    private static String wxUserName = "";
    private static String wxUserIcon = "";

    private static Boolean showResult = false;
    /**
     * Starts false through showResult, and canSetOnce below starts false through this field. The
     * attribution set-once in TACustEvent therefore waits for a setCanSetOnce(true, ...) call.
     */
    private static Boolean canReport = showResult;
    private static String grantResultString = "";
    /**
     * Built by setCanSetOnce from the attribution map. TACustEvent sends it once with user_setOnce
     * and then nulls it.
     */
    private static JSONObject setOnceAfObj = null;

    /**
     * Stays empty until setGaid is called, and getGAID returns whatever was stored last.
     */
    private static String gaid = "";

    /**
     * TAADEvent appends to this list. Each later TACustEvent call re-sends every entry as a
     * max_ilrd event and then clears it.
     */
    private static List<JSONObject> adRevenueQueue = new ArrayList<>();
    /**
     * Counts the setSplashResult calls that passed false. It is never reset.
     */
    private static int noSplashCount = 0;
    private static Boolean canSetOnce = canReport;

    /**
     * Written by setMediaSource, which setCanSetOnce also calls. In this class it is only logged.
     */
    private static String mediaSource = "";
    private static String afStatus = "";

    /**
     * The preferences file and the key inside it share the same name. DeviceUuidFactory reads and
     * writes the id under this key.
     */
    protected static final String PREFS_FILE = "device_id";
    protected static final String PREFS_DEVICE_ID = "device_id";
    /**
     * Computed once by DeviceUuidFactory during init. getDeviceID throws NullPointerException
     * while it is still null.
     */
    protected static UUID uuid;

    /**
     * Starts empty, so getPermission requests nothing until some caller assigns this public array.
     */
    public static String[] permissions = {};
    /**
     * Cleared and refilled on each getPermission call with the permissions not yet granted.
     */
    public static List<String> mPermissionList = new ArrayList<>();

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one.
     */
    public static SDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new SDKManager();
        }
        return mInstance;
    }

    /**
     * Order matters here. The context and activity are stored first because the Firebase lookup
     * reads mainActive, and DeviceUuidFactory needs the context for preferences and system
     * services.
     */
    public void init(Context context, AppActivity activity) {
        Log.d(TAG, "init SDKManager");
        mainActiveContext = context;
        mainActive = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mainActive.getApplication().getApplicationContext());
        DeviceUuidFactory(context);
    }

    public static Context getContext() {

        return mainActiveContext;
    }

    public static void needExitGame() {
        Log.d(TAG, "needExitGame");
    }

    //谷歌登录
    public static void googleLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mainActive, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        mainActive.startActivityForResult(signInIntent, 1000);
    }

    //谷歌注销登录
    public static void googleSignOut() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mainActive, gso);
        mGoogleSignInClient.signOut();
    }

    /**
     * resultCode is not read. Success is judged only by whether the library has a last signed-in
     * account cached, and each missing field becomes an empty string. The details are only logged.
     */
    public static void googleLoginResult(int resultCode) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mainActive);
        if (account != null) {
            String id = account.getId() != null ? account.getId() : "";
            String name = account.getDisplayName() != null ? account.getDisplayName() : "";
            String email = account.getEmail() != null ? account.getEmail() : "";
            String photoUri = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
            Log.d(TAG, "googleLogin success! id = " + id + "      email = " + email
                    + "      name = " + name + "     photoUri = " + photoUri);
        } else {
            Log.d(TAG, "googleLogin fail!");
        }
    }

    //震动
    public static void shock(String time) {
        Log.d(TAG, "shock time = " + time);
        mVibrator = (Vibrator) mainActive.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {0, Long.parseLong(time)}; // 静止 震动
        mVibrator.vibrate(pattern, -1); //-1是不重复
    }

    /**
     * Collects the entries of permissions that are not yet granted and asks for all of them in one
     * dialog. The answer arrives in the activity's onRequestPermissionsResult with request code
     * 101. If every entry is already granted, nothing is requested.
     */
    public static void getPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mainActiveContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (!mPermissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            // This local array hides the static field of the same name and holds only the
            // ungranted permissions.
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(mainActive, permissions, 101);
        }
    }

    /**
     * grantResults is not read. Each permission's current state is checked again and stored as 1
     * for granted or 0 otherwise, for example {"android.permission.CAMERA":1}. A duplicate name
     * leaves only one key, and an empty array gives "{}". If an exception occurs, the previous
     * string is kept.
     */
    public static void setGrantResultList(String[] Permissions, int[] grantResults) {
        Log.d(TAG, "setGrantResults:  ");
        try {
            JSONObject grantResultObj = new JSONObject();
            for (int i = 0; i < Permissions.length; i++) {
                int isok = ContextCompat.checkSelfPermission(mainActiveContext, Permissions[i]) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                grantResultObj.put(Permissions[i], isok);
            }
            Log.d(TAG, "setGrantResults:  " + grantResultObj.toString());
            grantResultString = grantResultObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string until setGrantResultList has finished once.
     */
    public static String getGrantResultString() {
        return grantResultString;
    }

    /**
     * Any exception from the crash reporter is printed and swallowed, and the log line is written
     * either way.
     */
    public static void initBuglyUserId(String userId) {
        try {
            CrashReport.setUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "CrashReport initBuglyUserId useId = " + userId);
    }

    /**
     * Registers the user with an anonymous profile type. The third argument is passed as null.
     */
    public static void tdUserRegister(String userId) {
        Log.d(TAG, "talkingData tdUserRegister useId = " + userId);
        TalkingDataProfile profile = TalkingDataProfile.createProfile();
        profile.setType(TalkingDataProfileType.ANONYMOUS);
        TalkingDataSDK.onRegister(userId, profile, null);
    }

    /**
     * Reports a login with an anonymous profile, then gives the same id to the crash reporter.
     * level is only logged.
     */
    public static void tdSetAccount(String userId, String level) {
        Log.d(TAG, "talkingData tdSetAccount useId = " + userId + " level : " + level);
        TalkingDataProfile profile = TalkingDataProfile.createProfile();
        profile.setType(TalkingDataProfileType.ANONYMOUS);
        TalkingDataSDK.onLogin(userId, profile);    //这条语句是在每次登录后调用

        initBuglyUserId(userId);
    }

    /**
     * Sets exactly one of the ten numbered profile slots. For example, keyIndex 3 with "vip" sets
     * property3 and sends it. An index outside 1 to 10 is logged, and nothing is sent.
     */
    public static void tdUpdateUserProfile(int keyIndex, String value) {
        Log.d(TAG, "talkingData tdUpdateUserProfile keyIndex = " + keyIndex + " value : " + value);
        TalkingDataProfile profile = TalkingDataProfile.createProfile();
        if (keyIndex == 1) {
            profile.setProperty1(value);
        } else if (keyIndex == 2) {
            profile.setProperty2(value);
        } else if (keyIndex == 3) {
            profile.setProperty3(value);
        } else if (keyIndex == 4) {
            profile.setProperty4(value);
        } else if (keyIndex == 5) {
            profile.setProperty5(value);
        } else if (keyIndex == 6) {
            profile.setProperty6(value);
        } else if (keyIndex == 7) {
            profile.setProperty7(value);
        } else if (keyIndex == 8) {
            profile.setProperty8(value);
        } else if (keyIndex == 9) {
            profile.setProperty9(value);
        } else if (keyIndex == 10) {
            profile.setProperty10(value);
        } else {
            Log.d(TAG, "talkingData tdUpdateUserParams error keyIndex = " + keyIndex);
            return;
        }
        TalkingDataSDK.onProfileUpdate(profile);    //这条语句传入所有要设置的用户属性

    }

    /**
     * Copies the top-level JSON pairs into a map and converts them with
     * getTalkingDataUserProperty. A null result sends nothing. For input {"2":"a","11":"b"} only
     * slot 2 is set, and "11" is logged as invalid. Malformed JSON is logged and dropped.
     */
    public static void tdUpdateUserProfileNew(String userParams) {
        Log.d(TAG, "talkingData tdUpdateUserProfileNew profileData = " + userParams);
        try {
            Map<String, Object> map = new HashMap();
            JSONObject userParamsObj = new JSONObject(userParams);
            Iterator<String> iterator = userParamsObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = userParamsObj.get(key);
                map.put(key, value);
            }
            TalkingDataProfile talkingDataUserProperty = getTalkingDataUserProperty(map);
            if (null != talkingDataUserProperty) {
                TalkingDataSDK.onProfileUpdate(talkingDataUserProperty);
            }
        } catch (Exception e) {
            Log.e(TAG, "talkingData tdUpdateUserProfile profileData error = ", e);
        }
    }

    /**
     * Returns null for a null or empty map, for a profile whose length() is not positive, or after
     * any exception. Otherwise it returns the profile with every recognised slot filled.
     */
    private static TalkingDataProfile getTalkingDataUserProperty(Map<String, Object> map) {

        if (map == null || map.isEmpty()) {
            return null;
        }
        TalkingDataProfile items;//属性汇总类
        try {
            items = TalkingDataProfile.createProfile();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String keys = entry.getKey();
                Object value = entry.getValue();
                // Keys must equal the slot number exactly, so "01" or " 1" fall through to the
                // invalid-key log.
                if (keys.equals("1")) {
                    items.setProperty1(value);
                } else if (keys.equals("2")) {
                    items.setProperty2(value);
                } else if (keys.equals("3")) {
                    items.setProperty3(value);
                } else if (keys.equals("4")) {
                    items.setProperty4(value);
                } else if (keys.equals("5")) {
                    items.setProperty5(value);
                } else if (keys.equals("6")) {
                    items.setProperty6(value);
                } else if (keys.equals("7")) {
                    items.setProperty7(value);
                } else if (keys.equals("8")) {
                    items.setProperty8(value);
                } else if (keys.equals("9")) {
                    items.setProperty9(value);
                } else if (keys.equals("10")) {
                    items.setProperty10(value);
                } else {
                    Log.e(TAG, "talkingData getTalkingDataUserProperty put key invalid key = " + keys + " value = " + value);
                }
            }
            if (items.length() <= 0) {
                return null;//未传入参数
            }
        } catch (Exception e) {
            Log.e(TAG, "talkingData getTalkingDataUserProperty error   = " + e + "  map = " + map);
            return null;
        }
        return items;
    }

    /**
     * Starts page timing for pageName. tdClosePage with the same name ends it.
     */
    public static void tdOpenPage(String pageName) {
        Log.d(TAG, "talkingData tdOpenPage pageName = " + pageName);

        TalkingDataSDK.onPageBegin(mainActiveContext, pageName);
    }

    public static void tdClosePage(String pageName) {
        Log.d(TAG, "talkingData tdClosePage pageName = " + pageName);

        TalkingDataSDK.onPageEnd(mainActiveContext, pageName);
    }

    /**
     * Stores one global key/value pair that the SDK attaches to later events.
     */
    public static void tdSetGlobalParams(String key, String value) {
        Log.d(TAG, "talkingData tdSetGlobalParams key = " + key + "  value = " + value);

        TalkingDataSDK.setGlobalKV(key, value);
    }

    /**
     * Every top-level value is turned into a string with String.valueOf, so numbers and nested
     * objects arrive as their text. If valueStr does not parse as a double, or is null, the event
     * value stays 1; for example "2.5" gives 2.5 and "abc" gives 1. Malformed eventData drops the
     * whole event.
     */
    public static void tdCustEvent(String eventName, String eventData, String valueStr) {
        Log.d(TAG, "talkingData tdCustEvent eventName = " + eventName + "==eventData==" + eventData);
        try {
            JSONObject eventDataObj = new JSONObject(eventData);
            Map<String, Object> eventParams = new HashMap<>();
            Iterator<String> iterator = eventDataObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = eventDataObj.get(key);
                eventParams.put(key, String.valueOf(value));
            }
            double value = 1;
            try {
                value = Double.valueOf(valueStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TalkingDataSDK.onEvent(mainActive, eventName, value, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two order objects with the same id, amount and currency are created. One is reported as
     * placed and the other as paid, in that order, and the payment type is always "googlePay".
     */
    public static void tdRechargeSuccess(String orderId, int amount, String currencyType, String userId) {
        Log.d(TAG, "talkingData tdRechargeSuccess orderId = " + orderId + " userId :" + userId +
                " amount : " + amount + " currencyType : " + currencyType);
        TalkingDataSDK.onPlaceOrder(TalkingDataOrder.createOrder(orderId, amount, currencyType), userId);  //下订单
        TalkingDataSDK.onOrderPaySucc(TalkingDataOrder.createOrder(orderId, amount, currencyType), "googlePay", userId); //完成支付
    }

    /**
     * Returns the UUID fixed by DeviceUuidFactory. It throws NullPointerException before init.
     */
    public static String getDeviceID() {
        return uuid.toString();
    }

    /**
     * A stored id is reused, so the value stays the same across launches until the app data is
     * cleared. Otherwise a name-based UUID is made from the Android ID, or from the telephony
     * device id, or a random one is used. The result is then saved.
     */
    private void DeviceUuidFactory(Context context) {

        // Double-checked locking: the outer test skips the lock once uuid is set, and the inner
        // test stops a second thread from computing it again.
        if (uuid == null) {
            synchronized (SDKManager.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = context
                            .getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        // Use the ids previously computed and stored in the
                        // prefs file
                        uuid = UUID.fromString(id);
                    } else {
                        final String androidId = Settings.Secure.getString(
                                context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // Use the Android ID unless it's broken, in which case
                        // fallback on deviceId,
                        // unless it's not available, then fallback on a random
                        // number which we store
                        // to a prefs file
                        try {
                            // Only this one listed Android ID value is passed over in favour of
                            // the telephony device id. Any other value is hashed into a name-based
                            // UUID, so the same Android ID always gives the same UUID.
                            if (!"9774d56d682e549c".equals(androidId)) {
                                uuid = UUID.nameUUIDFromBytes(androidId
                                        .getBytes("utf8"));
                            } else {
                                final String deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                uuid = deviceId != null ? UUID
                                        .nameUUIDFromBytes(deviceId
                                                .getBytes("utf8")) : UUID
                                        .randomUUID();
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }
                        // commit writes the preferences synchronously, so the new id is stored
                        // before init returns.
                        prefs.edit()
                                .putString(PREFS_DEVICE_ID, uuid.toString())
                                .commit();
                    }
                }
            }
        }
    }

    // 获取设备语言
    public static String getDeviceLanguage() {
        // Returns the default locale in Locale.toString form, for example "en_US".
        return Locale.getDefault().toString();
    }

    // 获取设备型号
    public static String getDeviceType() {
        Log.d(TAG, "getDeviceType" + Build.MODEL);
        return Build.MODEL;
    }

    //网络方式
    public static String getNetworkType() {
        Log.d(TAG, "networkType");
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String networkType = "none";
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is the starting value, so a mobile subtype not listed below is
                // reported by its own name.
                networkType = info.getSubtypeName();
                Log.d(TAG, "Network getSubtypeName : " + networkType);
                int subType = info.getSubtype();
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = "4G";
                        break;
                    default:
                        // 三种3G制式
                        if (networkType.equalsIgnoreCase("TD-SCDMA") || networkType.equalsIgnoreCase("WCDMA") || networkType.equalsIgnoreCase("CDMA2000")) {
                            networkType = "3G";
                        }
                        break;
                }
                Log.d(TAG, "Network getSubtype : " + subType);
            }
        }
        Log.d(TAG, "Network Type : " + networkType);
        return networkType;
    }

    //IMEI
    public static String getIMEI() {
        String IMEI = "";
        Log.d(TAG, "getIMEI");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                IMEI = "";
            } else {
                TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                Log.d(TAG, "IMEI:  " + imei);
                if (imei != null) {
                    IMEI = imei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IMEI;
    }

    /**
     * On Android 10 and later the IMEI is an empty string, which is still hashed, so the result is
     * a fixed 32-digit value rather than empty. It is "" only when getMD5 throws, and that
     * exception is swallowed.
     */
    public static String getIMEIMD5() {

        String IMEIMD5 = "";
        try {
            Log.d(TAG, "getIMEIMD5");
            String IMEI = getIMEI();
            IMEIMD5 = getMD5(IMEI);
            Log.d(TAG, "IMEIMD5:  " + IMEIMD5);
        } catch (Exception e) {

        }
        return IMEIMD5;
    }

    /**
     * Example of the padding: a digest whose first byte is 0x0f has a hex string of 31 digits, so
     * one "0" is put in front. A null orig fails inside the try and comes out as the generic
     * exception below.
     */
    public static String getMD5(String orig) throws Exception {
        String result = "";
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(orig.getBytes());
            // The signum 1 makes the digest read as positive. toString drops leading zeros, so
            // "0" is prepended until there are 32 hex digits. The input bytes use the platform
            // default charset.
            BigInteger biInt = new BigInteger(1, digest.digest());
            result = biInt.toString(16);
            while (result.length() < 32) {//if the result has less than 32 chars, add 0 in front
                result = "0" + result;
            }
        } catch (Exception e) {
            // Any failure is replaced by a new Exception with a fixed message, and the original
            // cause is not attached.
            throw new Exception("MD5加密出现错误");
        }
        return result;
    }

    //安卓id
    public static String getAndroidId() {
        Log.d(TAG, "getAndroidId");
        String ANDROID_ID = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d(TAG, "ANDROID_ID:  " + ANDROID_ID);
        return ANDROID_ID;
    }

    //系统版本
    public static String getSystem() {
        Log.d(TAG, "getSystem");
        Log.d(TAG, "System:  " + Build.VERSION.RELEASE);
        return Build.VERSION.RELEASE;
    }

    //运营商
    public static String getCarrier() {
        Log.d(TAG, "getCarrier");
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        Log.d(TAG, "Carrier:  " + telephonyManager.getSimOperatorName());
        return telephonyManager.getSimOperatorName();
    }

    //mac地址
    public static String getMAC() {
        Log.d(TAG, "getMAC");
        StringBuffer result = new StringBuffer();
        String macAddress = "";
        try {
            NetworkInterface network = NetworkInterface.getByName("eth1");
            if (network == null) {

                network = NetworkInterface.getByName("wlan0");
            }
            if (network == null) {
                return "02:00:00:00:00:02";
            }
            byte[] addr = network.getHardwareAddress();
            if (addr == null) {
                return "02:00:00:00:00:02";
            }
            for (byte b : addr) {
                result.append(String.format("%02X:", b));
            }
            if (result.length() > 0) {
                // Removes the trailing colon from the last byte. An empty address array leaves an
                // empty string.
                result.deleteCharAt(result.length() - 1);
            }
            macAddress = result.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return "02:00:00:00:00:02";
        }
        Log.d(TAG, "macAddress:  " + macAddress);
        return macAddress;
    }

    //IP地址
    public static String getIP() {
        Log.d(TAG, "getIP");
        InetAddress ip = null;
        Enumeration<NetworkInterface> en_netInterface = null;
        try {
            en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    // A rejected address resets ip to null, so the outer check below stops only
                    // when a match was actually found.
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
                        break;
                    else
                        ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return "127.0.0.1";
        }
        // 没有可用的IPv4地址
        if (ip == null) {
            return "127.0.0.1";
        }
        Log.d(TAG, "ip:  " + ip.toString());
        return ip.getHostAddress();
    }

    //useragent
    public static String getUserAgent() {
        Log.d(TAG, "getUserAgent");
        Context context = getContext();
        WebView wv = new WebView(context);
        WebSettings webSettings = wv.getSettings();
        String useragent = webSettings.getUserAgentString();
        wv.destroy();
        Log.d(TAG, "useragent:  " + useragent);
        return useragent;
    }

    //宽度
    public static String getDeviceWidth() {
        Log.d(TAG, "getDeviceWidth");
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        Log.d(TAG, "width:  " + width);
        return String.valueOf(width);
    }

    //高度
    public static String getDeviceHeight() {
        Log.d(TAG, "getDeviceHeight");
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        Log.d(TAG, "height:  " + height);
        return String.valueOf(height);
    }

    //包名
    public static String getPackageName() {
        Log.d(TAG, "getPackageName");
        String appPackageName = getContext().getPackageName();
        Log.d(TAG, "packageName:  " + appPackageName);
        return appPackageName;
    }

    /**
     * Passes the map to AppsFlyer as given, with no conversion.
     */
    public static void analyticsTrack(String key, Map<String, Object> value) {
        Log.d(TAG, "afTrack Event:" + key);
        AppsFlyerLib.getInstance().logEvent(getContext(), key, value);
    }

    /**
     * Copies the top-level JSON values into the map, so nested objects stay JSONObject instances.
     * For the "ta_registration" event the ThinkingAnalytics distinct id from MainApplication is
     * added. Malformed JSON throws JSONException to the caller.
     */
    public static void afTrackEvent(String key, String valueStr) throws JSONException {
        JSONObject eventData = new JSONObject(valueStr);
        Map<String, Object> value = new HashMap();
        Iterator<String> iterator = eventData.keys();
        while (iterator.hasNext()) {
            String k = iterator.next();
            Object v = eventData.get(k);
            value.put(k, v);
        }
        if (key.equals("ta_registration")) {
            value.put("ta_distinct_id", MainApplication.TADistinctId);
        }
        Log.d(TAG, "afTrack Event:" + key + " eventData:" + value);
        AppsFlyerLib.getInstance().logEvent(getContext(), key, value);
    }

    /**
     * Tries the Play Store app URI for this package first. If no app can handle it, the web store
     * page is tried, and if that also has no handler, nothing happens.
     */
    public static void GotoComment() {
        Log.d(TAG, "==GotoComment==");
        final String uriURI = "market://details?id=";//Google play的跳转链接
        final String urlURL = "https://play.google.com/store/apps/details?id=";//浏览器的跳转链接
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //Google play跳转
        intent.setData(Uri.parse(uriURI + getContext().getPackageName()));
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            //可以跳转
            getContext().startActivity(intent);
        } else {
            //浏览器跳转
            intent.setData(Uri.parse(urlURL + getContext().getPackageName()));
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                //可以跳转
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Returns an empty string until setGaid stores a value.
     */
    public static String getGAID() {
        Log.d(TAG, "==getGAID==" + gaid);
        return gaid;
    }

    public static void setGaid(String Gaid) {
        gaid = Gaid;
        Log.d(TAG, "==setGaid over ==" + gaid);
    }


    /**
     * Only Integer, Long, Double, Float and String values are copied into the bundle. Booleans,
     * nested objects, arrays and JSON null are dropped. For example, {"lv":3,"ok":true} logs the
     * event with lv only. This needs init, because mFirebaseAnalytics is created there.
     */
    public static void firebaseCustEvent(String eventID, String eventData) throws JSONException {
        Log.d("firebaseCustEvent", "eventName = " + eventID + "     event:  " + eventData);
        Bundle eventBundle = new Bundle();
        JSONObject eventDataObj = new JSONObject(eventData);
        Iterator<String> iterator = eventDataObj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = eventDataObj.get(key);
            if (value instanceof Integer) {
                eventBundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                eventBundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                eventBundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                eventBundle.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                eventBundle.putString(key, (String) value);
            }
        }
        mFirebaseAnalytics.logEvent(eventID, eventBundle);
    }

    /**
     * The listed time keys become Date objects before user_set. If a listed key holds a value that
     * is not a number, getLong throws, and the whole update is printed and dropped.
     */
    public static void TASetPlayerAttributes(String attStr) {
        Log.d(TAG, "attStr =" + attStr);
        try {

            JSONObject properties = new JSONObject(attStr);
            // Each listed key holds epoch milliseconds and becomes a Date. For example, 0 becomes
            // the Unix epoch. isNull is true both when the key is absent and when it holds JSON
            // null.
            if (!properties.isNull("user_first_signin_date")) {
                properties.put("user_first_signin_date", new Date(properties.getLong("user_first_signin_date")));
            }
            if (!properties.isNull("user_create_time")) {
                properties.put("user_create_time", new Date(properties.getLong("user_create_time")));
            }
            if (!properties.isNull("firstpay_time")) {
                properties.put("firstpay_time", new Date(properties.getLong("firstpay_time")));
            }
            if (!properties.isNull("firstadshow_time")) {
                properties.put("firstadshow_time", new Date(properties.getLong("firstadshow_time")));
            }
            if (!properties.isNull("user_latest_logintime")) {
                properties.put("user_latest_logintime", new Date(properties.getLong("user_latest_logintime")));
            }
            if (!properties.isNull("last_pay_time")) {
                properties.put("last_pay_time", new Date(properties.getLong("last_pay_time")));
            }


            Log.d(TAG, "TASetPlayerAttributes =" + properties);
            String APP_ID = "YOUR_TA_APP_ID";
            ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(getContext(), APP_ID);
            ta.user_set(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same conversion as TASetPlayerAttributes, but the key list has first_register_time instead
     * of user_first_signin_date. Values are sent with user_setOnce.
     */
    public static void TASetOncePlayerAttributes(String attStr) {
        Log.d(TAG, "attStr =" + attStr);
        try {

            JSONObject properties = new JSONObject(attStr);
            if (!properties.isNull("first_register_time")) {
                properties.put("first_register_time", new Date(properties.getLong("first_register_time")));
            }
            if (!properties.isNull("user_create_time")) {
                properties.put("user_create_time", new Date(properties.getLong("user_create_time")));
            }
            if (!properties.isNull("firstpay_time")) {
                properties.put("firstpay_time", new Date(properties.getLong("firstpay_time")));
            }
            if (!properties.isNull("firstadshow_time")) {
                properties.put("firstadshow_time", new Date(properties.getLong("firstadshow_time")));
            }
            if (!properties.isNull("user_latest_logintime")) {
                properties.put("user_latest_logintime", new Date(properties.getLong("user_latest_logintime")));
            }
            if (!properties.isNull("last_pay_time")) {
                properties.put("last_pay_time", new Date(properties.getLong("last_pay_time")));
            }


            Log.d(TAG, "TASetOncePlayerAttributes =" + properties);
            String APP_ID = "YOUR_TA_APP_ID";
            ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(getContext(), APP_ID);
            ta.user_setOnce(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only last_pay_time is converted to a Date. The rest goes to user_add unchanged.
     */
    public static void TAAddPlayerAttributes(String attStr) {
        Log.d(TAG, "attStr =" + attStr);
        try {

            JSONObject properties = new JSONObject(attStr);
            if (!properties.isNull("last_pay_time")) {
                properties.put("last_pay_time", new Date(properties.getLong("last_pay_time")));
            }

            Log.d(TAG, "TAAddPlayerAttributes =" + properties);
            String APP_ID = "YOUR_TA_APP_ID";
            ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(getContext(), APP_ID);
            ta.user_add(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the player id as the ThinkingAnalytics account id on the shared instance.
     */
    public static void TALogin(String playerId) {
        Log.d(TAG, "TALogin playerId =" + playerId);
        String APP_ID = "YOUR_TA_APP_ID";
        ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(getContext(), APP_ID);
        ta.login(playerId);
    }

    /**
     * Steps run in this order: tag the event with the SDK device id and the package name, convert
     * the time keys, send any pending attribution set-once, re-send every queued ad revenue event,
     * then track the event itself. A missing key in a queued ad event throws inside the loop, so
     * the queue is not cleared and the main event is not tracked.
     */
    public static void TACustEvent(String eventName, String valueStr) {
        try {
            JSONObject properties = new JSONObject(valueStr);

            // A second, untouched parse of the same input. The cached ad events below read
            // channel, login counts and the raw millisecond timestamps from it, because the
            // matching keys in properties are turned into Date objects before the cache is
            // flushed. A key that the input lacks is left out of them.
            JSONObject properties2 = new JSONObject(valueStr);
            Log.d(TAG, "TACustEvent eventName = " + eventName + "      TACustEvent properties =" + properties.toString());
            String APP_ID = "YOUR_TA_APP_ID";
            ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(getContext(), APP_ID);
            String deviceID = ta.getDeviceId();
            properties.put("distinct_id", deviceID);
            properties.put("device_id", deviceID);
            properties.put("app_id", getPackageName());
            if (!properties.isNull("regtime")) {
                properties.put("regtime", new Date(properties.getLong("regtime")));
            }
            if (!properties.isNull("latest_logintime")) {
                properties.put("latest_logintime", new Date(properties.getLong("latest_logintime")));
            }
            if (!properties.isNull("last_pay_time")) {
                properties.put("last_pay_time", new Date(properties.getLong("last_pay_time")));
            }
            // Runs only while canSetOnce is true and the attribution object is not empty. After
            // that, the flag and the object are reset, so the data is sent once for each
            // setCanSetOnce(true, ...) call.
            if (canSetOnce && setOnceAfObj != null && setOnceAfObj.length() > 0) {
                ta.user_setOnce(setOnceAfObj);
                canSetOnce = false;
                setOnceAfObj = null;
            }
            // 上报缓存的广告收益事件
            if (adRevenueQueue.size() > 0) {
                for (int i = 0; i < adRevenueQueue.size(); i++) {
                    JSONObject adRevenueEvent = adRevenueQueue.get(i);
                    JSONObject propertiesNew = new JSONObject();
                    propertiesNew.put("adunit_id", adRevenueEvent.getString("adunit_id"));
                    // The ad unit name is always sent as an empty string.
                    propertiesNew.put("adunit_name", "");
                    propertiesNew.put("adunit_format", adRevenueEvent.getString("adunit_format"));
                    propertiesNew.put("publisher_revenue", adRevenueEvent.getDouble("publisher_revenue"));
                    propertiesNew.put("af_revenue", adRevenueEvent.getDouble("af_revenue"));
                    propertiesNew.put("network_name", adRevenueEvent.getString("network_name"));
                    propertiesNew.put("network_placement_id", adRevenueEvent.getString("network_placement_id"));
                    propertiesNew.put("country", adRevenueEvent.getString("country"));
                    propertiesNew.put("distinct_id", deviceID);
                    propertiesNew.put("device_id", deviceID);
                    propertiesNew.put("app_id", getPackageName());
                    propertiesNew.put("channel", properties2.opt("channel"));
                    propertiesNew.put("total_logindays", properties2.opt("total_logindays"));
                    propertiesNew.put("total_logincount", properties2.opt("total_logincount"));
                    propertiesNew.put("latest_logintime", properties2.isNull("latest_logintime") ? null : new Date(properties2.getLong("latest_logintime")));
                    propertiesNew.put("network_status", properties2.opt("network_status"));
                    propertiesNew.put("regtime", properties2.isNull("regtime") ? null : new Date(properties2.getLong("regtime")));
                    Log.d(TAG, "TACustEvent eventName = " + eventName + "      adRevenueQueue" + propertiesNew.toString());
                    ta.track("max_ilrd", propertiesNew);

                }
                adRevenueQueue.clear();
            }
            // A "max_ilrd" call only triggers the flush above. Queued entries are sent by the
            // loop, so tracking the incoming properties again here would add an extra event.
            if (eventName.equals("max_ilrd")) {
                return;
            }
            ta.track(eventName, properties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the revenue map in a JSONObject and adds it to the queue. Nothing is sent until the
     * next TACustEvent call.
     */
    public static void TAADEvent(Map<String, Object> adRevenue) {
        Log.d(TAG, "TACustEvent eventName = max_ilrd" + "adRevenue =" + adRevenue.toString());
        JSONObject adRevenueEvent = new JSONObject(adRevenue);
        adRevenueQueue.add(adRevenueEvent);
    }

    private static String formatDouble(double d) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(20);
        nf.setGroupingUsed(false);
        return nf.format(d);
    }

    /**
     * Sends valueStr as a string under the single property "value".
     */
    public static void TASelfEvent(String eventName, String valueStr) {
        Log.d(TAG, "TASelfEvent eventName =" + eventName + "valueStr =" + valueStr);
        try {

            JSONObject properties = new JSONObject();
            properties.put("value", valueStr);
            String APP_ID = "YOUR_TA_APP_ID";
            ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(getContext(), APP_ID);
            ta.track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding to userNames inside the for-each loop, when "test5" is reached, makes the list
     * iterator throw ConcurrentModificationException on its next step. That exception leaves this
     * method uncaught.
     */
    public static void testException() {
        Log.d(TAG, "==testException start ==");
        List<String> userNames = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            userNames.add("test" + i);
        }
        for (String userName : userNames) {
            if (userName.equals("test5")) {
                userNames.add("List Error");
            }
        }

    }

    /**
     * Tries to create a file at the relative path "filePath". An IOException is reported to
     * TalkingData and logged. testException is called afterwards in every case.
     */
    public static void testCrash() {
        try {
            File file = new File("filePath");
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            TalkingDataSDK.onError(mainActiveContext, e);
            Log.d(TAG, "==TalkingDataSDK testCrash==");
        }
        testException();

    }

    /**
     * Puts valueStr on the system clipboard as plain text under the label "Label".
     */
    public static void clipboard(String valueStr) {
        ClipboardManager myClipboard = (ClipboardManager) mainActive.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData myClip = ClipData.newPlainText("Label", valueStr);
        myClipboard.setPrimaryClip(myClip);
    }

    /**
     * Sends to a single recipient. The mailto: data with ACTION_SENDTO limits the handlers to
     * email apps, and the body comes from buildContentText. If no app can handle it, the exception
     * is logged.
     */
    public static void composeEmail(String addressStr, String subjectStr) {
        try {
            Log.d(TAG, "==composeEmail==");
            String[] addresses = {addressStr};
            Intent intent = new Intent(Intent.ACTION_SENDTO);

            intent.setData(Uri.parse("mailto:")); // only email apps should handle this

            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
            intent.putExtra(Intent.EXTRA_SUBJECT, subjectStr);
            intent.putExtra(Intent.EXTRA_TEXT, buildContentText());
            Log.d(TAG, "==composeEmail go");

            getContext().startActivity(intent);

        } catch (Exception e) {
            Log.e(TAG, "==composeEmail error " + e.toString());
        }
    }

    /**
     * Builds the body as "DeviceModel: ...", "Platform: Android" and "SystemVersion: ...", each on
     * its own line, then a dashed rule followed by a blank line.
     */
    private static String buildContentText() {
        String contentText = "";
        String deviceModel = "DeviceModel: " + Build.MODEL;
        String systemVersion = "SystemVersion: " + Build.VERSION.RELEASE;
        String platform = "Platform: Android";
        String line = "---------------------------------------------";

        contentText += deviceModel + "\n";
        contentText += platform + "\n";
        contentText += systemVersion + "\n";
        contentText += line + "\n\n";

        return contentText;
    }

    /**
     * Accepts null, which setCanSetOnce passes when it has no media source.
     */
    public static void setMediaSource(String valueStr) {
        mediaSource = valueStr;
        Log.d(TAG, "mediaSource =" + mediaSource);

    }

    /**
     * The value "Non-organic" only adds an extra log line. A null value throws
     * NullPointerException at the comparison.
     */
    public static void setAfStatus(String valueStr) {
        afStatus = valueStr;
        if (afStatus.equals("Non-organic")) {
            Log.d(TAG, "af afStatus = Non-organic open redPack");
        }
        Log.d(TAG, "afStatus =" + afStatus);

    }

    /**
     * When the map is not null, a new set-once object is built from up to nine attribution keys. A
     * non-String value under one of them throws ClassCastException. A null map leaves the previous
     * object unchanged. The flag is stored in every case.
     */
    public static void setCanSetOnce(Boolean canDoSetOnce, Map<String, Object> attribution) throws JSONException {
        if (attribution != null) {
            setOnceAfObj = new JSONObject();
            if (attribution.get("af_status") != null) {
                setOnceAfObj.put("af_status", (String) attribution.get("af_status"));
            }
            if (attribution.get("media_source") != null) {
                setOnceAfObj.put("media_source", (String) attribution.get("media_source"));
            }
            if (attribution.get("campaign") != null) {
                setOnceAfObj.put("campaign", (String) attribution.get("campaign"));
            }
            if (attribution.get("campaign_id") != null) {
                setOnceAfObj.put("campaign_id", (String) attribution.get("campaign_id"));
            }
            if (attribution.get("af_adset") != null) {
                setOnceAfObj.put("af_adset", (String) attribution.get("af_adset"));
            }
            if (attribution.get("af_adset_id") != null) {
                setOnceAfObj.put("af_adset_id", (String) attribution.get("af_adset_id"));
            }
            if (attribution.get("af_ad") != null) {
                setOnceAfObj.put("af_ad", (String) attribution.get("af_ad"));
            }
            if (attribution.get("ad_id") != null) {
                setOnceAfObj.put("ad_id", (String) attribution.get("ad_id"));
            }
            if (attribution.get("af_siteid") != null) {
                setOnceAfObj.put("af_siteid", (String) attribution.get("af_siteid"));
            }
        }
        // media_source is read again here, whether or not it was copied above, so mediaSource may
        // be set to null; a null map sets it to null.
        setMediaSource(attribution == null ? null : (String) attribution.get("media_source"));
        canSetOnce = canDoSetOnce;
        Log.d(TAG, String.valueOf(setOnceAfObj));
        Log.d(TAG, "canSetOnce =" + canSetOnce);

    }


    /**
     * false increments noSplashCount, and true only writes a log line. The map argument is not
     * read.
     */
    public static void setSplashResult(boolean _showResult, Map<String, Object> valueStr) {
        if (!_showResult) {
            noSplashCount++;
        } else {
            Log.d(TAG, "TACustEvent set splash showResult =" + showResult);
        }
    }

    /**
     * Removes the launch image first. The JS callback is then posted with runOnGLThread, because
     * the Cocos JS engine must be called from the GL thread.
     */
    public static void startHotUpdate() {
        AppActivity.realRemoveLaunchImage();
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackSplashClosed()");
            }
        });
    }

    /**
     * Converts totalMem from bytes to decimal gigabytes, so 4,000,000,000 bytes gives "4.0". On
     * failure the result is "0.0".
     */
    public static String getRAMTotalMemorySize() {
        Log.d(TAG, "getRAMTotalMemorySize START");
        double memGSize = 0;
        try {
            ActivityManager am = (ActivityManager) mainActiveContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            //Mem
            long mTotal = info.totalMem;
            memGSize = mTotal * 1.0 / 1000000000;
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.d(TAG, "getRAMTotalMemorySize memGSize =" + memGSize);
        return memGSize + "";
    }

    /**
     * Starts a timer for eventName on the shared ThinkingAnalytics instance. The SDK uses it to
     * attach a duration when an event with the same name is tracked later.
     */
    public static void TASetTimeEvent(String eventName) {
        Log.d(TAG, "TASetTimeEvent eventName = " + eventName);
        String APP_ID = "YOUR_TA_APP_ID";
        ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(getContext(), APP_ID);
        ta.timeEvent(eventName);

    }

}
