/*
 * Turns the reply to one goods-list request into the list state that GoodslistActivity holds in
 * its fields. onStart shows progress for a first load. onSuccess parses the reply with
 * Goods.parseList, then either builds a new adapter or merges into activity.goods, and finally
 * stops pulling if that parse saw the last page. onFailure hides progress, then shows the reload
 * view or ends the refresh. The pull branches use the goods and adapter that an earlier init
 * success set.
 */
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
 * Handles one goods-list request. loadType "init" replaces the list; "pulldown" and "pullup" merge
 * into the existing list and adapter.
 */
class GoodslistLoadCallback extends RequestCallBack<String>{
	/**
	 * Compared with equals, so a null loadType throws. Any value other than the three known ones
	 * only notifies the adapter and completes the refresh.
	 */
	private final String loadType;
	final GoodslistActivity activity;

	GoodslistLoadCallback(GoodslistActivity activity, String loadType) {
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
    public void onStart(){
        super.onStart();
        //设置在加载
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
			//显示列表视图
			activity.goodsList.setVisibility(View.VISIBLE);
			
			activity.goods = goods;
			activity.adapter = new GoodsAdapter(activity.activity,
					activity.goods);
			activity.goodsList.getRefreshableView().setAdapter(activity.adapter);
			// The first page is now loaded, and each pull-up that returns items adds one to this.
			activity.page = 1;
		} else {
			if (loadType.equals("pulldown")) {
				// Keeps the reply's order ahead of the old items: [A, B] plus a reply [E] gives
				// [E, A, B].
				activity.goods.addAll(0, goods);
			} else if (loadType.equals("pullup")) {
				// The page only advances when items came back, so an empty pull-up asks for the
				// same page next time.
				if(goods.size() > 0){
					activity.goods.addAll(goods);
					activity.page += 1;
				}
			}
			// Only pulls end the refresh indicator here. The init branch shows the list instead.
			activity.adapter.notifyDataSetChanged();
			activity.goodsList.onRefreshComplete();
		}
		// Runs for every load type and must follow parseList, because isLastPage reads the static
		// flag that this parse just set. An unreadable reply therefore disables pulling too.
		goodsListEnd(goods);
	}

	@Override
	public void onFailure(HttpException error,
			String msg) {
		// 失败处理代码
		activity.progressView.hide();
		// A failed first load shows the reload view. A failed refresh just ends through
		// endRefreshDelayed instead.
		if (loadType.equals("init")) {
			activity.reloadView.setVisibility(View.VISIBLE);
		} else {
			activity.endRefreshDelayed();
		}
		// Every failure shows this same text, whatever the error was.
		AppHelper.showToast(activity.activity, "网络连接超时");
	}
	
	private void goodsListEnd(List<Goods> goods) {
		// 判断是否已经到达列表最后
		if (Goods.isLastPage()) {
			AppHelper.logDebug("已到最后一页！");
			// DISABLED switches off pulls at both ends, pull-down included.
			activity.goodsList.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}
}
