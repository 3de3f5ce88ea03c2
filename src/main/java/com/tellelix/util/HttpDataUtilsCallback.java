package com.tellelix.util;

/**
 * The outcome of one HttpDataUtils request: data, a refusal by the server, or no connection.
 */
public interface HttpDataUtilsCallback<T> {

	void onGetTrueDataSuccess(T result);

	void onGetFaildDataSuccess(T result);

	void onConnectFaild(T result);
}
