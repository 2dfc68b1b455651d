package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.payment.client.api.Callback;
import com.obmebex.ws.payment.data.v2_0.HuantvOrder;

/**
 * 欢网电视支付相关接口
 * 
 */
public interface HuantvPayment {
	/**
	 * 欢网电视支付
	 * 
	 * @param productId
	 * @param pirceId
	 * @param quantity
	 * @param description
	 */
	void pay(String productId, String userId, String unitId, String pirceId, String quantity, String description,
		Callback<HuantvOrder> callback);

}
