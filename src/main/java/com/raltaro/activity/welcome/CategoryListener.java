/*
 * Handles the category list response on the welcome screen. A non-null body is parsed, and a
 * non-empty result replaces activity.categories with a new list, which is also saved through
 * DataManager. The launch then moves on to loading hot topics whether or not parsing gave
 * anything.
 */
package com.raltaro.activity.welcome;

import com.android.volley.Response;
import com.raltaro.model.Channel;
import com.raltaro.news.DataManager;
import com.raltaro.parser.CategoryListParser;

import java.util.ArrayList;
import java.util.List;

class CategoryListener implements Response.Listener<String> {

	final WelcomeActivity activity;
	CategoryListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String categoryData) {

		if (categoryData != null) {

			List<Channel> categories = CategoryListParser.parseCategoryList(activity,
					categoryData);

			// A null or empty parse leaves the earlier categories and the saved data untouched.
			if (categories != null && categories.size() > 0) {
				// 返回的分类列表
				activity.categories = new ArrayList<Channel>();
				activity.categories.addAll(categories);
				DataManager.saveNewsTypes(activity, activity.categories);
			}
		}
		// Get latest hot news
		activity.loadHotTopics();
	}
}
