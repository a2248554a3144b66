package com.zaldetor.android.birewang.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * onPullDownToRefresh() handles the pull from the top of the search results, and
 * onPullUpToRefresh() handles the pull from the bottom.
 */
class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final SearchActivity activity;

	SearchRefreshListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 列表顶部下拉刷新
		String label = DateUtils.formatDateTime(activity.activity,
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// 更新"最新更新"时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// "pulldown" and "pullup" must match the strings SearchResultCallback compares loadType
		// against.
		activity.search("pulldown");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.search("pullup");
	}
}
