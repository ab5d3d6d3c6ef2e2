/*
 * Records the last visible row on each scroll and asks the activity for the next page when
 * scrolling stops with that row at the end of the list.
 */
package com.raltaro.activity.push;

import android.support.v7.widget.RecyclerView;

class NoticeScrollListener extends RecyclerView.OnScrollListener {

	final NoticeActivity activity;
	NoticeScrollListener(NoticeActivity activity){
		this.activity =  activity;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Load the next page once scrolling stops on the last item
		if (activity.adapter != null
				&& newState == RecyclerView.SCROLL_STATE_IDLE) {
			// With 20 items the last index is 19, so 19 + 1 == 20 triggers loadMore; the starting
			// value of -1 can match only an empty list.
			if (activity.lastVisiblePosition + 1 == activity.adapter.getItemCount()) {
				activity.loadMore();
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
	}
}
