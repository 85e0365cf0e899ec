/*
 * Holds a parsed app-version response: a result string plus a nested body whose force, url and
 * warn values are all kept as strings.
 */
package com.melsanex.worthwatch.models.response;

public class AppVersionModel {

	private BodyBean body;
	private String result;

	public BodyBean getBody() {
		return body;
	}

	public String getResult() {
		return result;
	}

	public void setBody(BodyBean body) {
		this.body = body;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * Force is a String, not a boolean, so any flag value arrives as text.
	 */
	public static class BodyBean {

		private String force;
		private String url;
		private String warn;

		public String getForce() {
			return force;
		}

		public String getUrl() {
			return url;
		}

		public String getWarn() {
			return warn;
		}

		public void setForce(String force) {
			this.force = force;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setWarn(String warn) {
			this.warn = warn;
		}
	}
}
