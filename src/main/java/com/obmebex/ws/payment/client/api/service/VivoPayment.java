package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.payment.client.api.Callback;
import com.obmebex.ws.payment.data.v2_0.VivoOrder;

/**
 * VIVO支付相关接口
 * 
 */
public interface VivoPayment {
	/**
	 * VIVO支付
	 * 
	 * @param productId
	 * @param pirceId
	 * @param quantity
	 * @param description
	 */
	void pay(String productId, String username, String mouthToken, String pirceId, String quantity, String description,
		Callback<VivoOrder> callback);

}
