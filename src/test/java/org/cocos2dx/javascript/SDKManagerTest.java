/*
 * Drives SDKManager's static device, network, sign-in, permission, vibration, clipboard, mail,
 * store-link and lifecycle helpers against Robolectric shadows. It checks either their return
 * values or the intents they start. start() launches the app before each test, so SDKManager is
 * already initialised with that activity. Tests that need fresh state clear SDKManager.uuid or set
 * SDKManager.permissions directly. Device facts come from the defaults TestApp installs, the
 * ANDROID_ID and the screen, and from shadow values set inside each test.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {

    private AppActivity activity;

    @Before
    public void start() {
        activity = TestApp.start();
    }

    @Test
    public void deviceIdComesFromAndroidIdAndSurvivesARestart() throws Exception {
        // Clearing uuid forces a recompute on restart: the id is the name-based UUID of the
        // ANDROID_ID's UTF-8 bytes, and it is also saved in the device_id preferences.
        SDKManager.uuid = null;
        activity = TestApp.start();
        String id = UUID.nameUUIDFromBytes("9f2c4e6a8b0d1f35".getBytes("utf8")).toString();
        assertEquals(id, SDKManager.getDeviceID());
        assertEquals(id, activity.getSharedPreferences("device_id", 0).getString("device_id", null));

        // After ANDROID_ID changes and init runs again, the id stays the saved one, so the stored
        // preference takes precedence over the current ANDROID_ID.
        SDKManager.uuid = null;
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        SDKManager.getInstance().init(activity, activity);
        assertEquals(id, SDKManager.getDeviceID());
    }

    @Test
    public void deviceFacts() throws Exception {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Acme");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3800000000L;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        SDKManager.setGaid("gaid-7");

        assertEquals("en_US", SDKManager.getDeviceLanguage());
        // Model and system version are the values that Robolectric's default device reports, so
        // these two expectations depend on the configured SDK.
        assertEquals("robolectric", SDKManager.getDeviceType());
        assertEquals("15", SDKManager.getSystem());
        assertEquals("com.bubble.pop.splash.puzzle.games", SDKManager.getPackageName());
        assertEquals("Acme", SDKManager.getCarrier());
        assertEquals("9f2c4e6a8b0d1f35", SDKManager.getAndroidId());
        // With no IMEI available the id is empty, and its MD5 is a fixed 32-digit lowercase hex
        // string.
        assertEquals("", SDKManager.getIMEI());
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SDKManager.getIMEIMD5());
        assertTrue(SDKManager.getMAC().matches("[0-9A-F]{2}(:[0-9A-F]{2})*"));
        assertTrue(SDKManager.getIP(), SDKManager.getIP().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertFalse(SDKManager.getUserAgent().isEmpty());
        // Width and height are Robolectric's default 320 x 470 px screen.
        assertEquals("320", SDKManager.getDeviceWidth());
        assertEquals("470", SDKManager.getDeviceHeight());
        // 3,800,000,000 bytes gives 3.8, so the size is counted in units of 10^9 bytes; 2^30-byte
        // units would give about 3.5.
        assertEquals("3.8", SDKManager.getRAMTotalMemorySize());
        assertEquals("gaid-7", SDKManager.getGAID());
    }

    @Test
    public void md5KeepsLeadingZeros() throws Exception {
        // The digest starts with two zero digits, so a hex conversion that dropped leading zeros
        // would give 30 characters and fail this check.
        assertEquals("002d72e6520d2f8d277f2dafac21719a", SDKManager.getMD5("item175"));
    }

    private void network(int type, int subtype, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, true);
        // newInstance has no parameter for the subtype name, so it is written into the NetworkInfo
        // field directly.
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void networkTypeIsWifiOrNone() {
        network(ConnectivityManager.TYPE_WIFI, 0, "");
        assertEquals("WIFI", SDKManager.getNetworkType());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // No active network gives none rather than an error.
        assertEquals("none", SDKManager.getNetworkType());
    }

    @Test
    public void mobileNetworkTypeGroups() {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, "EDGE");
        // Mobile subtypes group by generation: EDGE gives 2G, HSPA+ and TD-SCDMA give 3G, LTE
        // gives 4G, and NR gives NR.
        assertEquals("2G", SDKManager.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, "HSPAP");
        assertEquals("3G", SDKManager.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE");
        assertEquals("4G", SDKManager.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_TD_SCDMA, "td-scdma");
        assertEquals("3G", SDKManager.getNetworkType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR");
        assertEquals("NR", SDKManager.getNetworkType());
    }

    @Test
    public void googleLoginStartsSignInAndHearsItsResult() {
        SDKManager.googleLogin();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // AppActivity.onActivityResult routes code 1000 to googleLoginResult, and a cancelled
        // result is logged as googleLogin fail!.
        assertEquals(1000, started.requestCode);
        assertTrue(started.intent.getComponent().getClassName().endsWith("SignInHubActivity"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        TestApp.await("SDKManager", "googleLogin fail!");
        SDKManager.googleSignOut();
    }

    @Test
    public void permissionsRequestsOnlyMissingOnesAndHearsTheResult() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        SDKManager.permissions = new String[]{Manifest.permission.INTERNET};
        SDKManager.getPermission();
        // A permission that is already granted leads to no request at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        SDKManager.permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.INTERNET};
        SDKManager.getPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        // Only the missing CAMERA permission is requested, under code 101, which AppActivity
        // forwards to setGrantResultList.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(101, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result is recorded as 1 in a JSON object keyed by permission name.
        assertEquals("{\"android.permission.CAMERA\":1}", SDKManager.getGrantResultString());
    }

    @Test
    public void shockVibratesForTheGivenTime() {
        SDKManager.shock("120");
        Vibrator vibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // shock takes its milliseconds as a string; the shadow vibrator records zero delay
        // followed by 120 ms.
        assertArrayEquals(new long[]{0, 120}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void clipboardHoldsTheText() {
        SDKManager.clipboard("code-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void composeEmailStartsMailWithDeviceFacts() {
        SDKManager.composeEmail("help@example.com", "Help");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body starts with the device model and platform lines, built from the same device
        // facts the earlier test checks.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("DeviceModel: robolectric\nPlatform: Android\n"));
    }

    private void handle(String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.example.handler";
        handler.activityInfo.name = "com.example.handler.Main";
        // Registers a handler for exactly this VIEW intent, so only that URI resolves to an
        // activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    @Test
    public void gotoCommentOpensTheStorePage() {
        handle("market://details?id=com.bubble.pop.splash.puzzle.games");
        SDKManager.GotoComment();
        // The market: link is used whenever something can handle it.
        assertEquals("market://details?id=com.bubble.pop.splash.puzzle.games",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void gotoCommentFallsBackToTheWebPageOrNothing() {
        SDKManager.GotoComment();
        // When neither link resolves, nothing is started and the call returns quietly.
        assertNull(shadowOf(activity).getNextStartedActivity());
        handle("https://play.google.com/store/apps/details?id=com.bubble.pop.splash.puzzle.games");
        SDKManager.GotoComment();
        // Once only the web page resolves, the Play Store https link is started instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.bubble.pop.splash.puzzle.games",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void hotUpdateRemovesLaunchImageAndTellsTheScript() {
        SDKManager.startHotUpdate();
        // The script hears jsCallbackSplashClosed, and the launch image is gone from the content's
        // first slot.
        TestApp.script("jsCallbackSplashClosed()");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertFalse(content.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void exitGameIsLogged() {
        SDKManager.needExitGame();
        TestApp.await("SDKManager", "needExitGame");
    }
}
