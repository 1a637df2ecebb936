/* Stand-in for dhroid's Response: the reply body of a DhNet request, parsed with Gson on demand; uploads carry their progress under "proccess". */
package net.duohuo.dhroid.net;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Response {
	private final String body;
	private final Map<String, Object> bundle = new HashMap<String, Object>();

	Response(String body, Integer proccess) {
		this.body = body;
		if (proccess != null) {
			bundle.put("proccess", proccess);
		}
	}

	public String plain() {
		return body;
	}

	public <T> T model(Class<T> c) {
		return new Gson().fromJson(body, c);
	}

	public Object getBundle(String key) {
		return bundle.get(key);
	}
}
