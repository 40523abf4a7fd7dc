package org.cocos2dx.javascript;

import android.app.Application;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Named in the manifest. Starts crash reporting and keeps the ThinkingData distinct id, which
 * SDKManager.afTrackEvent adds to the registration event.
 */
public class MainApplication extends Application {

    public static String TADistinctId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        String APP_ID = "YOUR_TA_APP_ID";
        TADistinctId = ThinkingAnalyticsSDK.sharedInstance(this, APP_ID).getDistinctId();
    }
}
