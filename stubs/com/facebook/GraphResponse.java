// Stand-in for the Facebook SDK's GraphResponse: carries a Graph request's error, if any.
package com.facebook;

public class GraphResponse {
	private final FacebookRequestError error;

	GraphResponse(String error) {
		this.error = error == null ? null : new FacebookRequestError(error);
	}

	public FacebookRequestError getError() {
		return error;
	}
}
