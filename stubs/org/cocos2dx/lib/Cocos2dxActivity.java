package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cocos2d-x engine's activity, which is not served: a plain Activity whose GL
 * thread is one worker thread that runs the queued tasks in order.
 */
public class Cocos2dxActivity extends Activity {

    private static final ExecutorService glThread = Executors.newSingleThreadExecutor();

    public void runOnGLThread(final Runnable runnable) {
        glThread.execute(runnable);
    }
}
