/*
 * Stand-in for xUtils 2's HttpRequest (com.lidroid.xutils), written from the app's calls:
 * only the nested HttpMethod enum that HttpUtils.send takes.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
