/*
 * Checks under Robolectric the ways the app starts other than its launcher icon: screen broadcasts
 * handled by LockService, the boot broadcast, the HelpMessage entry activity, and the help page.
 * Started activities are read back one at a time through nextLockScreenSource, which also insists
 * that each targets main. The PhoneKeyguardLock shadow records which locks have the keyguard
 * disabled, so the tests can see LockService turn it off and back on. Broadcasts arrive only when
 * the main looper is idled, so each send is followed by an idle before anything is checked.
 */
package com.solleno.advancedlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.solleno.advancedlock.Services.LockService;
import com.solleno.advancedlock.help.showHelp;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** How the phone starts the app besides its launcher, and the help page. */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The next activity started, which must be main started from this source, or null. */
	private String nextLockScreenSource() {
		// Each call takes one activity off the application's started queue, so two launches need
		// two calls; an empty queue yields null.
		Intent started = shadowOf(app).getNextStartedActivity();
		if (started == null) return null;
		assertEquals(main.class.getName(), started.getComponent().getClassName());
		return started.getStringExtra("startFrom");
	}

	/** The phone's keyguard: it stays off while a lock that turned it off has not turned it on again. */
	@Implements(KeyguardManager.KeyguardLock.class)
	public static class PhoneKeyguardLock {
		/**
		 * Keyed by the real lock object, so each lock's disable and reenable pair up; the keyguard
		 * counts as enabled only while this set is empty.
		 */
		static final Set<Object> disabling = new HashSet<Object>();
		@RealObject private KeyguardManager.KeyguardLock lock;

		@Implementation
		protected void disableKeyguard() {
			disabling.add(lock);
		}

		@Implementation
		protected void reenableKeyguard() {
			disabling.remove(lock);
		}
	}

	private boolean keyguardEnabled() {
		return PhoneKeyguardLock.disabling.isEmpty();
	}

	@Test
	@Config(shadows = PhoneKeyguardLock.class)
	public void screenOffAndOnShowLockScreenExceptDuringCall() {
		ServiceController<LockService> service = Robolectric.buildService(LockService.class).create().startCommand(0, 1);
		assertFalse(keyguardEnabled());
		// Screen off and screen on each launch main once, tagged with the service's source, and
		// each needs its own idle before its broadcast is delivered.
		for (String screen : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON}) {
			app.sendBroadcast(new Intent(screen));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("frommyLockService", nextLockScreenSource());
		}
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// With a call off-hook, neither screen broadcast may launch main; both are sent before a
		// single idle, and the null shows that no launch was queued.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextLockScreenSource());
		// Once the call state is idle again, a lone screen-on is enough to launch main.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("frommyLockService", nextLockScreenSource());
		// Destroying the service must give the keyguard back, which empties the disabling set.
		service.destroy();
		assertTrue(keyguardEnabled());
	}

	@Test
	public void bootStartsServiceAndLockScreen() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// The boot broadcast starts both LockService and main, the latter tagged fromBootComplete.
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("fromBootComplete", nextLockScreenSource());
	}

	@Test
	public void helpMessageRestartsServiceAndLocksNow() {
		Intent entry = new Intent(Intent.ACTION_MAIN).setClassName(app, HelpMessage.class.getName());
		// The explicit entry intent resolves only if HelpMessage is declared as an activity of the
		// app.
		assertEquals(HelpMessage.class.getName(), app.getPackageManager().resolveActivity(entry, 0).activityInfo.name);
		ActivityController<HelpMessage> controller = Robolectric.buildActivity(HelpMessage.class, entry).setup();
		// Setting HelpMessage up stops LockService and starts it again, then opens main in a new,
		// separate task.
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(main.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, started.getFlags());
		// HelpMessage stays open until it is paused, and pausing is what finishes it.
		assertFalse(controller.get().isFinishing());
		controller.pause();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void helpShowsShippedPage() throws Exception {
		showHelp help = Robolectric.buildActivity(showHelp.class).setup().get();
		WebView web = (WebView) help.findViewById(R.id.web);
		assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
		InputStream page = app.getAssets().open("help.html");
		// Reading up to 64 bytes proves that the asset exists and is not empty, beyond the URL the
		// WebView was given.
		assertTrue(page.read(new byte[64]) > 0);
		page.close();
	}
}
