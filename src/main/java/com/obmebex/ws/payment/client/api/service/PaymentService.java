package com.obmebex.ws.payment.client.api.service;

import com.obmebex.lib.gdx.core.data.web.StringResponse;
import com.obmebex.ws.payment.client.api.Callback;

/**
 * 支付服务
 * 
 */
public interface PaymentService {

	/**
	 * 初始化请求
	 * 
	 * @param callback
	 */
	void init(Callback<StringResponse> callback);

	/**
	 * 查询订单信息
	 * 
	 * @param orderId
	 * @param callback
	 */
	void query(String orderId, Callback<StringResponse> callback);

	/**
	 * Google play 验证接口
	 * 
	 * @param productId
	 * @param receipt
	 *                      google pay receipt
	 * @param callback
	 */
	void verify(String productId, String receipt, Callback<String> callback);
}
