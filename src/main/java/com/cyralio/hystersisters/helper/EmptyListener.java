package com.cyralio.hystersisters.helper;

import android.content.DialogInterface;

/*
 * Class that can be passed to an AlertDialog as an Button listener,
 * but does nothing.  Used so we don't have to have custom code for
 * if a listener is provided or not.
 */
public class EmptyListener implements DialogInterface.OnClickListener {
	/**
	 * Nothing happens on click; the dialog's default handling still applies.
	 */
	@Override
	public void onClick(DialogInterface v, int buttonId) {}
}
