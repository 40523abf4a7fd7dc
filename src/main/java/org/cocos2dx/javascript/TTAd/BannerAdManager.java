/*
 * Shows a MAX banner as a full-width strip at the bottom of the activity's content view and passes
 * its load, display, click and load-failure events to the game's JavaScript through the Cocos2d-x
 * bridge. All state lives in static fields that init fills in on the singleton. init must
 * therefore run before loadBannerAd, showBannerAd or hideBannerAd, since each of them dereferences
 * adView. Showing and hiding switch visibility and auto-refresh together, so a hidden banner stops
 * fetching new ads. Each script callback is posted with runOnGLThread before evalString is called.
 */
package org.cocos2dx.javascript.TTAd;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bubble.pop.splash.puzzle.games.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BannerAdManager implements MaxAdViewAdListener {

    private static BannerAdManager mInstance = null;
    private static Context applicationContext;
    private static AppActivity mainActive;
    private static String TAG = "BannerAdManager";
    private static FrameLayout adRootLayout;

    private static MaxAdView adView;
    private static String ecpmLevel;

    /**
     * Creates the one instance on first call. The instance matters mainly as the listener that
     * init registers, because loading, showing, hiding and all the fields are static.
     */
    public static BannerAdManager getInstance() {
        if (null == mInstance) {
            mInstance = new BannerAdManager();
        }
        return mInstance;
    }

    /**
     * Must be called once before any static load, show or hide call. It stores the context and
     * activity that later callbacks use to reach the GL thread.
     */
    public void init(Context context, AppActivity inActivity) {
        applicationContext = context;
        mainActive = inActivity;
        adView = new MaxAdView("YOUR_BANNER_AD_UNIT_ID", mainActive);
        adView.setListener(this);

        final boolean isTablet = AppLovinSdkUtils.isTablet(context);
        // Picks the banner height from a dimension resource, with a separate value for tablets.
        // That pixel height feeds both the layout height and the top-margin calculation below.
        final int heightPx = inActivity.getResources().getDimensionPixelSize(isTablet ? R.dimen.banner_table_height : R.dimen.banner_height);
        FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        mainActive.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pins the banner to the bottom by subtracting the view's own height. Example: on 1080x1920
        // at 3x density, 50dp is 150 px, so topMargin = 1770.
        int marginTop = displayMetrics.heightPixels - heightPx;
        params.topMargin=  marginTop;
        adView.setLayoutParams( params);

        // Adds the banner straight into the window's content frame, positioned only by the top
        // margin computed above.
        ViewGroup rootView = mainActive.findViewById(android.R.id.content);
        rootView.addView( adView );
        // 默认先不显示
        hideBannerAd();
    }

    public static Context getContext() {
        return applicationContext;
    }

    public static void setActivity(AppActivity activity) {
        mainActive = activity;
    }

    public static void loadBannerAd() {
        Log.d(TAG, "loadBannerAd");
        adView.loadAd();
    }
    public static ViewGroup bannerContainer;

    public static void showBannerAd() {
        Log.d(TAG, "showBannerAd");
        // Posts the visibility and refresh change to AppActivity.mUIHandler instead of running it
        // on the caller's thread, so it takes effect later. This is also why the initial hide in
        // init lands after addView.
        AppActivity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
                adView.startAutoRefresh();
            }
        });
    }

    public static void hideBannerAd() {
        Log.d(TAG, "hideBannerAd");
        AppActivity.mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Pairing GONE with stopAutoRefresh keeps a hidden banner from loading new ads in
                // the background until showBannerAd restarts it.
                adView.setVisibility(View.GONE);
                adView.stopAutoRefresh();
            }
        });
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        Log.d(TAG, "onNoAD" + ad.toString());
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d(TAG, "onBannerLoaded");
        // Fires for each successful load, and each one sends jsCallbackBannerAdLoadFinish to the
        // script.
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackBannerAdLoadFinish()");
            }
        });

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // Reads GAID and revenue before posting, so the script receives the values as of this
        // callback.
        final String gaid = SDKManager.getGAID();
        final double revenue = ad.getRevenue();
        Log.d(TAG, "onAdDisplayed");
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Revenue is turned into text by Double.toString and wrapped in single quotes, so
                // the script gets a string. Very small values arrive in exponent form, for example
                // '1.2E-4'.
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackBannerAdShowStart('" + revenue + "','" + gaid + "')");
            }
        });
    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackBannerAdLoadClick()");
            }
        });
    }


    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d(TAG, "onBannerLoadedFailed" + error.getCode());
        Log.d(TAG, "onBannerLoadedFailed" + error.getAdLoadFailureInfo());
        mainActive.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Passes the SDK error code as a bare number, unlike the quoted strings in
                // jsCallbackBannerAdShowStart.
                Cocos2dxJavascriptJavaBridge.evalString("jsCallbackBannerAdLoadFail(" + error.getCode() + ")");
            }
        });

    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
        // Display failures are only logged, and the script gets no callback for them.
        Log.d(TAG, "onBannerShowFailed" + maxError.getCode());
    }
}
