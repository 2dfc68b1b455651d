package com.obmebex.ws.payment.data.v2_0;

/**
 * The user's account as the payment server gives it.
 */
public class UserInfo {
    public String uid;
    public int coins;
}
