package com.raltaro.g;

import android.widget.ListAdapter;

import java.util.List;

/**
 * A ListAdapter that also takes data lists: setData replaces its items, addData appends to them.
 */
public interface DataListAdapter extends ListAdapter {

	public void setData(List data);
	
	public void addData(List data);
	
	public void clearSelection();
		
}
