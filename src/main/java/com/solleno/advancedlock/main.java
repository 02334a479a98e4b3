/*
 * A lock screen activity that shows the time, the date, the battery level, a background picture
 * and a slide-to-unlock button, and hands control back only through a slide, a password dialog or
 * a menu item. onCreate finds the views, places the MaskedView hint by screen height, registers
 * for battery broadcasts and decides whether a password is needed. onStart makes this activity the
 * preferred HOME handler and starts a one-second Timer. The Timer's ticks reach the UI thread
 * through handler, which refreshes the clock text. onResume rereads the preferences for
 * notification, time format, background, button skin and the lock service. onDestroy puts back the
 * home activity that was preferred before.
 */
package com.solleno.advancedlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solleno.advancedlock.Dialogs.OnUnlockListener;
import com.solleno.advancedlock.Dialogs.UnlockPasswordDialog;
import com.solleno.advancedlock.Dialogs.warningDialog;
import com.solleno.advancedlock.Services.LockService;
import com.mobclick.android.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the OnUnlockListener of the password and warning dialogs it creates: onUnlock finishes
 * the activity, and onCancelLock slides the button back to its start.
 */
public class main extends Activity implements OnUnlockListener {

	/**
	 * Replaced by each initClock call and cancelled in onDestroy, so at most one Timer of this
	 * activity ticks at a time.
	 */
	private Timer clock;
	/**
	 * The TimerTask reads this field on every tick, so the handler that onResume puts here takes
	 * over from the one built in onCreate without restarting the timer.
	 */
	private Handler handler;
	private CharSequence message;
	/**
	 * Full day and month names in the default locale, for example "Monday, March 05".
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("EEEEE, MMMMMM dd");
	/**
	 * 12-hour clock, for example 21:05 shows as "9:05 PM".
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
	/**
	 * 24-hour clock without a leading zero, for example "21:05" or "9:05".
	 */
	private SimpleDateFormat time24Format = new SimpleDateFormat("H:mm");
	
	private Drawable bgDrawable;
	private Drawable slideDrawable;
	private SlidableButton myButton;
	private ImageView background, battery;
	private ImageView slideImage;
	private TextView bigTxt, smallTxt;
	private int position = 0;
	
	/**
	 * Last level and scale taken from a battery broadcast; only the level decides the icon.
	 */
	public int intLevel;
	public int intScale;

	private View all;

	private List<ResolveInfo> list_re;
	private PackageManager pm;
	/**
	 * componentArray, DefaultPackageName and filter are filled in onStart and read again in
	 * onDestroy to give the HOME role back.
	 */
	private ComponentName[] componentArray;
	private String DefaultPackageName;
	private IntentFilter filter;
	
	private static final int HOME_ID = Menu.FIRST;
	private SharedPreferences settings;

	/**
	 * Index into componentArray of the home activity that was preferred before; it stays 0 if none
	 * was found.
	 */
	private int listIndex = 0;
	private MaskedView txt;
	/**
	 * True only when the "security" preference is "password" and a "password" value is stored. It
	 * decides whether a completed slide asks for the password.
	 */
	private boolean ifHavePassword = false;
	/**
	 * Cleared when the warning dialog is shown in onCreate; onStart, onPause, onResume and finish
	 * test it.
	 */
	private boolean IfStart = true;
	private boolean wallpaper = false;
	private AlertDialog alert;
	/**
	 * Static, so the count is shared by all instances within the process.
	 */
	private static int instanceCount = 0;

	/** How many main instances exist: onCreate counts one up, onDestroy one down. */
	public static int getInstanceCount() {
		return instanceCount;
	}
	
