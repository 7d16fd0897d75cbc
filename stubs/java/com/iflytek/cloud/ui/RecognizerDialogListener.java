/*
 * Plain stand-in for the iFlytek cloud speech SDK's dictation dialog callback, which no package
 * registry serves. Only the methods the app implements.
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

public interface RecognizerDialogListener {

	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);
}
