/*
 * Opens a goods page either in an in-app WebView or in the system browser, chosen by the mall id
 * from the launching intent. onCreate reads the "goodsUrl" and "mallId" extras, then
 * convertToMobileUrl rewrites url in place for mall ids 1 to 8 and returns whether the page stays
 * here. For any other id it starts an ACTION_VIEW intent and finishes. The back, previous and next
 * views close the screen or step through the WebView's history.
 */
package com.zaldetor.android.birewang.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zaldetor.android.birewang.R;

public class WebviewActivity extends Activity {
     @ViewInject(R.id.webview) private WebView webView;
     private String url;
     private Integer mallId;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_webview);
          ViewUtils.inject(this);
           
          webView.getSettings().setJavaScriptEnabled(true);
          
          // WebviewUrlClient receives this activity and handles the WebView's page navigation
          // callbacks.
          webView.setWebViewClient(new WebviewUrlClient(this));
          
          url = getIntent().getStringExtra("goodsUrl");
          // The mall id arrives as a string extra; Integer.parseInt throws NumberFormatException
          // when it is missing or not numeric.
          mallId = Integer.parseInt(getIntent().getStringExtra("mallId"));
          // The rewrite must run before loadUrl, because it replaces url in place.
          if(convertToMobileUrl()){
               webView.loadUrl(url);
          }else{
               // 其他商城的网址交给系统浏览器打开
               final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
               // FLAG_ACTIVITY_NEW_TASK opens the browser in its own task, and finish() keeps this
               // empty screen off the back stack.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               startActivity(intent);
               finish();
          }
     }

     private boolean convertToMobileUrl() {
          // Switching on the Integer unboxes it; ids 1 to 8 return true and all others false.
          switch (mallId) {
          // Ids 1, 2 and 7 swap the prefix for a mobile path and rework the .html suffix, so the
          // page id ends up as a query value or in a new file name.
          case 1:
               // http://item.jd.com/1172203586.html -> http://item.m.jd.com/ware/view.action?wareId=1172203586
               url = url.replace("http://item.jd.com/", "http://item.m.jd.com/ware/view.action?wareId=").replace(".html", "");
               break;
          case 2:
               // http://www.gome.com.cn/product/1374861.html -> http://m.gome.com.cn/product-1374861-0-0.html
               url = url.replace("http://www.gome.com.cn/product/", "http://m.gome.com.cn/product-").replace(".html", "-0-0.html");
               break;
          // Ids 3 to 5 replace only the host prefix and keep the rest of the path.
          case 3:
               // http://detail.tmall.com/item.htm?id=7940637307 -> http://detail.m.tmall.com/item.htm?id=7940637307
               url = url.replace("http://detail.tmall.com", "http://detail.m.tmall.com");
               break;
          case 4:
               // http://item.yhd.com/item/53565150 -> http://item.m.yhd.com/item/53565150
               url = url.replace("http://item.yhd.com", "http://item.m.yhd.com");
               break;
          case 5:
               // http://product.suning.com/0070084503/688705641.html -> http://m.suning.com/product/0070084503/688705641.html
               url = url.replace("http://product.suning.com/", "http://m.suning.com/product/");
               break;
          // Ids 6 and 8 keep the URL unchanged but still load it in the WebView.
          case 6:
               break;
          case 7:
               // e.g. the listed prefix followed by 123.html becomes the mapped prefix with
               // pid=123; String.replace changes every match, and a URL without that prefix loads
               // unchanged.
               url = url.replace("http://product.dangdang.com/", "http://m.dangdang.com/h5product/product.php?pid=").replace(".html", "");
               break;
          case 8:
               break;
          // Unknown ids leave url unchanged and send it to the external browser.
          default:
               return false;
          }
          return true;
     }

     @OnClick(R.id.backButton)
     public void backButtonClick(View v){
          finish();
     }
     
     @OnClick(R.id.prevButton)
     public void prevButtonClick(View v){
          webView.goBack();
     }
     
     @OnClick(R.id.nextButton)
     public void nextButtonClick(View v){
          webView.goForward();
     }
}
