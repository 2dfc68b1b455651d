/*
 * Supplies the rhythm song game as a lazily created singleton held through a weak reference, and
 * reports its type from AssetInfo.TYPE.
 */
package com.obmebex.lms.course.letter.song.rhythm;

import com.obmebex.lms.course.BaseEnglishGame;

import java.lang.ref.WeakReference;

public class LetterSongRhythmGame extends BaseEnglishGame<LetterSongRhythmWorld, LetterSongRhythmAsset> {

	private static WeakReference<LetterSongRhythmGame> sInstance;

	public static LetterSongRhythmGame getInstance() {
		LetterSongRhythmGame instance = null;
		if (sInstance != null) {
			instance = sInstance.get();
		}
		// A new game is created when none exists yet or the earlier one was garbage collected, so
		// callers may receive different objects over time.
		if (instance == null) {
			instance = new LetterSongRhythmGame();
			sInstance = new WeakReference<LetterSongRhythmGame>(instance);
		}
		return instance;
	}

	@Override
	public String getType() {
		return AssetInfo.TYPE;
	}

}
