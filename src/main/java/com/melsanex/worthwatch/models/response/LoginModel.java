/*
 * Holds a response with a result string and a body that is a plain string, not a nested object.
 */
package com.melsanex.worthwatch.models.response;

public class LoginModel {

	private String body;
	private String result;

	public String getBody() {
		return body;
	}

	public String getResult() {
		return result;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
