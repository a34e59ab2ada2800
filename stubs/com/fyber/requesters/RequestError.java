/* Stand-in for Fyber's request error. */
package com.fyber.requesters;

public class RequestError {
	private final String description;

	RequestError(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
