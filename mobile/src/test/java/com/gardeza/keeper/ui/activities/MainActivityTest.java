/*
 * Exercises the main notes screen on Robolectric against the real KeepersManager. It covers
 * ordering, selection with an action mode, delete with undo, share, drag reorder, the side menu
 * and drawer, the rate-me prompt and syncing through the Wearable data layer. Every test starts
 * from TestSupport.freshInstall, so the list holds the preloaded notes. The helpers reach into
 * private state of the activity and its DragSortListView.
 */
package com.gardeza.keeper.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.ActionMode;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gardeza.keeper.Constants;
import com.gardeza.keeper.R;
import com.gardeza.keeper.TestSupport;
import com.gardeza.keeper.managers.KeepersManager;
import com.gardeza.keeper.objects.Keeper;
import com.gardeza.keeper.ui.adapters.KeepersAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context mContext = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;
	private DragSortListView mList;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	/**
	 * setup runs the activity through create, start and resume, so the list is loaded before tests
	 * read it.
	 */
	private void open() {
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		mList = (DragSortListView) mActivity.findViewById(R.id.lv_counters);
	}

	private KeepersAdapter adapter() {
		// DragSortListView wraps the adapter it is given; getInputAdapter returns the
		// KeepersAdapter beneath it.
		return (KeepersAdapter) mList.getInputAdapter();
	}

	private List<String> shownTitles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < mList.getCount(); i++)
			titles.add(adapter().getItem(i).title);
		return titles;
	}

	private ActionMode actionMode() throws Exception {
		// The action mode is held in a private field; null means no action mode is open.
		Field field = MainActivity.class.getDeclaredField("mActionMode");
		field.setAccessible(true);
		return (ActionMode) field.get(mActivity);
	}

	private void longPress(int position) {
		// Calls the long-click listener directly with a null row view, so the listener must not
		// need the view.
		mList.getOnItemLongClickListener().onItemLongClick(mList, null, position, 0);
	}

	private void tap(int position) {
		mList.performItemClick(null, position, 0);
	}

	private void action(int id) throws Exception {
		actionMode().getMenu().performIdentifierAction(id, 0);
	}

	/** Makes another app take intents matching the filter. */
	private void installAppFor(IntentFilter filter) {
		ComponentName app = new ComponentName("other.app", "other.app.Main");
		ShadowPackageManager pm = shadowOf(mContext.getPackageManager());
		pm.addActivityIfNotPresent(app);
		// Implicit activity starts match only filters that have CATEGORY_DEFAULT, so without it
		// the filter would not resolve.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(app, filter);
	}

	@Test
	public void opensWithPreloadedNotesHighestOrderFirstAndAd() {
		open();
		// Preloaded titles come from the resource array, and the list shows them reversed, highest
		// order first.
		List<String> preloaded = new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.preloaded_titles)));
		Collections.reverse(preloaded);
		assertEquals(preloaded, shownTitles());
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.adView).getVisibility());
		assertEquals(View.GONE, mActivity.findViewById(R.id.tv_empty).getVisibility());
		// No dialog opens on the first launch of a fresh install.
		assertNull(ShadowDialog.getLatestDialog());

		KeepersManager manager = KeepersManager.getInstance(mContext);
		manager.deleteKeepers(manager.getKeepers());
		// Pausing and resuming make the activity reload the now empty list and swap in the empty
		// text.
		mController.pause().resume();
		assertEquals(View.VISIBLE, mActivity.findViewById(R.id.tv_empty).getVisibility());
		assertEquals(View.GONE, mList.getVisibility());
	}

	@Test
	public void longPressSelectsAndStartsActionModeTapsToggle() throws Exception {
		open();
		// A long press selects row 0 and starts select mode. Taps then toggle rows: 2 on, then 0
		// off, leaving only row 2.
		longPress(0);
		assertTrue(actionMode() != null && adapter().isSelectionMode());
		tap(2);
		tap(0);
		assertEquals(Arrays.asList(adapter().getItem(2)), adapter().getSelection());
		// getView with a null convertView inflates a new row, so activation comes from the adapter
		// state alone.
		assertTrue(adapter().getView(2, null, mList).isActivated());
		assertFalse(adapter().getView(0, null, mList).isActivated());
	}

	@Test
	public void deleteRenumbersShowsSnackbarAndUndoRestores() throws Exception {
		open();
		List<String> before = shownTitles();
		longPress(0);
		// Rows 0 and 2 of the three preloaded notes are selected; only the middle one should
		// remain.
		tap(2);
		action(R.id.action_delete);
		assertNull(actionMode());
		assertEquals(Arrays.asList(before.get(1)), shownTitles());
		List<Keeper> stored = KeepersManager.getInstance(mContext).getKeepers();
		assertEquals(1, stored.size());
		// The remaining notes are renumbered, so the single survivor has order 0.
		assertEquals(0, stored.get(0).order);
		TextView message = (TextView) mActivity.findViewById(com.github.mrengineer13.snackbar.R.id.snackMessage);
		// The snackbar text carries the deleted count, 2.
		assertEquals(mActivity.getString(R.string.undo_delete, 2), message.getText().toString());

		// Undo puts back both notes; containsAll keeps the check independent of their restored
		// order.
		mActivity.findViewById(com.github.mrengineer13.snackbar.R.id.snackButton).performClick();
		assertEquals(3, KeepersManager.getInstance(mContext).getKeepers().size());
		assertTrue(shownTitles().containsAll(before));
	}

	@Test
	public void shareSendsSelectedNotesOrWarns() throws Exception {
		open();
		Keeper keeper = adapter().getItem(1);
		longPress(1);
		// No app takes ACTION_SEND yet, so the share ends in the warning toast instead of a
		// started intent.
		action(R.id.action_share);
		assertEquals(mActivity.getString(R.string.share_note_error), ShadowToast.getTextOfLatestToast());

		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("text/plain");
		installAppFor(send);
		action(R.id.action_share);
		Intent sent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains(keeper.title) && text.contains(keeper.content));
	}

	@Test
	public void dropInActionModeStoresNewOrder() {
		open();
		List<String> before = shownTitles();
		// action_edit turns on dragging; moveItem(0, 2) then drops the top note at the bottom.
		shadowOf(mActivity).clickMenuItem(R.id.action_edit);
		assertTrue(mList.isDragEnabled());
		mList.moveItem(0, 2);
		assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0)), shownTitles());
		List<Keeper> stored = KeepersManager.getInstance(mContext).getKeepers();
		assertEquals(before.get(0), stored.get(2).title);
		// getKeepers lists highest order first, so after the drop the orders run 2, 1, 0 and the
		// moved note is last with order 0.
		assertEquals(Arrays.asList(2, 1, 0), Arrays.asList(stored.get(0).order, stored.get(1).order, stored.get(2).order));
	}

	/** Runs the drawer's slide; it moves in computeScroll, which Robolectric never draws. */
	private static void settle(DrawerLayout drawer) {
		// Fifty rounds of 20 ms give the drawer one second of simulated time to finish its slide.
		for (int i = 0; i < 50; i++) {
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	@Test
	public void sideMenuEntriesAndDrawerToggle() {
		open();
		DrawerLayout drawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
		// The up button toggles the drawer: the first press opens it and the second closes it.
		shadowOf(mActivity).clickMenuItem(android.R.id.home);
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(Gravity.START));
		shadowOf(mActivity).clickMenuItem(android.R.id.home);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(Gravity.START));

		ListView menu = (ListView) mActivity.findViewById(R.id.lv_side_menu);
		// The expected screen for each row, with the donate row shown: 0 the editor, 1 the store
		// page, 2 donate, 3 settings. Any later rows are the app share.
		Class<?>[] screens = { KeeperActivity.class, null, PremiumActivity.class, SettingsActivity.class };
		for (int i = 0; i < menu.getCount(); i++) {
			menu.performItemClick(null, i, 0);
			Intent started = shadowOf(mActivity).getNextStartedActivity();
			// No app handles the store link here, so row 1 starts nothing and shows a warning.
			if (i == 1) {
				assertNull(started);
				assertEquals(mActivity.getString(R.string.google_play_not_available), ShadowToast.getTextOfLatestToast());
			} else if (i < screens.length)
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
			else
				assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).contains(Constants.GOOGLE_PLAY_LINK));
		}
	}

	private void rateMe(DialogAction button) throws Exception {
		// freshInstall resets the singletons and firstTime, so each call counts as a new launch
		// while SharedPreferences keep their values.
		TestSupport.freshInstall();
		open();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getActionButton(button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rateMeAfterSevenLaunchesAndThreeDays() throws Exception {
		SharedPreferences prefs = mContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
		// A launch count one below LAUNCHES_UNTIL_PROMPT and a start date four days back
		// (345,600,000 ms) make the prompt due on the next launch.
		prefs.edit().putLong(Constants.RATE_ME_COUNT_PREF, Constants.LAUNCHES_UNTIL_PROMPT - 1)
				.putLong(Constants.RATE_ME_DATE_PREF, System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
		rateMe(DialogAction.NEUTRAL);
		assertFalse(prefs.getBoolean(Constants.RATE_ME_NEVER_PREF, false));
		// neutral recorded nothing, so the next launch asks again
		rateMe(DialogAction.NEGATIVE);
		assertTrue(prefs.getBoolean(Constants.RATE_ME_NEVER_PREF, false));

		// Clears the never flag so the positive path can run, and registers a market app so the
		// store intent resolves.
		prefs.edit().putBoolean(Constants.RATE_ME_NEVER_PREF, false).commit();
		IntentFilter play = new IntentFilter(Intent.ACTION_VIEW);
		play.addDataScheme("market");
		installAppFor(play);
		rateMe(DialogAction.POSITIVE);
		assertEquals(Constants.GOOGLE_PLAY_LINK, shadowOf(mActivity).getNextStartedActivity().getDataString());
		assertTrue(prefs.getBoolean(Constants.RATE_ME_NEVER_PREF, false));
	}

	private static DataMap item(GoogleApiClient client, String path) {
		// Queries the data items under the path through a wear: URI and blocks on await. Returns
		// the first item's map, or null when no item exists.
		DataItemBuffer items = Wearable.DataApi.getDataItems(client, Uri.parse("wear:" + path)).await();
		return items.getCount() > 0 ? DataMapItem.fromDataItem(items.get(0)).getDataMap() : null;
	}

	@Test
	public void watchGetsListEditsAndDeletes() throws Exception {
		// A second connected client reads what the phone publishes, as the watch would.
		GoogleApiClient watch = new GoogleApiClient.Builder(mContext).addApi(Wearable.API).build();
		watch.blockingConnect();
		open();
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < mList.getCount(); i++)
			ids.add(adapter().getItem(i).id);
		final Keeper last = adapter().getItem(ids.size() - 1);
		// Waits until the item of the last listed note exists before checking the list item.
		TestSupport.waitFor(() -> item(watch, Constants.WEAR_KEEPER_PATH + last.id) != null);
		// The keepers item holds the ids in the same order that the phone list shows them.
		assertEquals(ids, item(watch, Constants.WEAR_KEEPERS_PATH).getIntegerArrayList(Constants.EXTRA_KEEPERS));
		assertEquals(last.content, item(watch, Constants.WEAR_KEEPER_PATH + last.id).getString(Constants.EXTRA_SHARED_CONTENT));

		KeepersManager manager = KeepersManager.getInstance(mContext);
		last.title = "Edited";
		manager.updateKeeper(last);
		TestSupport.waitFor(() -> "Edited".equals(item(watch, Constants.WEAR_KEEPER_PATH + last.id).getString(Constants.EXTRA_SHARED_TITLE)));
		manager.deleteKeepers(Arrays.asList(last));
		TestSupport.waitFor(() -> item(watch, Constants.WEAR_KEEPER_PATH + last.id) == null);
	}
}
