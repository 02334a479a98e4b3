/*
 * Shows the lock screen: a lock button that opens main and closes this screen, plus image
 * shortcuts to the preferences and help screens. It starts the lock service when created. The
 * touch listener swaps the button and companion image drawables between pressed and released
 * looks. Analytics resume and pause calls bracket each visible period.
 */
package com.solleno.advancedlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solleno.advancedlock.Services.LockService;
import com.solleno.advancedlock.help.showHelp;
import com.mobclick.android.MobclickAgent;

/**
 * Activity for showing the lock screen
 *
 */
public class Lock extends Activity implements View.OnClickListener, View.OnTouchListener{
	
	private ImageButton lockImageBt; 
	private ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lock);
		
		lockImageBt = (ImageButton)findViewById(R.id.lockImage);
		lockImageBt.setBackgroundResource(R.drawable.lock);
		lockImageBt.setOnClickListener(this);
		lockImageBt.setOnTouchListener(this);
		
		imageView = (ImageView)findViewById(R.id.lockimage2);
		

		findViewById(R.id.ImageView02).setOnClickListener(this);
		findViewById(R.id.ImageView03).setOnClickListener(this);
		findViewById(R.id.ImageView04).setOnClickListener(this);
				
		Intent screenIntent = new Intent(this, LockService.class);
		// Runs on every create; starting a service that is already running only delivers another
		// start command to it.
		startService(screenIntent);
	}

	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.lockImage:
			Intent activityIntent = new Intent(this, main.class);
			
			activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			// The extra tells main that this launch came from the lock screen.
			bundle.putString("startFrom", "LockActivity");
			activityIntent.putExtras(bundle);
			
			startActivity(activityIntent);
			// Finishing after the launch removes the lock screen from the stack.
			finish();
			break;
			
		case R.id.ImageView02:
			
			Intent i = new Intent(this, Preferences.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
			
			break;
		case R.id.ImageView04:
			
			Intent intent = new Intent(this, showHelp.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
			
		}
			
		
	}

	public boolean onTouch(View v, MotionEvent event) {
		

		if(v.getId()==R.id.lockImage){

			if(event.getAction()==android.view.MotionEvent.ACTION_DOWN) {
				lockImageBt.setBackgroundResource(R.drawable.lock_selected);
				
				imageView.setBackgroundResource(R.drawable.lock_2);
				
			}

			else if(event.getAction()==android.view.MotionEvent.ACTION_UP) {
				
				lockImageBt.setBackgroundResource(R.drawable.lock);
				
				imageView.setBackgroundResource(R.drawable.lock_);
				
			}
		}
		// Returning false leaves the touch unconsumed, so the button's click handling still runs
		// on release and onClick is reached.
		return false;
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	
		
	}
	
	@Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

	
}
