package com.mobclick.android;

import android.content.Context;

/**
 * Stand-in for the analytics service's client, which is not rebuilt here: the app calls it
 * when its screens resume and pause, and it records and sends nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
