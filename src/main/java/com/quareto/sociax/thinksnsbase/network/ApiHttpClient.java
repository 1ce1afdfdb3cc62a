package com.quareto.sociax.thinksnsbase.network;

/**
 * 网络请求
 */
public class ApiHttpClient {

	/**
	 * 请求结果回调
	 */
	public interface HttpResponseListener {
		void onSuccess(Object result);

		void onError(Object result);
	}
}
