/*
 * Loads the help page bundled in the app's assets into the layout's WebView when the activity is
 * created, so the page ships with the app.
 */
package com.solleno.advancedlock.help;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.solleno.advancedlock.R;

/**
 * Shows the help page shipped with the app.
 */
public class showHelp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showhelp);

		WebView web = (WebView) findViewById(R.id.web);
		web.loadUrl("file:///android_asset/help.html");
	}
}
