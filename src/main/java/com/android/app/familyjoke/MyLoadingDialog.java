package com.android.app.familyjoke;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while a file loads, with its message.
 */
public class MyLoadingDialog extends ProgressDialog {

	public MyLoadingDialog(Context context, CharSequence message) {
		super(context);
		setMessage(message);
	}
}
