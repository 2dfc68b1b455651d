package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.payment.client.api.Callback;
import com.obmebex.ws.payment.data.v2_0.OppoOrder;

/**
 * OPPO支付相关接口
 * 
 */
public interface OppoPayment {
	/**
	 * OPPO支付
	 * 
	 * @param productId
	 * @param pirceId
	 * @param quantity
	 * @param description
	 */
	void pay(String productId, String userId, String mouthToken, String pirceId, String quantity, String description,
		Callback<OppoOrder> callback);

}
