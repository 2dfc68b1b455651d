package com.obmebex.ws.payment.data.v2_0;

/** Payment web-service data (HuantvOrder); no member is read by the app. */
public class HuantvOrder {
}
