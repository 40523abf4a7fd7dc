/*
 * Starts the game's Android side: onCreate makes a main-looper Handler, lays a full-screen launch
 * image over the content, then initialises the SDK, banner, interstitial, rewarded-video and
 * billing singletons with this activity. The Handler and the image are static, so
 * realRemoveLaunchImage needs no activity reference. Results for request codes 1000 and 101 are
 * handed to static SDKManager methods.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bubble.pop.splash.puzzle.games.R;

import org.cocos2dx.javascript.TTAd.BannerAdManager;
import org.cocos2dx.javascript.TTAd.InterstitialAdManager;
import org.cocos2dx.javascript.TTAd.RewardVideoManager;
import org.cocos2dx.javascript.pay.GooglePayManager;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It shows the launch image over the content until the script's hot update
 * step removes it, and creates and joins every manager that the scripts call.
 */
public class AppActivity extends Cocos2dxActivity {

    public static Handler mUIHandler;
    private static ImageView mLaunchImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the managers' init so anything they post has a handler; calling
        // realRemoveLaunchImage before onCreate would fail on a null mUIHandler.
        mUIHandler = new Handler(Looper.getMainLooper());
        showLaunchImage();
        SDKManager.getInstance().init(this, this);
        BannerAdManager.getInstance().init(this, this);
        InterstitialAdManager.getInstance().init(this, this);
        RewardVideoManager.getInstance().init(this, this);
        GooglePayManager.getInstance().init(this);
    }

    private void showLaunchImage() {
        mLaunchImage = new ImageView(this);
        mLaunchImage.setImageResource(R.drawable.launch_image);
        mLaunchImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addContentView(mLaunchImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Can be called from any thread; the image is removed on the UI thread.
     */
    public static void realRemoveLaunchImage() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Repeat calls are harmless: the first run detaches and clears the image, and
                // later runs see null and do nothing.
                if (mLaunchImage != null) {
                    ((ViewGroup) mLaunchImage.getParent()).removeView(mLaunchImage);
                    mLaunchImage = null;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code SDKManagerTest sees when the Google sign-in activity starts.
        if (requestCode == 1000) {
            SDKManager.googleLoginResult(resultCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Only code 101 is forwarded; SDKManagerTest shows it is the code the permission
            // request uses.
            SDKManager.setGrantResultList(permissions, grantResults);
        }
    }
}
