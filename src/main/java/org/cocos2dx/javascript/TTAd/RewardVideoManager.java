/*
 * Loads and shows a MAX rewarded video for the game script and forwards each lifecycle event to
 * JavaScript through the Cocos2d-x bridge. init gets the rewarded ad for the unit and registers
 * the singleton as its listener, and the static loadAd and playVideoAd depend on that. Among the
 * playback callbacks, video completion logs impression revenue to three SDKManager analytics calls
 * and then signals success. onUserRewarded separately passes revenue and GAID to the script. Every
 * script call is posted with runOnGLThread.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoManager implements MaxRewardedAdListener {
    private static AppActivity mainActive;

    /**
     * Returns the context saved by init, which is null until init has run.
     */
    public static Context getContext() {
        return mainActiveContext;
    }

    private final static String TAG = "RewardVideoManager";
    public static boolean NEED_SPLASH = true;
    private static RewardVideoManager mInstance = null;
    private static Context mainActiveContext;
    private static MaxRewardedAd rewardedAd;
    /**
     * Counts load failures since the last successful load. onAdLoaded resets it to zero and
     * onAdLoadFailed adds one.
     */
    private static int retryAttempt;
    private static int errorCode;

    public static RewardVideoManager getInstance() {
        if (null == mInstance) {
            mInstance = new RewardVideoManager();
        }
        return mInstance;
    }

    /**
     * Must run before loadAd or playVideoAd. The context stored here is also what buildRevenueMap
     * uses to reach the SDK configuration.
     */
    public void init(Context context, AppActivity activity) {
        mainActiveContext = context;
        mainActive = activity;
        rewardedAd = MaxRewardedAd.getInstance("YOUR_REWARDED_AD_UNIT_ID", mainActive);
        rewardedAd.setListener(this);
    }

    public static void loadAd() {
        Log.d(TAG, "===== loadAd =====" + rewardedAd.isReady());
        rewardedAd.loadAd();
    }

    public static void playVideoAd( ){
        Log.d(TAG, "===== playVideoAd =====" + rewardedAd.isReady());
            // Unlike the interstitial manager, this checks readiness on the calling thread and
            // moves only showAd onto the UI thread.
            if (rewardedAd.isReady()) {
                mainActive.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.showAd();
                    }
                });
            } else {
                Log.d(TAG, "noReady:");
                mainActive.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Goes through the same script callback that onAdDisplayFailed uses, with
                        // the fixed code 999999 instead of an SDK error code.
                        Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidError(" + 999999 + ")");
                    }
                });
            }
    }

    /**
     * Renders a double as plain decimal text, with up to 20 fraction digits and no grouping
     * separators. For example, 0.00012 gives "0.00012" where Double.toString gives "1.2E-4", and
     * 1234567.5 gives "1234567.5" with no separators. Locale.CHINA uses '.' as its decimal point.
     */
    private static String formatDouble(double in){
        NumberFormat nf= NumberFormat.getInstance(Locale.CHINA) ;
        nf.setMaximumFractionDigits(20);
        nf.setGroupingUsed(false);
       return nf.format(in);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        Log.d(TAG, "onRewardedVideoStarted ");
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {
        Log.d(TAG, "onRewardedVideoAdPlayEnd");
        // Tracks impression revenue when the video completes, whereas the interstitial manager
        // does it on close. The map goes to analyticsTrack and TAADEvent as is, and to
        // firebaseCustEvent as JSON.
        final Map<String, Object> maxMap = buildRevenueMap(ad);
        SDKManager.analyticsTrack("max_ilrd", maxMap);
        SDKManager.TAADEvent(maxMap);

        try {
            JSONObject json = new JSONObject(maxMap);
            String maxJson=json.toString();
            SDKManager.firebaseCustEvent("max_ilrd", maxJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // jsCallbackAdDidSucceed is posted only after the three analytics calls above have
                // returned.
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidSucceed()");
            }
        });
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Reads GAID and revenue before posting, so the logged and sent values match.
        final String gaid = SDKManager.getGAID();
        final double revenue = ad.getRevenue();
        Log.d(TAG, "onReward-单价-" +revenue  + "GAID = " + gaid);

        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Revenue is concatenated with Double.toString rather than formatDouble, so very
                // small values reach the script in exponent form such as '1.2E-4'.
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdRewardVerify('" + revenue + "','" + gaid + "')");
            }
        });
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load clears the failure count.
        retryAttempt = 0;
        Log.d(TAG, "onVideoCached");
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdLoadFinish()");
            }
        });
    }


    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.d(TAG, "onRewardedVideoAdOpened ");
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidStart()");
            }
        });
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d(TAG, "onRewardedVideoAdClosed ");
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidClose()");
            }
        });
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.d(TAG, "onRewardedVideoAdPlayClicked");
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdBarClick()");
            }
        });
    }

    /**
     * 失败的回调
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Logs the code, message and mediation waterfall, then increments the failure count. The
        // error parameter is captured by the runnable below, which is why it must stay effectively
        // final.
        Log.d(TAG, "onAdLoadFailed " + error.getCode());
        Log.d(TAG, "onAdLoadFailed " + error.getMessage());
        Log.d(TAG, "onAdLoadFailed " + error.getWaterfall());
        retryAttempt++;
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Passes the SDK error code as a bare number, not a quoted string.
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdLoadError(" + error.getCode() + ")");
            }
        });
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.d(TAG, "onRewardedVideoAdPlayFailed error:" + error.getCode());
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackAdDidError(" + error.getCode() + ")");
            }
        });
    }

    /**
     * Builds the same impression map as the interstitial manager, with revenue stored under two
     * keys. The country lookup needs mainActiveContext, which is set in init.
     */
    private static Map<String, Object> buildRevenueMap(MaxAd ad) {
        Map<String, Object> maxMap = new HashMap<String, Object>();
        maxMap.put("adunit_id", ad.getAdUnitId());
        maxMap.put("adunit_name", "");
        maxMap.put("adunit_format", ad.getFormat().getLabel());
        maxMap.put("publisher_revenue", ad.getRevenue());  // double
        maxMap.put("af_revenue", ad.getRevenue());  // double
        maxMap.put("network_name", ad.getNetworkName()); // (e.g. AdMob, Vungle, etc...)
        maxMap.put("network_placement_id",   ad.getNetworkPlacement());
        maxMap.put("country",   AppLovinSdk.getInstance(mainActiveContext).getConfiguration().getCountryCode());
        return maxMap;
    }
}
