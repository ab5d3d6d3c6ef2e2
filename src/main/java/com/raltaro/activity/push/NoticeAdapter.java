/*
 * RecyclerView adapter that shows one notice per row: the formatted access time in the title view
 * and the article title in the content view. The list may be null or empty, in which case
 * getItemCount returns 0 and nothing is bound. Each view holder gets a click listener that opens
 * the tapped notice.
 */
package com.raltaro.activity.push;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaro.R;
import com.raltaro.f.DisplayUtil;
import com.raltaro.model.Article;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	List<Article> items;
	private LayoutInflater inflater;

	public NoticeAdapter(Context context, List<Article> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then redraws every row.
	 */
	public void setItems(List<Article> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row uses the same layout, so viewType is ignored.
		View view = inflater.inflate(R.layout.push_item, null);
		return new NoticeViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
		// This check keeps binding from failing when the list is missing; with a count of 0 it
		// does not normally run.
		if (items != null && items.size() > 0) {
			Article item = items.get(position);
			viewHolder.titleView.setText(DisplayUtil.formatDate(item
					.getAccessTime()));
			viewHolder.contentView.setText(item.getTitle());
		}
	}

	@Override
	public int getItemCount() {
		if (items != null && items.size() > 0) {
			return items.size();
		} else {
			return 0;
		}
	}

	class NoticeViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private TextView contentView;

		public NoticeViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.push_item_title);
			contentView = (TextView) itemView
					.findViewById(R.id.push_item_content);
			// The listener keeps the holder rather than a position, so the position is read when
			// the click happens and stays correct after rows move.
			itemView.setOnClickListener(new NoticeItemClickListener(this, NoticeAdapter.this));
		}
	}
}
