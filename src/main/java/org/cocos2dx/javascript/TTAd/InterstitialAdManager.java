/*
 * Loads and shows a full-screen MAX interstitial on request from the game script and reports each
 * lifecycle event back to JavaScript through the Cocos2d-x bridge. init creates the ad object and
 * registers the singleton as its listener. The static loadIAd and playFullAd assume init has
 * already run. Revenue is reported when the ad closes: onAdHidden builds one map of impression
 * data, hands it to three SDKManager analytics calls, then tells the script the ad closed along
 * with revenue and GAID. Every script call is posted to the GL thread.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAdManager implements MaxAdListener {

    private static InterstitialAdManager mInstance = null;
    private static Context applicationContext;
    private static AppActivity mainActive;
    private static String TAG = "InterstitialAdManager";

    /**
     * Counts load failures since the last successful load. onAdLoaded resets it to zero and
     * onAdLoadFailed adds one.
     */
    private static int retryAttempt;
    private static MaxInterstitialAd interstitialAd;
    private static String ecpmLevel;

    public static InterstitialAdManager getInstance() {
        if (null == mInstance) {
            mInstance = new InterstitialAdManager();
        }
        return mInstance;
    }

    /**
     * Must run before loadIAd or playFullAd. It also stores the context that buildRevenueMap later
     * uses to read the country code.
     */
    public void init(Context context, AppActivity inActivity) {
        Log.d(TAG, "init InterstitialAdManager");
        applicationContext = context;
        mainActive = inActivity;

        interstitialAd = new MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", mainActive);
        interstitialAd.setListener(this);
    }

    public static Context getContext() {
        return applicationContext;
    }

    public static void setActivity(AppActivity activity) {
        mainActive = activity;
    }

    public static void loadIAd() {
        Log.d(TAG, "===== loadAd =====" + interstitialAd.isReady());
        // Loading starts only when this is called. A failed load is reported to the script through
        // onAdLoadFailed and is not reloaded anywhere in this class.
        interstitialAd.loadAd();
    }


    public static void playFullAd() {
       // Both the readiness check and showAd run on the UI thread, so readiness is judged at the
       // moment of showing, not at the moment of the call.
       mainActive.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!interstitialAd.isReady()) {
                    Log.d(TAG, "noReady:");
                    mainActive.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the same script callback as onAdDisplayFailed, but passes the
                            // fixed code 999999 instead of an SDK error code.
                            Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdError(" + 999999 + ")");
                        }
                    });
                } else {
                    interstitialAd.showAd();
                }
            }
        });

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // A successful load clears the failure count.
        retryAttempt = 0;
        Log.d(TAG, "load success");
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdLoadFinish()");

            }
        });
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdStart()");
            }
        });
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Reads GAID and revenue once, so the log line and the closing script call carry the same
        // values.
        final String gaid = SDKManager.getGAID();
        final double revenue = ad.getRevenue();
        Log.d(TAG, "onAdHidden-单价-" + revenue + "GAID = " + gaid);

        // The same map goes to analyticsTrack and TAADEvent as a Map, and to firebaseCustEvent as
        // a JSON string, all under the event name max_ilrd.
        Map<String, Object> maxMap = buildRevenueMap(ad);

        SDKManager.analyticsTrack("max_ilrd", maxMap);
        SDKManager.TAADEvent(maxMap);

        try {
            JSONObject json = new JSONObject(maxMap);
            String maxJson = json.toString();
            SDKManager.firebaseCustEvent("max_ilrd", maxJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Revenue is turned into text by Double.toString inside single quotes, so 0.00012
                // reaches the script as the string '1.2E-4'.
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdClose('" + revenue + "','" + gaid + "')");
            }
        });
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdClick()");
            }
        });
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(TAG, "onADLoadedFailed" + error.getCode());
        // Increments the failure count before the error code is forwarded to the script.
        retryAttempt++;
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdLoadError(" + error.getCode() + ")");
            }
        });
    }


    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackFullAdError(" + error.getCode() + ")");
            }
        });
    }

    /**
     * Turns one impression into a flat map. The same revenue value is stored under both
     * publisher_revenue and af_revenue, and the country comes from the SDK configuration through
     * the context saved in init.
     */
    private static Map<String, Object> buildRevenueMap(MaxAd ad) {
        Map<String, Object> maxMap = new HashMap<String, Object>();
        maxMap.put("adunit_id", ad.getAdUnitId());
        maxMap.put("adunit_name", "");
        maxMap.put("adunit_format", ad.getFormat().getLabel());
        maxMap.put("publisher_revenue", ad.getRevenue());  // double
        maxMap.put("af_revenue", ad.getRevenue());  // double
        maxMap.put("network_name", ad.getNetworkName()); // (e.g. AdMob, Vungle, etc...)
        maxMap.put("network_placement_id", ad.getNetworkPlacement());
        maxMap.put("country", AppLovinSdk.getInstance(applicationContext).getConfiguration().getCountryCode());
        return maxMap;
    }
}
