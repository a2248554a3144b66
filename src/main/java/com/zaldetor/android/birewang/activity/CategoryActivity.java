/*
 * Shows a grid of subcategories for the parent id passed in the launching intent. onCreate injects
 * the views, then either shows the retry view when there is no network or calls loadCategories.
 * loadCategories sends a GET and hands the reply to CategoryCallback, which builds the grid
 * through this activity's package-visible context, bitmapUtils, reloadView, progressView and
 * categoryGrid fields. Tapping the retry view hides it and sends the same request again, and the
 * search box and search button both open search.
 */
package com.zaldetor.android.birewang.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zaldetor.android.birewang.R;
import com.zaldetor.android.birewang.util.AppHelper;
import com.zaldetor.android.birewang.widgets.ProgressView;

import java.util.Date;

public class CategoryActivity extends Activity{
     /**
      * Kept so CategoryCallback can create the tile views with this activity as their context.
      */
     Context context = this;
     BitmapUtils bitmapUtils;
     @ViewInject(R.id.reload_view) View reloadView;
     @ViewInject(R.id.progress_view)
     ProgressView progressView;
     @ViewInject(R.id.category_grid)
     GridLayout categoryGrid;
     
     @ViewInject(R.id.search_text) 
     private AutoCompleteTextView searchText;
     
     /**
      * Read from the "parentId" extra; a missing extra leaves it null, and string concatenation
      * then puts the text "null" into the request URL.
      */
     private String parentId;
     
     @OnClick(R.id.reload_view) public void reloadViewClick(View v){
          v.setVisibility(View.GONE);
          loadCategories();
     }
     
     @Override
     protected void onCreate(Bundle savedInstanceState){
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_categroy);
          ViewUtils.inject(this);
          // With no cursor and no focus on touch, the box acts like a button: a tap reaches
          // searchTextClick rather than starting text entry here.
          searchText.setCursorVisible(false);
          searchText.setFocusableInTouchMode(false);
          bitmapUtils = new BitmapUtils(this);
          parentId = getIntent().getStringExtra("parentId");
          // Offline at creation, nothing is requested; the retry view is the only way to load
          // later.
          if(!AppHelper.isNetworkAvailable(this)){
               AppHelper.showToast(this, "网络未连接");
               reloadView.setVisibility(View.VISIBLE);
          }else{
               loadCategories();
          }
     }
     
     private void loadCategories(){
          // The random value is the current time in milliseconds, so every call builds a different
          // URL, e.g. parentId 5 gives ...getCategorys.action?parentId=5&random=<ms>.
          String url = AppHelper.getBaseUrl() + "/birewang/coreAction!getCategorys.action?parentId=" + parentId + "&random=" + new Date().getTime();
          AppHelper.getHttpClient().send(HttpMethod.GET, url, new CategoryCallback(this));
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
