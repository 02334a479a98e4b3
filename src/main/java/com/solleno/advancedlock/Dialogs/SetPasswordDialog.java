/*
 * Collects a new password twice in a title-less dialog and, when both fields are non-blank and
 * match after trimming, stores it in the default shared preferences with the security mode set to
 * password. A failed check shows a red hint and keeps the dialog open. Pressing back instead
 * writes the security mode as none and closes the dialog, so leaving without a password turns the
 * lock off.
 */
package com.solleno.advancedlock.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solleno.advancedlock.R;

public class SetPasswordDialog extends Dialog implements View.OnClickListener {

	public SetPasswordDialog(Context context) {
		super(context);
		InitDialog();
	}

	private EditText pass01;
	private EditText confirmEdit;
	private Button setButton;
	private TextView hint;

	private void InitDialog() {
		// requestFeature has to run before setContentView, or the framework throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.set_password);

		pass01 = (EditText) findViewById(R.id.edit01);
		confirmEdit = (EditText) findViewById(R.id.edit02);
		setButton = (Button) findViewById(R.id.Button01);
		setButton.setOnClickListener(this);

		hint = (TextView) findViewById(R.id.TextHint);
		hint.setTextColor(0xFFFF0000);
		// The hint stays hidden until the first failed check makes it visible.
		hint.setVisibility(View.INVISIBLE);

	}

	public void onClick(View v) {
		String passString01 = pass01.getText().toString();
		// Whitespace-only input counts as empty, because the text is trimmed before the check.
		boolean pass1Invalid = (passString01 == null || "".equals(passString01.trim()));
		if (pass1Invalid) {
			showAlertHint(R.string.set_password_newpassword_empty);
			return;
		}
		
		String passString02 = confirmEdit.getText().toString();
		boolean pass2Invalid = (passString02 == null || "".equals(passString02.trim()));
		if (pass2Invalid) {
			showAlertHint(R.string.set_password_confirm_empty);
			return;
		}
	
		// Both entries are compared trimmed, so "ab " and "ab" match, and the trimmed form is what
		// gets saved.
		boolean pass1Equal2 = passString01.trim().equals(passString02.trim());
		if (!pass1Equal2) {
			showAlertHint(R.string.set_password_confirm_error);
			return;
		}
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());
		SharedPreferences.Editor localEditor = sharedPref.edit();
		// The mode key and the password go through one editor, and commit() writes them
		// synchronously before the dialog is dismissed.
		localEditor.putString("security", "password");
		localEditor.putString("password", passString01.trim());
		localEditor.commit();
		dismiss();
	}

	private void showAlertHint(int resId ){
		hint.setVisibility(View.VISIBLE);
		hint.setText(resId);
		hint.setTextColor(0xFFFF0000);		
	}
	
	private void showNormalHint(int resId) {
		hint.setText(resId);
		hint.setTextColor(0xFFFFFFFF);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed rather than passed on. Only the security mode is reset to none, so any
		// earlier stored password value stays in preferences.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());
			SharedPreferences.Editor localEditor = sharedPref.edit();
			localEditor.putString("security", "none");	
			localEditor.commit();
			this.dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
