/*
 * Builds an HTTP form body: fields gathered with put are encoded in one pass by toString.
 */
package com.pelrirel.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters in put order; toString() is the URL-encoded body k=v&k2=v2.
 */
public class NameValueUtils {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		// Putting a name again replaces its value but, as LinkedHashMap does, keeps its first
		// position.
		params.put(name, value);
	}

	@Override
	public String toString() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value is sent empty: put("a", null) gives "a=".
				String value = param.getValue() == null ? "" : param.getValue();
				body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return body.toString();
	}
}
