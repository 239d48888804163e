package com.cyralio.hystersisters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

import com.cyralio.hystersisters.helper.ClientConfigMgr;

/**
 * Splash that waits, then opens Home if hs_date is saved or the date selection screen if not.
 */
public class SplashScreen extends Activity { 

  protected volatile boolean _active = true;
  protected int _splashTime = 15000;

  /** Called when the activity is first created. */
@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.splash);
          
    /* Initializing Client config manager with the context */
    ClientConfigMgr clientConfigMgr = ClientConfigMgr.getSharedClientConfigMgr();
    clientConfigMgr.setGuiContext(this);
    
    /**
     * We set up the splash screen to show for a while and then start the next activity.
     * If user touches the screen while the splash screen is displayed, we instantly jump to the next activity, rather than
     * waiting for splash to elapse
     */
    Thread splashThread = new Thread() {
    	@Override
		public void run() {
			int waited = 0;
			try {
				// Each 10 ms sleep adds 100 to waited, so 15000 takes about 1.5 seconds, not 15.
				while(_active && (waited < _splashTime)) {
					sleep(10);
					// After a touch sets _active false the loop exits on its next check.
					if(_active) {
						waited += 100;
					}
				}
			}catch (InterruptedException e) {
				
			} finally {
					// Checking if preferences are created, Hysterectomy date set into user settings
				    SharedPreferences settings = getSharedPreferences("hs", Context.MODE_PRIVATE);
				    // Runs in finally so the next screen opens even if the sleep is interrupted.
				    if (settings.contains("hs_date"))
				    {
				    	Intent i = new Intent(SplashScreen.this, Home.class);
						startActivity(i);
						finish();					    	
				    }
				    else //else launch hysterectomy date selection screen
				    {
				    	Intent i = new Intent(SplashScreen.this, HysterectomyDateScreen.class);
						startActivity(i);
						finish();
				    }										
		    }
		}
    };
    splashThread.start();
}
  
  /* When screen is touched, skip splash screen */
  @Override
public boolean onTouchEvent(MotionEvent event) 
  {
     // Only the first touch-down matters; it ends the wait early.
     if (event.getAction() == MotionEvent.ACTION_DOWN) {
        _active = false; }
     return true;
  }


  @Override
public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.activity_splash_screen, menu);
    return true;
  }  
  
}
