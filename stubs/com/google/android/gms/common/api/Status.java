// Stand-in for Play services' Status: a status code (0 = success) and an optional message.
package com.google.android.gms.common.api;

public final class Status implements Result {
	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode) {
		this.statusCode = statusCode;
		this.statusMessage = statusCode == 0 ? "SUCCESS" : "ERROR " + statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	@Override
	public Status getStatus() {
		return this;
	}
}
