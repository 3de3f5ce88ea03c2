/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils), written from the app's calls: the
 * app only ever sends an empty one, its values all in the address.
 */
package com.lidroid.xutils.http;

public class RequestParams {
}
