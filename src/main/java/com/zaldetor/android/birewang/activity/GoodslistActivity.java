/*
 * Lists the goods of one category, taken from the "categoryId" extra, in a pull-to-refresh list
 * that pulls only from the end. loadGoods sends a GET for a numbered JSON page and hands the
 * reply, with the load type, to GoodslistLoadCallback. The page counter, goods list and adapter
 * are package-visible fields shared with that callback, GoodslistRefreshListener and
 * GoodsItemClickListener. endRefreshDelayed posts GoodslistRefreshRunnable to end a refresh that
 * sent no request. onCreate starts the first load before it attaches the refresh and item click
 * listeners.
 */
package com.zaldetor.android.birewang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zaldetor.android.birewang.R;
import com.zaldetor.android.birewang.adapter.GoodsAdapter;
import com.zaldetor.android.birewang.model.Goods;
import com.zaldetor.android.birewang.util.AppHelper;
import com.zaldetor.android.birewang.widgets.ProgressView;

import java.util.Date;
import java.util.List;

public class GoodslistActivity extends Activity {

     @ViewInject(R.id.reload_view)
     View reloadView;
     @ViewInject(R.id.progress_view)
     ProgressView progressView;
     @ViewInject(R.id.goods_list)
     PullToRefreshListView goodsList;

     /**
      * Never assigned in this class; GoodsItemClickListener reads it at the tapped position minus
      * one.
      */
     List<Goods> goods;
     /**
      * Not assigned in this class; while it is null, loadGoods sends no request for any load type
      * other than "init".
      */
     GoodsAdapter adapter;
     
     @ViewInject(R.id.search_text) 
     private AutoCompleteTextView searchText;
     
     /**
      * Created with the activity on its thread and used only to delay the end of a refresh by 200
      * ms.
      */
     Handler handler = new Handler();
     Activity activity = this;
     /**
      * The request asks for page + 1, so page 0 fetches the _1.json file; this class only ever
      * resets it to 0.
      */
     int page = 0;
     /**
      * A missing extra leaves this null, which then appears as "null" in the request path.
      */
     private String categoryId;
     
     @OnClick(R.id.reload_view) public void reloadViewClick(View v){
          v.setVisibility(View.GONE);
          // A retry always reloads as "init", so it starts again from the first page.
          loadGoods("init");
     }
     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_goodslist);
          ViewUtils.inject(this);
          searchText.setCursorVisible(false);
          searchText.setFocusableInTouchMode(false);
          categoryId = getIntent().getStringExtra("categoryId");
          // Only pulling at the end of the list is enabled, so the pull-up path is the gesture
          // users can start.
          goodsList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
          loadGoods("init");
          goodsList.setOnRefreshListener(new GoodslistRefreshListener(this));
          goodsList.setOnItemClickListener(new GoodsItemClickListener(this));
     }

     /**
      * loadType is "init" for the first page or a retry, and anything else for a refresh gesture.
      * Without network, init shows the retry view, while a refresh just ends after 200 ms.
      */
     final void loadGoods(final String loadType) {
          if (!AppHelper.isNetworkAvailable(activity)) {
               AppHelper.showToast(activity, "网络未连接");
               if (loadType.equals("init")) {
                    reloadView.setVisibility(View.VISIBLE);
               } else {
                    endRefreshDelayed();
               }
          } else {
               if (loadType.equals("init")) {
                    // Only "init" resets the page; refresh loads keep the current page value.
                    page = 0;
               }

               // A refresh that arrives before the first page has created the adapter is not sent;
               // it just ends after 200 ms through endRefreshDelayed.
               if (!loadType.equals("init") && adapter == null) {
                    endRefreshDelayed();
               } else {
                    // e.g. category 15 with page 0 requests base +
                    // /json/15/15_1.json?random=<current ms>.
                    String url = AppHelper.getBaseUrl() + "/json/" + categoryId + "/" + categoryId + "_" + (page + 1) + ".json" + "?random=" + new Date().getTime();
                    AppHelper.getHttpClient().send(HttpMethod.GET, url, new GoodslistLoadCallback(this, loadType));
               }
          }

     }
     
     final void endRefreshDelayed() {
          // This is the path for a refresh that sends no request; the runnable gets this activity
          // and runs on handler's thread 200 ms later.
          handler.postDelayed(new GoodslistRefreshRunnable(this), 200);
     }
     
     @OnClick(R.id.header_back)
     public void headerBackClick(View v){
    	 	finish();
     }
     
     @OnClick(R.id.search_btn)
     public void searchBtnClick(View v){
          AppHelper.openSearch(this);
     }
     
     @OnClick(R.id.search_text)
     public void searchTextClick(View v){
          AppHelper.openSearch(this);
     }
}
