/*
 * Hosts the notes widget in Robolectric's widget manager and follows its list to
 * KeepersWidgetService. It checks that the service's factory lists KeepersManager's notes in the
 * same order, by id. It then saves a new note through KeeperActivity and calls onDataSetChanged.
 * The factory should then have one more row, with the new title in its first row.
 */
package com.gardeza.keeper.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import com.gardeza.keeper.R;
import com.gardeza.keeper.TestSupport;
import com.gardeza.keeper.managers.KeepersManager;
import com.gardeza.keeper.objects.Keeper;
import com.gardeza.keeper.ui.activities.KeeperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepersWidgetTest {

	/**
	 * The application context, shared by the widget manager, the service and the KeepersManager
	 * calls below.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	@Test
	public void widgetListsNotesInAppOrderAndRefreshes() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(mContext));
		int id = widgets.createWidget(KeepersWidgetProvider.class, R.layout.widget_keepers);
		// a remote adapter is only set under a widget host view: host the view, then update again
		View view = widgets.getViewFor(id);
		new AppWidgetHostView(mContext).addView(view);
		widgets.getAppWidgetProviderFor(id).onUpdate(mContext, AppWidgetManager.getInstance(mContext), new int[] { id });
		ListView list = (ListView) view.findViewById(R.id.lv_widget);
		// The provider's update must link tv_widget_empty as the list's empty view.
		assertEquals(R.id.tv_widget_empty, list.getEmptyView().getId());
		// framework-internal: AbsListView.mRemoteAdapter
		Intent service = ReflectionHelpers.callInstanceMethod(
				ReflectionHelpers.getField(list, "mRemoteAdapter"), "getRemoteViewsServiceIntent");
		// The remote adapter's intent must name KeepersWidgetService; the same intent then goes to
		// onGetViewFactory, as a host would pass it.
		assertEquals(KeepersWidgetService.class.getName(), service.getComponent().getClassName());

		RemoteViewsFactory factory = Robolectric.setupService(KeepersWidgetService.class).onGetViewFactory(service);
		// onCreate runs before any count is read. The loop then checks that each position i
		// carries the id of the note at i.
		factory.onCreate();
		List<Keeper> keepers = KeepersManager.getInstance(mContext).getKeepers();
		assertEquals(keepers.size(), factory.getCount());
		for (int i = 0; i < keepers.size(); i++)
			assertEquals(keepers.get(i).id, factory.getItemId(i));

		// KeeperActivity.create gives the intent for a new note; typing a title and pressing back
		// is how the editor saves it here.
		KeeperActivity editor = Robolectric.buildActivity(KeeperActivity.class, KeeperActivity.create(mContext)).setup().get();
		((TextView) editor.findViewById(R.id.et_title)).setText("Widget note");
		editor.onBackPressed();
		// The expected count is the list size read before the edit, plus one.
		factory.onDataSetChanged();
		assertEquals(keepers.size() + 1, factory.getCount());
		// The new note is expected at position 0. apply inflates the row with no parent so that
		// its title can be read.
		View row = factory.getViewAt(0).apply(mContext, null);
		assertEquals("Widget note", ((TextView) row.findViewById(R.id.tv_widget_title)).getText().toString());
	}
}
