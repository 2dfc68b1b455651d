/*
 * Holds the marble-alignment game as a singleton behind a weak reference and reports
 * AssetInfo.TYPE as its type.
 */
package com.obmebex.lms.course.object.align.marble;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class ObjectAlignMarbleGame extends BaseEnglishGame<ObjectAlignMarbleWorld, ObjectAlignMarbleAsset> {

	private static WeakReference<ObjectAlignMarbleGame> instance;

	/**
	 * 单例
	 * 
	 * @return 无实例则创建，有则直接返回
	 */
	public static ObjectAlignMarbleGame getInstance() {
		ObjectAlignMarbleGame game = null;
		if (instance != null) {
			game = instance.get();
		}
		// A new game is made when none exists yet or the old one has been garbage collected.
		if (game == null) {
			game = new ObjectAlignMarbleGame();
			instance = new WeakReference<ObjectAlignMarbleGame>(game);
		}
		return game;
	}

	@Override
	public String getType() {
		return AssetInfo.TYPE;
	}

}
