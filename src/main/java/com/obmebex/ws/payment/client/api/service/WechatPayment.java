package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.auth.data.v2.WechatOrder;
import com.obmebex.ws.payment.client.api.Callback;

/**
 * 微信支付相关接口
 * 
 */
public interface WechatPayment {

	/**
	 * 1. 统一下单，生成预支付订单
	 * 
	 * <p>
	 * 说明：
	 * 商户系统先调用该接口在微信支付服务后台生成预支付交易单，返回正确的预支付交易回话标识后再在APP发起支付
	 * 
	 * @return 返回微信高阶接口预支付订单prepay_id
	 */
	void prepareWechatPay(String productId, String userId, Object appWeChat, Callback<String> callback);

	/**
	 * prepayId is the value prepareWechatPay delivers to its callback. The resulting order arrives
	 * through the callback, not as a return value.
	 */
	void pay(String productId, String userId, String productInfo, String price, String prepayId, String orderStatus,
		String extra, Callback<WechatOrder> callback);

	/**
	 * 向OAK后台提交信息，生成订单token
	 * 
	 * @param userId
	 * @param prepayId
	 * @param price
	 * @param productName
	 * @param status
	 * @param callback
	 */
	void createWechatToken(String productId, String userId, String prepayId, String price, String productName,
		String status, Callback<String> callback);
}
