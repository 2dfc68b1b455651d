package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.payment.client.api.Callback;
import com.obmebex.ws.payment.data.v2_0.UserInfo;
import com.obmebex.ws.payment.data.v2_0.UserPaymentInfo;
import com.obmebex.ws.wx.WxUserInfo;

/**
 * 用户账号服务
 * 
 */
public interface UserAccount {

	/**
	 * @return 返回uut
	 */
	void getUserToken(String channel, Callback<String> callback);

	/**
	 * @return 返回uas
	 */
	void getUserSession(String channel, String uid, Callback<String> callback);

	/**
	 * 返回用户详情
	 */
	void login(String channel, String uid, String uut, String k, String k_type, Callback<UserInfo> callback);

	/**
	 * 返回支付链接
	 */
	void getPaymentInfo(String channel, String uid, String uas, String[] payChoices,
		Callback<UserPaymentInfo> callback);

	/**
	 * 返回用户微信信息
	 */
	void getWxInfo(String channel, Callback<WxUserInfo> callback);

	/**
	 * 返回用户信息
	 */
	void getUserInfo(String channel, Callback<UserInfo> callback);
}
