/*
 * Supplies the rows of the home-screen widget's list from KeepersManager. Each factory loads the
 * notes when it is created and again in onDataSetChanged. The framework calls onDataSetChanged
 * after notifyAppWidgetViewDataChanged, for example from ActivityUtils.updateWidget. The incoming
 * intent is not read, so every widget gets the same list.
 */
package com.gardeza.keeper.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.gardeza.keeper.R;
import com.gardeza.keeper.managers.KeepersManager;
import com.gardeza.keeper.objects.Keeper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the widget's list its rows: the notes as KeepersManager lists them
 */
public class KeepersWidgetService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new KeepersFactory(getApplicationContext());
	}

	static class KeepersFactory implements RemoteViewsFactory {

		private final Context mContext;
		private List<Keeper> mKeepers = new ArrayList<Keeper>();

		KeepersFactory(Context context) {
			mContext = context;
		}

		@Override
		public void onCreate() {
			mKeepers = KeepersManager.getInstance(mContext).getKeepers();
		}

		@Override
		public void onDataSetChanged() {
			mKeepers = KeepersManager.getInstance(mContext).getKeepers();
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public int getCount() {
			return mKeepers.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			Keeper keeper = mKeepers.get(position);
			RemoteViews row = new RemoteViews(mContext.getPackageName(), R.layout.widget_keeper_row);
			row.setTextViewText(R.id.tv_widget_title, keeper.title);
			row.setTextViewText(R.id.tv_widget_content, keeper.content);
			// An empty fill-in intent merges with the provider's template, so a tap opens the main
			// screen.
			row.setOnClickFillInIntent(R.id.ll_widget_row, new Intent());
			return row;
		}

		@Override
		public RemoteViews getLoadingView() {
			// Returning null lets the host use its default loading row.
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			// Note ids used as row ids, with hasStableIds true, keep rows matched across reloads.
			return mKeepers.get(position).id;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}
}
