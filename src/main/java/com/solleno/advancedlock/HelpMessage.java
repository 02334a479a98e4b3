/*
 * Restarts the lock service, opens main in a new task, and closes itself as soon as it is paused.
 */
package com.solleno.advancedlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.solleno.advancedlock.Services.LockService;

/**
 * Activity that restarts the lock service and brings up the main activity.
 *
 */
public class HelpMessage extends Activity{
	
	@Override
	protected void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		
		String action = intent.getAction();
		if (Intent.ACTION_MAIN.equals(action)){
			getWindow().closeAllPanels();
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Stopping first means the following start brings up a fresh service instance when nothing
		// else is holding it.
		stopService(new Intent(this, LockService.class));
		startService(new Intent(this, LockService.class));

		Intent i = new Intent(this, main.class);
		// MULTIPLE_TASK together with NEW_TASK lets main open in a further task even when one
		// already exists.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		startActivity(i);
		
		main.getInstanceCount();
		
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		
		// Finishing in onPause keeps this activity out of the back stack once main comes to the
		// front.
		finish();
		
	}
	private void showMessage(String errorString){

	    Toast text = Toast.makeText(this, errorString, Toast.LENGTH_LONG);
	    text.show();
}


	
}
