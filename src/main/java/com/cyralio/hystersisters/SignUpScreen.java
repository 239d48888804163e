package com.cyralio.hystersisters;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Activity that only shows the sign-up layout and its menu.
 */
public class SignUpScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_screen);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_sign_up_screen, menu);
		return true;
	}

}
