/*
 * Checks Lock, the activity the launcher opens: its first look, that it starts LockService, and
 * how its lock image and icons lead to the lock screen, the settings and the help page. Drawables
 * are identified by the resource id they were created from, read through Robolectric shadows.
 */
package com.solleno.advancedlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.solleno.advancedlock.Services.LockService;
import com.solleno.advancedlock.help.showHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

	@Test
	public void launcherOpensHomeScreenAndStartsService() {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent is looked up by the app's package name, as the launcher does, and must
		// point at Lock.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.solleno.advancedlock_full");
		assertEquals(Lock.class.getName(), launch.getComponent().getClassName());

		Lock lock = Robolectric.buildActivity(Lock.class, launch).setup().get();

		View lockImage = lock.findViewById(R.id.lockImage);
		assertEquals(R.drawable.lock, shadowOf(lockImage.getBackground()).getCreatedFromResId());
		for (int id : new int[] {R.id.ImageView02, R.id.ImageView03, R.id.ImageView04}) {
			assertTrue(lock.findViewById(id).isShown());
		}
		assertEquals(LockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void lockImageOpensLockScreenAndIconsOpenTheirScreens() {
		Lock lock = Robolectric.buildActivity(Lock.class).setup().get();
		View lockImage = lock.findViewById(R.id.lockImage);
		View bar = lock.findViewById(R.id.lockimage2);
		// Pressing the lock image swaps it and the bar beneath it to their selected drawables;
		// releasing swaps both back before anything opens.
		lockImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(R.drawable.lock_selected, shadowOf(lockImage.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.lock_2, shadowOf(bar.getBackground()).getCreatedFromResId());
		lockImage.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(R.drawable.lock, shadowOf(lockImage.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.lock_, shadowOf(bar.getBackground()).getCreatedFromResId());

		// The lock screen opens only after the main looper runs what the release posted; it is
		// started with the LockActivity source as a new task, and Lock finishes itself.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(lock).getNextStartedActivity();
		assertEquals(main.class.getName(), started.getComponent().getClassName());
		assertEquals("LockActivity", started.getStringExtra("startFrom"));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
		assertTrue(lock.isFinishing());

		// ImageView02 opens the settings and ImageView04 the help page; each click is read from
		// the activity's own started queue.
		lock.findViewById(R.id.ImageView02).performClick();
		assertEquals(Preferences.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
		lock.findViewById(R.id.ImageView04).performClick();
		assertEquals(showHelp.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
	}
}
