/*
 * Plain stand-in for the iFlytek cloud speech SDK's user login, which no package registry serves.
 * There is no speech service here to log in to, so login does nothing and never calls back.
 */
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {

	private static SpeechUser user;

	public static SpeechUser getUser() {
		if (user == null) {
			user = new SpeechUser();
		}
		return user;
	}

	public void login(Context context, String userName, String password, String params, SpeechListener listener) {
	}
}
