/*
 * Wraps a speech dictation dialog for one Activity. showIatDialog replaces any open dialog with a
 * new one set up for the "iat" domain at 16000 Hz. The dialog listener turns the recognizer result
 * into text for the caller's callback. It then closes the dialog after the first result, whether
 * or not isLast is set.
 */
package com.mobile.netcoc.mobchat.zzother;

import android.app.Activity;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class ZZIAT{
    private RecognizerDialog iatDialog;
    private Activity act;
	private OnResulte listener;
	public interface OnResulte{
		void onResulte(String text);
	}

	public void setListener(OnResulte listener) {
		this.listener = listener;
	}

	public ZZIAT(Activity act) {
        this.act = act;
    }

    public void showIatDialog() {
        dismiss();
        iatDialog = new RecognizerDialog(act);
        String language = "iat";
        iatDialog.setParameter("cloud_grammar", null);
        iatDialog.setParameter("domain", language);
        String rateType = "rate16k";
        // rateType is fixed to "rate16k", so sample_rate is set to 16000.
        if (rateType.equals("rate8k")) {
            iatDialog.setParameter("sample_rate", "8000");
        } else {
            iatDialog.setParameter("sample_rate", "16000");
        }
        iatDialog.setListener(recognizerDialogListener);
        iatDialog.show();
    }
    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // JsonParser.parseIatResult converts the recognizer's result string before it reaches
            // the callback.
            String text = JsonParser.parseIatResult(results.getResultString());
            if (listener != null) {
				listener.onResulte(text);
			}
            dismiss();
        }

        /**
         * 识别回调错误.
         */
        @Override
        public void onError(SpeechError error) {
            // Errors only close the dialog; the callback is not invoked.
            dismiss();
        }

    };
    public void dismiss() {
    	// Nulling the field lets showIatDialog and both listener methods call dismiss repeatedly
    	// without error.
    	if (iatDialog != null) iatDialog.dismiss();
    	iatDialog = null;
    }
}
