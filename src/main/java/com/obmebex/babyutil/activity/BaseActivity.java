package com.obmebex.babyutil.activity;

/**
 * Base of the app's plain Android activities.
 */
public class BaseActivity extends android.app.Activity {
}
