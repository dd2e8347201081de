/*
 * Hosts the record, graph and settings activities as tabs and manages an optional app password.
 * onCreate loads shared settings through EtcData, builds the three tabs and opens the configured
 * start tab. It also shows release notes once per version. onResume puts up a password lock
 * whenever a nonempty password is stored. The static helpers offer a change flow in which
 * showDialogPassChk2 checks the current password before opening showDialogPassSet. Dialog views
 * live in static fields that are overwritten each time a dialog is inflated, and passStatus
 * records the result of the last check.
 */
package elnovio.life.weighweightnavi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

public class WeighWeight extends TabActivity {
	
	TabHost tabHost;
	/**
	 * Input method service, fetched once in onCreate and kept in a static field so it can be
	 * reached without an activity reference.
	 */
	static InputMethodManager imm;
	/**
	 * Set in onCreate; the static dialog helpers receive only a Context, so the lock's cancel
	 * button finishes the activity through this reference.
	 */
	private static WeighWeight appHandle;
	
	final int VERSIONNUMBER = 250;

	private static View passLayout;
	public static LinearLayout mainLayout;
	public static EditText passChkV;
	public static Button bChkOk;
	public static Button bChkCancel;
	/**
	 * Result of the most recent password check: true after a correct entry, false after a wrong
	 * entry, a cancel of the change check, or a resume that shows the lock.
	 */
	public static boolean passStatus = false;
	/**
	 * Kept so onResume can tell whether the lock view is already on screen and avoid stacking a
	 * second lock.
	 */
	private static View passChkLayout;
	public static EditText passChkV2;
	public static Button bChkOk2;
	public static Button bChkCancel2;
	private static View passChkLayout2;
	public static EditText passV1;
	public static EditText passV2;
	public static Button bOk;
	public static Button bCancel;
	public static RadioButton rbUse;
	public static RadioButton rbNotUse;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        // Stored before any dialog can appear, because the lock's cancel handler depends on it.
        appHandle = this;

		WeighWeight.imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // Must run before EtcData.pSTab and EtcData.pVersion are read below.
        EtcData.initAllStaticData(this);

		Resources res = getResources(); // Resource object to  get Drawables
        tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        
        //Record-tab
        intent = new Intent().setClass(this, RecordActivity.class);
        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("record").setIndicator(getResources().getString(R.string.weight),
                          res.getDrawable(android.R.drawable.ic_menu_edit))
                      .setContent(intent);
        tabHost.addTab(spec);

        //Graph-tab
        intent = new Intent().setClass(this, GraphActivity.class);
        spec = tabHost.newTabSpec("graph").setIndicator(getResources().getString(R.string.graph),
						          res.getDrawable(android.R.drawable.ic_menu_gallery))
                      .setContent(intent);
        tabHost.addTab(spec);

        //Settings-tab
        intent = new Intent().setClass(this, SettingsActivity.class);
        spec = tabHost.newTabSpec("settings").setIndicator(getResources().getString(R.string.settings),
						          res.getDrawable(android.R.drawable.ic_menu_preferences))
                      .setContent(intent);
        tabHost.addTab(spec);

        // The index follows the order the tabs were added: 0 is record, 1 is graph and 2 is
        // settings.
        tabHost.setCurrentTab(EtcData.pSTab);

