package com.obmebex.ws.payment.data.v2_0;

/**
 * An activation code owned by the user.
 */
public class CdkeyInfo {

    /** The code itself. */
    public String cdkey;
    /** The product the code unlocks. */
    public String productId;
    /** Who redeemed the code; 0 = not activated yet. */
    public long consumerId;
    /** Creation time, "yyyy-MM-dd HH:mm:ss". */
    public String createTime;
}
