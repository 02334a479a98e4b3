package com.solleno.advancedlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.solleno.advancedlock.Services.LockService;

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
}
