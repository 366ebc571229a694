/*
 * Feeds the navigation drawer's list from three parallel arrays of resource ids, one row per
 * index. It inflates drawer_list_item only when no recycled row is given.
 */
package com.selravo.senegalnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.senegalnews.R;

/**
 * The drawer's rows: a title, a subtitle and an icon per section, read by position.
 */
public class MenuListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int[] mTitle;
	private int[] mSubtitle;
	private int[] mIcon;

	public MenuListAdapter(Context context, int[] title, int[] subtitle, int[] icon) {
		mInflater = LayoutInflater.from(context);
		mTitle = title;
		mSubtitle = subtitle;
		mIcon = icon;
	}

	@Override
	public int getCount() {
		// The count comes from the titles alone, so the subtitle and icon arrays must be at least
		// as long.
		return mTitle.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the title's string resource id, boxed as an Integer, not its text.
		return mTitle[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and all three of its views are overwritten, so no value from
		// its former position remains.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.drawer_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(mTitle[position]);
		((TextView) convertView.findViewById(R.id.subtitle)).setText(mSubtitle[position]);
		((ImageView) convertView.findViewById(R.id.icon)).setImageResource(mIcon[position]);
		return convertView;
	}
}
