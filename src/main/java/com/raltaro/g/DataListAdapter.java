package com.raltaro.g;

import android.widget.ListAdapter;

import java.util.List;

/**
 * A ListAdapter that also takes data lists through setData and addData.
 */
public interface DataListAdapter extends ListAdapter {

	public void setData(List data);
	
	public void addData(List data);
	
	public void clearSelection();
		
}
