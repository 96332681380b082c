/*
 * Edits one note in two text fields and stores it when the user leaves by back or the up button. A
 * note passed in the intent extras is copied into mKeeper and shown; without the id extra the
 * screen starts empty and mKeeper stays null. Both exits go through saveAndFinish, which adds or
 * updates through KeepersManager, sets RESULT_OK so the caller reloads, refreshes the home-screen
 * widget and finishes.
 */
package com.gardeza.keeper.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import com.gardeza.keeper.Constants;
import com.gardeza.keeper.R;
import com.gardeza.keeper.managers.KeepersManager;
import com.gardeza.keeper.objects.Keeper;
import com.gardeza.keeper.utils.ActivityUtils;

/**
 * Note editor: creates a new note or edits the one passed in the extras. Leaving it saves.
 */
public class KeeperActivity extends BaseActivity {

	private EditText mTitle;
	private EditText mContent;
	// null for a new note
	private Keeper mKeeper;

	public static Intent create(Context context) {
		return new Intent(context, KeeperActivity.class);
	}

	/**
	 * Copies all four fields into extras under the same keys that onCreate reads back.
	 */
	public static Intent create(Context context, Keeper keeper) {
		Intent intent = create(context);
		intent.putExtra(Constants.EXTRA_SHARED_ID, keeper.id);
		intent.putExtra(Constants.EXTRA_SHARED_TITLE, keeper.title);
		intent.putExtra(Constants.EXTRA_SHARED_CONTENT, keeper.content);
		intent.putExtra(Constants.EXTRA_SHARED_ORDER, keeper.order);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keeper);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mTitle = (EditText) findViewById(R.id.et_title);
		mContent = (EditText) findViewById(R.id.et_content);
		Intent intent = getIntent();
		// The id extra alone decides between edit and create; create(context) never puts it.
		if (intent.hasExtra(Constants.EXTRA_SHARED_ID)) {
			mKeeper = new Keeper();
			mKeeper.id = intent.getIntExtra(Constants.EXTRA_SHARED_ID, Constants.INVALID_ID);
			mKeeper.title = intent.getStringExtra(Constants.EXTRA_SHARED_TITLE);
			mKeeper.content = intent.getStringExtra(Constants.EXTRA_SHARED_CONTENT);
			mKeeper.order = intent.getIntExtra(Constants.EXTRA_SHARED_ORDER, 0);
			mTitle.setText(mKeeper.title);
			mContent.setText(mKeeper.content);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			saveAndFinish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back handling; saveAndFinish calls finish itself.
		saveAndFinish();
	}

	private void saveAndFinish() {
		String title = mTitle.getText().toString();
		String content = mContent.getText().toString();
		// A note with neither title nor content is not saved.
		if (title.length() > 0 || content.length() > 0) {
			KeepersManager manager = KeepersManager.getInstance(getApplicationContext());
			// mKeeper keeps the passed id and order, so updateKeeper overwrites that note; a new
			// note leaves id and order at 0 for addKeeper.
			if (mKeeper == null) {
				Keeper keeper = new Keeper();
				keeper.title = title;
				keeper.content = content;
				manager.addKeeper(keeper);
			} else {
				mKeeper.title = title;
				mKeeper.content = content;
				manager.updateKeeper(mKeeper);
			}
		}
		// RESULT_OK and the widget refresh happen even when nothing was saved.
		setResult(RESULT_OK);
		ActivityUtils.updateWidget(getApplicationContext());
		finish();
	}
}
