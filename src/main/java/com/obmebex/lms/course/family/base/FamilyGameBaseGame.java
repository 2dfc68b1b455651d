package com.obmebex.lms.course.family.base;

import com.obmebex.lms.course.BaseEnglishGame;

/**
 * Base of the two-player family games, launched from the lesson map's family button.
 */
public abstract class FamilyGameBaseGame<U extends FamilyGameBaseWorld, V extends FamilyGameBaseAsset> extends BaseEnglishGame<U, V> {
}
