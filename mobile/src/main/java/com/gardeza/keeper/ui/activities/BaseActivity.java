package com.gardeza.keeper.ui.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens: an AppCompat activity with the app's action bar
 */
public class BaseActivity extends AppCompatActivity {

}
