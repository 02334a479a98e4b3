/*
 * When a broadcast arrives, starts the lock service and opens main in a new task, marked as
 * launched from boot.
 */
package com.solleno.advancedlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solleno.advancedlock.Services.LockService;

/**
 * Receiver for start up the application when device is boot up.
 * 
 * 
 */
public class bootComplete extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent mintent = new Intent(context, LockService.class);
		context.startService(mintent);

		Intent activityIntent = new Intent(context, main.class);

		// NEW_TASK is needed because a receiver's context is not an activity.
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// main can read startFrom to tell this launch apart from one made by the lock screen.
		bundle.putString("startFrom", "fromBootComplete");
		activityIntent.putExtras(bundle);

		context.startActivity(activityIntent);
	}
}
