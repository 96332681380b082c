/*
 * Builds the side-menu rows from the parallel SIDE_MENU_TEXTS and SIDE_MENU_ICONS lists and keeps
 * in mRows the indexes that are shown. setPremium rebuilds that index list and drops the donate
 * entry for premium users. getItem and getView translate a row position through that list.
 */
package com.gardeza.keeper.ui.adapters;

import static com.gardeza.keeper.Constants.SIDE_MENU_ICONS;
import static com.gardeza.keeper.Constants.SIDE_MENU_TEXTS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardeza.keeper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu rows (icon and text); premium users get no donate row
 */
public class SideMenuListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	// indexes into SIDE_MENU_TEXTS / SIDE_MENU_ICONS of the shown rows
	private List<Integer> mRows = new ArrayList<Integer>();

	public SideMenuListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		// Starts with every entry shown, donate included.
		setPremium(false);
	}

	public void setPremium(boolean premium) {
		mRows.clear();
		for (int i = 0; i < SIDE_MENU_TEXTS.size(); i++) {
			// Example: with five texts and donate at index 2, premium yields rows 0, 1, 3, 4, so
			// row 2 shows entry 3.
			if (!premium || SIDE_MENU_TEXTS.get(i) != R.string.donate)
				mRows.add(i);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRows.size();
	}

	/**
	 * The row's text id
	 */
	@Override
	public Integer getItem(int position) {
		return SIDE_MENU_TEXTS.get(mRows.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The text resource id doubles as the item id, so a row's id names its entry however many
		// rows are hidden.
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : mInflater.inflate(R.layout.item_side_menu, parent, false));
		view.setText(getItem(position));
		view.setCompoundDrawablesWithIntrinsicBounds(SIDE_MENU_ICONS.get(mRows.get(position)), 0, 0, 0);
		return view;
	}
}
