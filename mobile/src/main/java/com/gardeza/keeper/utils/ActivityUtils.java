package com.gardeza.keeper.utils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gardeza.keeper.R;
import com.gardeza.keeper.widget.KeepersWidgetProvider;

/**
 * Helpers for starting other screens and refreshing the home-screen widget
 * 
 */
public class ActivityUtils {

	/**
	 * Starts the intent, or shows the given text when no app can take it
	 */
	public static void startActivityOrWarn(Activity activity, Intent intent, int warningTextId) {
		// resolveActivity is null when no installed app takes the intent; startActivity would then
		// throw ActivityNotFoundException.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, warningTextId, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Makes every placed widget reload its list of keepers
	 */
	public static void updateWidget(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Ids of every placed instance of this provider; the array is empty when none is placed.
		int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, KeepersWidgetProvider.class));
		// Makes each widget's list factory run onDataSetChanged, which rereads the notes.
		manager.notifyAppWidgetViewDataChanged(widgetIds, R.id.lv_widget);
	}
}
