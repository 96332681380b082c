/*
 * Builds the intents for sharing notes, sharing the app and opening the store page. It only builds
 * them; starting them is left to the caller.
 */
package com.gardeza.keeper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.gardeza.keeper.Constants;
import com.gardeza.keeper.R;
import com.gardeza.keeper.objects.Keeper;

import java.util.List;

/**
 * Builds the intents the app sends to other apps
 */
public class IntentCreator {

	/**
	 * Plain-text send of the notes, each as its title, its content and a blank line
	 */
	public static Intent createKeepersShare(Context context, List<Keeper> keepers) {
		StringBuilder text = new StringBuilder();
		for (Keeper keeper : keepers) {
			text.append(keeper.title).append('\n').append(keeper.content).append("\n\n");
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		// trim drops the blank line after the last note: notes (Milk, Buy two) and (Call, Mom)
		// give Milk, newline, Buy two, blank line, Call, newline, Mom.
		intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
		return intent;
	}

	public static Intent createGooglePlayIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.GOOGLE_PLAY_LINK));
	}

	public static Intent createAppShare(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		// The store link is appended after a space to the localized invitation text.
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_us_text) + " " + Constants.GOOGLE_PLAY_LINK);
		return intent;
	}
}
