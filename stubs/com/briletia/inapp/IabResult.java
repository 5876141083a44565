// Stand-in for the in-app billing result: success or failure of a billing call.
package com.briletia.inapp;

public class IabResult {

	private final boolean success;

	IabResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
