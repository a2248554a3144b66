package com.zaldetor.android.birewang.activity;

import android.content.Intent;
import android.view.View;

class CategoryClickListener2 implements View.OnClickListener {
	final CategoryLoadCallback category;

	CategoryClickListener2(CategoryLoadCallback category) {
		this.category = category;
	}

	/**
	 * The view id is the sub-category id set in CategoryLoadCallback. It is sent as the string
	 * extra "parentId".
	 */
	public void onClick(View v) {
		String parentId = String.valueOf(v.getId());
		Intent intent = new Intent();
        intent.setClass(category.activity.context, CategoryActivity.class);
        intent.putExtra("parentId", parentId);
        category.activity.startActivity(intent);
	}
}
