/*
 * Checks the Preferences screen and the two choosers it opens, for backgrounds and for slider
 * buttons, under Robolectric. Rows are tapped through the list adapter and list dialogs are
 * answered through pick. The tests then read back the default preferences, the system screen-off
 * timeout, started intents and toasts. The own-picture tests use a file at a fixed
 * external-storage path, which they delete before and after use.
 */
package com.solleno.advancedlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solleno.advancedlock.activities.background;
import com.solleno.advancedlock.activities.buttons;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the background and button choosers. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same default preferences the screens write, read back to check what a choice stored.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Where the background chooser writes an own picture; the tests delete it first, so its
	 * presence proves that the current run wrote it.
	 */
	private static final String OWN_PICTURE = "/sdcard/.advancedlock/background/current.png";

	/** Taps the row of the preference with this key, as in the settings list. */
	private static void tap(Preferences settings, String key) {
		ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are matched by identity against the preference, then clicked at their adapter
			// position, which is how a tap reaches the preference.
			if (rows.getItem(i) == settings.findPreference(key)) {
				settings.getListView().performItemClick(null, i, i);
			}
		}
	}

	/**
	 * Picks the item at this index in the list dialog that the last tap opened. ListPreference
	 * then posts the dialog's dismissal to its window, where Robolectric never runs it: dismissed
	 * here instead.
	 */
	private static void pick(int index) {
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(list).clickOnItem(index);
		list.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void settingsShowEveryOptionAndAct() {
		// The system timeout is set before the screen is built, because the list reads it to show
		// its current value.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		for (String key : new String[] {"security", "ScreenTimeOut", "rate", "backgroundmode", "buttonmode",
				"autolock", "notification", "IfFullScreen", "timeformat", "wallpaper", "IfShowUnlockMenu"}) {
			assertNotNull(key, settings.findPreference(key));
		}
		ListPreference security = (ListPreference) settings.findPreference("security");
		// Security offers exactly none and password.
		assertEquals("[none, password]", java.util.Arrays.toString(security.getEntryValues()));

		ListPreference timeout = (ListPreference) settings.findPreference("ScreenTimeOut");
		// 15000 ms shows as the list's 15-second entry.
		assertEquals("15 секунд", timeout.getValue());
		tap(settings, "ScreenTimeOut");
		// Picking index 4 writes 30000 to the system setting, yet the list's own value stays at 15
		// seconds.
		pick(4);
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals("15 секунд", timeout.getValue());

		// Rate opens the app's store page by URI, and the two mode rows open the background and
		// button choosers.
		tap(settings, "rate");
		assertEquals("market://details?id=com.solleno.advancedlock_full", nextStarted(settings).getDataString());
		tap(settings, "backgroundmode");
		assertEquals(background.class.getName(), nextStarted(settings).getComponent().getClassName());
		tap(settings, "buttonmode");
		assertEquals(buttons.class.getName(), nextStarted(settings).getComponent().getClassName());
	}

	@Test
	public void everyTimeoutOfTheListIsShownAsCurrent() {
		// The timeouts are in the list's order, so timeout i must show as entry value i; index 4,
		// 30000, matches the pick in the test above.
		int[] timeouts = {3000, 5000, 10000, 15000, 30000, 60000};
		for (int i = 0; i < timeouts.length; i++) {
			Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeouts[i]);
			Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
			ListPreference timeout = (ListPreference) settings.findPreference("ScreenTimeOut");
			assertEquals(timeout.getEntryValues()[i], timeout.getValue());
		}
	}

	@Test
	public void passwordIsSetThroughSecurityList() {
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		tap(settings, "security");
		// Choosing password in the security list opens the set-password dialog.
		pick(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView newPassword = (TextView) dialog.findViewById(R.id.edit01);
		TextView confirm = (TextView) dialog.findViewById(R.id.edit02);
		TextView hint = (TextView) dialog.findViewById(R.id.TextHint);
		View set = dialog.findViewById(R.id.Button01);
		// Set checks in order for an empty new password, then an empty confirmation, then a
		// mismatch, each with its own hint and nothing stored.
		set.performClick();
		assertEquals(app.getString(R.string.set_password_newpassword_empty), hint.getText().toString());
		newPassword.setText(" 42 ");
		set.performClick();
		assertEquals(app.getString(R.string.set_password_confirm_empty), hint.getText().toString());
		confirm.setText("43");
		set.performClick();
		assertEquals(app.getString(R.string.set_password_confirm_error), hint.getText().toString());
		assertNull(prefs.getString("password", null));
		// The new password is trimmed before it is compared and stored: ' 42 ' confirmed by 42
		// saves 42 and closes the dialog.
		confirm.setText("42");
		set.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("password", prefs.getString("security", null));
		assertEquals("42", prefs.getString("password", null));
	}

	@Test
	public void backOnPasswordDialogTurnsSecurityOff() {
		Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
		tap(settings, "security");
		pick(1);
		// Back on the set-password dialog, with no password set, resets security to none.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("none", prefs.getString("security", null));
	}

	@Test
	public void backgroundChooserStoresPickedPicture() {
		background chooser = Robolectric.buildActivity(background.class).setup().get();
		AdapterView<?> gallery = (AdapterView<?>) chooser.findViewById(R.id.Gallery01);
		int[] pictures = {R.drawable.bg_mode01, R.drawable.bg_mode02, R.drawable.bg_mode03,
				R.drawable.bg_mode04, R.drawable.bg_mode05, R.drawable.bg_mode06, R.drawable.bg_mode07,
				R.drawable.bg_mode08, R.drawable.bg_mode09, R.drawable.bg_mode10};
		// The gallery holds the ten pictures in order, with bg_mode01 first.
		assertEquals(10, gallery.getAdapter().getCount());
		for (int i = 0; i < 10; i++) {
			ImageView view = (ImageView) gallery.getAdapter().getView(i, null, gallery);
			assertEquals(pictures[i], shadowOf(view.getDrawable()).getCreatedFromResId());
		}
		// Picking position 2 and pressing set stores Background03, the position plus one, shows a
		// confirming toast and finishes the chooser.
		gallery.performItemClick(null, 2, 2);
		chooser.findViewById(R.id.setBackground).performClick();
		assertEquals("Background03", prefs.getString("Background", null));
		assertEquals("Фон установлен.", ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isFinishing());
	}

	/** Picks an own picture through the image picker, with external storage in this state. */
	private background pickOwnPicture(String storage) {
		// The old file is removed, so an existence check reflects only this run; the storage state
		// decides whether the chooser writes the picture.
		new File(OWN_PICTURE).delete();
		ShadowEnvironment.setExternalStorageState(storage);
		background chooser = Robolectric.buildActivity(background.class).setup().get();
		chooser.findViewById(R.id.showSelf).performClick();
		Intent picker = nextStarted(chooser);
		assertEquals("image/*", picker.getType());
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888));
		// The picker's result carries the picture as a bitmap in the data extra and is delivered
		// straight to the chooser as a successful result.
		shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, picked);
		return chooser;
	}

	@Test
	public void ownPictureIsWrittenAndStored() {
		background chooser = pickOwnPicture(Environment.MEDIA_MOUNTED);
		assertTrue(new File(OWN_PICTURE).length() > 0);
		// With storage mounted, the picture is written, the gallery is hidden, and set stores the
		// file's path as the background.
		assertEquals(View.INVISIBLE, chooser.findViewById(R.id.Gallery01).getVisibility());
		chooser.findViewById(R.id.setBackground).performClick();
		assertEquals(OWN_PICTURE, prefs.getString("Background", null));
		assertTrue(chooser.isFinishing());
		new File(OWN_PICTURE).delete();
	}

	@Test
	public void ownPictureNeedsMountedStorage() {
		pickOwnPicture(Environment.MEDIA_UNMOUNTED);
		// With storage unmounted, nothing is written and the toast shows the storage state itself.
		assertFalse(new File(OWN_PICTURE).exists());
		assertEquals(Environment.MEDIA_UNMOUNTED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sliderChooserStoresPickedButton() {
		buttons chooser = Robolectric.buildActivity(buttons.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) chooser.findViewById(R.id.buttonList);
		assertEquals(6, list.getAdapter().getCount());
		// Clicking position 3 of the six buttons stores Button04 at once, with no set button, and
		// finishes the chooser.
		list.performItemClick(null, 3, 3);
		assertEquals("Button04", prefs.getString("Button", null));
		assertEquals("Успешно выбрана кнопка.", ShadowToast.getTextOfLatestToast());
		assertTrue(chooser.isFinishing());
	}
}
