/*
 * Supplies channel names to a grid. It inflates one text item per Channel and paints each item
 * with the gray color read in the constructor. The list is held by reference: addCategory and
 * removeSelected change it and refresh the grid, but setCategories swaps it without a refresh.
 * selectedPosition and showLast blank an item's text while keeping its cell, so the slot stays in
 * place during a move. DropAnimationListener later calls removeSelected and setShowLast(true) to
 * finish the move.
 */
package com.raltaro.activity.subscription;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.R;
import com.raltaro.model.Channel;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0 and getCategory returns null.
     */
    public List<Channel> categories; // 频道列表
    private TextView titleView;

    @Override
    public Object getItem(int position) { // 获取其中一个频道
        return getCategory(position);
    }

    public int getCount() { // 返回频道个数
        return categories == null ? 0 : categories.size();
    }

    /**
     * Returns null for a null or empty list; otherwise List.get throws for an index outside 0 to
     * size-1.
     */
    public Channel getCategory(int position) {
        return (categories == null || categories.size() == 0) ? null : categories
                .get(position);
    }

    boolean showLast = true;
    public int defaultColor;
    /**
     * -1 means no item is blanked; any valid index makes getView show that cell empty.
     */
    public int selectedPosition = -1;// 选中的position;

    public CategoryAdapter(Context context, List<Channel> list) {
        this.context = context;
        categories = list;
        Resources res = context.getResources();
        defaultColor = res.getColor(R.color.gray);
    }

    /**
     * The id is the position, so an item's id changes whenever the list is reordered or shortened.
     */
    public long getItemId(int position) { // 获取频道对应id
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) { // 获取频道对应view
        convertView = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);
        titleView = (TextView) convertView.findViewById(R.id.text_item);
        Channel category = getCategory(position);
        titleView.setText(category.getName());
        titleView.setBackgroundColor(defaultColor);
        // showLast为false时，最后一个条目显示为空白
        if (!showLast && position == (categories.size() - 1)) {
            titleView.setText("");
        }
        // The selected cell goes blank once setSelectedPosition is called, which the drag tasks do
        // right after starting the move animation.
        if (selectedPosition == position) {
            titleView.setText("");
        }
        return convertView;
    }

    private Context context;

    public List<Channel> getCategories() {
        return categories;
    }

    /**
     * The list must not be null here, because the item is added straight into it.
     */
    public void addCategory(Channel category) {
        categories.add(category);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * selectedPosition must be a valid index; at its reset value -1 the removal throws. Resetting
     * it afterwards stops the next item that shifts into that index from being blanked.
     */
    public void removeSelected() {
        categories.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * No notifyDataSetChanged is called here, so the grid shows the old items until something
     * refreshes it.
     */
    public void setCategories(List<Channel> categories) {
        this.categories = categories;
    }

    public boolean isShowLast() {
        return showLast;
    }

    public void setShowLast(boolean showLast) {
        this.showLast = showLast;
    }
}
