package com.obmebex.ws.payment.data.v2_0;

/** Payment web-service data (MiOrder); no member is read by the app. */
public class MiOrder {
}
