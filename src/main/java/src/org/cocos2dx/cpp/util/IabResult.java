package src.org.cocos2dx.cpp.util;

/** The outcome of an in-app billing operation: the response code and a message. */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// The code is appended to the message, so "Success" with code 0 gives "Success (response:
		// 0)".
		mMessage = message + " (response: " + response + ")";
	}

	/**
	 * Only code 0 succeeds.
	 */
	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
	public boolean isFailure() { return !isSuccess(); }
	public String toString() { return "IabResult: " + mMessage; }
}
