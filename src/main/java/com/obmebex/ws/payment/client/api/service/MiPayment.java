package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.payment.client.api.Callback;
import com.obmebex.ws.payment.data.v2_0.MiOrder;

/**
 * 小米支付相关接口
 * 
 */
public interface MiPayment {
	/**
	 * 小米应用支付
	 * 
	 * @param productId
	 * @param pirceId
	 * @param quantity
	 */
	void pay(String productId, String userId, String mouthToken, String pirceId, String quantity, Callback<MiOrder> callback);

}
