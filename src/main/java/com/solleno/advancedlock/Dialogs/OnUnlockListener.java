/*
 * Callbacks the lock dialogs fire on a successful unlock or a cancel.
 */
package com.solleno.advancedlock.Dialogs;

public interface OnUnlockListener {

	void onUnlock();
	void onCancelLock();
}
