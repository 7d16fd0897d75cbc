/*
 * Plain stand-in for the iFlytek cloud speech SDK's login callback, which no package registry
 * serves. Only the methods the app implements.
 */
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {

	void onData(byte[] data);

	void onCompleted(SpeechError error);

	void onEvent(int type, Bundle params);
}
