/*
 * Click handler for sub-category views that opens CategoryActivity for the clicked view. It
 * reaches the context and startActivity through the activity of the CategoryLoadCallback it holds.
 */
package com.zaldetor.android.birewang.activity;

import android.content.Intent;
import android.view.View;

class SubCategoryClickListener implements View.OnClickListener {
	final CategoryLoadCallback callback;

	SubCategoryClickListener(CategoryLoadCallback callback) {
		this.callback = callback;
	}

	/**
	 * The view id is the sub-category id set in CategoryLoadCallback. It is sent as the string
	 * extra "parentId".
	 */
	public void onClick(View v) {
		// The int id becomes its decimal text, so id 11 is sent as "11".
		String parentId = String.valueOf(v.getId());
		Intent intent = new Intent();
        intent.setClass(callback.activity.context, CategoryActivity.class);
        intent.putExtra("parentId", parentId);
        callback.activity.startActivity(intent);
	}
}
