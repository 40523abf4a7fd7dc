/*
 * Exercises the three AppLovin MAX ad managers, both their load and play calls without an ad and
 * their listener callbacks driven directly with TestAd. Each outcome is checked through the
 * JavaScript bridge log via TestApp.script. Revenue events are checked through the AppsFlyer,
 * Firebase and ThinkingData log tags. The GAID set in start() is the second argument the script
 * receives with revenue callbacks.
 */
package org.cocos2dx.javascript.TTAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;
import org.cocos2dx.javascript.TestApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private AppActivity activity;

    @Before
    public void start() {
        activity = TestApp.start();
        SDKManager.setGaid("gaid-7");
    }

    @Test
    public void bannerLoadsShowsAndHidesAtTheBottom() {
        BannerAdManager.loadBannerAd();
        // The failed load reaches the script with code -1009.
        TestApp.script("jsCallbackBannerAdLoadFail(-1009)");

        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        BannerAdManager.showBannerAd();
        // Show and hide take effect only after the main looper runs, so visibility is read after
        // idle.
        TestApp.idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        BannerAdManager.hideBannerAd();
        TestApp.idle();
        assertEquals(View.GONE, banner.getVisibility());
        // The default 320x470 px screen: 470 - 50; 50dp high at mdpi.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(420, params.topMargin);
        assertEquals(50, params.height);
    }

    @Test
    public void interstitialLoadsAndTellsWhenNotReady() {
        InterstitialAdManager.loadIAd();
        TestApp.script("jsCallbackFullAdLoadError(-1009)");
        InterstitialAdManager.playFullAd();
        // Playing before any ad is ready reports code 999999 to the script instead of showing
        // anything.
        TestApp.script("jsCallbackFullAdError(999999)");
    }

    @Test
    public void rewardedLoadsAndTellsWhenNotReady() {
        RewardVideoManager.loadAd();
        TestApp.script("jsCallbackAdLoadError(-1009)");
        RewardVideoManager.playVideoAd();
        TestApp.script("jsCallbackAdDidError(999999)");
    }

    @Test
    public void interstitialClosedReportsRevenueEverywhere() throws Exception {
        InterstitialAdManager listener = InterstitialAdManager.getInstance();
        MaxAd ad = new TestAd(MaxAdFormat.INTERSTITIAL);
        // The manager is itself the listener, so its callbacks are called directly with a TestAd
        // and no network is involved.
        listener.onAdLoaded(ad);
        TestApp.script("jsCallbackFullAdLoadFinish()");
        listener.onAdDisplayed(ad);
        TestApp.script("jsCallbackFullAdStart()");
        listener.onAdHidden(ad);
        // On close the revenue reaches the script as the string 0.0125 together with the GAID set
        // in start().
        TestApp.script("jsCallbackFullAdClose('0.0125','gaid-7')");

        assertRevenueMap(TestApp.await("AppsFlyerLib", "max_ilrd "), "INTER");
        assertRevenueMap(TestApp.await("FirebaseAnalytics", "max_ilrd "), "INTER");
        // The ThinkingData max_ilrd event is sent only after a custom event that carries player
        // fields, so it is awaited after this call.
        SDKManager.TACustEvent("level_end", "{\"channel\":\"gp\",\"total_logindays\":3,\"total_logincount\":9,"
                + "\"latest_logintime\":0,\"network_status\":\"WIFI\",\"regtime\":0}");
        assertRevenueMap(TestApp.await("ThinkingAnalyticsSDK", "{\"#type\":\"track\",\"#event_name\":\"max_ilrd\""), "INTER");
    }

    @Test
    public void rewardAndBannerDisplayTellRevenueAndGaid() {
        RewardVideoManager rewarded = RewardVideoManager.getInstance();
        MaxAd ad = new TestAd(MaxAdFormat.REWARDED);
        // Completion alone reports success and sends the revenue events with format REWARDED.
        rewarded.onRewardedVideoCompleted(ad);
        TestApp.script("jsCallbackAdDidSucceed()");
        assertRevenueMap(TestApp.await("AppsFlyerLib", "max_ilrd "), "REWARDED");
        assertRevenueMap(TestApp.await("FirebaseAnalytics", "max_ilrd "), "REWARDED");
        rewarded.onUserRewarded(ad, null);
        // onUserRewarded accepts a null reward and tells the script the revenue and GAID.
        TestApp.script("jsCallbackAdRewardVerify('0.0125','gaid-7')");

        BannerAdManager.getInstance().onAdDisplayed(new TestAd(MaxAdFormat.BANNER));
        // A banner display reports the same revenue and GAID to the script.
        TestApp.script("jsCallbackBannerAdShowStart('0.0125','gaid-7')");
    }

    /**
     * Matches the fields built from TestAd: unit-1, AdMob, placement-2, 0.0125 under both revenue
     * keys, an empty unit name and a country key with any value.
     */
    private static void assertRevenueMap(String sent, String format) {
        for (String field : new String[]{"\"adunit_id\":\"unit-1\"", "\"adunit_name\":\"\"",
                "\"adunit_format\":\"" + format + "\"", "\"publisher_revenue\":0.0125", "\"af_revenue\":0.0125",
                "\"network_name\":\"AdMob\"", "\"network_placement_id\":\"placement-2\"", "\"country\":"}) {
            assertTrue(sent + " lacks " + field, sent.contains(field));
        }
    }

    /** An ad as the SDK hands it to its listeners. */
    private static class TestAd implements MaxAd {
        private final MaxAdFormat format;

        TestAd(MaxAdFormat format) {
            this.format = format;
        }

        public MaxAdFormat getFormat() { return format; }
        /**
         * Reuses the format's own size, so each format reports its matching dimensions.
         */
        public AppLovinSdkUtils.Size getSize() { return format.getSize(); }
        public String getAdUnitId() { return "unit-1"; }
        public String getNetworkName() { return "AdMob"; }
        public String getNetworkPlacement() { return "placement-2"; }
        public String getPlacement() { return null; }
        public MaxAdWaterfallInfo getWaterfall() { return null; }
        public String getCreativeId() { return null; }
        public String getAdReviewCreativeId() { return null; }
        /**
         * 0.0125 is the revenue that every assertion and script callback above expects.
         */
        public double getRevenue() { return 0.0125; }
        public String getRevenuePrecision() { return "exact"; }
        public String getDspName() { return null; }
        public String getDspId() { return null; }
        public String getAdValue(String key) { return null; }
        /**
         * Returns the caller's default, so any optional ad value the managers ask for falls back
         * to what they supplied.
         */
        public String getAdValue(String key, String defaultValue) { return defaultValue; }
        public MaxNativeAd getNativeAd() { return null; }
    }
}
