package com.zaldetor.android.birewang.activity;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zaldetor.android.birewang.adapter.GoodsAdapter;
import com.zaldetor.android.birewang.model.Goods;
import com.zaldetor.android.birewang.util.AppHelper;

import java.util.List;

/**
 * The same flow as GoodslistLoadCallback, applied to search results. It also reacts when a reply
 * is empty.
 */
class SearchResultCallback extends RequestCallBack<String> {

	private final String loadType;
	final SearchActivity activity;

	SearchResultCallback(SearchActivity activity, String loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 设置在加载
		if (loadType.equals("init"))
			activity.progressView.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		// 获得json字符串，并设置至goods属性中
		activity.progressView.hide();
		String json = info.result;
		List<Goods> goods = Goods.parseList(json);

		if (loadType.equals("init")) {
			// 显示列表视图
			activity.goodsList.setVisibility(View.VISIBLE);
			activity.goods = goods;
			activity.adapter = new GoodsAdapter(activity.activity,
					activity.goods);

			activity.goodsList.getRefreshableView().setAdapter(activity.adapter);
			activity.page = 1;
		} else {
			if (loadType.equals("pulldown")) {
				// Pull-down results go in at the head of the list.
				activity.goods.addAll(0, goods);
			} else if (loadType.equals("pullup")) {
				// An empty pull-up leaves the page unchanged, so the same page is requested again.
				if (goods.size() > 0) {
					activity.goods.addAll(goods);
					activity.page += 1;
				}
			}

			activity.adapter.notifyDataSetChanged();
			activity.goodsList.onRefreshComplete();
		}
		searchListEnd(goods);
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {
		// 失败处理代码
		activity.progressView.hide();
		// A failed first search shows the reload view. A failed refresh just ends through
		// endRefreshDelayed.
		if (loadType.equals("init")) {
			activity.reloadView.setVisibility(View.VISIBLE);
		} else {
			activity.endRefreshDelayed();
		}
		AppHelper.showToast(activity.activity, "网络连接超时");
	}

	private void searchListEnd(List<Goods> goods) {
		// This check runs for every load type, so an empty pull-up also shows the no-results toast
		// and opens the keyboard.
		if (goods.size() == 0) {
			AppHelper.showToast(activity.activity, "很遗憾，没有搜索到内容！");
			// 显示键盘
			activity.setKeyboardVisible(true);
		}

		// 判断是否已经到达列表最后
		if (Goods.isLastPage()) {
			AppHelper.logDebug("已到最后一页！");
			// Once Goods.isLastPage() is true, pulling is disabled in both directions, whatever
			// the load type.
			activity.goodsList.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}
}
