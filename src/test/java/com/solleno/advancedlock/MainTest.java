/*
 * Exercises main, the lock screen, under Robolectric: the clock and battery icon, the look chosen
 * in settings, and the slide-to-unlock knob with and without a password. It also covers key and
 * menu handling, the warning shown without a start source, the preferred-home switch, the
 * notification, the autolock service and the text's moving highlight. Most tests open the screen
 * through lockScreen, which tags the intent with the LockActivity source, and share settings
 * through the default preferences the activity reads. Timed behaviour is advanced by idling the
 * main looper for a span, or by sleeping real time first for the clock and the highlight.
 */
package com.solleno.advancedlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.solleno.advancedlock.Services.LockService;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The lock screen, main, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The default preferences the activity reads, so a commit here applies to the next lock screen
	 * that is created or resumed.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private ActivityController<main> lockScreen() {
		// Without the startFrom extra, main shows a warning and finishes, as
		// startWithoutSourceWarns shows, so ordinary tests pass this source.
		Intent intent = new Intent(app, main.class).putExtra("startFrom", "LockActivity");
		return Robolectric.buildActivity(main.class, intent).setup();
	}

	private static void idle(long millis) {
		// Runs the main looper's tasks that fall due within this many milliseconds of looper time;
		// idle(0) runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** A touch at x, at the knob's height, through the activity's window. */
	private static void touch(Activity activity, int action, float x) {
		View knob = activity.findViewById(R.id.btn);
		int[] at = new int[2];
		knob.getLocationInWindow(at);
		// The y is the middle of the knob, so the knob receives the down; since the knob leaves
		// the touch unconsumed, the events go on to main's onTouchEvent, which moves the knob.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, at[1] + knob.getHeight() / 2f, 0));
	}

	private static int knobX(Activity activity) {
		// The knob's x in its AbsoluteLayout, which the knob's setX changes only while it is being
		// dragged.
		return ((AbsoluteLayout.LayoutParams) activity.findViewById(R.id.btn).getLayoutParams()).x;
	}

	@Test
	public void clockShowsTimeAndDateAndTicks() throws Exception {
		main activity = lockScreen().get();
		TextView big = (TextView) activity.findViewById(R.id.bigtxt);
		TextView small = (TextView) activity.findViewById(R.id.smalltxt);
		// The sleep lets real time pass before idle(0) runs whatever was posted in the meantime;
		// by default the clock shows 12-hour time with AM or PM and a spelled-out date.
		Thread.sleep(100);
		idle(0);
		assertEquals(new SimpleDateFormat("h:mm a").format(new Date()), big.getText().toString());
		assertEquals(new SimpleDateFormat("EEEEE, MMMMMM dd").format(new Date()), small.getText().toString());

		// With timeformat set, a fresh screen shows 24-hour time; the text is blanked first, so
		// only a tick after creation can fill it, and waiting over a second allows one.
		prefs.edit().putBoolean("timeformat", true).commit();
		ActivityController<main> controller = lockScreen();
		big = (TextView) controller.get().findViewById(R.id.bigtxt);
		big.setText("");
		Thread.sleep(1100);
		idle(0);
		assertEquals(new SimpleDateFormat("H:mm").format(new Date()), big.getText().toString());
		// After destroy, a blanked clock stays blank past another second, so ticking stops with
		// the activity.
		controller.pause().stop().destroy();
		idle(0);
		big.setText("");
		Thread.sleep(1100);
		idle(0);
		assertEquals("", big.getText().toString());
	}

	@Test
	public void batteryIconFollowsStickyLevel() {
		// The level is sent sticky before the screen exists, so the icon must come from the sticky
		// intent; 50 falls in the battery3 band.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
		main activity = lockScreen().get();
		idle(0);
		assertEquals(R.drawable.battery3, resId(activity.findViewById(R.id.batteryImage)));
	}

	@Test
	public void batteryBandEdges() {
		main activity = lockScreen().get();
		// Band edges by level: 5 warns, 6 to 15 are yellow, 16 starts battery1, 95 is still
		// battery5, and 96 to 100 show battery6.
		int[][] bands = {{5, R.drawable.battery_warning}, {6, R.drawable.battery_yellow},
				{15, R.drawable.battery_yellow}, {16, R.drawable.battery1},
				{95, R.drawable.battery5}, {96, R.drawable.battery6}, {100, R.drawable.battery6}};
		for (int[] band : bands) {
			app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", band[0]));
			idle(0);
			assertEquals("level " + band[0], band[1], resId(activity.findViewById(R.id.batteryImage)));
		}
	}

	/** The phone's wallpaper: Robolectric's own wallpaper shadow needs a class that SDK 35 lacks. */
	@Implements(WallpaperManager.class)
	public static class PhoneWallpaper {
		@Implementation
		protected Drawable getDrawable() {
			// A bitmap 9 pixels wide, a width no other picture in these tests has, so the
			// wallpaper can be told apart from the own picture, which is 7 wide.
			return new BitmapDrawable(Bitmap.createBitmap(9, 4, Bitmap.Config.ARGB_8888));
		}
	}

	@Test
	@Config(shadows = PhoneWallpaper.class)
	public void lookFollowsSettings() throws Exception {
		ActivityController<main> controller = lockScreen();
		main activity = controller.get();
		ImageView background = (ImageView) activity.findViewById(R.id.background);
		int[] pictures = {R.drawable.bg_mode01, R.drawable.bg_mode02, R.drawable.bg_mode03,
				R.drawable.bg_mode04, R.drawable.bg_mode05, R.drawable.bg_mode06, R.drawable.bg_mode07,
				R.drawable.bg_mode08, R.drawable.bg_mode09, R.drawable.bg_mode10};
		for (int i = 0; i < 10; i++) {
			// Each setting takes effect on resume: the value Background01 shows bg_mode01, and so
			// on through the ten pictures in order.
			prefs.edit().putString("Background", "Background0" + (i + 1)).commit();
			controller.pause().resume();
			assertEquals("Background0" + (i + 1), pictures[i], resId(background.getDrawable()));
		}
		File file = new File(app.getCacheDir(), "own-background.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A file path as Background makes the screen decode that file, here a 7-by-5 PNG, and
		// Button04 selects the matching knob and slider-track drawables.
		prefs.edit().putString("Background", file.getPath()).putString("Button", "Button04").commit();
		controller.pause().resume();
		assertEquals(7, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
		assertEquals(R.drawable.btn_mode04, resId(activity.findViewById(R.id.btn)));
		assertEquals(R.drawable.slider_mode04, resId(activity.findViewById(R.id.slide)));
		View txt = activity.findViewById(R.id.txt);
		// Without full screen, the text sits at y 395 and the window's full-screen flag stays
		// clear; full screen moves the text 25 lower, to 420.
		assertEquals(395, ((AbsoluteLayout.LayoutParams) txt.getLayoutParams()).y);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// With the wallpaper setting on, the phone's wallpaper replaces even a stored picture
		// file, as the width of 9 shows.
		prefs.edit().putBoolean("IfFullScreen", true).putBoolean("wallpaper", true).commit();
		activity = lockScreen().get();
		txt = activity.findViewById(R.id.txt);
		assertEquals(420, ((AbsoluteLayout.LayoutParams) txt.getLayoutParams()).y);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		background = (ImageView) activity.findViewById(R.id.background);
		assertEquals(9, ((BitmapDrawable) background.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void slideWithoutPasswordUnlocks() {
		main activity = lockScreen().get();
		// A down at 45 and a move to 150 hide the text and leave the knob at 120, 30 less than the
		// finger's x.
		touch(activity, MotionEvent.ACTION_DOWN, 45);
		touch(activity, MotionEvent.ACTION_MOVE, 150);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.txt).getVisibility());
		assertEquals(120, knobX(activity));
		// A release at 266 is far enough to unlock when no password is set; 700 ms of looper time
		// lets what the release started run out before the screen finishes.
		touch(activity, MotionEvent.ACTION_UP, 266);
		idle(700);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void knobIsClampedAndShortReleaseSlidesBack() {
		main activity = lockScreen().get();
		touch(activity, MotionEvent.ACTION_DOWN, 45);
		// The knob is held between 0 and 210: a move to 10 gives 0, and a move to 400 gives 210.
		touch(activity, MotionEvent.ACTION_MOVE, 10);
		assertEquals(0, knobX(activity));
		touch(activity, MotionEvent.ACTION_MOVE, 400);
		assertEquals(210, knobX(activity));
		// A release at 265, one short of the unlock point, slides the knob back to 0 within 400 ms
		// and shows the text again.
		touch(activity, MotionEvent.ACTION_UP, 265);
		idle(400);
		assertEquals(0, knobX(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txt).getVisibility());
		assertFalse(activity.isFinishing());
	}

	/** The lock screen with "1234" set as its password, as the settings store it. */
	private main lockScreenWithPassword() {
		prefs.edit().putString("security", "password").putString("password", "1234").commit();
		return lockScreen().get();
	}

	@Test
	public void slideWithPasswordAsksForIt() {
		main activity = lockScreenWithPassword();
		touch(activity, MotionEvent.ACTION_DOWN, 45);
		// With a password set, a release at 300 opens the unlock dialog instead of finishing the
		// screen.
		touch(activity, MotionEvent.ACTION_UP, 300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView input = (TextView) dialog.findViewById(R.id.inputpassword);
		TextView hint = (TextView) dialog.findViewById(R.id.UnlockHint);
		// Unlocking with an empty input keeps the dialog up and shows no hint.
		click(dialog, R.id.UnlockBt);
		assertTrue(dialog.isShowing());
		assertEquals("", hint.getText().toString());
		// The keypad edits the input: clean empties it and back drops the last digit, so 1 2 clean
		// 1 2 3 5 back 9 leaves 1239.
		click(dialog, R.id.Number1, R.id.Number2, R.id.cleanBt, R.id.Number1, R.id.Number2, R.id.Number3,
				R.id.Number5, R.id.backBt, R.id.Number9);
		assertEquals("1239", input.getText().toString());
		// A wrong password shows the error hint and empties the input; the right one closes the
		// dialog and finishes the screen.
		click(dialog, R.id.UnlockBt);
		assertEquals(app.getString(R.string.unlock_confirm_error), hint.getText().toString());
		assertEquals("", input.getText().toString());
		assertFalse(activity.isFinishing());
		click(dialog, R.id.Number1, R.id.Number2, R.id.Number3, R.id.Number4, R.id.UnlockBt);
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	private static void click(Dialog dialog, int... ids) {
		for (int id : ids) {
			dialog.findViewById(id).performClick();
		}
	}

	@Test
	public void passwordThresholdAndBackOnItsDialog() {
		main activity = lockScreenWithPassword();
		touch(activity, MotionEvent.ACTION_DOWN, 45);
		// With a password set, a release at 264 neither opens the dialog nor unlocks; the 400 ms
		// idle lets the knob slide home, since a down is ignored while it is still sliding.
		touch(activity, MotionEvent.ACTION_UP, 264);
		assertNull(ShadowDialog.getLatestDialog());
		idle(400);
		touch(activity, MotionEvent.ACTION_DOWN, 45);
		// Released at 300, the knob stays at the far end, 210, while the dialog is up.
		touch(activity, MotionEvent.ACTION_MOVE, 300);
		touch(activity, MotionEvent.ACTION_UP, 300);
		assertEquals(210, knobX(activity));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back on the dialog closes it without unlocking, and after 600 ms the knob has slid back
		// to 0.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(600);
		assertEquals(0, knobX(activity));
		assertFalse(activity.isFinishing());
	}

	/** A key pressed and released, through the window as the phone sends it. */
	private static boolean press(Activity activity, int key) {
		View window = activity.getWindow().getDecorView();
		// Sent to the decor view, so the key passes through the window's and the activity's
		// handling; the result is whether the down was consumed.
		boolean down = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		return down;
	}

	/** The options menu as the window builds it when Menu is pressed. */
	private static Menu optionsMenu(Activity activity) {
		// MenuBuilder is the platform's internal menu class; passing it through onCreatePanelMenu
		// runs the activity's menu creation as the window would.
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	@Test
	public void keysAreSwallowedAndMenuUnlocks() {
		main activity = lockScreen().get();
		// Home, back, search, volume and menu downs are all consumed, and with the unlock menu
		// off, no options are created.
		for (int key : new int[] {KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_SEARCH,
				KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_MENU}) {
			assertTrue("key " + key, press(activity, key));
		}
		assertEquals(0, optionsMenu(activity).size());

		prefs.edit().putBoolean("IfShowUnlockMenu", true).commit();
		activity = lockScreen().get();
		// With IfShowUnlockMenu on, the menu down is left unconsumed so the window can open the
		// menu, and item 1 unlocks at once when no password is set.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		Menu menu = optionsMenu(activity);
		assertEquals("Разблокировать", menu.getItem(0).getTitle());
		menu.performIdentifierAction(1, 0);
		assertTrue(activity.isFinishing());

		activity = lockScreenWithPassword();
		// With a password set, the same item opens the unlock dialog instead of finishing.
		optionsMenu(activity).performIdentifierAction(1, 0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void startWithoutSourceWarns() {
		// An intent without startFrom opens a warning; its enter button closes the warning and
		// finishes the screen.
		main activity = Robolectric.buildActivity(main.class, new Intent(app, main.class)).setup().get();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		warning.findViewById(R.id.warning_enter).performClick();
		assertFalse(warning.isShowing());
		assertTrue(activity.isFinishing());
	}

	private List<ComponentName> preferred(String packageName) {
		List<ComponentName> activities = new ArrayList<ComponentName>();
		// Collects the components registered as preferred activities for this package; the filter
		// list is required by the call but not read.
		app.getPackageManager().getPreferredActivities(new ArrayList<IntentFilter>(), activities, packageName);
		return activities;
	}

	@Test
	public void becomesPreferredHomeOn22AndRestoresOldDefault() {
		// The preferred-home switch depends on the reported platform release; on 2.2 the lock
		// screen takes over as preferred home from the launcher registered here.
		ShadowBuild.setVersionRelease("2.2");
		PackageManager pm = app.getPackageManager();
		ComponentName launcher = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addActivityIfNotPresent(launcher);
		shadowOf(pm).addIntentFilterForActivity(launcher, home);
		pm.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, new ComponentName[] {launcher}, launcher);

		ActivityController<main> controller = lockScreen();
		assertEquals(main.class.getName(), preferred(app.getPackageName()).get(0).getClassName());
		assertTrue(preferred("com.android.launcher").isEmpty());
		// A full lifecycle with a restart in the middle ends with the app's preference removed and
		// the launcher's restored.
		controller.pause().stop().restart().resume().pause().stop().destroy();
		assertTrue(preferred(app.getPackageName()).isEmpty());
		assertEquals(launcher, preferred("com.android.launcher").get(0));
	}

	@Test
	public void becomesPreferredHomeOn23Too() throws Exception {
		ShadowBuild.setVersionRelease("2.3");
		lockScreen();
		assertEquals(main.class.getName(), preferred(app.getPackageName()).get(0).getClassName());
		// After the app's preference is cleared, AddPackageThread, run to completion, registers
		// main as preferred again.
		app.getPackageManager().clearPackagePreferredActivities(app.getPackageName());
		AddPackageThread thread = new AddPackageThread(app);
		thread.start();
		thread.join();
		assertEquals(main.class.getName(), preferred(app.getPackageName()).get(0).getClassName());
	}

	@Test
	public void notificationFollowsSetting() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		prefs.edit().putBoolean("notification", true).commit();
		lockScreen();
		// The notification is posted under the id R.layout.main; with the setting on, its content
		// intent opens Lock, and with it off, that id carries no content intent.
		Notification shown = shadowOf(nm).getNotification(R.layout.main);
		assertEquals(Lock.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		prefs.edit().putBoolean("notification", false).commit();
		lockScreen();
		assertNull(shadowOf(nm).getNotification(R.layout.main).contentIntent);
	}

	@Test
	public void autolockStartsServiceUnlessOff() {
		lockScreen();
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		prefs.edit().putBoolean("autolock", false).commit();
		// The started-services queue is cleared, so the start from the first screen is not read as
		// one from the second.
		shadowOf(app).clearStartedServices();
		lockScreen();
		assertNull(shadowOf(app).getNextStartedService());
	}

	private static Bitmap frame(View view) throws InterruptedException {
		// The 100 ms real-time sleep lets the highlight advance between frames, which are read by
		// drawing the view into a bitmap.
		Thread.sleep(100);
		Bitmap frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(frame));
		return frame;
	}

	/** Whether 20 frames, 100 ms apart (more than one 1.8 s highlight cycle), equal the first. */
	private static boolean stillOverACycle(View view) throws InterruptedException {
		Bitmap first = frame(view);
		for (int i = 0; i < 20; i++) {
			if (!frame(view).sameAs(first)) return false;
		}
		return true;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shimmerMovesOnlyWithFocus() throws Exception {
		// Native graphics mode makes draw produce real pixels, without which every frame would
		// match; the highlight moves while the window has focus and stops when focus is lost.
		ActivityController<main> controller = lockScreen();
		View txt = controller.get().findViewById(R.id.txt);
		controller.windowFocusChanged(true);
		assertFalse(stillOverACycle(txt));
		controller.windowFocusChanged(false);
		assertTrue(stillOverACycle(txt));
	}
}
