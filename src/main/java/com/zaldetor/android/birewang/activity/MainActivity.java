/*
 * Start screen that requests the category list and shows it through CategoryLoadCallback, which
 * receives this activity and its package-visible context, bitmapUtils, reloadView, progressView
 * and categoryView fields. Without network at creation it shows the retry view, and a tap on that
 * view hides it and sends the request again. The header's back slot shows the logo and its search
 * button shows an options icon that opens settings, while the search box opens search. Back must
 * be pressed twice within 2 s to quit.
 */
package com.zaldetor.android.birewang.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zaldetor.android.birewang.R;
import com.zaldetor.android.birewang.util.AppHelper;
import com.zaldetor.android.birewang.widgets.ProgressView;

import java.util.Date;

public class MainActivity extends Activity {
     /**
      * Kept so CategoryLoadCallback can build views with this activity as context.
      */
     Context context = this;
     BitmapUtils bitmapUtils;
     @ViewInject(R.id.reload_view) View reloadView;
     @ViewInject(R.id.progress_view)
     ProgressView progressView;
     @ViewInject(R.id.category_view)
     LinearLayout categoryView;
     
     @ViewInject(R.id.header_back) private ImageView headerBack;
     @ViewInject(R.id.search_text) private AutoCompleteTextView searchText;
     @ViewInject(R.id.search_btn) private ImageView searchButton;
     
     @OnClick(R.id.reload_view) public void reloadViewClick(View v){
          v.setVisibility(View.GONE);
          loadCategories();
     }
     
     @Override
     protected void onCreate(Bundle savedInstanceState){
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_main);
          ViewUtils.inject(this);
          // No click handler is bound to header_back here, so the view only shows the logo.
          headerBack.setImageResource(R.drawable.logo);
          searchText.setCursorVisible(false);
          searchText.setFocusableInTouchMode(false);
          searchButton.setImageResource(R.drawable.option);
          bitmapUtils = new BitmapUtils(this);
          if(!AppHelper.isNetworkAvailable(this)){
               AppHelper.showToast(this, "网络未连接");
               reloadView.setVisibility(View.VISIBLE);
          }else{
               loadCategories();
          }
     }
     
     private void loadCategories(){
          // Unlike CategoryActivity's request, this one sends no parentId parameter; only the
          // time-based random value varies.
          String url = AppHelper.getBaseUrl() + "/birewang/coreAction!getCategorys.action?random=" + new Date().getTime();
          AppHelper.getHttpClient().send(HttpMethod.GET, url, new CategoryLoadCallback(this));
     }
     
     /**
      * Despite its name, this handler opens settings rather than search.
      */
     @OnClick(R.id.search_btn)
     public void searchBtnClick(View v){
          AppHelper.openSettings(this);
     }
     
     @OnClick(R.id.search_text)
     public void searchTextClick(View v){
          AppHelper.openSearch(this);
     }

     /**
      * Time of the last back press that showed the exit hint; 0 means none yet, so the first press
      * always shows it.
      */
     private long lastBackPressTime = 0;
     
     @Override  
     public boolean onKeyDown(int keyCode, KeyEvent event) {  
         if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)  
         {
        	 	// e.g. presses at t and t+1500 ms quit; presses at t and t+2500 ms just show the
        	 	// hint again and restart the 2 s window.
        	 	if(System.currentTimeMillis() - lastBackPressTime > 2000){
	        	 	Toast.makeText(getApplicationContext(), "再按一次退出比热", Toast.LENGTH_SHORT).show();
	        		lastBackPressTime = System.currentTimeMillis();
        	 	} else {
        	 		finish();
        	 		// System.exit(0) ends the whole process after finish(), not just this
        	 		// activity.
        	 		System.exit(0);
        	 	}
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
         } else {
        	 	return super.onKeyDown(keyCode, event);
         }
     } 
}
