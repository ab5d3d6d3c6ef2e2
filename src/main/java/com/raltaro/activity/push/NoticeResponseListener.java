/*
 * Handles the JSON reply to a notice list request and updates the activity's shared list state. A
 * reply with flag 1 is parsed into articles and merged into activity.notices; any other flag, a
 * parse failure or a null reply switches the view flipper to child 2, except that "None Data" on a
 * later page only shows a toast. Each path ends by clearing the loading flag and stopping the
 * spinner.
 */
package com.raltaro.activity.push;

import com.android.volley.Response;
import com.raltaro.config.Preferences;
import com.raltaro.g.ToastUtil;
import com.raltaro.model.Article;
import com.raltaro.news.NetworkErrorHandler;
import com.raltaro.parser.NewsListParser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeResponseListener implements Response.Listener<String> {

	final NoticeActivity activity;
	final int page;
	NoticeResponseListener(NoticeActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onResponse(String response) {
		if (response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				int flag = obj.getInt("flag");
				String msg = obj.getString("Msg");
				// Child 1 is shown as soon as flag and Msg are read; the failure branches below
				// switch to child 2 afterwards.
				activity.viewFlipper.setDisplayedChild(1);
				// On success the push hint is cleared, and page 1's first item, the newest notice, has
				// its id stored as the last push.
				if (flag == 1) {
					List<Article> notices = NewsListParser.parseNewsList(activity,
							response);
					Article notice = null;
					if (notices != null && notices.size() > 0) {
						notice = notices.get(0);
						if (page == 1) {
							Preferences.setLastPush(activity,
									String.valueOf(notice.getId()));
						}
						Preferences.setPushTips(activity, false);
						// On a refresh the old items are cleared and replaced; on load-more they
						// are appended, so 20 held items plus a 20-item page 2 make 40. When
						// nothing is held yet, the parsed list itself becomes the activity's list.
						if (activity.notices != null && activity.notices.size() > 0) {
							if (activity.loading) {
								activity.notices.clear();
							}
							activity.notices.addAll(notices);
						} else {
							activity.notices = notices;
						}
						if (activity.notices != null && activity.notices.size() > 0) {
							activity.adapter.setItems(activity.notices);
						}
					}
				} else {
					// On a later page, "None Data" means the list has ended: the current items
					// stay and a toast says so. On page 1 it shows the error view.
					if (msg.equals("None Data")) {
						if (page > 1) {
							ToastUtil.showToast(activity,
									NetworkErrorHandler.NO_MORE_MSG);
						} else {
							activity.viewFlipper.setDisplayedChild(2);
						}
					} else {
						activity.viewFlipper.setDisplayedChild(2);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.viewFlipper.setDisplayedChild(2);
			}
		} else {
			activity.viewFlipper.setDisplayedChild(2);
			ToastUtil.showToast(activity, NetworkErrorHandler.NO_NEWS_MSG);
		}
		// Runs on every path, including a JSON error, so a failed reply does not leave the spinner
		// running or loading set.
		activity.loading = false;
		activity.swipeRefresh.setRefreshing(false);
	}

}
