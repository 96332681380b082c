package com.gardeza.keeper.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.gardeza.keeper.R;
import com.gardeza.keeper.ui.activities.MainActivity;

/**
 * Home-screen widget listing the notes in the app's order
 */
public class KeepersWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// One PendingIntent, request code 0, shared by every widget's empty view and rows.
		PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_IMMUTABLE);
		for (int widgetId : appWidgetIds) {
			// Without distinct data, adapter intents that differ only in extras compare equal, and
			// all widgets would share one list.
			Intent adapter = new Intent(context, KeepersWidgetService.class);
			adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// The widget id in the data keeps each widget's adapter intent distinct.
			adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_keepers);
			views.setRemoteAdapter(R.id.lv_widget, adapter);
			// The empty view shows in place of the list while it has no rows.
			views.setEmptyView(R.id.lv_widget, R.id.tv_widget_empty);
			views.setOnClickPendingIntent(R.id.tv_widget_empty, openApp);
			// Rows fill in an empty intent, so a tap on a row opens the app too.
			views.setPendingIntentTemplate(R.id.lv_widget, openApp);
			// Replaces the widget's whole layout with these views.
			appWidgetManager.updateAppWidget(widgetId, views);
		}
	}
}
