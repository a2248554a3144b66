package com.zaldetor.android.birewang.activity;

import android.widget.ArrayAdapter;

import com.zaldetor.android.birewang.R;
import com.zaldetor.android.birewang.util.AppHelper;

import java.util.ArrayList;

/**
 * Replaces the suggestion list with the comma-separated server reply.
 */
class SuggestCallback extends com.lidroid.xutils.c.a.d<String> {

	final SearchTextWatcher watcher;

	SuggestCallback(SearchTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void a(com.lidroid.xutils.c.e<String> info) {
		// 获得以逗号分隔的建议列表
		String result = info.a;
		AppHelper.logDebug("suggest得到结果:" + result);

		// Empty pieces from extra commas are dropped. For example, "a,,b" gives [a, b].
		String[] tmp = result.split(",");
		watcher.activity.suggestions = new ArrayList<String>();
		for (String i : tmp) {
			if (i != null && !i.equals("")) {
				watcher.activity.suggestions.add(i);
			}
		}

		// A new adapter is built for each reply instead of updating the old one.
		watcher.activity.suggestionAdapter = new ArrayAdapter<String>(
				watcher.activity.getApplicationContext(),
				R.layout.listitem_dropdown, watcher.activity.suggestions);

		watcher.activity.searchText
				.setAdapter(watcher.activity.suggestionAdapter);
		watcher.activity.suggestionAdapter.notifyDataSetChanged();
	}

	/**
	 * On failure the previous suggestions stay as they are.
	 */
	@Override
	public void a(com.lidroid.xutils.b.c error,
			String msg) {
		// 获取建议失败时不做处理
	}
}
