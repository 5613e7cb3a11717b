package com.brileno.internpoolcom;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

/** Reads the server's JSON reply: null when the status is not 200 or the body is empty. */
final class ApiReply {

	private ApiReply() {
	}

	static JSONObject parse(HttpResponse response) throws Exception {
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		String text = EntityUtils.toString(response.getEntity(), "utf-8");
		if (text.equals("")) {
			return null;
		}
		return (JSONObject) new JSONTokener(text).nextValue();
	}
}
