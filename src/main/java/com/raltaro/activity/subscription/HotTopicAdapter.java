/*
 * Lists the fixed topic strings in defaultTopics, adding a suffix that marks whether tapping
 * subscribes or unsubscribes. Views are recycled through a ViewHolder kept in each view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.raltaro.activity.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.R;

public class HotTopicAdapter extends BaseAdapter {

    private class ViewHolder {
        private TextView title;
    }

    public static final String[] defaultTopics = {"热点", "热点", "热点", "热点", "热点", "热点"};
    public static final String[] hotTopics = {"热点", "热点", "热点", "热点", "热点", "热点"};

    private Context context; // 上下文
    private LayoutInflater inflater; // 视图构造器
    private String[] topics; // 热门话题列表
    /**
     * Picks the suffix: true gives "  -", false gives "  +" plus the add background color.
     */
    private boolean subscribed = false; // 是否是我的订阅

    public HotTopicAdapter(Context context, boolean subscribed) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.subscribed = subscribed;
        topics = defaultTopics;
    }

    public int getCount() {
        return topics.length;
    }

    public Object getItem(int position) {
        return topics[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means nothing can be recycled, so a row is inflated and its TextView
        // stored in the tag for later calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.sub_list_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.sub_item_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        String text = topics[position];
        // For example, "热点" shows as "热点  +" when not subscribed and "热点  -" when subscribed.
        if (subscribed) {
            text += "  -";
        } else {
            text += "  +";
            viewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.add_dingyue));
        }
        viewHolder.title.setText(text);
        return convertView;
    }

}
