/*
 * A lazily created game singleton held through a weak reference; once the old instance has been
 * collected, getInstance builds a new one.
 */
package com.obmebex.lms.course.ui.map.start;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class UiMapStartGame extends BaseEnglishGame<UiMapStartWorld, UiMapStartAsset> {

	private static WeakReference<UiMapStartGame> instance;

	// 获取实例只写这个就可以了
	public static UiMapStartGame getInstance() {
		UiMapStartGame game = null;
		if (instance != null) {
			game = instance.get();
		}
		// This covers both the first call and the case where the referent was cleared.
		if (game == null) {
			game = new UiMapStartGame();
			instance = new WeakReference<UiMapStartGame>(game);
		}
		return game;
	}

	/**
	 * @return 资源类型
	 */
	@Override
	public String getType() {
		return AssetInfo.TYPE;
	}
}
