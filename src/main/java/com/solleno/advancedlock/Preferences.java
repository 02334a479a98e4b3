/*
 * Options screen that restarts the lock service and loads the preference list. It wires the
 * security choice, the screen-timeout list and three link entries to this activity's listeners. A
 * timeout choice is turned into milliseconds and written to the system screen-off setting. On
 * creation the current system value is read back into the list. Picking password security opens a
 * dialog to set one; the link entries open the market page or the background and button pickers.
 */
package com.solleno.advancedlock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.Settings;
import android.view.KeyEvent;

import com.solleno.advancedlock.Dialogs.SetPasswordDialog;
import com.solleno.advancedlock.Services.LockService;
import com.solleno.advancedlock.activities.background;
import com.solleno.advancedlock.activities.buttons;
import com.mobclick.android.MobclickAgent;

/**
 * Activity for showing the Options of this application.
 * 
 * 
 */

public class Preferences extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	/**
	 * These fields are filled in onCreate, and the listeners tell preferences apart by comparing
	 * against them.
	 */
	private ListPreference securityPref = null;

	private Preference rateIt = null;

	private Preference backgroundPref = null;
	private Preference buttonPref = null;
	private ListPreference ScreenTimeout = null;

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	/**
	 * Returns true only for the security values "none" and "password", so only those are saved.
	 * For every timeout choice it returns false, which keeps the list's old stored value even
	 * though the system setting was written.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		if (preference.equals(securityPref)) {
			if (newValue.equals("none")) {

				return true;
			} else if (newValue.equals("password")) {
				// The listener returns true right away, before any password has been entered in
				// the dialog.
				SetPasswordDialog passDialog = new SetPasswordDialog(this);
				passDialog.show();
				return true;
			}
		} else if (preference.equals(ScreenTimeout)) {
			// Labels must match the list's entry values exactly, e.g. "10 секунд" writes 10000 ms;
			// an unknown label writes nothing.
			if (newValue.equals("3 секунды")) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 3000);
			} else if (newValue.equals("5 секунд")) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 5000);
			} else if (newValue.equals("10 секунд")) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 10000);
			} else if (newValue.equals("15 секунд")) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 15000);
			} else if (newValue.equals("30 секунд")) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 30000);
			} else if (newValue.equals("1 минута")) {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 60000);
			}
		}

		return false;
	}

	public boolean onPreferenceClick(Preference preference) {
		if (preference == rateIt) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The market: scheme needs an installed app to handle it; with none, startActivity
			// throws ActivityNotFoundException.
			Uri uri = Uri
					.parse("market://details?id=com.solleno.advancedlock_full");
			intent.setData(uri);
			startActivity(intent);
		} else if (preference.equals(backgroundPref)) {
			Intent intent = new Intent(this, background.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (preference.equals(buttonPref)) {
			Intent intent = new Intent(this, buttons.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		// Returning false lets the preference's default click handling continue.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Same stop-then-start restart of the lock service as on the other screens.
		stopService(new Intent(this, LockService.class));
		startService(new Intent(this, LockService.class));

		addPreferencesFromResource(R.xml.preferences);

		// findPreference gives null when the key is absent from the XML, so a key mismatch makes
		// the next line throw.
		securityPref = (ListPreference) findPreference("security");
		securityPref.setOnPreferenceChangeListener(this);

		rateIt = findPreference("rate");
		rateIt.setOnPreferenceClickListener(this);

		backgroundPref = findPreference("backgroundmode");
		backgroundPref.setOnPreferenceClickListener(this);

		buttonPref = findPreference("buttonmode");
		buttonPref.setOnPreferenceClickListener(this);

		ScreenTimeout = (ListPreference) findPreference("ScreenTimeOut");
		ScreenTimeout.setOnPreferenceChangeListener(this);
		
		// Timeout in whole seconds by integer division, e.g. 15000 ms gives 15 and 1500 ms gives
		// 1, shown with the list's label ("3 секунды", "15 секунд", "1 минута"). Values above 60
		// leave defaultValue empty.
		try {
			int value = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT) / 1000;

			String defaultValue = "";
			if (value == 3) {
				defaultValue = "3 секунды";
			} else if (value < 60) {
				defaultValue = String.valueOf(value) + " секунд";
			} else if (value == 60) {
				defaultValue = "1 минута";
			}

			// setValue also stores this string as the list's saved value.
			ScreenTimeout.setValue(defaultValue);
		} catch (Settings.SettingNotFoundException e) {
			// If the system has no timeout setting, the list keeps whatever value it had stored.
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
