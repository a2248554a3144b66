/*
 * Splash screen that sets its layout and posts SplashNavigationRunnable to run after 2000 ms.
 */
package com.zaldetor.android.birewang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.zaldetor.android.birewang.R;

/**
 * The launcher: shows the splash for two seconds, then SplashNavigationRunnable opens MainActivity.
 */
public class StartActivity extends Activity {
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_start);
          // The no-argument Handler binds to this thread's looper, the main one in onCreate, so
          // the runnable runs on the main thread.
          new Handler().postDelayed(new SplashNavigationRunnable(this), 2000);
     }
}
