package com.obmebex.ws.payment.client.api.service;

import com.obmebex.ws.auth.data.v2.ClientProduct;
import com.obmebex.ws.payment.client.api.Callback;

import java.util.List;

/**
 * 产品目录服务相关接口
 * 
 */
public interface ProductCatalog {

	/**
	 * 获取产品信息列表
	 */
	void listProducts(String channel, Callback<List<ClientProduct>> callback);

	/**
	 * 获取游戏产品信息列表
	 */
	void listProductsByGame(String channel, String gameId, Callback<List<ClientProduct>> callback);

	/**
	 * 获取游戏种类产品信息列表
	 */
	void listProductsByGameAndType(String channel, String gameId, String kind, Callback<List<ClientProduct>> callback);

	/**
	 * 获取产品可选项列表
	 */
	void listProductIds(String channel, Callback<List<String>> callback);

	/**
	 * 获取游戏产品可选项列表
	 */
	void listProductIdsByGame(String channel, String gameId, Callback<List<String>> callback);
}
