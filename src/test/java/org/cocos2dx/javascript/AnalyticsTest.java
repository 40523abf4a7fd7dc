/*
 * Checks what SDKManager forwards to each analytics and crash library by reading the messages
 * those libraries log under their tags, through TestApp.await and TestApp.logs. Each test first
 * starts the app, then calls SDKManager's static methods and matches the logged text. It covers
 * TalkingData account, page, event, order and profile calls, and ThinkingData player attributes,
 * date formatting, one-time attribution and the queued ad-revenue event. It also covers
 * AppsFlyer's registration id and Firebase's parameter filtering. Comparing log counts before and
 * after a call is how the tests prove that nothing was sent.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.tencent.bugly.crashreport.CrashReport;

import java.text.SimpleDateFormat;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static final String TD = "TalkingDataSDK";
    private static final String TA = "ThinkingAnalyticsSDK";
    /**
     * Player fields that TACustEvent merges into its events; the three millisecond values come
     * back as date strings in the form date() produces, as the later assertions check.
     */
    private static final String PLAYER = "{\"channel\":\"gp\",\"total_logindays\":3,\"total_logincount\":9,"
            + "\"latest_logintime\":1700000000000,\"network_status\":\"WIFI\",\"regtime\":1600000000000,"
            + "\"last_pay_time\":1650000000000}";

    @Before
    public void start() {
        TestApp.start();
    }

    /**
     * Uses the JVM default time zone, so the expected strings match only when the app formats in
     * that zone too; 1600000000000 ms, a whole number of seconds, ends in .000.
     */
    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }

    private static void assertHas(String sent, String... fields) {
        for (String field : fields) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
    }

    @Test
    public void crashReportingKnowsTheUserAndTestCrashThrows() {
        SDKManager.initBuglyUserId("user-42");
        assertEquals("user-42", CrashReport.getUserId());
        // testCrash must end in a ConcurrentModificationException rather than return.
        assertThrows(ConcurrentModificationException.class, SDKManager::testCrash);
    }

    @Test
    public void talkingDataGetsAccountPagesEventsAndOrders() {
        SDKManager.tdUserRegister("user-1");
        TestApp.await(TD, "onRegister user-1 {\"type\":\"ANONYMOUS\"}");
        SDKManager.tdSetAccount("user-1", "5");
        TestApp.await(TD, "onLogin user-1 {\"type\":\"ANONYMOUS\"}");
        // tdSetAccount also hands the account id to Bugly, so the crash user id follows the
        // TalkingData login.
        assertEquals("user-1", CrashReport.getUserId());
        SDKManager.tdOpenPage("shop");
        SDKManager.tdClosePage("shop");
        TestApp.await(TD, "onPageBegin shop");
        TestApp.await(TD, "onPageEnd shop");
        SDKManager.tdSetGlobalParams("server", "s1");
        SDKManager.tdCustEvent("buy", "{\"count\":3}", "2.5");
        // The number 3 in the event JSON is sent as the string "3", and the global parameter set
        // just before is merged into the same event.
        assertHas(TestApp.await(TD, "onEvent buy 2.5 "), "\"count\":\"3\"", "\"server\":\"s1\"");
        SDKManager.tdRechargeSuccess("order-1", 99, "USD", "user-1");
        String order = "{\"orderId\":\"order-1\",\"amount\":99,\"currencyType\":\"USD\"}";
        List<String> logs = TestApp.logs(TD);
        // Recharge logs two messages in order, place order and then payment success with the
        // googlePay channel, so they must be the last two TalkingData entries.
        assertEquals("onPlaceOrder " + order + " user-1", logs.get(logs.size() - 2));
        assertEquals("onOrderPaySucc " + order + " googlePay user-1", logs.get(logs.size() - 1));
    }

    @Test
    public void talkingDataEventValueAndProfileRules() {
        SDKManager.tdCustEvent("buy", "{}", "abc");
        // A value that does not parse as a number, here abc, is sent as 1.0.
        TestApp.await(TD, "onEvent buy 1.0 ");
        SDKManager.tdUpdateUserProfile(10, "v10");
        TestApp.await(TD, "onProfileUpdate {\"property10\":\"v10\"}");
        SDKManager.tdUpdateUserProfileNew("{\"1\":\"a\",\"11\":\"b\"}");
        TestApp.await(TD, "onProfileUpdate {\"property1\":\"a\"}");
        int sent = TestApp.logs(TD).size();
        // Slots 1 and 10 were accepted above; slot 11 is dropped by both profile calls, and the
        // unchanged log size shows that nothing went out.
        SDKManager.tdUpdateUserProfile(11, "x");
        SDKManager.tdUpdateUserProfileNew("{\"11\":\"b\"}");
        assertEquals(sent, TestApp.logs(TD).size());
    }

    @Test
    public void thinkingDataGetsPlayerAttributesWithDatesAndEvents() {
        SDKManager.TALogin("player-1");
        TestApp.await(TA, "login player-1");
        SDKManager.TASetPlayerAttributes("{\"user_first_signin_date\":1600000000000,\"user_create_time\":1600000000001,"
                + "\"level\":7}");
        // The two time keys are rewritten as formatted date strings, while an ordinary number such
        // as level stays numeric.
        assertHas(TestApp.await(TA, "{\"#type\":\"user_set\""), "\"user_first_signin_date\":\"" + date(1600000000000L) + "\"",
                "\"user_create_time\":\"" + date(1600000000001L) + "\"", "\"level\":7");
        SDKManager.TASetOncePlayerAttributes("{\"first_register_time\":1600000000000}");
        assertHas(TestApp.await(TA, "{\"#type\":\"user_setOnce\""), "\"first_register_time\":\"" + date(1600000000000L) + "\"");
        SDKManager.TAAddPlayerAttributes("{\"last_pay_time\":1650000000000,\"pay_count\":1}");
        assertHas(TestApp.await(TA, "{\"#type\":\"user_add\""), "\"last_pay_time\":\"" + date(1650000000000L) + "\"");
        SDKManager.TASelfEvent("self", "{\"a\":1}");
        // The self event does not spread its JSON into properties; the whole JSON is sent as one
        // escaped string under value.
        assertHas(TestApp.await(TA, "{\"#type\":\"track\",\"#event_name\":\"self\""), "\"value\":\"{\\\"a\\\":1}\"");
        SDKManager.TASetTimeEvent("stage");
        TestApp.await(TA, "timeEvent stage");
    }

    @Test
    public void thinkingDataEventCarriesIdsAttributionOnceAndQueuedAdRevenue() throws Exception {
        String deviceId = ThinkingAnalyticsSDK.sharedInstance(SDKManager.getContext(), "YOUR_TA_APP_ID").getDeviceId();
        Map<String, Object> attribution = new HashMap<>();
        attribution.put("af_status", "Non-organic");
        attribution.put("media_source", "fb");
        attribution.put("unknown", "x");
        // Only af_status and media_source survive from the attribution map; the exact properties
        // match below shows that the unknown key is dropped.
        SDKManager.setCanSetOnce(true, attribution);
        Map<String, Object> ad = new HashMap<>();
        for (String key : new String[]{"adunit_id", "adunit_format", "network_name", "network_placement_id", "country"}) {
            ad.put(key, key + "-1");
        }
        ad.put("publisher_revenue", 0.5);
        ad.put("af_revenue", 0.5);
        // The max_ilrd track that comes out later carries the player fields from TACustEvent, so
        // the ad data is held until that call.
        SDKManager.TAADEvent(ad);

        SDKManager.TACustEvent("level_end", PLAYER);
        assertEquals("{\"af_status\":\"Non-organic\",\"media_source\":\"fb\"}",
                TestApp.await(TA, "{\"#type\":\"user_setOnce\"").replaceAll(".*\"properties\":(.*)}$", "$1"));
        assertHas(TestApp.await(TA, "{\"#type\":\"track\",\"#event_name\":\"max_ilrd\""), "\"adunit_id\":\"adunit_id-1\"",
                "\"af_revenue\":0.5", "\"channel\":\"gp\"", "\"total_logincount\":9",
                "\"regtime\":\"" + date(1600000000000L) + "\"", "\"distinct_id\":\"" + deviceId + "\"");
        assertHas(TestApp.await(TA, "{\"#type\":\"track\",\"#event_name\":\"level_end\""), "\"distinct_id\":\"" + deviceId + "\"",
                "\"device_id\":\"" + deviceId + "\"", "\"app_id\":\"com.bubble.pop.splash.puzzle.games\"",
                "\"latest_logintime\":\"" + date(1700000000000L) + "\"", "\"last_pay_time\":\"" + date(1650000000000L) + "\"");

        int sent = TestApp.logs(TA).size();
        // A custom event named max_ilrd logs nothing, even with the player fields.
        SDKManager.TACustEvent("max_ilrd", PLAYER);
        assertEquals(sent, TestApp.logs(TA).size());
        SDKManager.TACustEvent("level_end", PLAYER);
        // The next level_end is not preceded by user_setOnce, so the attribution went out only
        // once.
        assertFalse(TestApp.logs(TA).get(sent).startsWith("{\"#type\":\"user_setOnce\""));

        // No attribution map, then an event without the player keys: the queued ad event goes once.
        SDKManager.setCanSetOnce(true, null);
        SDKManager.TAADEvent(ad);
        SDKManager.TACustEvent("level_up", "{}");
        TestApp.await(TA, "{\"#type\":\"track\",\"#event_name\":\"level_up\"");
        // Two in all: one from the first part and one from the ad queued here. An event without
        // player keys still releases the queue, and the ad is not sent twice.
        assertEquals(2, TestApp.logs(TA).stream().filter(m -> m.contains("\"#event_name\":\"max_ilrd\"")).count());
        SDKManager.TACustEvent("max_ilrd", "{}");
        assertEquals(2, TestApp.logs(TA).stream().filter(m -> m.contains("\"#event_name\":\"max_ilrd\"")).count());
    }

    @Test
    public void appsFlyerAddsTheDistinctIdToRegistrationOnly() throws Exception {
        // Only the ta_registration event gets MainApplication's ThinkingData distinct id added to
        // its values.
        SDKManager.afTrackEvent("ta_registration", "{\"level\":1}");
        assertHas(TestApp.await("AppsFlyerLib", "ta_registration "), "\"level\":1",
                "\"ta_distinct_id\":\"" + MainApplication.TADistinctId + "\"");
        SDKManager.afTrackEvent("level_up", "{\"level\":2}");
        assertFalse(TestApp.await("AppsFlyerLib", "level_up ").contains("ta_distinct_id"));
        SDKManager.analyticsTrack("purchase", new HashMap<String, Object>());
        // analyticsTrack with an empty map logs the event name followed by {}.
        TestApp.await("AppsFlyerLib", "purchase {}");
    }

    @Test
    public void firebaseGetsOnlyNumbersAndStrings() throws Exception {
        SDKManager.firebaseCustEvent("ev", "{\"i\":1,\"l\":12345678901,\"d\":1.5,\"s\":\"x\",\"b\":true,\"o\":{\"a\":1}}");
        String sent = TestApp.await("FirebaseAnalytics", "ev ");
        assertHas(sent, "\"i\":1", "\"l\":12345678901", "\"d\":1.5", "\"s\":\"x\"");
        // Booleans and nested objects are left out, while int, long, double and string values pass
        // through, with the long keeping all eleven digits.
        assertFalse(sent, sent.contains("\"b\"") || sent.contains("\"o\""));
    }
}
