package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.payment.client.api.Callback;

/**
 * 认证相关的服务
 * 
 */
public interface AuthService {

	/**
	 * 从渠道商请求验证临时票据
	 */
	void fetchAuthCode(Callback<String> callback);
}
