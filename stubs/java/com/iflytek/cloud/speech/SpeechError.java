/*
 * Plain stand-in for the iFlytek cloud speech SDK's error type, which no package registry serves.
 * The stand-in RecognizerDialog hands one to onError to say that no speech was recognised.
 */
package com.iflytek.cloud.speech;

public class SpeechError extends Exception {

	public SpeechError(String description) {
		super(description);
	}
}
