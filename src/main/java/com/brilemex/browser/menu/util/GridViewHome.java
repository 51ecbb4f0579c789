/*
 * Adapter that fills the home grid from two parallel arrays, giving each position a label and an
 * icon resource. The cell count is the label array's length, and getView inflates or reuses a cell
 * and then binds both values.
 */
package com.brilemex.browser.menu.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilemex.browser.menu.R;

public class GridViewHome extends BaseAdapter {
	private Context mContext;
	private final String[] gridViewString;
	private final int[] gridViewImageId;
 
	public GridViewHome(final Context context, final String[] gridViewString, final int[] gridViewImageId) {
		mContext = context;
		this.gridViewImageId = gridViewImageId;
		this.gridViewString = gridViewString;
	}
 
	public int getCount() {
		return gridViewString.length;
	}
 
	/**
	 * getItem returns null and getItemId returns 0 for every position, so callers must act on the
	 * position, as MainActivity's click listener does.
	 */
	public Object getItem(final int position) {
		return null;
	}
 
	public long getItemId(final int position) {
		return 0;
	}
 
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView;
		
		if(convertView == null) {
			// A new cell is inflated only when there is no recycled view to reuse.
			gridView = layoutInflater.inflate(R.layout.mcd_gridview_home, null);
		} else {
			gridView = convertView;
		}
		// Bind on every call so recycled views show the current position
		final TextView textView = gridView.findViewById(R.id.android_gridview_text);
		
		final ImageView imageViewAndroid = gridView.findViewById(R.id.android_gridview_image);
		
		textView.setText(gridViewString[position]);
		imageViewAndroid.setImageResource(gridViewImageId[position]);
		return gridView;
	}
 
}
