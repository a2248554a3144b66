/*
 * Handles the reply to CategoryActivity's category request and turns each parsed Category into a
 * tappable tile in that activity's grid. onStart hides the retry view and shows progress;
 * onSuccess hides progress, parses the JSON with Category.parseList and appends one vertical
 * LinearLayout per category, holding an image above the name. onFailure shows a toast, hides
 * progress and shows the retry view again. Each tile carries its category id as its view id, which
 * CategoryClickListener reads back.
 */
package com.zaldetor.android.birewang.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zaldetor.android.birewang.R;
import com.zaldetor.android.birewang.model.Category;
import com.zaldetor.android.birewang.util.AppHelper;

import java.util.List;

class CategoryCallback extends RequestCallBack<String> {
     final CategoryActivity activity;

     CategoryCallback(final CategoryActivity activity) {
          this.activity = activity;
     }

     @Override
     public void onStart() {
          super.onStart();
          activity.reloadView.setVisibility(View.GONE);
          activity.progressView.show();
     }

     @Override
     public void onSuccess(ResponseInfo<String> responseInfo) {
          activity.progressView.hide();
          final String json = responseInfo.result;
          AppHelper.logDebug("getCategorys3得到json:" + json);
          final List<Category> categoryList = Category.parseList(json);
          // Tiles are added in list order after whatever views the grid already holds.
          for (final Category category : categoryList) {
               LinearLayout categoryButton = new LinearLayout(activity.context);
               // Storing the category id as the view id lets one listener class tell tiles apart
               // without extra state.
               categoryButton.setId(category.getId());
               categoryButton.setOnClickListener(new CategoryClickListener(this));
               categoryButton.setBackgroundResource(R.drawable.button_style);
               categoryButton.setPadding(0, 25, 0, 25);
               // Each tile gets a third of the grid's current width with weight 1, e.g. a 1080 px
               // grid gives 360 px; before the grid is laid out getWidth() returns 0.
               LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(activity.categoryGrid.getWidth() / 3, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
               categoryButton.setLayoutParams(buttonParams);
               categoryButton.setGravity(Gravity.CENTER);
               categoryButton.setOrientation(LinearLayout.VERTICAL);
               ImageView categoryView = new ImageView(activity.context);
               // The image is a fixed 120 by 120 px with 25 px of margin above and below.
               LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(120, 120);
               imageParams.setMargins(0, 25, 0, 25);
               categoryView.setLayoutParams(imageParams);
               categoryButton.addView(categoryView);
               // The image URL follows the category id, e.g. id 12 loads base +
               // /resource/images/category/12.jpg.
               activity.bitmapUtils.display(categoryView, AppHelper.getBaseUrl() + "/resource/images/category/" + category.getId() + ".jpg");
               
               TextView categoryText = new TextView(activity.context);
               // The label uses the same one-third width so long names wrap within the tile.
               categoryText.setWidth(activity.categoryGrid.getWidth() / 3);
               categoryText.setText(category.getName());
               categoryButton.addView(categoryText);
               categoryText.setGravity(Gravity.CENTER);
               activity.categoryGrid.addView(categoryButton);
          }
     }

     @Override
     public void onFailure(HttpException exception, String error) {
          AppHelper.showToast(activity.context, "网络连接超时");
          activity.progressView.hide();
          activity.reloadView.setVisibility(View.VISIBLE);
     }
}
