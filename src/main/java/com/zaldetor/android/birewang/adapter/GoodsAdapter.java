/*
 * Binds a list of Goods to rows inflated from listitem_goods, reusing recycled rows through a
 * ViewHolder kept in each row's tag. The constructor stores the caller's list as given, so
 * getCount and getView read that same list. Each row shows the name parsed as HTML, comment and
 * monthly sales counts, the mall name and logo, the goods image, and either a price image or a
 * text price.
 */
package com.zaldetor.android.birewang.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.zaldetor.android.birewang.R;
import com.zaldetor.android.birewang.model.Goods;
import com.zaldetor.android.birewang.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制ListView布局,减少findViewById调用次数
 */
public class GoodsAdapter extends BaseAdapter {
     private Activity activity;
     /**
      * The empty ArrayList is overwritten by the constructor's list.
      */
     private List<Goods> goods = new ArrayList<Goods>();
     private LayoutInflater inflater;
     private BitmapUtils imageLoader;
     /**
      * Holder for the row being bound; getView reassigns it on every call, so it means nothing
      * between calls.
      */
     private ViewHolder viewHolder;

     public GoodsAdapter(Activity activity, List<Goods> goods) {
          this.activity = activity;
          this.imageLoader = new BitmapUtils(activity);
          this.inflater = activity.getLayoutInflater();
          this.goods = goods;
     }
     
     @Override
     public int getCount() {
          return goods.size();
     }

     @Override
     public Object getItem(int position) {
          // Returns the position itself, boxed, not the Goods entry.
          return position;
     }

     @Override
     public long getItemId(int position) {
          return position;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
          final Goods goodsItem = goods.get(position);// 获取当前行需要映射的对象
          if (convertView == null) {
               viewHolder = new ViewHolder();// 声明一个干爹对象
               convertView = inflater.inflate(R.layout.listitem_goods, null);// 得到一个View
               viewHolder.goodsImage = convertView.findViewById(R.id.goodsImg);
               viewHolder.goodsName = convertView.findViewById(R.id.goodsName);
               viewHolder.unitPrice = convertView.findViewById(R.id.unitPrice);
               viewHolder.priceImage = convertView.findViewById(R.id.priceImg);
               viewHolder.commentNum = convertView.findViewById(R.id.commentNum);
               viewHolder.saleNum = convertView.findViewById(R.id.saleNum);
               viewHolder.mallImage = convertView.findViewById(R.id.mallImg);
               viewHolder.mallName = convertView.findViewById(R.id.mallName);
               // 设置tag保存到view中,方便以后使用(达到重复使用的本质)
               convertView.setTag(viewHolder);
          } else { // 如果convertView有值,直接取出复用
               viewHolder = (ViewHolder) convertView.getTag();
          }

          // Html.fromHtml turns tags in the name into styled text.
          viewHolder.goodsName.setText(Html.fromHtml(goodsItem.getTokenName()));
          // "-1" marks a missing count; the comment text view is then left empty.
          if(!"-1".equals(goodsItem.getCommentNum())){
               viewHolder.commentNum.setText("评价：" + goodsItem.getCommentNum());
          }else{
               // Setting an empty string matters, because a recycled row still holds the count of
               // the goods it showed before.
               viewHolder.commentNum.setText("");
          }
          
          // Same rule as the comment count: "-1" leaves the sales view empty.
          if(!"-1".equals(goodsItem.getSaleNum())){
               viewHolder.saleNum.setText("月销量：" + goodsItem.getSaleNum());
          }else{
               viewHolder.saleNum.setText("");
          }
          
          viewHolder.mallName.setText(goodsItem.getMallName());
          imageLoader.display(viewHolder.goodsImage, goodsItem.getPicUrl());
          // The mall logo URL follows the mall id, e.g. 3 loads base +
          // /resource/images/mall/3.png.
          imageLoader.display(viewHolder.mallImage, AppHelper.getBaseUrl() + "/resource/images/mall/" + goodsItem.getMallId() + ".png");
          
          // A price URL longer than 10 characters counts as present; a shorter or null one falls
          // back to the text price. Both branches set the visibility of both views, since a
          // recycled row may carry the other state.
          if(goodsItem.getPriceUrl() != null && goodsItem.getPriceUrl().length() > 10){
               imageLoader.display(viewHolder.priceImage, goodsItem.getPriceUrl());
               viewHolder.priceImage.setVisibility(View.VISIBLE);
               viewHolder.unitPrice.setVisibility(View.GONE);
          }else{
               viewHolder.priceImage.setVisibility(View.GONE);
               // e.g. unit price 99.5 shows as ￥99.5.
               viewHolder.unitPrice.setText("￥" + goodsItem.getUnitPrice());
               viewHolder.unitPrice.setVisibility(View.VISIBLE);
          }
          return convertView;
     }

     // 一个干爹类∶干爹,方便存放当前行View的相关控件
     private class ViewHolder {
          ImageView goodsImage, priceImage, mallImage;
          TextView goodsName, commentNum, saleNum, unitPrice, mallName;
     }
}
