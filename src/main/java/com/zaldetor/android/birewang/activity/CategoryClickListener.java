/*
 * Opens GoodslistActivity for a tapped category tile, passing the tile's view id as a string in
 * the "categoryId" extra, e.g. 12 becomes "12"; it reaches the activity through the
 * CategoryCallback that created it.
 */
package com.zaldetor.android.birewang.activity;

import android.content.Intent;
import android.view.View;

class CategoryClickListener implements View.OnClickListener {
     final CategoryCallback callback;
     
     CategoryClickListener(final CategoryCallback callback){
          this.callback = callback;
     }
     
     @Override
     public void onClick(View v) {
          final String categoryId = String.valueOf(v.getId());
          final Intent intent = new Intent();
          intent.setClass(callback.activity.context, GoodslistActivity.class);
          intent.putExtra("categoryId", categoryId);
          callback.activity.startActivity(intent);
     }
}
