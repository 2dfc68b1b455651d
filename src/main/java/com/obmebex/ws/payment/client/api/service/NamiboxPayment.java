package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.auth.data.v2.NamiboxOrder;
import com.obmebex.ws.payment.client.api.Callback;

/**
 * 魔屏（NAMIBOX）支付相关接口
 */
public interface NamiboxPayment {

	/**
	 * 初始化订单
	 * 
	 * @param productId
	 * @param username
	 * @param token
	 * @param extra
	 * @param callback
	 */
	void prepareOrder(String productId, String username, String token, String extra, Callback<String> callback);

	/**
	 * 支付流程
	 * 
	 * @param appId
	 * @param productId
	 * @param productName
	 * @param price
	 * @param gameId
	 * @param notifyUrl
	 */
	void submitOrder(String appId, String productId, String productName, String price, String gameId, String notifyUrl,
		String returnUrl, String userId, String sessionBase64, Callback<String> callback);

	/**
	 * 查询订单
	 * 
	 * @param sessionBase64
	 * @param callback
	 */
	public void queryStatus(String sessionBase64, Callback<String> callback);

	/**
	 * 魔屏应用支付
	 * 
	 * @param productId
	 * @param pirceId
	 * @param quantity
	 * @param description
	 */
	void pay(String productId, String userId, String mouthToken, String pirceId, String quantity, String description,
		Callback<NamiboxOrder> callback);

}
