/*
 * Adapts a list of notes to list rows and keeps a set of selected note ids for a multi-select
 * mode. Selection is stored by id rather than position, so it survives setData and reordering;
 * getSelection maps it back to notes in the current list order. Rows are marked through
 * setActivated, and only while select mode is on.
 */
package com.gardeza.keeper.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardeza.keeper.R;
import com.gardeza.keeper.objects.Keeper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the notes list (title and content); in select mode, tapped notes are marked
 */
public class KeepersAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * setData stores the given list reference, not a copy.
	 */
	private List<Keeper> mKeepers = new ArrayList<Keeper>();
	// ids of the selected notes, so a reload keeps the selection
	private Set<Integer> mSelected = new HashSet<Integer>();
	private boolean mSelectionMode;

	public KeepersAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<Keeper> keepers) {
		mKeepers = keepers;
		notifyDataSetChanged();
	}

	/**
	 * Does not clear earlier ids; stopSelectMode is the only method that empties the whole set.
	 */
	public void startSelectMode() {
		mSelectionMode = true;
		notifyDataSetChanged();
	}

	public void stopSelectMode() {
		mSelectionMode = false;
		mSelected.clear();
		notifyDataSetChanged();
	}

	public boolean isSelectionMode() {
		return mSelectionMode;
	}

	/**
	 * Toggles the selection of the note with this id
	 */
	public void setSelected(int id) {
		// remove returns false when the id was absent, so one call toggles: with id 7 absent it is
		// added, with 7 present it is removed.
		if (!mSelected.remove(id))
			mSelected.add(id);
		notifyDataSetChanged();
	}

	/**
	 * Selected notes in list order
	 */
	public List<Keeper> getSelection() {
		List<Keeper> selection = new ArrayList<Keeper>();
		for (Keeper keeper : mKeepers) {
			if (mSelected.contains(keeper.id))
				selection.add(keeper);
		}
		return selection;
	}

	@Override
	public int getCount() {
		return mKeepers.size();
	}

	@Override
	public Keeper getItem(int position) {
		return mKeepers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Note ids used as item ids, together with hasStableIds true, let list views track rows
		// across reorders.
		return mKeepers.get(position).id;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_keeper, parent, false);
		Keeper keeper = getItem(position);
		((TextView) view.findViewById(R.id.tv_title)).setText(keeper.title);
		((TextView) view.findViewById(R.id.tv_content)).setText(keeper.content);
		view.setActivated(mSelectionMode && mSelected.contains(keeper.id));
		return view;
	}
}
