// Stand-in for the Azure Mobile Services client's HTTP response: the reply's body.
package com.microsoft.windowsazure.mobileservices.http;

public class ServiceFilterResponse {
	private final String content;

	public ServiceFilterResponse(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