        // A stored version of 240 is below 250, so the release dialog appears and 250 is stored;
        // later launches find 250 and skip it.
        if(EtcData.pVersion < VERSIONNUMBER){
        	WeighWeight.showDialog(this, getResources().getString(R.string.releasetitle),
        			getResources().getString(R.string.releasecontents));
        	EtcData.setpVersion(VERSIONNUMBER);
        }
    }
    
    @Override
	public void onResume(){
     	super.onResume();
     	
     	if(EtcData.pPassWord != ""){
     		// The lock appears only when the stored password has characters and the previous lock
     		// view is absent or hidden. Turning the password off stores an empty string, which
     		// fails the length test and disables the lock.
     		if(EtcData.pPassWord.length() != 0 && (passChkLayout == null || !passChkLayout.isShown())){
     			// Reset on every resume, so returning to the app always asks for the password
     			// again, unless the lock is still showing.
     			passStatus = false;
     			showDialogPassChk(this);
     		}
    	}
    }
    
	@Override
	protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onRestoreInstanceState so a recreated activity returns to the same tab and
        // selected date.
        outState.putInt("CURRENT_TAB", tabHost.getCurrentTab());
        outState.putInt("CURRENT_DATE", WeightData.sYYYYMMDD);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        tabHost.setCurrentTab(inState.getInt("CURRENT_TAB"));
        WeightData.sYYYYMMDD = inState.getInt("CURRENT_DATE");
	}
	
	@Override
    protected void onPause() {

		super.onPause();
        // Switches back to the configured start tab whenever the activity leaves the foreground,
        // so that tab is current when the user comes back.
        tabHost.setCurrentTab(EtcData.pSTab);

    }
	
	  /**
	   * Plain message box with a title, a message and an OK button whose handler does nothing
	   * beyond the dialog closing.
	   */
	  public static void showDialog(Context context,String t, String m)
	    {
	        AlertDialog.Builder ad = new AlertDialog.Builder(context);
	        ad.setTitle(t);
	        ad.setMessage(m);
	        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton){
	           }
	        });
	        ad.create();
	        ad.show();
	    }
	  
	    /**
	     * Lets the user turn the password on by typing it twice, or off with the second radio
	     * button. With use selected, matching entries are saved through EtcData.setpPassWord and
	     * the dialog closes. Differing entries show a centered toast and leave the dialog open for
	     * another try.
	     */
	    protected static void showDialogPassSet(final Context context) {
	    	
	        passLayout = LayoutInflater.from(context).inflate(R.layout.setpass, null);
	        final Context cont = context;
	        final Dialog dialog;
	        	        
	        // Shown before the view lookups below; the listeners capture this final dialog so they
	        // can close it.
	        dialog = new AlertDialog.Builder(context)
	            .setTitle(context.getResources().getString(R.string.setpass))
	            .setView(passLayout)
	            .create();
	        dialog.show();
		      
	        WeighWeight.passV1 = (EditText)passLayout.findViewById(R.id.Pass01);
	        WeighWeight.passV2 = (EditText)passLayout.findViewById(R.id.Pass02);
	        bOk = (Button)passLayout.findViewById(R.id.ButtonOK);
	        bCancel = (Button)passLayout.findViewById(R.id.ButtonCANCEL);
	        rbUse = (RadioButton)passLayout.findViewById(R.id.RadioButton01);
	        rbNotUse = (RadioButton)passLayout.findViewById(R.id.RadioButton02);
	        
	        bOk.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {

	            	if(rbUse.isChecked() == true){
    	            	if(passV1.getText().toString().compareTo(passV2.getText().toString()) == 0) {
    	    	            			           
    	                    EtcData.setpPassWord(passV1.getText().toString());
    	            		dialog.cancel();
    	            	}else{
    	                   	Toast toast = Toast.makeText(cont,
    	   		      				cont.getResources().getString(R.string.passdifferent),
    	   		      				Toast.LENGTH_SHORT);
    	   		      		toast.setGravity(Gravity.CENTER, 0, 0);
    	   		      		toast.show();
    	            	}
	            	}else{
	                    // An empty string means no password, so the two typed fields are ignored
	                    // in this branch.
	                    EtcData.setpPassWord("");
	            		dialog.cancel();
	            	}
	            }
	          });

	        bCancel.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	dialog.cancel();           	
	            }
	          });
	        
	        // Only ACTION_UP is checked so one key press is handled once.
	        WeighWeight.passV1.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
		      	  
		      	  	// Enter in the first field selects the second; returning false leaves the key
		      	  	// to normal handling as well.
		      	  	if((event.getAction() == KeyEvent.ACTION_UP)&&(keyCode == KeyEvent.KEYCODE_ENTER)){
		      	  		
		      	  		WeighWeight.passV2.setSelected(true);
	      					
		      	  	}
		      	  	return false;
				}
	        	
	        });
	        
	        WeighWeight.passV2.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
		      	  
		      	  	// Enter in the second field repeats the OK button's check and save, so the
		      	  	// user can confirm from the keyboard.
		      	  	if((event.getAction() == KeyEvent.ACTION_UP)&&(keyCode == KeyEvent.KEYCODE_ENTER)){
		      	  		if(rbUse.isChecked() == true){
	    	            	if(passV1.getText().toString().compareTo(passV2.getText().toString()) == 0) {
	
	    	                    EtcData.setpPassWord(passV1.getText().toString());
	    	            		dialog.cancel();
	    	            	}else{
		    	                   	Toast toast = Toast.makeText(cont,
		    	   		      				cont.getResources().getString(R.string.passdifferent),
		    	   		      				Toast.LENGTH_SHORT);
		    	   		      		toast.setGravity(Gravity.CENTER, 0, 0);
		    	   		      		toast.show();
	    	            	}
	    	            }else{
		                    EtcData.setpPassWord("");
	    	            	dialog.cancel();
	    	            }
	      					
		      	  	}
		      	  	return false;
				}
	        	
	        });
	    }
	    
	    /**
	     * Lock shown on resume. setCancelable(false) stops the back key from closing it, so the
	     * user must enter the stored password or leave through the cancel button.
	     */
	    public static void showDialogPassChk(Context context){
	    	passChkLayout = LayoutInflater.from(context).inflate(R.layout.chkpass, null);
	        final Context cont = context;
	        final Dialog dialog;
	        
	        dialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.setpass))
		    	.setView(passChkLayout)
		    	.setCancelable(false)
		    	.create();
	        mainLayout = (LinearLayout)passChkLayout.findViewById(R.id.MainLayout);
		    passChkV = (EditText)passChkLayout.findViewById(R.id.PassChk);
		    bChkOk = (Button)passChkLayout.findViewById(R.id.ButtonChkOK);
		    bChkCancel = (Button)passChkLayout.findViewById(R.id.ButtonCancel);  

		    WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		    Display disp = wm.getDefaultDisplay();
		    
		    final int w = disp.getWidth();
		    final int h = disp.getHeight();
		    // Minimum size is nine tenths of the display in each direction so the lock covers most
		    // of the screen; a 480 by 800 display gives 432 by 720 pixels.
		    mainLayout.setMinimumHeight(h*9/10);
		    mainLayout.setMinimumWidth(w*9/10);
		    
		    dialog.show();
		    
		  
		    bChkOk.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	// compareTo returns 0 only for identical strings, so case and length must
	            	// match the stored password exactly.
	            	if(passChkV.getText().toString().compareTo(EtcData.pPassWord) == 0){
	            		passStatus = true;
	            		dialog.cancel();
	            	}else{
                    	Toast toast = Toast.makeText(cont,
                 				cont.getResources().getString(R.string.passincorrect),
                 				Toast.LENGTH_SHORT);
                 		//toastの表示場所指定(青い●の部分部分)
                 		toast.setGravity(Gravity.CENTER, 0 , 0);
                 		toast.show();
	            		passStatus = false;
	            	}
	            }
	          });

		    bChkCancel.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	// Cancelling the lock finishes the main activity, so the tabs stay out of
	            	// reach without the password.
	            	dialog.dismiss();
	            	appHandle.finish();            	
	            }
	          });  
		    
		    passChkV.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
		    		
		      	  	if((event.getAction() == KeyEvent.ACTION_UP)&&(keyCode == KeyEvent.KEYCODE_ENTER)){
		      	  		// Enter key runs the same check as the OK button.
		      	  		if(passChkV.getText().toString().compareTo(EtcData.pPassWord) == 0){
	    	            		passStatus = true;
	    	            		dialog.cancel();
	    	            }else{
	    	            	Toast toast = Toast.makeText(cont,
	                 				cont.getResources().getString(R.string.passincorrect),
	                 				Toast.LENGTH_SHORT);
	                 		//toastの表示場所指定(青い●の部分部分)
	                 		toast.setGravity(Gravity.CENTER, 0 , 0);
	                 		toast.show();
	    	            	passStatus = false;
		      	  		}
		      	  	}
		      	  	return false;
				}
	        	
	        });

	    }
	    
	    /**
	     * Guards password changes: the current password must be typed correctly before
	     * showDialogPassSet opens. Unlike the lock, this dialog is cancelable, and cancelling only
	     * clears passStatus.
	     */
	    public static void showDialogPassChk2(Context context){
	    	passChkLayout2 = LayoutInflater.from(context).inflate(R.layout.chkpass2, null);
	        final Context cont = context;
	        final Dialog dialog; 
	        
	        dialog = new AlertDialog.Builder(context)
		    	.setTitle(context.getResources().getString(R.string.setpass))
		    	.setView(passChkLayout2)
		    	.create();
		      
		    passChkV2 = (EditText)passChkLayout2.findViewById(R.id.PassChk2);
		    bChkOk2 = (Button)passChkLayout2.findViewById(R.id.ButtonChkOK2);
		    bChkCancel2 = (Button)passChkLayout2.findViewById(R.id.ButtonChkCANCEL2);
		    dialog.show();    
		  
		    bChkOk2.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View v) {
	            	if(passChkV2.getText().toString().compareTo(EtcData.pPassWord) == 0){
	            		dialog.cancel(); 
	            		passStatus = true;
	            		// Reached only after a correct entry, so only someone who knows the
	            		// current password can change or remove it.
	            		showDialogPassSet(cont);
	            	}else{
                    	Toast toast = Toast.makeText(cont,
                 				cont.getResources().getString(R.string.passincorrect),
                 				Toast.LENGTH_SHORT);
                 		//toastの表示場所指定(青い●の部分部分)
                 		toast.setGravity(Gravity.CENTER, 0 , 0);
                 		toast.show();
	            		passStatus = false;
	            	}          	
	            }
	          });

		    bChkCancel2.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View v) {
	            	// The stored password is left unchanged.
	            	dialog.cancel();
	            	passStatus = false;           	
	            }
	          });
		    
		    passChkV2.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
		      	  
		      	  	if((event.getAction() == KeyEvent.ACTION_UP)&&(keyCode == KeyEvent.KEYCODE_ENTER)){
		      	  		// Enter key runs the same check as the OK button and then opens the set
		      	  		// dialog.
		      	  		if(passChkV2.getText().toString().compareTo(EtcData.pPassWord) == 0){
		      	  			dialog.cancel();
		      	  			showDialogPassSet(cont);
		            		passStatus = true;
		      	  		}else{
	                    	Toast toast = Toast.makeText(cont,
	                 				cont.getResources().getString(R.string.passincorrect),
	                 				Toast.LENGTH_SHORT);
	                 		//toastの表示場所指定(青い●の部分部分)
	                 		toast.setGravity(Gravity.CENTER, 0 , 0);
	                 		toast.show();
		      	  			passStatus = false;
		      	  		}
		      	  	}
		      	  	return false;
				}
	        	
	        });
	    }
}
