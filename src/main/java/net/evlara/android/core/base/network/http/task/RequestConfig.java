/*
 * Mutable description of one HTTP request. Defaults are GET and UTF-8, and params, body and
 * headers stay null until set.
 */
package net.evlara.android.core.base.network.http.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one HTTP request sends: url, method, form parameters or body, charset and headers.
 */
public class RequestConfig {

	private String url;
	private String method = "GET";
	private Map<String, String> params;
	private String charset = "UTF-8";
	private byte[] body;
	private Map<String, List<String>> headers;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * Accepts a raw Map and stores it as Map<String, String> without checking. A non-String value
	 * only fails later, when it is read as a String.
	 */
	@SuppressWarnings("unchecked")
	public void setParams(Map params) {
		this.params = params;
	}

	public String getCharset() {
		return charset;
	}

	public void setEncoding(String encoding) {
		// A null encoding keeps the current charset instead of clearing it.
		if (encoding != null) {
			this.charset = encoding;
		}
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	/** Each value is sent as one header; a list value sends the header once per element. */
	public void setHeaders(Map map) {
		if (map == null) {
			this.headers = null;
			return;
		}
		// Builds a new map, so later changes to the caller's map do not affect these headers. For
		// example, {"Accept": ["a","b"], "X-N": 5} becomes Accept → ["a","b"] and X-N → ["5"].
		this.headers = new HashMap<String, List<String>>();
		for (Object o : map.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			List<String> values = new ArrayList<String>();
			if (e.getValue() instanceof List) {
				for (Object v : (List) e.getValue()) {
					values.add(String.valueOf(v));
				}
			} else {
				values.add(String.valueOf(e.getValue()));
			}
			// Keys and values pass through String.valueOf, so a null key is stored as "null" and a
			// null value as the text "null".
			this.headers.put(String.valueOf(e.getKey()), values);
		}
	}

	public Map<String, List<String>> headers() {
		return headers;
	}

	/** A GET may be sent again; a request with a body is not repeated. */
	public boolean isRetryAllowed() {
		// Compares case-sensitively, so only the exact method "GET" allows a retry and "get" does
		// not.
		return "GET".equals(method);
	}
}
