/*
 * Lists six button styles, each row showing a slider background and a button image. Tapping a row
 * saves its 1-based number as "Button0" plus the number under "Button" in the default
 * SharedPreferences. The activity closes only when that commit succeeds.
 */
package com.solleno.advancedlock.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.solleno.advancedlock.R;

import java.util.ArrayList;
import java.util.HashMap;

public class buttons extends Activity implements AdapterView.OnItemClickListener{

	private ListView btList;
	
	/**
	 * buttonId and buttonBgId are parallel arrays: entry i of each forms row i, so they must stay
	 * the same length because the loop is bounded by buttonId.length.
	 */
	private int[] buttonId = {R.drawable.btn_mode01, R.drawable.btn_mode02, 
			R.drawable.btn_mode03, R.drawable.btn_mode04,
			R.drawable.btn_mode05, R.drawable.btn_mode06};
	
	private int[] buttonBgId = {R.drawable.slider_mode01, R.drawable.slider_mode02,
			R.drawable.slider_mode03, R.drawable.slider_mode04,
			R.drawable.slider_mode05, R.drawable.slider_mode06};
	
	private SimpleAdapter listItemAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.button_list);
		
		btList = (ListView)findViewById(R.id.buttonList);
		btList.setOnItemClickListener(this);
        
        ListButtons();
	}

	private void ListButtons() {
		
		ArrayList<HashMap<String, Object>> listItem =new ArrayList<HashMap<String, Object>>();
		
        for (int i = 0; i < buttonId.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("btBgPic", buttonBgId[i]);
            map.put("btPic", buttonId[i]);
            listItem.add(map);
        }
        
        // Keys and view ids pair up in order, btBgPic to btBgImage and btPic to btImage, so each
        // ImageView gets the drawable id stored under its key.
        listItemAdapter = new SimpleAdapter(this, listItem, R.layout.button,
        		new String[] {"btBgPic", "btPic"},  
                new int[] {R.id.btBgImage, R.id.btImage});
        
        btList.setAdapter(listItemAdapter);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Row 0 becomes 1, so the first row stores "Button01".
		int btId = position + 1;
		 // Get the shared preferences
     	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			// Get the SharedPreferences editor
 		SharedPreferences.Editor editor = prefs.edit();
 		editor.putString("Button", "Button0" + btId);
        
 		// If the save is successful 
        if(editor.commit()){	 
 	           // Show a Toast notification
 	           Toast.makeText(buttons.this, "\u0423\u0441\u043f\u0435\u0448\u043d\u043e \u0432\u044b\u0431\u0440\u0430\u043d\u0430 \u043a\u043d\u043e\u043f\u043a\u0430.", 
 	                   Toast.LENGTH_SHORT).show();
 					
 	           // Finish the activity
 	           finish();
 	        }
	}
}
