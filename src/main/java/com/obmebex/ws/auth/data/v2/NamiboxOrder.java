package com.obmebex.ws.auth.data.v2;

/** Auth web-service data (NamiboxOrder); no member is read by the app. */
public class NamiboxOrder {
}
