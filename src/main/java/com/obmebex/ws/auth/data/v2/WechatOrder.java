package com.obmebex.ws.auth.data.v2;

/** Auth web-service data (WechatOrder); no member is read by the app. */
public class WechatOrder {
}
