package com.obmebex.ws.auth.data.v2;

/**
 * A product of the catalogue as the server lists it.
 */
public class ClientProduct {
    public String productId;
    public String promotion;
    public String localizedPrice;
    public String originalPrice;
    public String coinPrice;
    public String amount;
    public String maxCoins;
    public boolean discounted;
}
