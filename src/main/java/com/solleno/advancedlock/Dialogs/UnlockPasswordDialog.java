/*
 * Shows a keypad dialog that builds a digit string in a text field and checks it against the
 * password held in the default shared preferences. Digit buttons append a digit, the clear button
 * empties the field and the back button removes the last digit. The unlock button runs the check:
 * on success the dialog is dismissed and the listener's onUnlock fires, and on failure the field
 * is cleared. The hardware back key reports onCancelLock to the listener, if one is set, before
 * the default back handling runs.
 */
package com.solleno.advancedlock.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solleno.advancedlock.R;

public class UnlockPasswordDialog extends Dialog implements View.OnClickListener{
	private EditText password;
	private TextView hintText;
	private String passStr;

	/**
	 * Copy of the stored password, reloaded on every check.
	 */
	private String prefPassword = null;
	private OnUnlockListener listener = null;

	public UnlockPasswordDialog(Context context) {
		super(context);
		initDialog();
	}

	private void initDialog(){
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.inpurt_password);

		hintText = (TextView) findViewById(R.id.UnlockHint);
		hintText.setTextColor(0xFFFF0000);

		password = (EditText) findViewById(R.id.inputpassword);

		findViewById(R.id.Number0).setOnClickListener(this);
		findViewById(R.id.Number1).setOnClickListener(this);
		findViewById(R.id.Number2).setOnClickListener(this);
		findViewById(R.id.Number3).setOnClickListener(this);
		findViewById(R.id.Number4).setOnClickListener(this);
		findViewById(R.id.Number5).setOnClickListener(this);
		findViewById(R.id.Number6).setOnClickListener(this);
		findViewById(R.id.Number7).setOnClickListener(this);
		findViewById(R.id.Number8).setOnClickListener(this);
		findViewById(R.id.Number9).setOnClickListener(this);

		findViewById(R.id.cleanBt).setOnClickListener(this);
		findViewById(R.id.backBt).setOnClickListener(this);

		findViewById(R.id.UnlockBt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The text field is the only store of entered digits; each press reads it and writes back
		// a new string.
		String passString = password.getText().toString();

		switch (v.getId()) {
		case R.id.Number1:{
			passString += "1";
			password.setText(passString);
			break;
		}
		case R.id.cleanBt:{
			password.setText("");
			break;
		}	
		case R.id.Number2:{
			passString += "2";
			password.setText(passString);
			break;
		}	
		case R.id.Number3:{
			passString += "3";
			password.setText(passString);
			break;
		}	
		case R.id.Number4:{
			passString += "4";
			password.setText(passString);
			break;
		}	
		case R.id.Number5:{
			passString += "5";
			password.setText(passString);
			break;
		}
		case R.id.Number6:{
			passString += "6";
			password.setText(passString);
			break;
		}
		case R.id.Number7:{
			passString += "7";
			password.setText(passString);
			break;
		}
		case R.id.Number8:{
			passString += "8";
			password.setText(passString);
			break;
		}
		case R.id.Number9:{
			passString += "9";
			password.setText(passString);
			break;
		}
		case R.id.Number0:{
			passString += "0";
			password.setText(passString);
			break;
		}
		// Drops the last character, so "123" becomes "12". An empty field is skipped, which keeps
		// substring(0, -1) from throwing.
		case R.id.backBt:{
			if(!TextUtils.isEmpty(passString)){
				int len = passString.length();
				passString = passString.substring(0, len-1);
				password.setText(passString);
			}
			break;
		}
		case R.id.UnlockBt:{

			if(passwordMatch()){
				// The dialog is dismissed before the listener is told, so onUnlock runs with the
				// dialog already closing.
				this.dismiss();
				if(listener != null){
					listener.onUnlock();
				}
			}else{
			  // Any failed check clears the field. The error hint appears only when a stored
			  // password exists and differs from the entry.
			  password.setText("");
			}
			break;
		}
		}
	}

	/**
	 * Returns false for empty input and for an empty stored password. Returns true for an exact
	 * match, and also true when no password key is stored at all, so with no saved password any
	 * non-empty entry unlocks. A mismatch also shows the error hint.
	 */
	private boolean passwordMatch() {

		// get value
		boolean match = false;
		String pass = password.getText().toString();
		
		boolean isPasswordNull = TextUtils.isEmpty(pass);

		if (isPasswordNull) {
			return match;
		} else {
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getContext());			
			// Reading preferences on each check means a password saved later by SetPasswordDialog
			// applies without rebuilding this dialog.
			prefPassword = sharedPref.getString("password", null);

			if (prefPassword != null) {
				boolean isPreferencesPasswordNull = TextUtils.isEmpty(prefPassword);

				if (isPreferencesPasswordNull) {
					return match;  
                }                   

				// The comparison is exact, with no trimming; the keypad can only produce digits.
				if (pass.equals(prefPassword)) {
					match = true;
					return match;
				} else {
					match = false;
					showAlertHint(R.string.unlock_confirm_error);
					return match;
				}
			} else {
				match = true;
				return match;
			}
		}
	}

	private void showAlertHint(int resId){
		hintText.setText(resId);
		hintText.setVisibility(View.VISIBLE);
	}

	/**
	 * Only one listener is held, and a later call replaces it. With null, neither callback fires.
	 */
	public void setUnlockListener(final OnUnlockListener unlockListener){
		listener = unlockListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a listener set, onCancelLock is called and then the default back handling still
		// runs; both branches end in super.onKeyDown.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(listener == null){
				return super.onKeyDown(keyCode, event);
			}else{
				listener.onCancelLock();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
