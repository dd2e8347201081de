/*
 * Shows and edits one day's weight record: a date, morning and night weights, four excuse flags
 * and a memo, all held in WeightData's static fields. onResume builds the screen, loads the
 * current date's record with readDB and wires the controls. Each editing dialog writes its result
 * back into WeightData; then writeDB stores the record, or deleteDB runs when isExist finds
 * nothing left. The date arrows work through TickHandlerD, a repeating 200 ms tick that moves the
 * date while an arrow is held. Every date change reloads the record and redraws through
 * updateDisplay. Neither the arrows nor the date picker leave the date after today or more than 30
 * days before it, as counted by getNumberOfDays.
 */
package elnovio.life.weighweightnavi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

/**
 * The activity is the dismiss listener for the morning, night and memo dialogs, so each of them
 * ends in onDismiss.
 */
public class RecordActivity extends Activity implements DialogInterface.OnDismissListener {

	/**
	 * Holds the activity itself so that code inside anonymous listeners, where this names the
	 * listener, can pass it as a Context to dialog constructors.
	 */
	public Context cont; 

	private TextView hDateDisplay; 
	private TextView hMorningDisplay; 
	private TextView hNightDisplay; 
	private ImageButton hPickDateL; 
	private ImageButton hPickDateR; 
	private ImageButton hPickDate; 	
	private ImageButton hPickMorning; 
	private ImageButton hPickNight; 
	private ImageButton hPickExcuse; 
	private ImageButton hPickMemo; 
	private ImageView hExcuse1; 
	private ImageView hExcuse2; 
	private ImageView hExcuse3; 
	private ImageView hExcuse4; 
	private TextView hMemo;
	private TextView hBmiDisplay;
	      
	/**
	 * Scratch copy of the excuse flags that the excuse dialog edits. WeightData.sExcuseFlags
	 * changes only when the set button copies this back, so cancelling leaves the record as it
	 * was.
	 */
	private boolean[] excuseTmp = new boolean[WeightData.NUM_EXTYPE];
	private EditText memoEdit;
	private String memoTmp;
	
	/**
	 * Longest memo, in characters, that the memo EditText's LengthFilter accepts.
	 */
	final static int MAX_INPUT = 50;
	/**
	 * Values of btnType. NOCLICK means no arrow is held. SETBACK and SETNEXT give the direction
	 * the tick moves the date, and they are also the status argument of changeDateYMD.
	 */
	final static int NOCLICK = 0;
	final static int SETBACK = -1;	
	final static int SETNEXT = +1;

	private int btnType; 
	
	/**
	 * Each is created once in onCreateDialog and is null until its dialog is first shown, which is
	 * why onDismiss checks it before reading the weight.
	 */
	private WeightPicker wpMorning;
	private WeightPicker wpNight;
	/**
	 * isDown and isUp together mark an arrow press in progress. Only isDown true with isUp false
	 * lets a tick move the date.
	 */
	private boolean isDown;
	private boolean isUp;
	/**
	 * toastDone (future limit) and toastDone2 (past limit) keep the limit toast to one per press.
	 * Each is cleared on the ACTION_UP or ACTION_CANCEL of its own arrow.
	 */
	private boolean toastDone;
	private boolean toastDone2;	
	private TickHandlerD handlerD;
	
	/**
	 * Records which dialog was opened last, so onDismiss knows whether to copy a picker value into
	 * the morning or the night weight.
	 */
	private int pickerId;	
	final static int DATE_DIALOG_ID = 0;
	final static int MORNING_DIALOG_ID = 1;
	final static int NIGHT_DIALOG_ID = 2;
	final static int EXCUSE_DIALOG_ID = 3;
	final static int MEMO_DIALOG_ID = 4;
	
	/**
	 * Shared scratch pair that EtcData.getTenToIntDeci fills with the two parts of a stored value.
	 * Each fill overwrites the last, so each caller reads the pair straight after filling it.
	 */
	int[] wIntDeci = new int[2];


