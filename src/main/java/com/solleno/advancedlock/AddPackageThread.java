/*
 * Sets one fixed package as the preferred home-screen handler and then, on a background thread,
 * turns off the system keyguard. start() does the package manager work on the calling thread
 * before it hands off to Thread.start, so the preference change is done before run() begins. On
 * the release branch it gathers every activity that answers a MAIN/HOME intent and registers the
 * fixed component as preferred over that set. Otherwise it calls the package-level preference
 * method. run() then disables the keyguard and sleeps two seconds.
 */
package com.solleno.advancedlock;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

public class AddPackageThread extends Thread {

	private Context context;
	/**
	 * Assigned in start(), so it is null until start() has been called.
	 */
	private PackageManager pm;

	AddPackageThread(Context c) {
		context = c;
	}

	public synchronized void start() {

		pm = context.getPackageManager();

		// Matches by prefix, so "2.2.1" takes this branch, and every release from 2.3 on, where
		// addPackageToPreferred does nothing.
		if (Build.VERSION.RELEASE.startsWith("2.1")
				| Build.VERSION.RELEASE.startsWith("2.2")
				| Build.VERSION.RELEASE.startsWith("1.6")
				| Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) { 
			// On these releases the preferred home activity is set
			// explicitly against all current home activities.

			Intent i = new Intent();
			i.setAction(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			List<ResolveInfo> list_re = pm.queryIntentActivities(i, 0);

			// The array is sized to the query result and the loop fills every slot; an empty
			// result gives an empty set.
			ComponentName[] componentArray = new ComponentName[list_re.size()];

			for (int size = 0; size < list_re.size(); size++) {
				ActivityInfo activityinfo = list_re.get(size).activityInfo;
				componentArray[size] = new ComponentName(
						activityinfo.packageName, activityinfo.name);
			}

			// The filter adds CATEGORY_DEFAULT, which the query intent above lacks, and describes
			// the home intent the preference applies to.
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_HOME);
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			// The package name is fixed and the class name comes from main, so the preference
			// points at main inside that package.
			ComponentName component = new ComponentName(
					"com.solleno.advancedlock_full", main.class.getName());
			pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY,
					componentArray, component);
		} else {
			pm.addPackageToPreferred("com.solleno.advancedlock_full");
		}

		// The thread starts only after the preference call returns, so run() never races with it.
		super.start();
	}

	public void destroy() {
		super.destroy();
	}

	@Override
	public void run() {
		try {
			disablekeylock(); // disable keylock 
			// sleep is static, so this pauses the worker thread for 2000 ms after the keyguard
			// call.
			this.sleep(2 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The thread was built with no Runnable, so super.run() has no target to call.
		super.run();
	}

	void disablekeylock() {
		KeyguardManager tempKM = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		// Both null checks end the method without effect when no keyguard service or lock object
		// is available.
		if(null != tempKM){
			KeyguardManager.KeyguardLock tempKL = tempKM.newKeyguardLock("test");
			
			if(null != tempKL) tempKL.disableKeyguard();
		}
	}
	
}
