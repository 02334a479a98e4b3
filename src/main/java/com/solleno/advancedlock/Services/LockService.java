/*
 * Runs in the background to stand in for the system keyguard with the app's own lock screen. On
 * creation it listens for call-state changes and registers receivers for screen-off and screen-on
 * broadcasts. Each broadcast disables the system keyguard and, unless a call is off-hook, starts
 * the main activity in a new task with a startFrom extra. Starting the service also disables the
 * keyguard, and destroying it re-enables the keyguard through the same lock object and unregisters
 * the listener and receivers.
 */
package com.solleno.advancedlock.Services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solleno.advancedlock.main;

public class LockService extends Service {

	private static String TAG = "LockService";
	/**
	 * Shared monitor that serializes creating and toggling mKeyguardLock between handleStart and
	 * handleEnd.
	 */
	private static final Object LOCK = new Object();
	private KeyguardManager.KeyguardLock mKeyguardLock;
	private TelephonyManager mTelephonyMgr;
	private PhoneStateListener mTeleListener;
	/**
	 * Set by TeleListener, and true only while the call state is off-hook, so a ringing call does
	 * not hold back the lock screen.
	 */
	private Boolean IfOnCalling = false;

	public class LocalBinder extends Binder {
		/**
		 * Hands the running instance to clients bound in the same process.
		 */
		LockService getService() {
			return LockService.this;
		}
	}

	// Binder given to clients
	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private void registerIntentReceivers() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenoffReceiver, filter);

		IntentFilter filter1 = new IntentFilter(Intent.ACTION_SCREEN_ON);
		registerReceiver(screenonReceiver, filter1);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleStart();
		super.onStart(intent, startId);
	}

	@Override
	public void onCreate() {
		mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		mTeleListener = new TeleListener();
		// Registered here and removed in onDestroy with LISTEN_NONE.
		mTelephonyMgr.listen(mTeleListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Both receivers do the same work: screen off and screen on each disable the keyguard and,
		// outside a call, launch the lock activity.
		screenoffReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent i) {
				handleStart();
				if (!IfOnCalling) {
					startLock();
				}
			}

		};

		screenonReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent i) {
				handleStart();
				if (!IfOnCalling) {
					startLock();
				}
			}

		};

		// Screen on and off broadcasts reach only receivers registered in code, so they are
		// registered here rather than in the manifest.
		registerIntentReceivers();
	}

	@Override
	public void onDestroy() {
		// The keyguard is re-enabled before the listener and receivers are removed.
		handleEnd();
		mTelephonyMgr.listen(mTeleListener, PhoneStateListener.LISTEN_NONE);
        if (screenoffReceiver != null)
        	unregisterReceiver(screenoffReceiver);
        if (screenonReceiver != null)
        	unregisterReceiver(screenonReceiver);
	}

	private BroadcastReceiver screenoffReceiver;
	private BroadcastReceiver screenonReceiver;

	private void startLock(){
		Intent myIntent = new Intent(this,main.class);

		Bundle extras = new Bundle();
		// Tags the launch as coming from this service through the startFrom extra.
		extras.putString("startFrom", "frommyLockService");
		myIntent.putExtras(extras);

		// NEW_TASK is needed to start an activity from a Service context. MULTIPLE_TASK lets a
		// fresh task start even when one for the activity already exists.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		startActivity(myIntent);  
	}
	
	class TeleListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			/** Tracks whether a call is in progress in IfOnCalling */
			IfOnCalling = false;
			
			super.onCallStateChanged(state, incomingNumber);
			switch(state){    
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// a call is in process
				Log.e(TAG, "CALL_STATE_OFFHOOK");
				IfOnCalling = true;
				break;
			default:
				IfOnCalling = false;
				break;
			}
		}     
	}

	void handleStart() {
		KeyguardManager tempKM = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		synchronized (LOCK) {
			// If the keyguard service is unavailable, nothing is done.
			if (tempKM!=null) {
				// One lock is kept for the service's life: only the lock that disabled the
				// keyguard can re-enable it.
				if (mKeyguardLock==null) mKeyguardLock = tempKM.newKeyguardLock(TAG);
				if (mKeyguardLock!=null) {
					mKeyguardLock.disableKeyguard();
				}
			}	        
		}
	}

	/**
	 * Does nothing if handleStart never created the lock.
	 */
	void handleEnd(){
		KeyguardManager tempKM = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		synchronized (LOCK) {
			if (tempKM!=null) {
				if (mKeyguardLock!=null) {
					mKeyguardLock.reenableKeyguard();
				}
			}      
		}
	}
}