	/**
	 * Registered in onCreate and unregistered in onDestroy. A broadcast without the extras counts
	 * as level 0 of 100, which shows the warning icon.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver(){ 
        @Override
        public void onReceive(Context context, Intent intent) {
        	//Получаем интент бродкаста
            String action = intent.getAction();
            //статус батареи
            if(Intent.ACTION_BATTERY_CHANGED.equals(action))
            {
            	//получаем  текущее состояние батареи
               intLevel = intent.getIntExtra("level", 0);
               //получаем максимальное значение шкалы уровня заряда батареи
               intScale = intent.getIntExtra("scale", 100);

               //покажем на экране
               onBatteryInfoReceiver(intLevel,intScale);
            }
        }  
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      txt.setStart(hasFocus);
    }

	@Override
	protected void onStop() {
		super.onStop();
	
	}

    
    @Override
	protected void onDestroy() {
		// The timer is cancelled so no tick reaches the handler after the views are gone.
		instanceCount--;
		clock.cancel();
		unregisterReceiver(mBatInfoReceiver);
		
		// Same release test as in onStart. The non-short-circuit | evaluates all three operands
		// and gives the same result as ||.
		if (android.os.Build.VERSION.RELEASE.startsWith("2.1") | android.os.Build.VERSION.RELEASE.startsWith("2.2") | android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
			pm.clearPackagePreferredActivities(getPackageName());
			// The previous home is restored only if one was found and it is not this package.
			// Otherwise the HOME preference stays cleared.
			if (DefaultPackageName!=null&& !getPackageName().equals(DefaultPackageName))
				pm.addPreferredActivity(filter,IntentFilter.MATCH_CATEGORY_EMPTY, componentArray, componentArray[listIndex]);
		}
		else pm.removePackageFromPreferred(getPackageName());
		super.onDestroy();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instanceCount++;
		// The system-alert window type lets the lock screen sit above ordinary windows.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		// Read once here, so a change of the full-screen setting takes effect only for a new
		// instance.
		Boolean ifFullScreen = settings.getBoolean("IfFullScreen",false);
		if(ifFullScreen)getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The warning is skipped only when the launching intent carries a non-null "startFrom"
		// string extra. Without extras, or with extras that lack it, the warning dialog is shown.
		Bundle extras = getIntent().getExtras();
		 Boolean ifWarning = false;
 		if (extras != null) {
			 if(extras.getString("startFrom")!=null){
				ifWarning = false;
			}else{
				ifWarning = true;
			}
		}else{
			ifWarning = true;
		}
		setContentView(R.layout.main);
    	// The dialog is shown over the already inflated layout, and the activity listens to it
    	// like the password dialog.
    	if(ifWarning){
    	warningDialog warning_dialog = new warningDialog(this);
    	warning_dialog.setUnlockListener(this);
    	warning_dialog.show();	
    	IfStart = false;
    	}
		pm = this.getPackageManager();
		
		bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode01);
        slideDrawable = this.getResources().getDrawable(R.drawable.slider_mode01);
		myButton = (SlidableButton) findViewById(R.id.btn);
		myButton.setGravity(Gravity.BOTTOM);

    	txt = (MaskedView) findViewById(R.id.txt);
        // Places the hint text at x 90 by screen height in pixels. With full screen, a height of
        // 480 puts it at y 420 and 533 at 470. Without full screen the same heights give 395 and
        // 445. Any other height keeps y 600. Each branch hands the hint to the button through
        // setTxt.
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int y = dm.heightPixels;
		// The cast needs the hint's parent to be an AbsoluteLayout, whose LayoutParams carry the x
		// and y set here.
		LayoutParams lp = (LayoutParams) txt.getLayoutParams();
		lp.x = 90;
		lp.y = 600;
		if(ifFullScreen) {
			if(y==480) {
				lp.y = 420;
				txt.setLayoutParams(lp);
				myButton.setTxt(txt);
			}
			else if(y==533){
				lp.y = 470;
				txt.setLayoutParams(lp);
				myButton.setTxt(txt);
			}
			else {txt.setLayoutParams(lp);
				myButton.setTxt(txt);
			}
		} else if(y==480) {
			lp.y = 395;
			txt.setLayoutParams(lp);
			myButton.setTxt(txt);
		}
		else if(y==533){
			lp.y = 445;
			txt.setLayoutParams(lp);
			myButton.setTxt(txt);
		}else {
			
			txt.setLayoutParams(lp);
			myButton.setTxt(txt);
		}
		slideImage = (ImageView) findViewById(R.id.slide);
		background = (ImageView) findViewById(R.id.background);
		smallTxt = (TextView) findViewById(R.id.smalltxt);
		bigTxt = (TextView) findViewById(R.id.bigtxt);
		all =  findViewById(R.id.all);


		
		// This first handler always uses the 12-hour format; onResume replaces it with one that
		// checks the time-format setting.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Date now = new Date(System.currentTimeMillis());
				bigTxt.setText(timeFormat.format(now));
				smallTxt.setText(dateFormat.format(now));
            }
		};

		battery = (ImageView) findViewById(R.id.batteryImage);
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state
		// right away and the icon is set before any further change.
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)); 
	
		// A "password" security mode without a stored password leaves ifHavePassword false, so a
		// full slide unlocks without asking.
		if(settings.getString("security", "none").equals("password")){
			String prefPassword = settings.getString("password", null);
			if(prefPassword!=null){
				ifHavePassword = true;
			}
		}
	}
	
	private void startBackgroundService()
	{
		      
	    	// Called from onResume whenever "autolock" is on. Repeated onResume calls each send
	    	// the same start request to LockService.
	    	Intent start=new Intent(this, LockService.class);           
	      
	        startService(start);

	 }
	private void stopBackgroundService()
	{

    	Intent stop=new Intent(this, LockService.class);
	        stopService(stop);
	}
	
	@Override
	protected void onStart() {
		if (!IfStart) super.onStart();
		Log.v("tttt",android.os.Build.VERSION.RELEASE);
		// On releases starting with "2.1" or "2.2", and from 2.3 on, where addPackageToPreferred
		// does nothing, the activity becomes the preferred HOME handler, so the Home key brings
		// the lock screen back. componentArray, listIndex, DefaultPackageName and filter are
		// filled here and read again in onDestroy.
		if (android.os.Build.VERSION.RELEASE.startsWith("2.1") | android.os.Build.VERSION.RELEASE.startsWith("2.2") | android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
			
			Intent i = new Intent();
			i.setAction("android.intent.action.MAIN");
			i.addCategory("android.intent.category.HOME");
			// Collects every activity that answers the HOME intent; the local list is used only
			// within this method.
			List<ResolveInfo> list_re = pm.queryIntentActivities(i, 0);
			componentArray = new ComponentName[list_re.size()];
			// remember the home activity that is currently preferred, unless it is this one (a
			// second onStart), so onDestroy restores the one that was default before
			for (int size = 0; size < list_re.size(); size++) {
		
				ActivityInfo activityinfo = list_re.get(size).activityInfo;
				componentArray[size] = new ComponentName(activityinfo.packageName, activityinfo.name);
				// For each home package, getPreferredActivities fills these lists with that
				// package's preferred activities. A non-empty list marks it as the current
				// default, unless it is this package.
				List<ComponentName> prefActList = new ArrayList<ComponentName>();
				List<IntentFilter> intentList = new ArrayList<IntentFilter>(); 
			
				pm.getPreferredActivities(intentList, prefActList, activityinfo.packageName);
				if(prefActList.size()>0 && !getPackageName().equals(activityinfo.packageName)) {
					DefaultPackageName = activityinfo.packageName;
					listIndex = size;
				
				}
		
			}
			// MAIN with the HOME and DEFAULT categories is the intent the Home key resolves, so
			// the preferred entry added below catches it.
			filter = new IntentFilter();
			filter.addAction("android.intent.action.MAIN");
			filter.addCategory("android.intent.category.HOME");
			filter.addCategory("android.intent.category.DEFAULT");
			Context context = getApplicationContext(); 
			ComponentName component = new ComponentName (context.getPackageName(),
				    main.class.getName());
			// The old default's preference is cleared first so the one added next for this
			// activity decides the HOME choice.
			if (DefaultPackageName!=null) pm.clearPackagePreferredActivities(DefaultPackageName);
			// componentArray is passed as the set of candidates the choice was made among, with
			// this activity as the one chosen.
			pm.addPreferredActivity(filter,IntentFilter.MATCH_CATEGORY_EMPTY, componentArray, component);
		} else{
		    // Older releases use the package-wide preferred list instead of intent filters; the
		    // menu item removes the package from it again.
		    pm.addPackageToPreferred(getPackageName());
		}
		// The clock starts at each onStart; onResume calls initClock again and replaces this
		// timer.
		initClock();

		super.onStart();
	}
	
	private void initClock() {
		// Cancelling the previous Timer stops its thread, so repeated onStart or onResume calls do
		// not add extra ticks.
		if( clock != null ){
			clock.cancel();
		}
		clock = new Timer();
		// First tick at delay 0, then every 1000 ms. Each tick runs on the Timer's own thread, so
		// it only posts message 0 to the handler, which updates the views on the thread that
		// created it.
		clock.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}   
		}, 0, 1000);
	}
	
	@Override
	protected void onPause() {
		if (!IfStart) super.onPause();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		if (!IfStart) super.onResume();
		
		initClock();
		// Both branches post under the id R.layout.main, so each onResume replaces the
		// notification left by the previous one.
		Boolean IfNotify = settings.getBoolean("notification",false);
		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		if(IfNotify){
		
		// Tapping the notification opens the Lock activity through a PendingIntent with request
		// code 0.
		Notification notification = new Notification(R.drawable.icon,"AdvancedLock background service started.",System.currentTimeMillis());
        notification.setLatestEventInfo(this,"AdvancedLock background service started.","Чтобы убрать уведомление, зайдите в настройки программы." , PendingIntent.getActivity(this, 0, new Intent(this,Lock.class) ,0));
        nm.notify(R.layout.main, notification);
		}else{
			// With notifications off, a notification with icon 0 and an empty ticker replaces the
			// service notification under the same id.
			Notification notification = new Notification();
			notification.icon = 0;
			notification.tickerText = "";
			nm.notify(R.layout.main, notification);
		}
		
		// Final so the new handler below captures the value. The setting is reread on every
		// onResume, so a change shows on the next tick after returning.
		final Boolean If24hour = settings.getBoolean("timeformat",false);
		
		
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Date now = new Date(System.currentTimeMillis());
				if(If24hour)
				bigTxt.setText(time24Format.format(now));
				else
				bigTxt.setText(timeFormat.format(now));	
				smallTxt.setText(dateFormat.format(now));
            }
		};
		// When "wallpaper" is set, the system wallpaper is shown and the background preference is
		// ignored.
		wallpaper = settings.getBoolean("wallpaper",false);
		if (wallpaper){
			Drawable wp = getWallpaper();
			background.setImageDrawable(wp);
		}
		else {
			
			
			// A built-in name such as "Background01" is exactly 12 characters, the tenth,
			// "Background010", 13. Anything else longer is decoded as a file path, and a file that
			// fails to decode leaves the background unchanged.
			String bgPic = settings.getString("Background","Background01");
			
			// longer values, but the tenth built-in, are file paths to a custom picture
			if (bgPic.length()>12 && !"Background010".equalsIgnoreCase(bgPic)){
			
				Bitmap bitmap = BitmapFactory.decodeFile(bgPic);
				if (bitmap!=null ) background.setImageBitmap(bitmap);
				}
			else {
			
			// A 12-character name that matches none of these, such as "Background11", leaves
			// bgDrawable as before: bg_mode01 from onCreate or the last match.
			if ("Background01".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode01);
			} else if ("Background02".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode02);
			} else if ("Background03".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode03);
			} else if ("Background04".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode04);
			} else if ("Background05".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode05);
			} else if ("Background06".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode06);
			} else if ("Background07".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode07);
			} else if ("Background08".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode08);
			} else if ("Background09".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode09);
			} else if ("Background010".equalsIgnoreCase(bgPic)) {
				bgDrawable = this.getResources().getDrawable(R.drawable.bg_mode10);
			}
			
			// Built-in names reach here only when they are 12 characters or shorter, or equal to
			// "Background010".
			background.setImageDrawable(bgDrawable);
			}
		}
        // Defaults to on, so the lock service starts unless the user turns it off.
        boolean autolock = settings.getBoolean("autolock",true);
        if(autolock) 
        startBackgroundService();
        
        // An unknown button name leaves btnDrawable null, which clears the button background, and
        // keeps the previous slider drawable.
        String btn = settings.getString("Button","Button01");
        Drawable btnDrawable = null;
        if ("Button01".equalsIgnoreCase(btn))
        {
        	btnDrawable = this.getResources().getDrawable(R.drawable.btn_mode01);
        	slideDrawable = this.getResources().getDrawable(R.drawable.slider_mode01);
        }
        else if ("Button02".equalsIgnoreCase(btn))
        {
        	btnDrawable = this.getResources().getDrawable(R.drawable.btn_mode02);
        	slideDrawable = this.getResources().getDrawable(R.drawable.slider_mode02);
        }
        else if ("Button03".equalsIgnoreCase(btn))
        {
        	btnDrawable = this.getResources().getDrawable(R.drawable.btn_mode03);
        	slideDrawable = this.getResources().getDrawable(R.drawable.slider_mode03);
        }
        else if ("Button04".equalsIgnoreCase(btn))
        {
        	btnDrawable = this.getResources().getDrawable(R.drawable.btn_mode04);
        	slideDrawable = this.getResources().getDrawable(R.drawable.slider_mode04);
        }
        else if ("Button05".equalsIgnoreCase(btn))
        {
        	btnDrawable = this.getResources().getDrawable(R.drawable.btn_mode05);
        	slideDrawable = this.getResources().getDrawable(R.drawable.slider_mode05);
        }
        else if ("Button06".equalsIgnoreCase(btn))
        {
        	btnDrawable = this.getResources().getDrawable(R.drawable.btn_mode06);
        	slideDrawable = this.getResources().getDrawable(R.drawable.slider_mode06);
        }
        myButton.setBackgroundDrawable(btnDrawable);
       	slideImage.setBackgroundDrawable(slideDrawable);
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void finish() {
		if (!IfStart) super.finish();
		else {
			super.finish();
		}

	}
	
	private Interpolator interpolator;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// A release counts only while the button is being dragged. Every other event falls to the
		// else branch, which moves the button.
		if(event.getAction() == MotionEvent.ACTION_UP && myButton.isDragging()) {
			myButton.setDragging(false);
			LayoutParams lp = (LayoutParams) myButton.getLayoutParams();
			float moveX = event.getX();
			
    		// With a password, a release past x 264 opens the password dialog. Without one, the
    		// release must pass x 265 to fade out, so x 265 slides back there.
    		if(ifHavePassword&&moveX>264) {
       			UnlockPasswordDialog unlockdialog = new UnlockPasswordDialog(this);
    			unlockdialog.setUnlockListener(this);
    			unlockdialog.show();
    		}
    		else if(moveX>265) {			
            	// Fades the whole screen from opaque to clear in 600 ms and keeps it clear, then
            	// finishes the activity when the fade ends.
            	AlphaAnimation alpha = new AlphaAnimation(1.0f,0.0f);
            	alpha.setDuration(600);
            	alpha.setFillAfter(true);
            	alpha.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						finish();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {	
					}
            	});
            	all.startAnimation(alpha);
            }
			else {
			
			// slide the button back to its start position
			TranslateAnimation trans1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,0-lp.x,Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,0);
    		
    		trans1.setStartOffset(0);
    		trans1.setDuration(300);
    		trans1.setFillBefore(true);
    		if(interpolator!=null) trans1.setInterpolator(interpolator);
    		// The translation runs from the current spot back by lp.x pixels over 300 ms. Its end
    		// listener sets lp.x to 0, so the real position matches where the animation stopped,
    		// and shows the hint again.
    		trans1.setAnimationListener(new Animation.AnimationListener(){
    			public void onAnimationStart(Animation animation) {
    				myButton.setAnimating(true);
                }
               	
               	public void onAnimationEnd(Animation animation) {
               		myButton.setAnimating(false);
               		myButton.setDragging(false);
               		LayoutParams lp = (LayoutParams) myButton.getLayoutParams();
     	      	 	lp.x = 0;
     	      	 	myButton.setLayoutParams(lp);
          			txt.setVisibility(View.VISIBLE);
         		}
               	
               	public void onAnimationRepeat(Animation animation) {}
    		});
    		myButton.startAnimation(trans1);
			}
    		
		} else {
			 // Keeps the button under the finger, 30 px left of the touch, clamped to 0..210. For
			 // example, x 100 gives 70, x 20 gives 0 and x 300 gives 210.
			 myButton.setX(Math.min(210,Math.max(0,(int)event.getX()-30)));
		}
		
		// Returning false reports the event as not consumed, for every event.
		return false;
	}
	
	private void showMessage(String errorString) {
		Toast text = Toast.makeText(this, errorString, Toast.LENGTH_SHORT);
		text.show();
	}
	
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The Menu key reaches super, and so the options menu, only when "IfShowUnlockMenu" is
		// set. Every other key that gets here is consumed by returning true.
		if (keyCode== KeyEvent.KEYCODE_MENU) {
			Boolean ifShowMenu = settings.getBoolean("IfShowUnlockMenu",false);
    		if(ifShowMenu) return super.onKeyDown(keyCode, event);
    		else return true;
		}
		else if (keyCode== KeyEvent.KEYCODE_HOME) {
			
	    	return true;
		}
		else if (keyCode== KeyEvent.KEYCODE_BACK) {
			// Counts Back presses modulo 29, so position cycles 0..28, then reruns onResume to
			// reload all settings.
			position = (position+1)%29;
			onResume();
	    	return true;
		}
		else if (keyCode== KeyEvent.KEYCODE_SEARCH) {
	    	
	    	return true;
		}
		else {
			return true;
		}

		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Boolean ifShowMenu = settings.getBoolean("IfShowUnlockMenu",false);
		// With the setting off, no item is added, yet true is still returned.
		if(ifShowMenu){
		menu.add(0, 1, 0, "Разблокировать").setIcon(R.drawable.unlock).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
            	// Removes the package from the older preferred list before asking for the password
            	// or finishing.
            	pm.removePackageFromPreferred(getPackageName());
            	if(ifHavePassword){
           			UnlockPasswordDialog unlockdialog = new UnlockPasswordDialog(main.this);
           			unlockdialog.setUnlockListener(main.this);
           			unlockdialog.show();
           		}
            	else finish();
            	return true;
            }
        });
		}
        return true;
	}

	public void onBatteryInfoReceiver(int intLevel,int inScale){
		Drawable batterDraw = null;
		// The level is compared as is, not divided by the scale. For example, level 50 picks
		// battery3, level 5 the warning icon and level 15 yellow. A level above 100 matches no
		// band, so the null drawable clears the icon.
		if (intLevel <= 5) {
			batterDraw = this.getResources().getDrawable(R.drawable.battery_warning);
		}
		else if ((intLevel < 16)&&(intLevel > 5)) {
			batterDraw =this.getResources().getDrawable(R.drawable.battery_yellow);
		}
		else if ((intLevel >= 16)&&(intLevel < 32)){
			batterDraw = this.getResources().getDrawable(R.drawable.battery1);
		}
		else if ((intLevel >= 32)&&(intLevel < 48)){
			batterDraw = this.getResources().getDrawable(R.drawable.battery2);
		}
		else if ((intLevel >= 48)&&(intLevel < 64)){
			batterDraw =  this.getResources().getDrawable(R.drawable.battery3);
		}
		else if ((intLevel >= 64)&&(intLevel < 80)){
			batterDraw =  this.getResources().getDrawable(R.drawable.battery4);
		}
		else if ((intLevel >= 80)&&(intLevel < 96)){
			batterDraw =  this.getResources().getDrawable(R.drawable.battery5);
		}
		else if ((intLevel >= 96)&&(intLevel <= 100)) {
			batterDraw =  this.getResources().getDrawable(R.drawable.battery6);
		}
		
		
		battery.setBackgroundDrawable(batterDraw);
		return;
	}

	@Override
	public void onCancelLock() {
		// Same slide-back as in onTouchEvent, but over 500 ms. The end listener resets lp.x to 0
		// and shows the hint again.
		LayoutParams lp = (LayoutParams) myButton.getLayoutParams();
		TranslateAnimation trans1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,0-lp.x,Animation.RELATIVE_TO_SELF,0,Animation.ABSOLUTE,0);
		
		trans1.setStartOffset(0);
		trans1.setDuration(500);
		trans1.setFillBefore(true);
		if(interpolator!=null) trans1.setInterpolator(interpolator);
		trans1.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationStart(Animation animation) {
				myButton.setAnimating(true);
           }
          	
          	public void onAnimationEnd(Animation animation) {
          		myButton.setAnimating(false);
          		myButton.setDragging(false);
          		LayoutParams lp = (LayoutParams) myButton.getLayoutParams();
	      	 	lp.x = 0;
	      	 	myButton.setLayoutParams(lp);
     			txt.setVisibility(View.VISIBLE);
    		}
          	
          	public void onAnimationRepeat(Animation animation) {}
		});
		myButton.startAnimation(trans1);
	}

	@Override
	public void onUnlock() {
		// Runs when a dialog reports a successful unlock; it ends the lock screen the same way the
		// fade does.
		finish();
	}
	
	//屏蔽home键
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Home and Back are consumed on both press and release, so they never reach onKeyDown.
	    // Every other key goes through super.dispatchKeyEvent, which routes it to onKeyDown.
	    if (event.getAction() == KeyEvent.ACTION_DOWN)
	    {
	        switch (event.getKeyCode())
	        {
	            case KeyEvent.KEYCODE_HOME:
	            	return true;
	            case KeyEvent.KEYCODE_BACK:
	                return true;
	            default:
	                break;        
	        }
	    }
	    
	    else if (event.getAction() == KeyEvent.ACTION_UP)
	    {
	        switch (event.getKeyCode())
	        {
	            case KeyEvent.KEYCODE_HOME:
	            	return true;
	            case KeyEvent.KEYCODE_BACK:
	            	return true;
	            default:
	                break;        
	        }
	    }
	    return super.dispatchKeyEvent(event);
	}
	
}
