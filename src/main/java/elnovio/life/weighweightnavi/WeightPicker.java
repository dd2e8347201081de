/*
 * Builds a weight entry dialog with an integer field and a one-digit decimal field, each with plus
 * and minus buttons. The constructor inflates the layout and wires the listeners, and
 * WeightPickerDialog wraps that layout in an AlertDialog whose OK button copies the fields into
 * weightInt and weightDeci. Each button's touch listener loads both fields into tmpInt/tmpDeci and
 * arms TickHandler. A short tap steps once in onClick, while a held button lets the handler step
 * on every tick once onLongClick has set isLongClicked. update is where stepped values are written
 * back to the text fields.
 */
package elnovio.life.weighweightnavi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public class WeightPicker {
	/**
	 * Shared by all four buttons; sleep removes any pending message before posting, so at most one
	 * tick is queued at a time.
	 */
	private TickHandler handler;
	/**
	 * Set by a long click and read in two places: the handler steps only while it is true, and the
	 * next onClick clears it instead of stepping. A long click that returns false still lets the
	 * click run on release.
	 */
	private boolean	isLongClicked;
	/**
	 * isDown is set on ACTION_DOWN and cleared only in onClick; isUp is set on ACTION_UP or
	 * ACTION_CANCEL. The tick loop re-arms only while isDown is true and isUp is false.
	 */
	private boolean	isDown;
	private boolean	isUp;
	/**
	 * Tells the handler which value to step; BTN_NOCLICK, set by every onClick, makes its switch
	 * return without a change.
	 */
	private int		btnType;
	private final int BTN_NOCLICK	= 0;
	private final int BTN_PLUSINT	= 1;
	private final int BTN_MINUSINT	= 2;
	private final int BTN_PLUSDECI	= 3;
	private final int BTN_MINUSDECI	= 4;
	
	private View layout;
	private EditText mWeightInt;
	private EditText mWeightDeci;
	private ImageButton mPlusInt;
	private ImageButton mMinusInt;
	private ImageButton mPlusDeci;
	private ImageButton mMinusDeci;
	/**
	 * Working copies of the two values: loaded from the fields on each press, stepped by taps and
	 * ticks, and written back by update. weightInt/weightDeci change only on OK, updateWeight, or
	 * a Cancel with zeroFlg set.
	 */
	private int tmpInt;
	private int tmpDeci;
	public int weightInt;
	public int weightDeci;
	/**
	 * When true, Cancel resets weightInt and weightDeci to 0. Cancel clears the flag afterwards,
	 * and OK leaves it unchanged.
	 */
	public boolean zeroFlg;
	
	public WeightPicker(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent so the AlertDialog built in WeightPickerDialog can take it
		// through setView.
		layout = inflater.inflate(R.layout.weight_picker,null);
		mWeightInt = (EditText) layout.findViewById(R.id.WeightIntView);
		mWeightDeci = (EditText) layout.findViewById(R.id.WeightDeciView);
		mPlusInt = (ImageButton) layout.findViewById(R.id.Plus01);
		mMinusInt = (ImageButton) layout.findViewById(R.id.Minus01);
		mPlusDeci = (ImageButton) layout.findViewById(R.id.Plus02);
		mMinusDeci = (ImageButton) layout.findViewById(R.id.Minus02);
		handler = new TickHandler();
		// The handler ticks once here, and each press starts it again; it re-arms itself every
		// 100 ms only while a button is held, so a closed picker leaves nothing queued. Handler()
		// binds to the current thread's Looper, so the picker must be built on a thread that has
		// one, normally the UI thread.
		handler.sleep(0);
		isDown = false;
		isUp = false;
		btnType = BTN_NOCLICK;
		isLongClicked = false;
		
		View.OnClickListener listenerEditInt = new View.OnClickListener() {
			public void onClick(View v) {
				// offFocus runs on each button press and on both dialog buttons, so a tap on a
				// field is what makes it editable again. The cursor is then placed after the last
				// character.
				mWeightInt.setFocusable(true);
				mWeightInt.setFocusableInTouchMode(true);
				mWeightInt.setCursorVisible(true);
				mWeightInt.requestFocus();
			
				String tmp = mWeightInt.getText().toString();
				if(tmp != null){
					mWeightInt.setSelection(tmp.length());
				}
			}
		};
		mWeightInt.setOnClickListener(listenerEditInt);
		
		View.OnClickListener listenerEditDeci = new View.OnClickListener() {
			public void onClick(View v) {
				mWeightDeci.setFocusable(true);
				mWeightDeci.setFocusableInTouchMode(true);
				mWeightDeci.setCursorVisible(true);
				mWeightDeci.requestFocus();
			
				String tmp = mWeightDeci.getText().toString();
				if(tmp != null){
					mWeightDeci.setSelection(tmp.length());
				}
			}
		};
		mWeightDeci.setOnClickListener(listenerEditDeci);

		View.OnTouchListener listenerTouchPlusInt = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// タッチ動作開始時
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					// At the start of a gesture (ACTION_DOWN), editing is closed and both
					// fields are read into tmpInt/tmpDeci. That way a tap or a repeat continues
					// from whatever was typed. A long press that ended without a click is
					// forgotten, and the tick loop starts for this press.
					offFocus();				
					tmpInt = EtcData.getIntFromView(mWeightInt);
					tmpDeci = EtcData.getIntFromView(mWeightDeci);
					btnType = BTN_PLUSINT;
					isLongClicked = false;
					handler.sleep(0);
					// タッチ状態を更新
					isDown = true;
					isUp = false;
				}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
					isUp = true;
				}
				// Returning false leaves the event unconsumed, so the button's own click and
				// long-click listeners still run; the other three touch listeners follow the same
				// pattern.
				return false;
			}
		};
		// ボタン用のタッチリスナー設定
		mPlusInt.setOnTouchListener(listenerTouchPlusInt);

		View.OnClickListener listenerPlusInt = new View.OnClickListener() {
			public void onClick(View v) {
				// タッチ状態更新
				isDown = false;
				isUp = false;
				btnType = BTN_NOCLICK;
				
				// After a long press the handler has already made the steps, so this click only
				// clears the flag. Example: tmpInt 64, a tap gives 65; holding until ticks reach
				// 70 and releasing leaves 70.
				if(isLongClicked == false){
					// カウントアップ
					if(tmpInt < 999){
						tmpInt = tmpInt + 1;
						update(tmpInt,tmpDeci);
					}
				}else{
					isLongClicked = false;
				}
			}
		};
		mPlusInt.setOnClickListener(listenerPlusInt);
		
		View.OnLongClickListener listenerLongPlusInt = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// Returning false keeps the long click unconsumed, which is why the click listener
				// still runs on release.
				isLongClicked = true;				
				return false;
			}
		};
		mPlusInt.setOnLongClickListener(listenerLongPlusInt);

		View.OnTouchListener listenerTouchMinusInt = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// タッチ動作開始時
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					offFocus();				
					tmpInt = EtcData.getIntFromView(mWeightInt);
					tmpDeci = EtcData.getIntFromView(mWeightDeci);
					btnType = BTN_MINUSINT;
					isLongClicked = false;
					handler.sleep(0);
					// タッチ状態を更新
					isDown = true;
					isUp = false;
				}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
					isUp = true;
				}
				return false;
			}
		};
		// ボタン用のタッチリスナー設定
		mMinusInt.setOnTouchListener(listenerTouchMinusInt);

		View.OnClickListener listenerMinusInt = new View.OnClickListener() {
			public void onClick(View v) {
				// タッチ状態更新
				isDown = false;
				isUp = false;
				btnType = BTN_NOCLICK;
				
				// カウントダウン
				if(isLongClicked == false){
					// Lower bound 0: at 0 a tap leaves the value and the field unchanged.
					if(tmpInt > 0){
						tmpInt = tmpInt - 1;
						update(tmpInt,tmpDeci);
					}
				}else{
					isLongClicked = false;
				}
			}
		};
		mMinusInt.setOnClickListener(listenerMinusInt);

		View.OnLongClickListener listenerLongMinusInt = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				isLongClicked = true;
				return false;
			}
		};
		mMinusInt.setOnLongClickListener(listenerLongMinusInt);

		View.OnTouchListener listenerTouchPlusDeci = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// タッチ動作開始時
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					offFocus();				
					tmpInt = EtcData.getIntFromView(mWeightInt);
					tmpDeci = EtcData.getIntFromView(mWeightDeci);
					btnType = BTN_PLUSDECI;
					isLongClicked = false;
					handler.sleep(0);
					// タッチ状態を更新
					isDown = true;
					isUp = false;
				}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
					isUp = true;
				}
				return false;
			}
		};
		// ボタン用のタッチリスナー設定
		mPlusDeci.setOnTouchListener(listenerTouchPlusDeci);

		View.OnClickListener listenerPlusDeci = new View.OnClickListener() {
			public void onClick(View v) {
				// タッチ状態更新
				isDown = false;
				isUp = false;
				btnType = BTN_NOCLICK;
				
				// カウントアップ
				if(isLongClicked == false){
					// The decimal digit wraps within 0 to 9 and does not carry into the integer
					// part: 65.9 plus a tenth shows 65.0.
					if(tmpDeci == 9){
						tmpDeci = 0;
					}else{
						tmpDeci = tmpDeci + 1;
					}
					update(tmpInt,tmpDeci);
				}else{
					isLongClicked = false;
				}
			}
		};
		mPlusDeci.setOnClickListener(listenerPlusDeci);
		
		View.OnLongClickListener listenerLongPlusDeci = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				isLongClicked = true;				
				return false;
			}
		};
		mPlusDeci.setOnLongClickListener(listenerLongPlusDeci);

		View.OnTouchListener listenerTouchMinusDeci = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// タッチ動作開始時
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					offFocus();				
					tmpInt = EtcData.getIntFromView(mWeightInt);
					tmpDeci = EtcData.getIntFromView(mWeightDeci);
					btnType = BTN_MINUSDECI;
					isLongClicked = false;
					handler.sleep(0);
					// タッチ状態を更新
					isDown = true;
					isUp = false;
				}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
					isUp = true;
				}
				return false;
			}
		};
		// ボタン用のタッチリスナー設定
		mMinusDeci.setOnTouchListener(listenerTouchMinusDeci);

		View.OnClickListener listenerMinusDeci = new View.OnClickListener() {
			public void onClick(View v) {
				// タッチ状態更新
				isDown = false;
				isUp = false;
				btnType = BTN_NOCLICK;
				
				// カウントダウン
				if(isLongClicked == false){
					// Wraps 0 to 9 with no borrow: 65.0 minus a tenth shows 65.9.
					if(tmpDeci == 0){
						tmpDeci = 9;
					}else{
						tmpDeci = tmpDeci - 1;
					}
					update(tmpInt,tmpDeci);
				}else{
					isLongClicked = false;
				}
			}
		};
		mMinusDeci.setOnClickListener(listenerMinusDeci);

		View.OnLongClickListener listenerLongMinusDeci = new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				isLongClicked = true;
				return false;
			}
		};
		mMinusDeci.setOnLongClickListener(listenerLongMinusDeci);
	}
	
	public Dialog WeightPickerDialog(Context context,int strID){
		// strID is a string resource id, resolved here into the dialog title.
		CharSequence title = context.getResources().getString(strID);
		
		Dialog pickerDialog = new AlertDialog.Builder(context)
				// ダイアログ アイコンを設定
				.setIcon(android.R.drawable.ic_menu_edit)
				.setTitle(title)
				// setViewにてビューを設定します。
				.setView(layout)
				// OK ボタンクリック処理
				.setPositiveButton(context.getResources().getString(R.string.pic_set), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {		
						// The fields are read again rather than reusing tmpInt/tmpDeci, so digits
						// typed by hand without pressing a step button are taken too.
						tmpInt = EtcData.getIntFromView(mWeightInt);
						weightInt = tmpInt;
						tmpDeci = EtcData.getIntFromView(mWeightDeci);
						weightDeci = tmpDeci;
						
						offFocus();

						dialog.dismiss();
					}
				})
				// キャンセルボタンクリック処理
				.setNegativeButton(context.getResources().getString(R.string.pic_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Only with zeroFlg set does Cancel change the stored weight; otherwise
						// the previous weightInt/weightDeci stay as they were.
						if(zeroFlg == true){
							weightDeci = 0;
							weightInt = 0;
						}
						zeroFlg = false;
						
						offFocus();

						dialog.cancel();
					}
				}).create();
		// 表示
		return pickerDialog;
	}
	
	/**
	 * Writes both values to the fields and keeps tmpInt/tmpDeci in step, so the next tap or tick
	 * continues from what is shown. weightInt/weightDeci are not touched.
	 */
	public void update(int wInt,int wDeci) {
		tmpInt = wInt;
		tmpDeci = wDeci;
		
		mWeightInt.setText("" + wInt);
		mWeightDeci.setText("" + wDeci );
	}
	
	/**
	 * Sets the result fields only; the text fields keep their contents until update is called.
	 */
	public void updateWeight(int wInt,int wDeci) {
		weightInt = wInt;
		weightDeci = wDeci;
	}

	/**
	 * Makes both fields non-focusable, hides their cursors and closes the soft keyboard through
	 * WeighWeight.imm for each field's window.
	 */
	private void offFocus() {
		mWeightInt.setFocusable(false);
		mWeightInt.setFocusableInTouchMode(false);
		mWeightInt.setCursorVisible(false);
		
		mWeightDeci.setFocusable(false);
		mWeightDeci.setFocusableInTouchMode(false);
		mWeightDeci.setCursorVisible(false);
		
		WeighWeight.imm.hideSoftInputFromWindow(mWeightInt.getWindowToken(), 0);
		WeighWeight.imm.hideSoftInputFromWindow(mWeightDeci.getWindowToken(), 0);
	}

	
    /**
     * Handlerクラス.
     * 
     * 
     */
    private class TickHandler extends Handler {
        /**
         * handleMessage.
         * @param msg Message
         * 
         */
        @Override
        public void handleMessage(final Message msg) {

            // 一定時間毎にupdateする
            if (handler != null && isDown == true && isUp == false) {
            	// The next tick is scheduled before any checks, so the early returns below do not
            	// stop the loop while a button is held. At 100 ms per tick a held button steps ten
            	// times a second.
            	handler.sleep(100);
            }
            
    		// 長押しが有効、かつ、押下中のみ更新処理を行う
    		if((isLongClicked == true) && (isDown == true) && (isUp == false)) {
    			// Ticks that run before the long-click timeout skip this block, because
    			// isLongClicked is still false. A held integer button stops at 0 or 999 by
    			// returning before update; the loop keeps ticking but the field no longer changes.
    			switch(btnType){
    			case BTN_PLUSINT:
    				// カウントアップ
    				if(tmpInt < 999){
    					tmpInt = tmpInt + 1;
    				}else{
    					return;
    				}
    				break;
    			case BTN_MINUSINT:
    				// カウントダウン
    				if(tmpInt > 0){
    					tmpInt = tmpInt - 1;
    				}else{
    					return;
    				}
    				break;
    			case BTN_PLUSDECI:
    				if(tmpDeci == 9){
    					tmpDeci = 0;
    				}else{
    					tmpDeci = tmpDeci + 1;
    				}
    				break;
    			case BTN_MINUSDECI:
    				if(tmpDeci == 0){
    					tmpDeci = 9;
    				}else{
    					tmpDeci = tmpDeci - 1;
    				}
    				break;
    			// Reached with BTN_NOCLICK, so a tick after onClick changes nothing.
    			default:
    				return;
    			}
    			// Each tick's step is shown at once and stored in tmpInt/tmpDeci by update.
    			update(tmpInt,tmpDeci);
    		}
        }

        /**
         * メッセージ送信.
         * 
         * @param delayMills 遅延時間(ミリ秒)
         * 
         */
        public void sleep(long delayMills) {
            // 以前にセットされた MESSAGE はキャンセル
            removeMessages(0);

            // 新しく MESSAGE セット
            sendMessageDelayed(obtainMessage(0), delayMills);
        }
    };
}
