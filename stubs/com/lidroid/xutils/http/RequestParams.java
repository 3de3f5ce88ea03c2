/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils), written from the app's calls:
 * an (often empty) set of query string parameters that HttpUtils.send adds to the address.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> queryStringParams = new ArrayList<String[]>();

    public RequestParams() {
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[] { name, value });
    }

    /**
     * The address with the query string parameters added (UTF-8 URL-encoded); the address
     * itself when there are none. Used by HttpUtils.
     */
    public String appendQueryString(String url) {
        if (queryStringParams.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        for (String[] pair : queryStringParams) {
            sb.append(separator).append(encode(pair[0])).append('=').append(encode(pair[1]));
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
