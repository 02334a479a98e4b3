/*
 * Lets the user choose a lock background, either one of ten bundled drawables or an image returned
 * by a picker, and stores the choice under "Background" in the default SharedPreferences before
 * closing. Clicking or selecting a Gallery item previews that drawable on the layout and records
 * its 1-based index in currentIndex. The showSelf button starts a picker; its returned bitmap is
 * written as a PNG to strFile, previewed, and sets ifShowSelfPic. The setBackground button then
 * saves either "Background0" plus the index or the PNG path, depending on that flag.
 */
package com.solleno.advancedlock.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solleno.advancedlock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class background extends Activity implements View.OnClickListener{
	
	/**
	 * Request code passed with the picker intent and checked in onActivityResult to recognise its
	 * result.
	 */
	private final static int  REQUEST_BITMAP = 1069;
	private Button setBack, changeBt;
	private Gallery gallery;
	private LinearLayout layout;
	
	private ImageAdapter mImageAdapter01;
	
	/**
	 * Gallery position p shows myImageIds[p], and the same p becomes currentIndex p + 1 when
	 * selected.
	 */
	private Integer[] myImageIds = {R.drawable.bg_mode01,R.drawable.bg_mode02,R.drawable.bg_mode03,
				R.drawable.bg_mode04,R.drawable.bg_mode05,R.drawable.bg_mode06,R.drawable.bg_mode07,
				R.drawable.bg_mode08,R.drawable.bg_mode09,R.drawable.bg_mode10};
	
	/**
	 * 1-based index of the previewed bundled image; it stays 0 until the gallery reports a click
	 * or selection.
	 */
	private int currentIndex = 0;
	/**
	 * Set to true only after a picked image has been written, which makes the save button store
	 * strFile instead of a bundled name.
	 */
	private Boolean ifShowSelfPic = false;
	private String strFolder = "/sdcard/.advancedlock/background/";
	/**
	 * Lies inside strFolder, which bIfFolderExist creates before the file is written.
	 */
	private String strFile = "/sdcard/.advancedlock/background/current.png";
	
	private Bitmap bmm = null;
	  
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        setContentView(R.layout.background);
          
        setBack = (Button)findViewById(R.id.setBackground);
        setBack.setOnClickListener(this);
        
        changeBt = (Button)findViewById(R.id.showSelf);
        changeBt.setOnClickListener(this);
        
        gallery = (Gallery) findViewById(R.id.Gallery01);
        layout = (LinearLayout)findViewById(R.id.layout);
              
        // Built here so that setDefaultImage can attach it to the gallery.
        mImageAdapter01 = new ImageAdapter(this, myImageIds);
        
        setDefaultImage();  
    }
	
	public void onClick(View v) {
		if (v.getId() == R.id.setBackground) {
			if(!ifShowSelfPic){
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	 			// Get the SharedPreferences editor
	 			SharedPreferences.Editor editor = prefs.edit();
	 			// For example, currentIndex 3 stores "Background03".
	 			editor.putString("Background", "Background0" + currentIndex);
	 	        
	 			// If the save is successful 
	 	        if(editor.commit()){	 
	 	           // Show a Toast notification
	 	           Toast.makeText(background.this, "\u0424\u043e\u043d \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d.", 
	 	                   Toast.LENGTH_SHORT).show();
	 					
	 	           // Finish the activity
	 	           finish();
	 	        }
			}
			else if(ifShowSelfPic){
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	 			// Get the SharedPreferences editor
	 			SharedPreferences.Editor editor = prefs.edit();
	 			// Stores the absolute path of the written PNG rather than a drawable name.
	 			boolean bIfCommit = editor.putString("Background", strFile).commit();
	 			if(bIfCommit){
		 			Toast.makeText(background.this, "\u0423\u0441\u043f\u0435\u0448\u043d\u043e " +
	 					"\u0432\u044b\u0431\u0440\u0430\u043d \u0444\u043e\u043d.", 
	                   Toast.LENGTH_SHORT).show();
		 			
		 			finish();
	 			}
			}
        } 
		else if(v.getId() == R.id.showSelf){
			startGetBitmap();
		}
	}
	
	private void setDefaultImage() {
		gallery.setFadingEdgeLength(60);
        gallery.setAdapter(mImageAdapter01);
        
        // Click and selection run the same update, so scrolling the gallery also changes the
        // preview and the index.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            public void onItemClick(AdapterView parent, View v, int position, long id) {
            	// position is 0-based; adding 1 makes the first drawable index 1.
            	currentIndex = position + 1;
            	layout.setBackgroundResource(myImageIds[position]);
            }  
        });  
          
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){  
            public void onItemSelected(AdapterView parent, View v, int position, long id) {
            	currentIndex = position + 1;
            	layout.setBackgroundResource(myImageIds[position]);
            }
          
            public void onNothingSelected(AdapterView arg0) {         
            }    
        });
	}
  
    /**
     * Supplies one framed 138x108 thumbnail per drawable id, stretched with FIT_XY; getItem
     * returns null and getItemId returns the position.
     */
    public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;  
        private Context mContext;
        private Integer[] myImageIds;
  
        public ImageAdapter(Context c, Integer[] imageIds) {  
        	mContext = c;
        	myImageIds = imageIds;
            // Reads the Gallery styleable's galleryItemBackground as the item frame; 0 means no
            // background.
            TypedArray attr = obtainStyledAttributes(R.styleable.Gallery);  
            // Defaults to 0 when the theme lacks the attribute, and setBackgroundResource(0) then
            // leaves the thumbnail without a frame.
            mGalleryItemBackground = attr.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0); 
            attr.recycle();  
        }  
  
        public int getCount() {  
            return myImageIds.length;  
        }  
  
        public Object getItem(int position) {  
            return null;
        }  
          
        public long getItemId(int position) {  
            return position;  
        }
  
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i = new ImageView(mContext);
            i.setImageResource(myImageIds[position]);
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            i.setLayoutParams(new Gallery.LayoutParams(138, 108));
            i.setBackgroundResource(mGalleryItemBackground);
            return i;
        }
    }
    
    /**
     * Works like ImageAdapter but takes file paths and decodes each image from disk on every
     * getView call.
     */
    public class sdCardImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;  
        private Context mContext;
        private List<String> lis;
  
        public sdCardImageAdapter(Context c, List<String> li) {  
        	mContext = c;
        	lis = li;
            TypedArray attr = obtainStyledAttributes(R.styleable.Gallery);  
            mGalleryItemBackground = attr.getResourceId(R.styleable.Gallery_android_galleryItemBackground, 0); 
            attr.recycle();  
        }  
  
        public int getCount() {  
            return lis.size();  
        }  
  
        public Object getItem(int position) {  
            return null;
        }  
          
        public long getItemId(int position) {  
            return position;  
        }  
  
        public View getView(int position, View convertView, ViewGroup parent) {  
        	ImageView i = new ImageView(mContext);
        	// decodeFile returns null for a missing or undecodable file, and setImageBitmap(null)
        	// then shows an empty thumbnail.
        	Bitmap bp = BitmapFactory.decodeFile(lis.get(position).toString());
        	i.setImageBitmap(bp);
        	i.setScaleType(ImageView.ScaleType.FIT_XY);
        	i.setLayoutParams(new Gallery.LayoutParams(138, 108));
        	i.setBackgroundResource(mGalleryItemBackground);
        	return i;
        }  
    }
    
    /**
     * Overwrites the single current.png on each call, so only the latest picked image is kept.
     * True only when the picture was written.
     */
    private boolean writeDefaultFile(Bitmap bb) throws IOException {
		boolean ret = false;
		
		// The file is written only when external storage is mounted; otherwise the storage state
		// string is shown as a toast and false is returned.
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)){
			// Создаем каталог, если его нет.
			if (bIfFolderExist()) {
				// Any exception from opening, compressing or closing the stream is logged by the
				// catch below, so failures show up as a false return.
				try{
					File myTempFile = new File(strFile);
					FileOutputStream fos = new FileOutputStream(myTempFile);
					
					try {
						// PNG is lossless, so the quality value 70 is ignored; if compress returns
						// false, ret stays false.
						if (bb.compress(Bitmap.CompressFormat.PNG, 70, fos)) {
							fos.flush();
							ret = true;
						}
					} finally {
		    			// Closes the stream whether compress succeeded, failed or threw.
		    			fos.close();
		    		}
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
			}
		}else Toast.makeText(background.this, state, Toast.LENGTH_SHORT).show();
		
		return ret;
	}
	
	/**
	 * Returns true when the folder already exists or mkdirs creates it, and false only when
	 * creation fails.
	 */
	private boolean bIfFolderExist() {
    	boolean bReturn;
    	File folder = new File(strFolder);
    	if(!folder.exists())
			if(folder.mkdirs())
				bReturn = true;
			else
				bReturn = false;
		else 
			bReturn = true;
    	
    	return bReturn;
    }
	
	private void startGetBitmap(){
		// Asks a GET_CONTENT picker for any image, with extras requesting a cropped bitmap
		// returned in the "data" extra that onActivityResult reads.
		Intent intent2 = new Intent("android.intent.action.GET_CONTENT", null);
		intent2.setType("image/*");
		intent2.putExtra("return-data", true);
		intent2.putExtra("crop", "true");
		
		startActivityForResult(intent2, REQUEST_BITMAP);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    // check if the request code is same as what is passed
	    if(requestCode==REQUEST_BITMAP && data != null){  
	    	Bundle extras = data.getExtras();
	    	if (extras != null) {
				bmm = extras.getParcelable("data");
				
				if(bmm!=null){
					//write the selected picture to the lock background folder
					try {
						// When writing fails, the method returns before the preview, so
						// ifShowSelfPic stays false and saving still stores a bundled name.
						if (!writeDefaultFile(bmm)) return;
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The gallery is hidden but keeps its space in the layout.
					gallery.setVisibility(View.INVISIBLE);
					//signed a state
					this.ifShowSelfPic = true;
					Drawable res = new BitmapDrawable(bmm);
		    		layout.setBackgroundDrawable(res);
				}
			}
	    } 
	} 
}
