/*
 * Plain stand-in for the iFlytek cloud speech SDK's dictation result, which no package registry
 * serves. The stand-in recogniser never produces one; it carries the result JSON text.
 */
package com.iflytek.cloud.speech;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
