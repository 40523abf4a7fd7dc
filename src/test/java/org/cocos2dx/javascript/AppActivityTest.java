/*
 * Starts the app and checks the views and services that MainApplication and AppActivity.onCreate
 * leave behind.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startShowsLaunchImageAndJoinsEveryManager() {
        AppActivity activity = TestApp.start();
        ViewGroup content = activity.findViewById(android.R.id.content);

        assertTrue(content.getChildAt(0) instanceof ImageView);
        assertEquals(View.VISIBLE, content.getChildAt(0).getVisibility());
        // The banner view is added after the launch image and stays hidden until shown.
        View banner = content.getChildAt(1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(View.GONE, banner.getVisibility());
        TestApp.await("GooglePayManager", "billing connect success.");
        // MainApplication ran first and stored a non-empty ThinkingData distinct id.
        assertFalse(MainApplication.TADistinctId.isEmpty());
    }
}
