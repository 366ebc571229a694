/*
 * Shows a list of RSS items, one row each, with the title, a snippet cut from the HTML
 * description, and the date. getView reuses rows through a holder stored as the row's tag and
 * reads each item through getItem.
 */
package com.selravo.senegalnews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.theengine.android.simple_rss2_android.RSSItem;

import com.selravo.senegalnews.R;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<RSSItem> mItems;
	private LayoutInflater mInflater;
	
	public NewsListAdapter(Context context, List<RSSItem> items) {
		mContext = context;
		mItems = items;
		if (mContext != null) {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		// Zero with a null list, so the ListView then shows no rows.
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public RSSItem getItem(int position) {
		return mItems != null ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (mInflater != null) {
			ViewHolder viewHolder = null;
			// A new row has its three text views looked up once and stored in a holder tag; a
			// recycled row takes them back from the tag.
			if (view == null) {
                view = mInflater.inflate(R.layout.news_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.textTitle);
                viewHolder.hint = (TextView) view.findViewById(R.id.textHint);
                viewHolder.subhint = (TextView) view.findViewById(R.id.textSubHint);
                view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			
			RSSItem item = getItem(position);
			if (item != null) {
				viewHolder.title.setText(item.getTitle());
				String tmp = item.getDescription();
				// The hint is the text between this marker and the next "</font><br><font size"
				// marker, rendered as HTML. If either marker is missing, the hint is left empty.
				viewHolder.hint.setText("");
				// For a description of the form A, this marker, S, "</font><br><font size", B, tmp
				// ends up as just S.
				String pattern = "</font></b></font><br><font size=\"-1\">";
				int indexOf = tmp.indexOf(pattern);
				if (indexOf != -1) {
					tmp = tmp.substring(indexOf + pattern.length());
					pattern = "</font><br><font size";
					indexOf = tmp.indexOf(pattern);
					if (indexOf != -1) {
						tmp = tmp.substring(0, indexOf);
						viewHolder.hint.setText(Html.fromHtml(tmp));
					}
				}
				// Set for every item, so a recycled row never keeps an older date.
				viewHolder.subhint.setText(item.getDate());
			}
		}
		
		return view;
	}
	
	class ViewHolder {
		public TextView title;
		public TextView hint;
		public TextView subhint;
	}

}
