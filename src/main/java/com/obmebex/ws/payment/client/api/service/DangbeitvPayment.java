package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.payment.client.api.Callback;
import com.obmebex.ws.payment.data.v2_0.DangbeitvOrder;

/**
 * 当贝电视支付相关接口
 * 
 */
public interface DangbeitvPayment {
	/**
	 * 当贝电视支付
	 * 
	 * @param productId
	 * @param pirceId
	 * @param quantity
	 * @param description
	 */
	void pay(String productId, String userId, String mouthToken, String pirceId, String quantity, String description,
		Callback<DangbeitvOrder> callback);

}
