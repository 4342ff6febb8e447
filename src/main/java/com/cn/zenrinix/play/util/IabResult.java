package com.cn.zenrinix.play.util;

/** The outcome of an in-app billing operation: the store's response code and a message. */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// For example, "Success" with 0 becomes "Success (response: 0)".
		mMessage = message + " (response: " + response + ")";
	}

	public boolean isSuccess() {
		// Only 0 succeeds; IABHELPER_BAD_RESPONSE always fails.
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + mMessage;
	}
}
