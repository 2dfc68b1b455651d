/*
 * Builds the permission name from the application id plus a fixed suffix.
 */
package com.obmebex.lms.english.android;

/**
 * AndroidManifest要用到的Permission在这里定义
 * 
 */
public final class AndroidPermissions {

	/**
	 * 小米push权限定义
	 * 
	 */
	public static final class Permissions {

		public static final String MIPUSH_RECEIVE = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";
	}
}
