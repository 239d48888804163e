package com.cyralio.hystersisters.helper;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a titled message with a single OK button that only closes it.
 */
public class Alerts {

	/**
	 * The context must be one that can show a dialog, such as an activity.
	 */
	public static void showAlert(String title, String message, Context context) {
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("OK", new EmptyListener())
			.show();
	}
}
