package com.obmebex.lms.english.android;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lib.gdx.android.GdxAndroidApplication;
import com.obmebex.lms.course.AppConfig;

/**
 * 首套课程程序MainApplication
 * 
 */
public class LmsEnglishApplication extends GdxAndroidApplication {
	@Override
	public void onCreate() {
		super.onCreate();

		initTracking(AppConfig.analyticsTrackingId, GdxConfig.channel);
		initAnalytics(AppConfig.analyticsKey, AppConfig.analyticsSecret, GdxConfig.channel);
		initPush(AppConfig.pushAppId, GdxConfig.channel);
	}

	@Override
	public void setupChannel() {
		// This channel tag is passed to tracking, analytics and push in onCreate.
		GdxConfig.channel = BuildConfig.CHANNEL;
	}
}
