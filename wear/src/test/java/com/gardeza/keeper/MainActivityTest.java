/*
 * Drives the watch's MainActivity against a fresh in-process data layer, into which a connected
 * phone client writes an id list and one item per note. Each test starts from a reset
 * WearableDataAccess singleton and a new DataLayer, so no items, clients or listeners carry over.
 * Notes are written with putIds and putNote. Then waitForCards pumps the main looper and polls the
 * pager's texts until they match or about three seconds pass. Card order follows the id list, not
 * the order in which note items were put.
 */
package com.gardeza.keeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardeza.keeper.objects.Keeper;
import com.gardeza.keeper.ui.MainActivity;
import com.gardeza.keeper.utils.Constants;
import com.gardeza.keeper.utils.WearableDataAccess;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The watch app against notes that a phone client puts into the data layer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private GoogleApiClient mPhone;

    @Before
    public void setUp() throws Exception {
        // Nulls the private static INSTANCE by reflection so a previous test's instance is not
        // carried into this one.
        Field instance = WearableDataAccess.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        // A new layer drops the old items, connected clients and listeners.
        DataLayer.sLayer = new DataLayer();

        mPhone = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
        // The layer refuses puts from a client that is not connected, returning a not-connected
        // status, so the phone connects before any note is written.
        mPhone.blockingConnect();
    }

    @Test
    public void opensOnACardPerNote() throws Exception {
        ActivityController<MainActivity> empty = Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 300 times at 10 ms, about 3 s, until the id list is loaded, so the empty
        // text is checked after the load and not before it.
        for (int i = 0; i < 300 && WearableDataAccess.getInstance().getKeepersIds() == null; i++)
            Thread.sleep(10);
        waitForCards(empty.get(), empty.get().getString(R.string.no_keepers));
        empty.pause().stop().destroy();

        putNotes();
        // This is a fresh activity, since the empty one was destroyed. The expected order Milk,
        // Call, Gym matches ids 3, 2, 1, while the items were put as 1, 2, 3.
        waitForCards(Robolectric.buildActivity(MainActivity.class).setup().get(),
                "Milk", "2 litres", "Call", "Ann at 5", "Gym", "Legs");
    }

    @Test
    public void cardsFollowThePhone() throws Exception {
        putNotes();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCards(activity, "Milk", "2 litres", "Call", "Ann at 5", "Gym", "Legs");

        // The changed content makes the new map differ from the stored one, which is what makes
        // the layer notify listeners; putting an identical note would send no event.
        putNote(2, "Call", "Bob at 6");
        waitForCards(activity, "Milk", "2 litres", "Call", "Bob at 6", "Gym", "Legs");

        // Ids 4, 3, 2, 1 are put before note 4 exists; once it is put, Bank and Pay rent lead the
        // cards.
        putIds(4, 3, 2, 1);
        putNote(4, "Bank", "Pay rent");
        waitForCards(activity, "Bank", "Pay rent", "Milk", "2 litres", "Call", "Bob at 6", "Gym", "Legs");

        putIds(4, 2, 1);
        // The id list already lacks 3, and deleting the item sends a deleted event; the uri is
        // wear: plus the same path putNote used for id 3.
        Wearable.DataApi.deleteDataItems(mPhone, Uri.parse("wear:" + Constants.WEAR_KEEPER_PATH + 3)).await();
        waitForCards(activity, "Bank", "Pay rent", "Call", "Bob at 6", "Gym", "Legs");

        // An empty id list, with notes 1, 2 and 4 still stored, is expected to show only the
        // no-keepers text.
        putIds();
        waitForCards(activity, activity.getString(R.string.no_keepers));
    }

    @Test
    public void longPressOffersDismiss() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View overlay = activity.findViewById(R.id.dismiss_overlay);
        // first start: the intro shows until tapped
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        long now = SystemClock.uptimeMillis();
        activity.findViewById(R.id.keepers).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The touch has no ACTION_UP; running two seconds of main-looper time lets the delayed
        // long-press callback fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ArrayList<View> dismiss = new ArrayList<>();
        overlay.findViewsWithText(dismiss, "Dismiss", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(dismiss.get(0).isShown());

        dismiss.get(0).performClick();
        // Tapping Dismiss is expected to finish the activity.
        assertTrue(activity.isFinishing());
    }

    /** The phone's list: ids 3, 2, 1, newest first. */
    private void putNotes() {
        putIds(3, 2, 1);
        putNote(1, "Gym", "Legs");
        putNote(2, "Call", "Ann at 5");
        putNote(3, "Milk", "2 litres");
    }

    private void putIds(Integer... ids) {
        PutDataMapRequest request = PutDataMapRequest.create(Constants.WEAR_KEEPERS_PATH);
        request.getDataMap().putIntegerArrayList(Constants.EXTRA_KEEPERS, new ArrayList<>(Arrays.asList(ids)));
        Wearable.DataApi.putDataItem(mPhone, request.asPutDataRequest()).await();
    }

    private void putNote(int id, String title, String content) {
        Keeper keeper = new Keeper();
        keeper.id = id;
        keeper.title = title;
        keeper.content = content;
        PutDataMapRequest request = PutDataMapRequest.create(Constants.WEAR_KEEPER_PATH + id);
        keeper.toDataMap(request.getDataMap());
        Wearable.DataApi.putDataItem(mPhone, request.asPutDataRequest()).await();
    }

    /** Runs the main looper (the watch loads on a worker thread) until the pager shows these texts. */
    private static void waitForCards(Activity activity, String... texts) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        // There are at most 300 rounds of idle plus a 10 ms sleep, about 3 s; the sleep gives the
        // watch's worker thread time to post its results.
        for (int i = 0; i < 300 && !Arrays.asList(texts).equals(shown); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            shown.clear();
            collectTexts(activity.findViewById(R.id.keepers), shown);
        }
        // Repeats the comparison after the loop so a timeout fails with the last collected texts.
        assertEquals(Arrays.asList(texts), shown);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Walks depth first in child order, so texts come in the order the views sit in the tree.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
