/*
 * Supplies an AnimatedExpandableListView with two levels of rows: GroupItem headers and their
 * ChildItem entries, given as one list through setData. Every child row of one adapter uses the
 * layout chosen by its Type, while group rows always use the same group layout. getRealChildView
 * and getGroupView read items through getChild and getGroup, keep the found views in a holder
 * stored as the row's tag, and hide any child field whose value is null. Without a Context the
 * inflater stays null, and both view methods return the given convertView untouched.
 */
package com.selravo.senegalnews.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.senegalnews.R;
import com.selravo.senegalnews.views.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {    
    private LayoutInflater inflater;
    /**
     * Null until setData is called; the count methods then report zero and the lookup methods
     * return null.
     */
    private List<GroupItem> items;
    private Type type;
    private Context context;
    
    public static class GroupItem {
        public String title;
        /**
         * A null list here is treated as a group with no children.
         */
        public List<ChildItem> items = new ArrayList<ChildItem>();
    }
 
    public static class ChildItem {
        public String title;
        public String hint;
        public boolean isHintHtml;
        /**
         * A drawable resource id; null hides the image view.
         */
        public Integer img;
        public String subhint;
        public Object obj;
    }
 
    public static class GroupHolder {
        public TextView title;
    }
 
    public static class ChildHolder {
    	public TextView title;
        public TextView hint;
        public ImageView img;
        public TextView subhint;
    }
    
    /**
     * Picks the child row layout; a layout may lack some of the four view ids, and
     * getRealChildView then skips that field.
     */
    public static enum Type {
    	SIMPLE(R.layout.simple_list_item),
    	HINT(R.layout.hint_list_item),
    	IMG(R.layout.img_list_item),
    	GAME(R.layout.game_list_item),
    	FLAG_HINT(R.layout.flag_hint_list_item),
    	RANKING(R.layout.ranking_list_item),
    	PLAYER(R.layout.player_list_item),
    	STADES(R.layout.stades_list_item),
    	WINNERS(R.layout.winners_list_item);
    	
    	public int res;
    	
    	private Type(int res) {
    		this.res = res;
    	}
    }
    
    /**
     * Constructeur.
     * 
     * @param context
     */
    public ExpandableAdapter(Context context, Type type) {
    	// A null context leaves inflater null, which makes both view methods return convertView as
    	// given.
    	if (context != null) {
    		this.inflater = LayoutInflater.from(context);
    	}
    	this.type = type;
    	this.context = context;
    }
    
    /**
     * Pour modifier les données.
     * 
     * @param items
     */
    public void setData(List<GroupItem> items) {
        // Replaces the list reference only; nothing here refreshes the list view.
        this.items = items;
    }
    
    @Override
    public ChildItem getChild(int groupPosition, int childPosition) {
        // Null when there is no data or the group has no child list; an index out of range makes
        // List.get throw.
        return items != null && items.get(groupPosition).items != null ? items.get(groupPosition).items.get(childPosition) : null;
    }
 
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group, so the first child of every group has id 0.
        return childPosition;
    }
    
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildItem item = null;
        ChildHolder holder = null;
        if (inflater != null) {
            item = getChild(groupPosition, childPosition);
            if (item != null) {
	            // A new row gets a holder stored as its tag, so a recycled row reuses the
	            // looked-up views instead of searching again.
	            if (convertView == null) {
	                holder = new ChildHolder();
	                convertView = inflater.inflate(type.res, parent, false);
	                holder.title = (TextView) convertView.findViewById(R.id.textTitle);
	                holder.hint = (TextView) convertView.findViewById(R.id.textHint);
	                holder.img = (ImageView) convertView.findViewById(R.id.img);
	                holder.subhint = (TextView) convertView.findViewById(R.id.textSubHint);
	                convertView.setTag(holder);
	            } else {
	                holder = (ChildHolder) convertView.getTag();
	            }
	            
	            // A layout without this id leaves the holder field null, so each field is checked
	            // before use.
	            if (holder.title != null) {
		            holder.title.setText(item.title);
	                holder.title.setVisibility(item.title != null ? View.VISIBLE : View.GONE);
	            }
	            
	            if (holder.hint != null) {
	            	// When isHintHtml is set, a given hint is rendered as HTML markup instead of
	            	// plain text.
	            	holder.hint.setText(item.isHintHtml && item.hint != null ? Html.fromHtml(item.hint) : item.hint);
	            	holder.hint.setVisibility(item.hint != null ? View.VISIBLE : View.GONE);
	            }
	            
	            if (holder.img != null) {
	            	// With a null img the resource is not set but the view is still hidden below,
	            	// so a recycled row does not show its previous image.
	            	if (item.img != null) {
	            		holder.img.setImageResource(item.img);
	            	}
	            	holder.img.setVisibility(item.img != null ? View.VISIBLE : View.GONE);
	            }
	            
	            if (holder.subhint != null) {
	            	holder.subhint.setText(item.subhint);
	            	holder.subhint.setVisibility(item.subhint != null ? View.VISIBLE : View.GONE);
	            }
            }
        }
        
        return convertView;
 
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // Counts children the same way getChild finds them, so a group with a null list has 0
        // children.
        return items != null && items.get(groupPosition).items != null ? items.get(groupPosition).items.size() : 0;
    }
 
    @Override
    public GroupItem getGroup(int groupPosition) {
        return items != null ? items.get(groupPosition) : null;
    }
 
    @Override
    public int getGroupCount() {
        return items != null ? items.size() : 0;
    }
 
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
 
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupItem item = null;
        GroupHolder holder = null;
        if (inflater != null) {
            item = getGroup(groupPosition);
            if (item != null) {
	            if (convertView == null) {
	                holder = new GroupHolder();
	                // Group rows use this one layout whatever the adapter's Type.
	                convertView = inflater.inflate(R.layout.group_item, parent, false);
	                holder.title = (TextView) convertView.findViewById(R.id.textTitle);
	                convertView.setTag(holder);
	            } else {
	                holder = (GroupHolder) convertView.getTag();
	            }
	            
	            holder.title.setText(item.title);
            }
        }
        
        return convertView;
    }
 
    @Override
    public boolean hasStableIds() {
        return true;
    }

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
