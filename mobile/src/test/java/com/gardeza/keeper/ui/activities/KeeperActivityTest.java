/*
 * Drives the note editor from the main screen as a user would. Each test lets MainActivity start
 * the editor for result and runs that intent in a real KeeperActivity. It then leaves the editor
 * by back or up, checks KeepersManager, and delivers the result back so the main list is seen to
 * reload.
 */
package com.gardeza.keeper.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import com.gardeza.keeper.R;
import com.gardeza.keeper.TestSupport;
import com.gardeza.keeper.managers.KeepersManager;
import com.gardeza.keeper.objects.Keeper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class KeeperActivityTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.freshInstall();
	}

	@Test
	public void createFromPlusActionHeadsTheListAndEmptyIsNotSaved() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_create);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The editor is started for result with request code 1 on both the create path and the
		// edit path.
		assertEquals(1, started.requestCode);
		// The count is taken before any editor runs, so the two later checks measure each save.
		int count = KeepersManager.getInstance(mContext).getKeepers().size();

		// This is the same intent with no id extra: an editor whose fields are both empty must
		// finish without adding a note.
		KeeperActivity empty = Robolectric.buildActivity(KeeperActivity.class, started.intent).setup().get();
		empty.onBackPressed();
		assertTrue(empty.isFinishing());
		assertEquals(count, KeepersManager.getInstance(mContext).getKeepers().size());

		// A fresh editor from the same intent, now with text, adds exactly one note and returns
		// RESULT_OK.
		KeeperActivity editor = Robolectric.buildActivity(KeeperActivity.class, started.intent).setup().get();
		((EditText) editor.findViewById(R.id.et_title)).setText("Milk");
		((EditText) editor.findViewById(R.id.et_content)).setText("Buy two");
		editor.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());
		assertEquals(count + 1, KeepersManager.getInstance(mContext).getKeepers().size());

		// Delivering the result makes the main list reload, and the new note appears at position
		// 0.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		Keeper first = (Keeper) ((ListView) main.findViewById(R.id.lv_counters)).getItemAtPosition(0);
		assertEquals("Milk", first.title);
		assertEquals("Buy two", first.content);
	}

	@Test
	public void tapOnNoteEditsIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.lv_counters);
		// Captured before the edit so its id can look up the stored note afterwards.
		Keeper first = (Keeper) list.getItemAtPosition(0);
		shadowOf(list).performItemClick(0);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);

		KeeperActivity editor = Robolectric.buildActivity(KeeperActivity.class, started.intent).setup().get();
		assertEquals(first.title, ((EditText) editor.findViewById(R.id.et_title)).getText().toString());
		EditText content = (EditText) editor.findViewById(R.id.et_content);
		assertEquals(first.content, content.getText().toString());
		content.setText("Changed");
		// The up button saves through the same path as back.
		shadowOf(editor).clickMenuItem(android.R.id.home);
		assertTrue(editor.isFinishing());
		assertEquals("Changed", KeepersManager.getInstance(mContext).getKeeper(first.id).content);

		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals("Changed", ((Keeper) list.getItemAtPosition(0)).content);
	}
}
