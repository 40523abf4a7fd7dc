package org.cocos2dx.javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints its log (see README): MainApplication, then
 * AppActivity, then 5 s of the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws InterruptedException {
        TestApp.start();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            TestApp.idle();
        }
    }
}
