/*
 * Shows the static readme layout; its only behavior is closing itself when the header back view is
 * tapped. ViewUtils.inject runs after setContentView, binding that click handler to the loaded
 * layout.
 */
package com.zaldetor.android.birewang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zaldetor.android.birewang.R;

public class ReadmeActivity extends Activity {
     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_readme);
          ViewUtils.inject(this);
     }
     
     @OnClick(R.id.header_back)
     public void headerBackClick(View v){
          finish();
     }
}
