/*
 * Builds the main screen's category menu from the category request's JSON reply. On start it hides
 * the reload view and shows progress. On success it adds, for each level-1 category, a bold grey
 * header and then a 4-column grid of its children. Each child cell is a clickable vertical block
 * holding a server image and its name. On failure it shows a timeout toast, hides progress and
 * shows the reload view again. All cell widths come from categoryView's width at the moment the
 * reply arrives.
 */
package com.zaldetor.android.birewang.activity;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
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

class CategoryLoadCallback extends RequestCallBack<String> {
	final MainActivity activity;

	CategoryLoadCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// 设置在加载
		activity.reloadView.setVisibility(View.GONE);
		activity.progressView.show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		activity.progressView.hide();
		String json = info.result;
		AppHelper.logDebug("getCategorys得到json:" + json);
		List<Category> categories = Category.parseList(json);
		for (Category category : categories) {
			// Only level-1 categories start a section here. A category of any other level appears
			// only if it is listed among a level-1 category's children.
			if (category.getLevel() != 1)
				continue;

			// 设置一级分类名
			TextView categoryName = new TextView(activity.context);
			categoryName.setWidth(activity.categoryView.getWidth());
			categoryName.setBackgroundColor(Color.parseColor("#EDEDED"));
			categoryName.setPadding(25, 25, 25, 25);
			categoryName.setText(category.getName());
			// 设置一级分类名字体粗体
			categoryName.getPaint().setFakeBoldText(true);
			activity.categoryView.addView(categoryName);

			// 设置4列表格布局，存放二级分类
			GridLayout gridLayout = new GridLayout(activity.context);
			LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			gridParams.setMargins(0, 10, 0, 50);
			gridLayout.setLayoutParams(gridParams);
			activity.categoryView.addView(gridLayout);
			// With four columns, every fifth child starts a new row. For example, 6 children fill
			// one full row and half of a second.
			gridLayout.setColumnCount(4);

			for (Category subCategory : category.getChildren()) {
				LinearLayout cat = new LinearLayout(activity.context);
                // The cell's view id carries the subcategory id. The listener is given only this
                // callback, not the category itself.
                cat.setId(subCategory.getId());
                cat.setOnClickListener(new SubCategoryClickListener(this));
                cat.setBackgroundResource(R.drawable.button_style);

                int viewWidth = activity.categoryView.getWidth();
                // Each cell takes a quarter of the container width with integer division: 1080 px
                // gives 270 px, and 1082 px also gives 270 px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth / 4,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                cat.setLayoutParams(params);
                cat.setGravity(Gravity.CENTER);
                cat.setOrientation(LinearLayout.VERTICAL);

                // 设置ImageView
                ImageView imageView = new ImageView(activity.context);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(100,
                        100);
                imageParams.setMargins(0, 25, 0, 25);
                imageView.setLayoutParams(imageParams);
                cat.addView(imageView);
                // The image path is built from the subcategory id, so id 12 loads base URL +
                // /resource/images/category/12.jpg.
                activity.bitmapUtils.display(imageView, AppHelper
                        .getBaseUrl() + "/resource/images/category/" + subCategory.getId() + ".jpg");

                // 设置一行TextView
                TextView textView = new TextView(activity.context);
                // The label gets the same quarter width as its cell, so long names wrap inside the
                // cell instead of widening it.
                textView.setWidth(viewWidth / 4);
                textView.setText(subCategory.getName());
                cat.addView(textView);
                textView.setGravity(Gravity.CENTER);
                gridLayout.addView(cat);
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// 失败处理代码
		AppHelper.showToast(activity.context, "网络连接超时");
		activity.progressView.hide();
		activity.reloadView.setVisibility(View.VISIBLE);
	}
}
