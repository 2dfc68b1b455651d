/*
 * Stores the session's current letter, which getLetter keeps to a single lowercase letter.
 */
package com.obmebex.lms.course.data;

import com.obmebex.gdx.storage.StorableData;

/**
 * 用户的session数据
 */
public class SessionData implements StorableData {

	public static final String ID = "com.obmebex.lms.english.data.session";

	private String mLetter = "a";

	/** 当前的字母 */
	public String getLetter() {
		// Any value that is not one character from 'a' to 'z', such as "B" or "ab", is reset to
		// "a" and stored before it is returned.
		if (mLetter.length() != 1 || mLetter.charAt(0) < 'a' || mLetter.charAt(0) > 'z') {
			mLetter = "a";
		}
		return mLetter;
	}

	public void setLetter(String letter) {
		mLetter = letter;
	}

}
