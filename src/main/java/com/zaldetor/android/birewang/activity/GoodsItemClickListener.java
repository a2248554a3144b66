/*
 * Opens WebviewActivity for a tapped row of GoodslistActivity's pull-to-refresh list, passing the
 * goods URL and mall id read from that activity's goods list.
 */
package com.zaldetor.android.birewang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaldetor.android.birewang.model.Goods;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
     final GoodslistActivity activity;

     GoodsItemClickListener(final GoodslistActivity activity) {
          this.activity = activity;
     }

     @Override
     public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
          if(position == 0){
               // 防止(reflresh后显示的)第一项点击后报数组下标越界异常
               return;
          }
          // Position 0 has no goods entry, so each later position maps one lower, e.g. position 3
          // reads goods.get(2).
          final Goods goods = activity.goods.get(position - 1);
          final Intent intent = new Intent();
          intent.setClass(activity.activity, WebviewActivity.class);
          intent.putExtra("goodsUrl", goods.getGoodsUrl());
          intent.putExtra("mallId", goods.getMallId());
          activity.startActivity(intent);
     }
}
