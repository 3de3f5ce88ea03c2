/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils), written from the app's calls: the
 * body fields of a request, which HttpUtils sends form-encoded; most requests carry none, their
 * values all in the address.
 */
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    /** The body fields in the order they were added; read by the HttpUtils stand-in. */
    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
