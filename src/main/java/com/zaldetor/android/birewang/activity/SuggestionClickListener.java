/*
 * Item-click handler for the search suggestions that starts SearchActivity's search, as the search
 * button does.
 */
package com.zaldetor.android.birewang.activity;

import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SuggestionClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	/**
	 * Picking any suggestion runs the same search as the button. The clicked position is not used.
	 */
	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		activity.searchBtnClick(null);
	}
}
