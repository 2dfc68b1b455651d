/*
 * Keeps one lazily created click-jump game instance: the first getInstance call builds it and
 * every later call returns it. getType reports the value of AssetInfo.TYPE.
 */
package com.obmebex.lms.course.family.click.jump;

import com.obmebex.lms.course.family.base.FamilyGameBaseGame;

public class FamilyClickJumpGame extends FamilyGameBaseGame<FamilyClickJumpWorld, FamilyClickJumpAsset> {

	private static FamilyClickJumpGame instance;
	
	public static FamilyClickJumpGame getInstance() {
		if (instance == null) {
			instance = new FamilyClickJumpGame();
		}
		return instance;
	}
	
	@Override
	public String getType() {
		return AssetInfo.TYPE;
	}
	
}
