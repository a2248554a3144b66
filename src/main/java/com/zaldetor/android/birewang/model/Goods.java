/*
 * Parses one page of goods from the server's JSON into Goods items with string fields. The page's
 * lastPage flag is kept in a static field, not per item or per page. isLastPage therefore reports
 * only the most recent parseList call, and callers must read it right after parsing the page they
 * care about.
 */
package com.zaldetor.android.birewang.model;

import com.zaldetor.android.birewang.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods item of a page the server sends: {"lastPage":false,"goods":[{"tokenName":"..", ..}]}.
 */
public class Goods {
     /**
      * Shared by all callers. Only parseList writes it.
      */
     private static boolean lastPage;

     private String tokenName;
     private String goodsUrl;
     private String mallId;
     private String mallName;
     private String picUrl;
     private String priceUrl;
     private String unitPrice;
     private String commentNum;
     private String saleNum;

     public String getTokenName() {
          return tokenName;
     }

     public String getGoodsUrl() {
          return goodsUrl;
     }

     public String getMallId() {
          return mallId;
     }

     public String getMallName() {
          return mallName;
     }

     public String getPicUrl() {
          return picUrl;
     }

     public String getPriceUrl() {
          return priceUrl;
     }

     public String getUnitPrice() {
          return unitPrice;
     }

     public String getCommentNum() {
          return commentNum;
     }

     public String getSaleNum() {
          return saleNum;
     }

     /**
      * Whether the page parseList read last was the last one; a page that could not be read counts
      * as the last.
      */
     public static boolean isLastPage() {
          return lastPage;
     }

     public static List<Goods> parseList(String json) {
          List<Goods> goods = new ArrayList<Goods>();
          // Reset before parsing, so a failed parse never leaves the value from an earlier page.
          lastPage = true;
          try {
               JSONObject page = new JSONObject(json);
               JSONArray array = page.getJSONArray("goods");
               for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Goods item = new Goods();
                    // Each of the nine keys is read with getString, which throws when the key is
                    // missing. One incomplete item ends the loop: the items before it are
                    // returned, and lastPage stays true.
                    item.tokenName = object.getString("tokenName");
                    item.goodsUrl = object.getString("goodsUrl");
                    item.mallId = object.getString("mallId");
                    item.mallName = object.getString("mallName");
                    item.picUrl = object.getString("picUrl");
                    item.priceUrl = object.getString("priceUrl");
                    item.unitPrice = object.getString("unitPrice");
                    item.commentNum = object.getString("commentNum");
                    item.saleNum = object.getString("saleNum");
                    goods.add(item);
               }
               // Read only after every item. A reply without "lastPage" still returns all its
               // goods but counts as the last page.
               lastPage = page.getBoolean("lastPage");
          } catch (JSONException e) {
               AppHelper.logDebug("goods not read: " + e);
          }
          return goods;
     }
}
