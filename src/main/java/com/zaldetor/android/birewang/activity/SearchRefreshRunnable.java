/*
 * Ends the pull-to-refresh state of SearchActivity's goods list whenever it is run.
 */
package com.zaldetor.android.birewang.activity;

class SearchRefreshRunnable implements Runnable {
	final SearchActivity activity;
	
	SearchRefreshRunnable(SearchActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
        activity.goodsList.onRefreshComplete();
    }
}
