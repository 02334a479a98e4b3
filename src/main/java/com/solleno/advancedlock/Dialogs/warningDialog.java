/*
 * Displays a title-less warning layout with a single confirm button. Pressing it dismisses the
 * dialog and then calls the listener's onUnlock, if one was set; no cancel callback is fired from
 * here.
 */
package com.solleno.advancedlock.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;

import com.solleno.advancedlock.R;

public class warningDialog extends Dialog implements View.OnClickListener{

	private PackageManager pm;
	private OnUnlockListener listener = null;

	public warningDialog(Context context) {
		super(context);
		initWarningDialog();
	}
	private void initWarningDialog(){
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.warning);

		findViewById(R.id.warning_enter).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.warning_enter:{
			this.dismiss();
			if(listener != null){
				listener.onUnlock();
			}
			break;
		}
		}
	}
	
	/**
	 * Replaces any earlier listener. Without one, the confirm button only dismisses the dialog.
	 */
	public void setUnlockListener(final OnUnlockListener unlockListener){
		listener = unlockListener;
	}
	
}