	////////////////////////////////////////////////////////////////////////////////////
	// 画面の部品を特定する。
	// 各々にBtnListnerをセットする。
	////////////////////////////////////////////////////////////////////////////////////
	public void onResume() {

		super.onResume();
		

		// This runs on every resume, so each return to the screen inflates the layout again and
		// rebinds all views and listeners.
		setContentView(R.layout.record_layout);
		

		cont=this;
		

		hDateDisplay = (TextView) findViewById(R.id.dateDisplay);
		hMorningDisplay = (TextView) findViewById(R.id.morningDisplay);
		hNightDisplay = (TextView) findViewById(R.id.nightDisplay);
		hPickDateL = (ImageButton) findViewById(R.id.pickDateL);
		hPickDateR = (ImageButton) findViewById(R.id.pickDateR);	
		hPickDate = (ImageButton) findViewById(R.id.pickDate);
		hPickMorning = (ImageButton) findViewById(R.id.pickMorning);
		hPickNight = (ImageButton) findViewById(R.id.pickNight);
		hPickExcuse = (ImageButton) findViewById(R.id.pickExcuse);
		hPickMemo = (ImageButton) findViewById(R.id.pickMemo);		
		hExcuse1 = (ImageView) findViewById(R.id.ImageExcuse1);
		hExcuse2 = (ImageView) findViewById(R.id.ImageExcuse2);
		hExcuse3 = (ImageView) findViewById(R.id.ImageExcuse3);
		hExcuse4 = (ImageView) findViewById(R.id.ImageExcuse4);
		hMemo = (TextView) findViewById(R.id.memoDisplay);
		hBmiDisplay = (TextView) findViewById(R.id.bmiDisplay);

		
		// A new handler with an immediate tick starts the repeating loop. The press flags are
		// reset so that no press left over from before the pause keeps moving the date.
		handlerD = new TickHandlerD();
		handlerD.sleep(0);
		
		isDown = false;
		isUp = false;
		btnType = NOCLICK;		
		toastDone2 = false;
		toastDone = false;
		
		WeightData.initDate();


		// Loads the record for WeightData.sYYYYMMDD into the WeightData fields that updateDisplay
		// shows.
		WeightData.readDB(getApplicationContext());	

	    // クリックイベント
		View.OnTouchListener listenerTouchL = new View.OnTouchListener() {
	    	public boolean onTouch(View v,MotionEvent event) {

	    		switch(event.getAction()) {
	    		case MotionEvent.ACTION_DOWN:
	    			// btnType is chosen only at the start of a gesture, on ACTION_DOWN, so later
	    			// move events cannot switch the direction.
	    			btnType = SETBACK;
	  	    		isDown = true;
		    		isUp = false;
		    		handlerD.sleep(0);
					break; 
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					isUp = true;
					toastDone2 = false;
					break; 
				}
				// Returning false lets the click listener still run after ACTION_UP. A gesture that
				// ends without a click, slid off or cancelled, still ends here with isUp set.
				return false;
	    	}
		};
		hPickDateL.setOnTouchListener(listenerTouchL);
		// Shared by both arrows. A completed click clears the press flags and returns btnType to
		// NOCLICK, so later ticks do nothing.
		View.OnClickListener listenerClickL = new View.OnClickListener() {
			public void onClick(View v){		
				
	    		isDown = false;
	    		isUp = false;
	    		btnType = NOCLICK;	
			}
		};
		hPickDateL.setOnClickListener(listenerClickL);
	
	
		// クリックイベント 
		View.OnTouchListener listenerTouchR = new View.OnTouchListener() {
	    	// Mirrors the left arrow listener: it steps forward and clears the future-limit flag
	    	// toastDone on release.
	    	public boolean onTouch(View v,MotionEvent event) {

	    		switch(event.getAction()) {
	    		case MotionEvent.ACTION_DOWN:
	    			btnType = SETNEXT;
	  	    		isDown = true;
		    		isUp = false;
		    		handlerD.sleep(0);
					break; 
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					toastDone = false;						
					isUp = true;
					break; 
				}
				return false;
	    	}
		};   	
		hPickDateR.setOnTouchListener(listenerTouchR);
		hPickDateR.setOnClickListener(listenerClickL);	
		
		hPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				int[] ymdEach = new int[3];
				// The dialog opens on the current date. The month from getEachYMD is passed on
				// unchanged, in the zero-based form DatePickerDialog takes, which updateDisplay
				// shifts by one for display.
				WeightData.getEachYMD(WeightData.sYYYYMMDD,ymdEach);	

		        DatePickerDialog dialogP = new DatePickerDialog(cont,hDateSetListener,ymdEach[0],ymdEach[1],ymdEach[2]);
		        dialogP.show();	
			}
		});


		hPickMorning.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// showDialog builds the picker once through onCreateDialog and refreshes it
				// through onPrepareDialog each time it opens.
				showDialog(MORNING_DIALOG_ID);

			}
		});

		hPickNight.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				showDialog(NIGHT_DIALOG_ID);
			}
		});

		hPickExcuse.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				
				// The copy is taken on each opening, so the checkboxes start from the stored flags
				// and not from an earlier cancelled edit.
				for(int i=0;i<WeightData.NUM_EXTYPE;i++){
					excuseTmp[i] = WeightData.sExcuseFlags[i];
				}
				
				// While pickerId holds this value, the switch in onDismiss matches neither weight
				// case and copies no picker value.
				pickerId = EXCUSE_DIALOG_ID; 
				
				// The four labels follow the index order of sExcuseFlags, the same order
				// updateDisplay uses for hExcuse1 to hExcuse4.
				final CharSequence[] items ={getString(R.string.sweets),getString(R.string.drink),getString(R.string.overeat),getString(R.string.lazy)};
			    AlertDialog.Builder builderEx = new AlertDialog.Builder(cont)
			            .setTitle(getString(R.string.excuse_title))
			            .setMultiChoiceItems(items, excuseTmp, new DialogInterface.OnMultiChoiceClickListener() {

							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								excuseTmp[which] = isChecked;
							}			                
			            })
			            .setPositiveButton( getResources().getString(R.string.pic_set) , new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								for(int i=0;i<WeightData.NUM_EXTYPE;i++){
									WeightData.sExcuseFlags[i] = excuseTmp[i]; 
								}
								// A record with any content is saved. If this change cleared the
								// last flag and nothing else is set, the day's record is deleted
								// instead.
								if (isExist() == true){
									WeightData.writeDB(getApplicationContext());
								}
								else {
									WeightData.deleteDB(getApplicationContext());
								}
								updateDisplay();
							}
			            })
			            .setNegativeButton(getResources().getString(R.string.pic_cancel) , new DialogInterface.OnClickListener() {
			                
							public void onClick(DialogInterface dialog, int id) {
			                    dialog.cancel();
			 
			                }
			            });
			    
			    AlertDialog dialogExcuse = builderEx.create();
				dialogExcuse.show();
			}
		});


		hPickMemo.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				showDialog(MEMO_DIALOG_ID);
			}
		});


		updateDisplay();




	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// 体重入力(メイン画面)のオプションメニュー
	////////////////////////////////////////////////////////////////////////////////////
	public boolean onCreateOptionsMenu(Menu menu){

		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.optionmenu,menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item){


		switch (item.getItemId()){
	
		case R.id.MENU_DEL_RECORD:
			{

				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				ad.setTitle( getString(R.string.del_title) );
				ad.setMessage(getString(R.string.del_rec));
				ad.setPositiveButton("OK",
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
						WeightData.deleteAllDB(getApplicationContext());
						WeightData.initWeightData();
						updateDisplay();
					}
				});
				ad.setNegativeButton(getResources().getString(R.string.pic_cancel),
				new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton){
					}
				});
				ad.create();
				ad.show(); 
			}
	 
			break;
	
		case R.id.MENU_DEL_SETTINGS:
		{
			AlertDialog.Builder ad2 = new AlertDialog.Builder(this);
			ad2.setTitle( getString(R.string.del_title) );
			ad2.setMessage(getString(R.string.del_set));
			ad2.setPositiveButton("OK",
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					EtcData.initSharedPref(getApplicationContext());
				}
			});
			ad2.setNegativeButton(getResources().getString(R.string.pic_cancel),
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
				}
			});
			ad2.create();
			ad2.show(); 
		}		
		break;
	 		
		case R.id.MENU_SET_PASS:
				// An empty stored password opens the dialog for setting one. Otherwise
				// WeighWeight.passStatus is set to true before showDialogPassChk2 opens.
				if(EtcData.pPassWord == "" || EtcData.pPassWord.length() == 0){
					WeighWeight.showDialogPassSet(this);
				}
				else{
					WeighWeight.passStatus = true;
					WeighWeight.showDialogPassChk2(this);
				}
		break;
		
		case R.id.MENU_GET_ADVANCE:
			// Opens a web page through the VIEW action. If no activity can handle it,
			// startActivity throws and an error dialog appears instead.
			try{
				Intent i = new Intent("android.intent.action.VIEW",Uri.parse("http://andronavi.com/2010/11/52464"));
				startActivity(i);
			}catch(Exception e){
				WeighWeight.showDialog(this,"ERROR","Not Found");
			}
			break;
	    }
		// Returns true for every item, handled or not.
		return true;
	}	
	
	////////////////////////////////////////////////////////////////////////////////////
	// 体重(2ヶ所)·MEMOをセットするダイアログを生成する
	////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogM;
		switch (id) {

		case MORNING_DIALOG_ID:

			// The picker is kept in wpMorning because onPrepareDialog and onDismiss read and set
			// its values after this single creation.
			wpMorning = new WeightPicker(this);
			dialogM = wpMorning.WeightPickerDialog(this, R.string.wpTitleM);
			// However the dialog closes, onDismiss runs and reads the picker's weightInt and
			// weightDeci.
			dialogM.setOnDismissListener(this);
			break;

		case NIGHT_DIALOG_ID:

			wpNight = new WeightPicker(this);
			dialogM = wpNight.WeightPickerDialog(this, R.string.wpTitleN);
			dialogM.setOnDismissListener(this);
			break;
			
		case MEMO_DIALOG_ID:
			
			memoEdit = new EditText(this);
			// Caps the memo at MAX_INPUT characters, whether typed or pasted.
			memoEdit.setFilters( new InputFilter[]{ new InputFilter.LengthFilter(MAX_INPUT)} );
			AlertDialog.Builder builderMemo = new AlertDialog.Builder(this)
            .setTitle(getString(R.string.memo_title))
            .setView(memoEdit)
			.setPositiveButton(getResources().getString(R.string.pic_set), new DialogInterface.OnClickListener() {
		
				public void onClick(DialogInterface dialog, int id) {
					
					// Only the set button copies the text into sMemo. Cancel closes without it,
					// but both reach onDismiss, which saves or deletes the record from whatever
					// WeightData then holds.
					WeightData.sMemo = memoEdit.getText().toString();
					dialog.dismiss();

				}
			})
			.setNegativeButton(getResources().getString(R.string.pic_cancel), new DialogInterface.OnClickListener() {
		    	    
				public void onClick(DialogInterface dialog, int id) {
		               dialog.cancel();
		 
		           }
			});
			
		    AlertDialog dialogMemo = builderMemo.create();
			dialogMemo.setOnDismissListener(this);		    
			dialogM = dialogMemo;
			break;			
			
		default:
			dialogM = null;
		}

		return dialogM;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// onCreateDialogの後に呼ばれる
	// 初期化
	////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		
		switch (id) {

		case MORNING_DIALOG_ID:
			pickerId = MORNING_DIALOG_ID;
			// The scratch array is filled from the day's reading, which the screen shows. It is
			// read from the data, not the screen, because a picker restored after recreation
			// comes here before onResume has built the screen. No reading gives 0.0, so the
			// picker starts from EtcData.pSW10 and zeroFlg marks that no reading was recorded.
			EtcData.getTenToIntDeci(WeightData.sMorning10,wIntDeci);

			if(wIntDeci[0] == 0 && wIntDeci[1] == 0){
				
				EtcData.getTenToIntDeci(EtcData.pSW10,wIntDeci);

				wpMorning.zeroFlg = true;
				
			}
			else{
				wpMorning.zeroFlg = false;
			}
			
			wpMorning.update(wIntDeci[0],wIntDeci[1]);
			wpMorning.updateWeight(wIntDeci[0],wIntDeci[1]);
			break;

		// Same as the morning case, applied to the night weight and wpNight.
		case NIGHT_DIALOG_ID:
			pickerId = NIGHT_DIALOG_ID;
			EtcData.getTenToIntDeci(WeightData.sNight10,wIntDeci);

			if(wIntDeci[0] == 0 && wIntDeci[1] == 0){
				
				EtcData.getTenToIntDeci(EtcData.pSW10,wIntDeci);

				wpNight.zeroFlg = true;
			}
			else{
				wpNight.zeroFlg = false;
			}
			
			wpNight.update(wIntDeci[0],wIntDeci[1]);
			wpNight.updateWeight(wIntDeci[0],wIntDeci[1]);
			break;
			
		case MEMO_DIALOG_ID:
			
			// The same EditText is reused on every opening. The stored memo is copied in with the
			// cursor at its end, and an empty memo clears any text left from a cancelled edit.
			if(WeightData.sMemo != null && WeightData.sMemo != "" && WeightData.sMemo.length() != 0){
				memoTmp = "" + WeightData.sMemo;
				memoEdit.setText(memoTmp);
				memoEdit.setSelection(memoTmp.length());	
			}
			else{
				memoEdit.setText("");
			}
			pickerId = MEMO_DIALOG_ID;
			
			break;
	
		default:
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	// Pickerを閉じるときの処理(値をバッファへ送り、DBへ反映する)
	////////////////////////////////////////////////////////////////////////////////////
	public void onDismiss(DialogInterface dialog) {

		// onPrepareDialog set pickerId for the weight and memo dialogs. For the memo only the
		// redraw and save below apply, because its set button has already written sMemo.
		switch (pickerId){
	
			case MORNING_DIALOG_ID:
				if(wpMorning != null){
					// getData10 joins the picker's whole and decimal parts into the single int
					// form that sMorning10 stores and getTenToIntDeci splits again.
					WeightData.sMorning10 = EtcData.getData10(wpMorning.weightInt, wpMorning.weightDeci);
				}
			break;

			case NIGHT_DIALOG_ID:
				if(wpNight != null){
					WeightData.sNight10 = EtcData.getData10(wpNight.weightInt, wpNight.weightDeci);
				}
			break;
		}
		updateDisplay();	
		
		// Saving on every close keeps the database in step with the screen. A day left with no
		// weight, excuse or memo has its record deleted.
		if(isExist() == true){
			WeightData.writeDB(getApplicationContext());
		}
		else{
			WeightData.deleteDB(getApplicationContext());
		}
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// 画面全体の表示　
	////////////////////////////////////////////////////////////////////////////////////
	private void updateDisplay() {
		
		// The month part is zero-based, so one is added for display.
		int[] ymdEach = new int[3];
		WeightData.getEachYMD(WeightData.sYYYYMMDD,ymdEach);	

		hDateDisplay.setText(new StringBuilder()
		.append(ymdEach[0]).append("/")
		.append((ymdEach[1] + 1)).append("/")
		.append(ymdEach[2]));

		EtcData.getTenToIntDeci(WeightData.sMorning10,wIntDeci);

		// A stored 0 means no weight, so the field is left blank instead of showing 0.0.
		if(wIntDeci[0] == 0 && wIntDeci[1] == 0){
			hMorningDisplay.setText("");
		}
		else{
			hMorningDisplay.setText(new StringBuilder()
			.append(wIntDeci[0])
			.append(".")
			.append(wIntDeci[1]));
		}		

		EtcData.getTenToIntDeci(WeightData.sNight10,wIntDeci);

		if(wIntDeci[0] == 0 && wIntDeci[1] == 0){
			hNightDisplay.setText("");
		}
		else{
			hNightDisplay.setText(new StringBuilder()
			.append(wIntDeci[0])
			.append(".")
			.append(wIntDeci[1]));
		}

		if(WeightData.sExcuseFlags[0] == true){
			hExcuse1.setImageResource(R.drawable.sweets);
		}
		else{
			hExcuse1.setImageDrawable(null);
		}
		if(WeightData.sExcuseFlags[1] == true){
			hExcuse2.setImageResource(R.drawable.drink);
		}
		else{
			hExcuse2.setImageDrawable(null);
		}
		if(WeightData.sExcuseFlags[2] == true){
			hExcuse3.setImageResource(R.drawable.overeat);
		}
		else{
			hExcuse3.setImageDrawable(null);
		}
		if(WeightData.sExcuseFlags[3] == true){
			hExcuse4.setImageResource(R.drawable.lazy);
		}
		else{
			hExcuse4.setImageDrawable(null);
		}
		
		if(WeightData.sMemo != null && WeightData.sMemo != "" && WeightData.sMemo.length() != 0){
			hMemo.setText(WeightData.sMemo);
		}
		else{
			hMemo.setText("");
		}	
		
		int bmi10 = weightToBmi();
		
		// weightToBmi returns -1 when the height or both weights are missing, which leaves the BMI
		// blank.
		if(bmi10 <= 0){
			hBmiDisplay.setText("");
		}
		else{
			EtcData.getTenToIntDeci(bmi10,wIntDeci);
			hBmiDisplay.setText(new StringBuilder()
			.append(wIntDeci[0])
			.append(".")
			.append(wIntDeci[1]));
		}
	
	}

	////////////////////////////////////////////////////////////////////////////////////
	// 朝・夜の平均値をBMIへ変換
	////////////////////////////////////////////////////////////////////////////////////
	private int weightToBmi(){
		
		// Only non-zero weights are averaged, so one missing reading does not halve the result.
		// With morning 653 and night 661 the sum 1314 over count 2 gives 657; with night 0 the
		// average is 653. Integer division drops any remainder, so 653 and 660 give 656. A height
		// of 0 gives -1 at once.
		int bAve = 0;
		int aveWeight10 = 0;		
		int h10 = EtcData.pSH10;

		if(h10 == 0){
			bAve = -1;
		}
		else{
			int count = 0;
			
			if(WeightData.sMorning10 != 0){
				
				aveWeight10 += WeightData.sMorning10;
				count++;
			}
			if(WeightData.sNight10 != 0){
				
				aveWeight10 += WeightData.sNight10;
				count++;
			}
			
			if(count == 0 || aveWeight10 == 0){
				bAve = -1;
			}	
			else{
				aveWeight10 /= count;
				bAve = WeightData.getBmi10(h10,aveWeight10);
			}
		}
		return(bAve);
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// 日付を1日動かす(押しっぱなしタイマーによる)
	////////////////////////////////////////////////////////////////////////////////////
	private void changeDate(int status){
		// Only moves the shared date. The caller reloads the record for the new day.
		WeightData.sYYYYMMDD = changeDateYMD(WeightData.sYYYYMMDD,status);
	}
	
	private int changeDateYMD(int yyyymmddIn, int status){
		
		// getInstance starts from the current moment and set replaces only year, month and day, so
		// the time of day is kept. add then rolls over month and year ends, so stepping forward
		// from the last day of a month gives day 1 of the next.
		Calendar c = Calendar.getInstance();
		int[] ymdEach = new int[3];
		WeightData.getEachYMD(yyyymmddIn,ymdEach);	
		
		c.set(ymdEach[0], ymdEach[1], ymdEach[2]);
		
		if(status == SETBACK){
			c.add(Calendar.DATE,	 -1 );
		}
		else if(status == SETNEXT){
			c.add(Calendar.DATE,	 +1 );
		}
		ymdEach[0] = c.get(Calendar.YEAR);
		ymdEach[1] = c.get(Calendar.MONTH);
		ymdEach[2] = c.get(Calendar.DAY_OF_MONTH);
		
		// Packs the date as year*10000 + month*100 + day with Calendar's zero-based month, so the
		// first month gives 00 in the middle digits and packed dates compare in calendar order.
		// Any status other than SETBACK or SETNEXT returns the input date unchanged.
		return((ymdEach[0] * 10000) + (ymdEach[1] * 100) + ymdEach[2]);
		
	}	
	
	////////////////////////////////////////////////////////////////////////////////////
	// 今日の日付を取得する
	////////////////////////////////////////////////////////////////////////////////////
	protected static int getToday(){
		
		// Serves as the upper limit for every date choice. It passes Calendar's zero-based month,
		// as changeDateYMD and the date picker do.
		Calendar c = Calendar.getInstance();

		int[] ymdEach = new int[3];

		ymdEach[0] = c.get(Calendar.YEAR);
		ymdEach[1] = c.get(Calendar.MONTH);
		ymdEach[2] = c.get(Calendar.DAY_OF_MONTH);
		
		return(WeightData.getYyyymmdd(ymdEach[0],ymdEach[1],ymdEach[2]));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The tick loop stops while the screen is away; onResume starts a new one.
		handlerD.removeMessages(0);
	}

	/**
	 * Drives the press-and-hold date stepping: each tick re-queues itself 200 ms ahead and moves
	 * the date one day while a date arrow is held down. The loop starts once per onResume, stops
	 * on onPause and keeps ticking in between even when no button is held. A press on a date
	 * arrow runs a tick at once.
	 */
	private class TickHandlerD extends Handler {

		public void handleMessage(Message msg) {

			// The next tick is queued before any check, so the loop keeps running even when the
			// default case below returns early.
			if (handlerD != null) {
				handlerD.sleep(200);
			}

			// Pressed but not yet released. The tick that ACTION_DOWN runs already moves one
			// day, and later ticks repeat every 200 ms until ACTION_UP or ACTION_CANCEL.
			if(isDown == true && isUp == false){	

				int today = getToday();
				
				// NOCLICK falls to the default case, which returns without reloading or redrawing.
				switch(btnType){
				
				case SETBACK:
					changeDate(SETBACK);
					// Past the 30-day limit the step is undone at once, so holding the back arrow
					// stops at the oldest allowed day.
					if(WeightData.getNumberOfDays(WeightData.sYYYYMMDD,today) > 30){
						WeightData.sYYYYMMDD = changeDateYMD(WeightData.sYYYYMMDD,SETNEXT);
						if(toastDone2 == false){
							Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.toast_olddays), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();						
							toastDone2 = true;
						}	
					}
					break;
				
				case SETNEXT:
					changeDate(SETNEXT);
					// A step past today is clamped back to today, so holding the forward arrow on
					// today leaves the date where it is.
					if(WeightData.sYYYYMMDD > today){
						WeightData.sYYYYMMDD = today;
						if(toastDone == false){	
							Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.toast_future), Toast.LENGTH_SHORT);				
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							toastDone = true;
						}
					}
					break;
					
				default: 
					return;
				}
				// Edits were already written when their dialogs closed, so replacing the
				// WeightData fields with the new day's record drops no change.
				WeightData.readDB(getApplicationContext());
				updateDisplay();
			}
		}
		/**
		 * removeMessages runs first, so at most one tick is ever queued. A call with 0 replaces
		 * the waiting tick with one that runs next, which is how ACTION_DOWN moves the date at
		 * once.
		 */
		public void sleep(long delayMills) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMills);
		}

	}
	
	////////////////////////////////////////////////////////////////////////////////////
	// 日付選択ダイアログで選ばれた日付を反映する
	////////////////////////////////////////////////////////////////////////////////////
	private DatePickerDialog.OnDateSetListener hDateSetListener =
		new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			
			Toast toast;
			
			// A choice out of range jumps to today, not to the nearest allowed day: a future date
			// and one more than 30 days back both land on today with a toast.
			int selectDate = WeightData.getYyyymmdd(year,monthOfYear,dayOfMonth);
			int today = getToday();
			
			if(selectDate > today){
				WeightData.sYYYYMMDD = today;
				toast = Toast.makeText(getApplicationContext(), getString(R.string.toast_future), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else if(WeightData.getNumberOfDays(selectDate,today) > 30){
				WeightData.sYYYYMMDD = today;
				toast = Toast.makeText(getApplicationContext(), getString(R.string.toast_olddays), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else{
				WeightData.sYYYYMMDD = selectDate;
			}
			WeightData.readDB(getApplicationContext());
			updateDisplay();
		}
	};
	
	////////////////////////////////////////////////////////////////////////////////////
	// 体重記録、言い訳、MEMOのいずれかが記録データとして存在するかどうかチェック
	////////////////////////////////////////////////////////////////////////////////////
	private boolean isExist(){
		
		// A stored weight of 0 counts as no weight, and the memo counts only when it is non-null
		// and not empty. The result decides between writeDB and deleteDB after each edit.
		boolean dataExist = false;
		
		if(WeightData.sMorning10 != 0){
			dataExist = true;
		}
		else if(WeightData.sNight10 != 0){
			dataExist = true;
		}
		else{
			for(int i=0;i<WeightData.NUM_EXTYPE;i++){
				if(WeightData.sExcuseFlags[i] == true){
					dataExist = true;
					break;
				}
			}
			if(WeightData.sMemo != null && WeightData.sMemo != "" && WeightData.sMemo.length() != 0){
				dataExist = true;
			}
		}
		return(dataExist);
	}
}
