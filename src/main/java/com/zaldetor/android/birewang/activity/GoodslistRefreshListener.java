/*
 * Forwards pull-to-refresh gestures on the goods list to GoodslistActivity.loadGoods as "pulldown"
 * or "pullup", both of which loadGoods handles as non-init loads that keep the current page.
 */
package com.zaldetor.android.birewang.activity;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodslistRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
     final GoodslistActivity activity;
     
     GoodslistRefreshListener(final GoodslistActivity activity){
          this.activity = activity;
     }
     
     @Override
     public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
          // Before loading, a pull-down sets the header's last-updated label to the current date
          // and time in abbreviated form.
          String label = DateUtils.formatDateTime(activity.activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
          refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
          activity.loadGoods("pulldown");
     }
     
     @Override
     public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
          activity.loadGoods("pullup");
     }
}
