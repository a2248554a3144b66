/*
 * Leaves the start screen for MainActivity when run. Finishing StartActivity removes it from the
 * back stack, so Back does not return to it.
 */
package com.zaldetor.android.birewang.activity;

import android.content.Intent;

class SplashNavigationRunnable implements Runnable {
	
    final StartActivity activity;
	
	SplashNavigationRunnable(StartActivity activity) {
		this.activity = activity;
	}

    public void run() {
        Intent mainIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(mainIntent);
        activity.finish();
    }
	
}
