/*
 * Plain stand-in for the iFlytek cloud speech SDK's dictation dialog, which no package registry
 * serves. There is no recogniser here: show() answers, on the main thread, through the
 * listener's onError that no speech was recognised. Only the members the app calls.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.speech.SpeechError;

public class RecognizerDialog {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private RecognizerDialogListener listener;

	private final Runnable noSpeech = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.onError(new SpeechError("没有识别到语音"));
			}
		}
	};

	public RecognizerDialog(Context context) {
	}

	/** No recogniser to configure. */
	public void setParameter(String key, String value) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		handler.post(noSpeech);
	}

	public void dismiss() {
		handler.removeCallbacks(noSpeech);
	}
}
