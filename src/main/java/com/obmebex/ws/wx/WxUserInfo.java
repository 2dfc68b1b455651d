package com.obmebex.ws.wx;

/** WeChat user data; no member is read by the app. */
public class WxUserInfo {
}
