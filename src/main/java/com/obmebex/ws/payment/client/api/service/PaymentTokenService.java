package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.payment.client.api.Callback;

/**
 * 支付token 服务
 * 
 */
public interface PaymentTokenService {

	/**
	 * 请求token
	 * 
	 * @param uid
	 *            用户uid
	 * @param uut
	 *            有效的有全token
	 * @param callback
	 *            回调
	 */
	void requestToken(String uid, String uut, Callback<String> callback);
}
