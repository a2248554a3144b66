/*
 * Opens the web page of a tapped search result. It reads the goods entry from the activity's list
 * and starts WebviewActivity with the goods URL and mall id as extras.
 */
package com.zaldetor.android.birewang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaldetor.android.birewang.model.Goods;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SearchResultClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 opens nothing. Row n maps to goods entry n-1, so position 3 opens goods.get(2).
		if (position == 0)
			return;

		Goods goods = activity.goods.get(position - 1);

		// 跳转到Webview页面
		Intent intent = new Intent();
		intent.setClass(activity.activity, WebviewActivity.class);
		intent.putExtra("goodsUrl", goods.getGoodsUrl());
		intent.putExtra("mallId", goods.getMallId());
		activity.startActivity(intent);
	}
}
