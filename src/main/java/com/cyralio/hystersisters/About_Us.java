/*
 * Shows a fixed about screen from its layout and sets the action bar to a fixed title, a solid
 * colour background and no home icon.
 */
package com.cyralio.hystersisters;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;

public class About_Us extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about__us);
	    ActionBar ab = getActionBar();
	    ab.setDisplayShowCustomEnabled(true);
	    ab.setDisplayShowTitleEnabled(true);
	    ab.setTitle("About Us");
	    ab.setDisplayShowHomeEnabled(false);
	    // The literal is ARGB, so the leading FF makes the colour fully opaque.
	    ab.setBackgroundDrawable(new ColorDrawable(0xFFa694b5)); 
	    
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
