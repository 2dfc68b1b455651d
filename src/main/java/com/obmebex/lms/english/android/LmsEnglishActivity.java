/*
 * The Android entry point for the course app. configure copies build flags into the shared config
 * classes, and setupStore registers the store configuration. setupGame sets up payment and
 * licensing and gives the lesson game the saved session letter. It then starts the splash, which
 * runs the lesson game and a callback that calls CourseLauncher.launch.
 */
package com.obmebex.lms.english.android;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.gdx.store.StoreRegistry;
import com.obmebex.lib.gdx.android.GdxAndroidActivity;
import com.obmebex.lib.gdx.core.CoreConfig;
import com.obmebex.lib.gdx.core.ui.splash.UiSplashGame;
import com.obmebex.lms.course.AppConfig;
import com.obmebex.lms.course.StoreConfig;
import com.obmebex.lms.course.data.UserDataManager;
import com.obmebex.lms.course.launcher.CourseLauncher;
import com.obmebex.lms.course.ui.lesson.UiLessonGame;

/**
 * 课程程序入口
 * 
 */
public class LmsEnglishActivity extends GdxAndroidActivity {

	@Override
	public void setupGame() {
		super.setupGame();
		// The verify URL is the server URL with the fixed path "/payment/gdx/v1/verify" added; the
		// app name and module both come from the "english" store module.
		initPayment("alipay", StoreRegistry.INSTANCE.getModule("english").getAppName(), GdxConfig.channel, AppConfig.courseId, AppConfig.androidPackageName, AppConfig.wechatAppId, AppConfig.paymentPublicKey, CoreConfig.serverUrl + "/payment/gdx/v1/verify", StoreRegistry.INSTANCE.getModule("english"));
		initLicensing("none");
		// The lesson game receives the saved session's letter before the splash starts it.
		UiLessonGame.getInstance().setArguments(UserDataManager.getInstance().getSessionData().getLetter());
		// The splash gets the download flag that configure copied from BuildConfig, so that copy
		// must happen first.
		UiSplashGame.getInstance().start(UiLessonGame.getInstance(), new Runnable() {
			@Override
			public void run() {
				CourseLauncher.launch();
			}
		}, CoreConfig.requireDownload);
	}
	
	@Override
	protected void configure() {
		GdxConfig.appType = "english";
		// Download and asset-path settings come from the build, so each build can set them
		// differently.
		CoreConfig.requireDownload = BuildConfig.REQUIRE_DOWNLOAD;
		CoreConfig.assetRootPath = BuildConfig.ASSET_PATH;

		// Payment is always required here, whatever the value of BuildConfig.REQUIRE_PAYMENT.
		AppConfig.requirePayment = true;
		// 首套课程只支持一套课程
		AppConfig.singleCourse = true;
		if ("alipay".equals("googlepay")) {
			AppConfig.unitIds = new String[] { "a1", "a2", "a3", "a4", "a5", "a6" };
		}
	}

	@Override
	protected void setupStore() {
		StoreRegistry.INSTANCE.register(new StoreConfig());
	}

}
