/*
 * Turns a comma-separated suggestion reply into the search box's dropdown. Each reply builds a new
 * list and a new ArrayAdapter on SearchActivity and binds them to searchText. A failed request is
 * ignored, which leaves the earlier suggestions showing.
 */
package com.zaldetor.android.birewang.activity;

import android.widget.ArrayAdapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zaldetor.android.birewang.R;
import com.zaldetor.android.birewang.util.AppHelper;

import java.util.ArrayList;

class SuggestCallback extends RequestCallBack<String> {

	final SearchTextWatcher watcher;

	SuggestCallback(SearchTextWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		// 获得以逗号分隔的建议列表
		String result = info.result;
		AppHelper.logDebug("suggest得到结果:" + result);

		// Empty pieces are dropped. For example, "a,,b," splits into a, an empty piece and b,
		// since split discards the trailing empty string, and the list ends up as [a, b].
		String[] pieces = result.split(",");
		// A new list is made for each reply, so suggestions never add up across requests.
		watcher.activity.suggestions = new ArrayList<String>();
		for (String piece : pieces) {
			if (piece != null && !piece.equals("")) {
				watcher.activity.suggestions.add(piece);
			}
		}

		watcher.activity.suggestionAdapter = new ArrayAdapter<String>(
				watcher.activity.getApplicationContext(),
				R.layout.listitem_dropdown, watcher.activity.suggestions);

		watcher.activity.searchText
				.setAdapter(watcher.activity.suggestionAdapter);
		watcher.activity.suggestionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {
		// 获取建议失败时不做处理
	}
}
