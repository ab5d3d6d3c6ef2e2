/*
 * Opens NewsDetailActivity for a tapped notice, passing type 0 and the article's id. It reads the
 * holder's current adapter position at click time and does nothing when the adapter has no items.
 */
package com.raltaro.activity.push;

import android.content.Intent;
import android.view.View;

import com.raltaro.activity.news.NewsDetailActivity;

class NoticeItemClickListener implements View.OnClickListener {
	final NoticeAdapter.NoticeViewHolder holder;
	final NoticeAdapter adapter;

	NoticeItemClickListener(NoticeAdapter.NoticeViewHolder holder,
			NoticeAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.items != null && adapter.items.size() > 0) {
			int position = holder.getAdapterPosition();
			Intent intent = new Intent(adapter.context, NewsDetailActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("id", adapter.items.get(position).getId());
			adapter.context.startActivity(intent);
		}
	}
}
