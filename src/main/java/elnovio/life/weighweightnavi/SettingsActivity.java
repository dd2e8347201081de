/*
 * Runs the settings screen, which edits values held in static fields of EtcData: the stored
 * height, start weight and target weight, the weight and height units, a tab choice and the
 * graph-type flags. Spinner and checkbox handlers write their change into EtcData straight away,
 * both to the field and through its setter. The three pick buttons open managed WeightPicker
 * dialogs; onCreateDialog builds each one, onPrepareDialog loads the shown value, and onDismiss
 * reads the picker back into EtcData. After each change updateSettingsDisplay redraws every view
 * from EtcData. The options menu deletes records, resets settings, manages the password or opens
 * an external page.
 */
package elnovio.life.weighweightnavi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity implements
OnDismissListener {
	/**
	 * Each picker is built in onCreateDialog the first time its dialog id is shown and is then
	 * reused, because a managed dialog is created once per id. onPrepareDialog and onDismiss
	 * dereference these fields, so they must not be read before that first creation.
	 */
	private WeightPicker wpSH;
	private WeightPicker wpSW;
	private WeightPicker wpTW;
	/**
	 * Id of the picker opened last. onDismiss switches on this rather than on the dismissed
	 * dialog, so it must be set before showDialog.
	 */
	private int pickerId;
	
	/**
	 * These ids double as the values of pickerId, so the switch cases in onCreateDialog,
	 * onPrepareDialog and onDismiss must use the same three constants.
	 */
	static final int SH_DIALOG_ID = 0;
	static final int SW_DIALOG_ID = 1;
	static final int TW_DIALOG_ID = 2;

	/**
	 * These view fields point at this instance's views, and onCreate binds them.
	 */
	private TextView hYourSH;
	private TextView hYourSW;
	private TextView hYourTW;
	private TextView hYourSTD;
	private TextView hYourIDEAL;
	private ImageButton hPickSH;
	private ImageButton hPickSW;
	private ImageButton hPickTW;
	/**
	 * Indexed by the EtcData GTYPE_* constants. updateSettingsDisplay calls setChecked on every
	 * index below NUM_GTYPE, so each of those slots must be bound in onCreate.
	 */
	private CheckBox[] hGType = new CheckBox[EtcData.NUM_GTYPE];
	private ImageView hImageLeft;
	private Spinner spinnerW;
	private Spinner spinnerH;
	private Spinner spinnerT;
	static int counter = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A picker restored after recreation stores its value under the id it was opened with.
		if (savedInstanceState != null) {
			pickerId = savedInstanceState.getInt("PICKER_ID");
		}

		// The layout must be set before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.settings_layout);

		spinnerW = (Spinner) findViewById(R.id.spinnerW);
		ArrayAdapter<CharSequence> adapterW = ArrayAdapter.createFromResource(
				this, R.array.unit_w_array,
				android.R.layout.simple_spinner_item);
		adapterW
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerW.setAdapter(adapterW);
		spinnerW
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Spinner spinner = (Spinner) parent;
						// The selection is matched by its text against a string resource, so the
						// entries in unit_w_array must equal those resource strings exactly.
						String item = (String) spinner.getSelectedItem();
						// Only the lb entry maps to UNIT_LB. Any other item, including an entry
						// added later, is stored as UNIT_KG.
						if (item.equals(getString(R.string.unit_lb))) {
							EtcData.setpUnitW(EtcData.UNIT_LB);
						} else {
							EtcData.setpUnitW(EtcData.UNIT_KG);
						}
						updateSettingsDisplay();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		spinnerH = (Spinner) findViewById(R.id.spinnerH);
		ArrayAdapter<CharSequence> adapterH = ArrayAdapter.createFromResource(
				this, R.array.unit_h_array,
				android.R.layout.simple_spinner_item);
		adapterH
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerH.setAdapter(adapterH);
		spinnerH
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Spinner spinner = (Spinner) parent;
						String item = (String) spinner.getSelectedItem();
						// Only the inch entry maps to UNIT_INCH. Any other text is stored as
						// UNIT_CM.
						if (item.equals(getString(R.string.unit_inch))) {
							EtcData.setpUnitH(EtcData.UNIT_INCH);
						} else {
							EtcData.setpUnitH(EtcData.UNIT_CM);
						}
						updateSettingsDisplay();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		spinnerT = (Spinner) findViewById(R.id.spinnerT);
		ArrayAdapter<CharSequence> adapterT = ArrayAdapter.createFromResource(
				this, R.array.stab_array, android.R.layout.simple_spinner_item);
		adapterT
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerT.setAdapter(adapterT);
		spinnerT
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						Spinner spinner = (Spinner) parent;
						String item = (String) spinner.getSelectedItem();
						// A three-way match: the settings text gives TAB_SETTINGS, the graph text
						// gives TAB_GRAPH, and anything else falls through to TAB_RECORD.
						if (item.equals(getString(R.string.stab_settings))) {
							EtcData.setpSTab(EtcData.TAB_SETTINGS);
						} else if (item.equals(getString(R.string.stab_graph))) {
							EtcData.setpSTab(EtcData.TAB_GRAPH);
						} else {
							EtcData.setpSTab(EtcData.TAB_RECORD);
						}
						updateSettingsDisplay();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		hYourSH = (TextView) findViewById(R.id.YourH);
		hYourSW = (TextView) findViewById(R.id.YourSW);
		hYourTW = (TextView) findViewById(R.id.YourTW);
		hYourSTD = (TextView) findViewById(R.id.YourSTD);
		hYourIDEAL = (TextView) findViewById(R.id.YourIDEAL);
		hPickSH = (ImageButton) findViewById(R.id.pickSH);
		hPickSW = (ImageButton) findViewById(R.id.pickSW);
		hPickTW = (ImageButton) findViewById(R.id.pickTW);

		// チェックボックス
		hGType[EtcData.GTYPE_AMPM] = (CheckBox) findViewById(R.id.CBAmPm);
		hGType[EtcData.GTYPE_AM] = (CheckBox) findViewById(R.id.CBAm);
		hGType[EtcData.GTYPE_PM] = (CheckBox) findViewById(R.id.CBPm);
		hGType[EtcData.GTYPE_AVE] = (CheckBox) findViewById(R.id.CBAve);
		hGType[EtcData.GTYPE_BMI] = (CheckBox) findViewById(R.id.CBBmi);

		hImageLeft = (ImageView) findViewById(R.id.ImageViewLeft);

		// Each button records pickerId before it opens the dialog, so the later onDismiss knows
		// which value to store.
		hPickSH.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerId = SH_DIALOG_ID;
				showDialog(SH_DIALOG_ID);
			}
		});
		hPickSW.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerId = SW_DIALOG_ID;
				showDialog(SW_DIALOG_ID);
			}
		});
		hPickTW.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerId = TW_DIALOG_ID;
				showDialog(TW_DIALOG_ID);
			}
		});

		// チェックボックスのリスナ
		hGType[EtcData.GTYPE_AMPM].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// pGFlags is written directly as well as through the setter. ifAllFalse reads
				// pGFlags, so the direct write has to happen before that check.
				if (hGType[EtcData.GTYPE_AMPM].isChecked()) {
					EtcData.pGFlags[EtcData.GTYPE_AMPM] = true;
					EtcData.setpGFlags(EtcData.GTYPE_AMPM, true);
				} else {
					EtcData.pGFlags[EtcData.GTYPE_AMPM] = false;
					EtcData.setpGFlags(EtcData.GTYPE_AMPM, false);
					// Unchecking the last remaining box is undone: a toast is shown and the
					// AM/PM flag is set again, both in memory and through the setter.
					if (ifAllFalse() == true) {
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.toast_gtype),
								Toast.LENGTH_SHORT);
						toast.show();
						EtcData.pGFlags[EtcData.GTYPE_AMPM] = true;
						EtcData.setpGFlags(EtcData.GTYPE_AMPM, true);
						// setChecked does not fire an OnClickListener, so restoring the box here
						// does not run this handler again.
						hGType[EtcData.GTYPE_AMPM].setChecked(true);
					}
				}
			}
		});
		hGType[EtcData.GTYPE_AM].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hGType[EtcData.GTYPE_AM].isChecked()) {
					EtcData.pGFlags[EtcData.GTYPE_AM] = true;
					EtcData.setpGFlags(EtcData.GTYPE_AM, true);
				} else {
					EtcData.pGFlags[EtcData.GTYPE_AM] = false;
					EtcData.setpGFlags(EtcData.GTYPE_AM, false);
					// At least one graph flag must stay on. If this uncheck cleared the last one,
					// the AM/PM flag is forced back on rather than the box just clicked.
					if (ifAllFalse() == true) {
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.toast_gtype),
								Toast.LENGTH_SHORT);
						toast.show();
						EtcData.pGFlags[EtcData.GTYPE_AMPM] = true;
						EtcData.setpGFlags(EtcData.GTYPE_AMPM, true);
						hGType[EtcData.GTYPE_AMPM].setChecked(true);
					}
				}
			}
		});
		hGType[EtcData.GTYPE_PM].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hGType[EtcData.GTYPE_PM].isChecked()) {
					EtcData.pGFlags[EtcData.GTYPE_PM] = true;
					EtcData.setpGFlags(EtcData.GTYPE_PM, true);
				} else {
					EtcData.pGFlags[EtcData.GTYPE_PM] = false;
					EtcData.setpGFlags(EtcData.GTYPE_PM, false);
					if (ifAllFalse() == true) {
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.toast_gtype),
								Toast.LENGTH_SHORT);
						toast.show();
						EtcData.pGFlags[EtcData.GTYPE_AMPM] = true;
						EtcData.setpGFlags(EtcData.GTYPE_AMPM, true);
						hGType[EtcData.GTYPE_AMPM].setChecked(true);
					}
				}
			}
		});
		hGType[EtcData.GTYPE_AVE].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hGType[EtcData.GTYPE_AVE].isChecked()) {
					EtcData.pGFlags[EtcData.GTYPE_AVE] = true;
					EtcData.setpGFlags(EtcData.GTYPE_AVE, true);
				} else {
					EtcData.pGFlags[EtcData.GTYPE_AVE] = false;
					EtcData.setpGFlags(EtcData.GTYPE_AVE, false);
					if (ifAllFalse() == true) {
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.toast_gtype),
								Toast.LENGTH_SHORT);
						toast.show();
						EtcData.pGFlags[EtcData.GTYPE_AMPM] = true;
						EtcData.setpGFlags(EtcData.GTYPE_AMPM, true);
						hGType[EtcData.GTYPE_AMPM].setChecked(true);
					}
				}
			}
		});
		hGType[EtcData.GTYPE_BMI].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hGType[EtcData.GTYPE_BMI].isChecked()) {
					EtcData.pGFlags[EtcData.GTYPE_BMI] = true;
					EtcData.setpGFlags(EtcData.GTYPE_BMI, true);
				} else {
					EtcData.pGFlags[EtcData.GTYPE_BMI] = false;
					EtcData.setpGFlags(EtcData.GTYPE_BMI, false);
					if (ifAllFalse() == true) {
						Toast toast = Toast.makeText(getApplicationContext(),
								getString(R.string.toast_gtype),
								Toast.LENGTH_SHORT);
						toast.show();
						EtcData.pGFlags[EtcData.GTYPE_AMPM] = true;
						EtcData.setpGFlags(EtcData.GTYPE_AMPM, true);
						hGType[EtcData.GTYPE_AMPM].setChecked(true);
					}
				}
			}
		});

		wpTW = null;
		wpSW = null;

		// Fills every view from EtcData once the views and listeners are bound.
		updateSettingsDisplay();
	}

	// 身長・体重が未設定なら通知し、画像をアニメーション表示
	@Override
	public void onResume() {
		super.onResume();

		// Zero, a negative value and the -1 that updateSettingsDisplay treats as unset all trigger
		// this centred reminder, and it shows on every resume.
		if ((EtcData.pSH10 <= 0) || (EtcData.pSW10 <= 0)) {
			Toast toast = Toast.makeText(
					getApplicationContext(),
					getString(R.string.toast_yourdata),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		// Each resume restarts the animation. Over 3000 ms the image moves 300 px to the right
		// while its horizontal scale falls from 1.5 to 0.5, with the vertical scale held at 1.0.
		// setFillAfter keeps the image at its end state.
		if (hImageLeft != null) {
			TranslateAnimation transAnim = new TranslateAnimation(0f, 300f,
					0f, 0f);
			transAnim.setDuration(3000);
			ScaleAnimation scaleAnim = new ScaleAnimation(1.5f, 0.5f, 1.0f,
					1.0f);
			scaleAnim.setDuration(3000);

			AnimationSet animation = new AnimationSet(true);
			animation.addAnimation(transAnim);
			animation.addAnimation(scaleAnim);
			animation.setFillAfter(true);

			hImageLeft.startAnimation(animation);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids return null. For a known id the activity is registered as the dismiss
		// listener, and the starting value is applied later in onPrepareDialog.
		Dialog dialog = null;
		int[] wIntDeci = new int[2];

		switch (id) {
		case SH_DIALOG_ID:
			EtcData.getIntDeci(hYourSH, wIntDeci);
			wpSH = new WeightPicker(this);
			dialog = wpSH.WeightPickerDialog(this, R.string.wpTitleSH);
			dialog.setOnDismissListener(this);
			break;
		case SW_DIALOG_ID:
			EtcData.getIntDeci(hYourSW, wIntDeci);
			wpSW = new WeightPicker(this);
			dialog = wpSW.WeightPickerDialog(this, R.string.wpTitleSW);
			dialog.setOnDismissListener(this);
			break;
		case TW_DIALOG_ID:
			EtcData.getIntDeci(hYourTW, wIntDeci);
			wpTW = new WeightPicker(this);
			dialog = wpTW.WeightPickerDialog(this, R.string.wpTitleTW);
			dialog.setOnDismissListener(this);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		int[] wIntDeci = new int[2];

		switch (id) {
		case SH_DIALOG_ID:
			// onPrepareDialog runs before every display, so each opening reads the integer and
			// decimal parts from the text view that updateSettingsDisplay last filled, and pushes
			// them into the picker.
			EtcData.getIntDeci(hYourSH, wIntDeci);
			wpSH.update(wIntDeci[0], wIntDeci[1]);
			wpSH.updateWeight(wIntDeci[0], wIntDeci[1]);
			wpSH.zeroFlg = false;
			break;
		case SW_DIALOG_ID:
			EtcData.getIntDeci(hYourSW, wIntDeci);
			wpSW.update(wIntDeci[0], wIntDeci[1]);
			wpSW.updateWeight(wIntDeci[0], wIntDeci[1]);
			wpSW.zeroFlg = false;
			break;
		case TW_DIALOG_ID:
			EtcData.getIntDeci(hYourTW, wIntDeci);
			wpTW.update(wIntDeci[0], wIntDeci[1]);
			wpTW.updateWeight(wIntDeci[0], wIntDeci[1]);
			wpTW.zeroFlg = false;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeping pickerId lets a dismissal after recreation, such as a rotation with the dialog
		// open, still write to the right field.
		outState.putInt("PICKER_ID", pickerId);
	}

	/**
	 * The dismiss listener runs on any dismissal of a picker dialog. Whatever value the picker
	 * holds at that moment is stored.
	 */
	public void onDismiss(DialogInterface dialog) {
		// pickerId is set by the button click just before showDialog and kept over recreation, so
		// a dismissal always stores the value of the picker that was opened last. The picker
		// fields are read here, so the dialog for that id must already have been created.
		switch (pickerId) {
		case SH_DIALOG_ID:
			// getData10 joins the picker's integer and decimal parts into the stored form. The
			// field is updated before the setter is called, and the display is redrawn after the
			// switch.
			EtcData.pSH10 = EtcData.getData10(wpSH.weightInt, wpSH.weightDeci);
			EtcData.setpSH10(EtcData.pSH10);
			break;
		case SW_DIALOG_ID:
			EtcData.pSW10 = EtcData.getData10(wpSW.weightInt, wpSW.weightDeci);
			EtcData.setpSW10(EtcData.pSW10);
			break;
		case TW_DIALOG_ID:
			EtcData.pTW10 = EtcData.getData10(wpTW.weightInt, wpTW.weightDeci);
			EtcData.setpTW10(EtcData.pTW10);
			break;
		default:
			break;
		}
		updateSettingsDisplay();
	}

	// オプションメニュー作成
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.optionmenu, menu);
		return true;
	}

	// オプションメニューのクリック動作
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids that no case handles.
		switch (item.getItemId()) {
		case R.id.MENU_DEL_RECORD:
			// 体重記録の削除
			AlertDialog.Builder ad = new AlertDialog.Builder(
					SettingsActivity.this);
			ad.setTitle(getString(R.string.del_title));
			ad.setMessage(getString(R.string.del_rec));
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Record deletion runs only from the OK button. The negative button just
					// closes the dialog.
					WeightData.deleteAllDB(getApplicationContext());
				}
			});
			ad.setNegativeButton(getResources()
					.getString(R.string.pic_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			ad.create();
			ad.show();
			break;
		case R.id.MENU_DEL_SETTINGS:
			// 設定の削除
			AlertDialog.Builder ad2 = new AlertDialog.Builder(
					SettingsActivity.this);
			ad2.setTitle(getString(R.string.del_title));
			ad2.setMessage(getString(R.string.del_set));
			ad2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// After settings are reset, the screen is redrawn so the views show the reset
					// values.
					EtcData.initSharedPref(getApplicationContext());
					updateSettingsDisplay();
				}
			});
			ad2.setNegativeButton(getResources()
					.getString(R.string.pic_cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			ad2.create();
			ad2.show();
			break;

		case R.id.MENU_SET_PASS:
			// パスワードの設定
			if ((EtcData.pPassWord == "") || (EtcData.pPassWord.length() == 0)) {
				// With no password stored, the set dialog opens. Otherwise passStatus is raised
				// before the check dialog is shown.
				WeighWeight.showDialogPassSet(SettingsActivity.this);
			} else {
				WeighWeight.passStatus = true;
				WeighWeight.showDialogPassChk2(SettingsActivity.this);
			}
			break;
		// 進化版
		case R.id.MENU_GET_ADVANCE:
			// startActivity throws when no app can handle the VIEW intent. The catch turns that
			// into an error dialog instead of a crash.
			try {
				Intent i = new Intent("android.intent.action.VIEW", Uri
						.parse("http://andronavi.com/2010/11/52464"));
				startActivity(i);
			} catch (Exception e) {
				WeighWeight.showDialog(this, "ERROR", "Not Found");
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * A value of -1 marks a field as unset, and that field shows empty text. The single wIntDeci
	 * array is reused, and each call to getTenToIntDeci overwrites both slots before they are
	 * read.
	 */
	private void updateSettingsDisplay() {
		int[] wIntDeci = new int[2];

		if (EtcData.pSH10 != -1) {
			EtcData.getTenToIntDeci(EtcData.pSH10, wIntDeci);
			hYourSH.setText(wIntDeci[0] + "." + wIntDeci[1]);
		} else {
			hYourSH.setText("");
		}
		
		if (EtcData.pSW10 != -1) {
			EtcData.getTenToIntDeci(EtcData.pSW10, wIntDeci);
			hYourSW.setText(wIntDeci[0] + "." + wIntDeci[1]);
		} else {
			hYourSW.setText("");
		}
		
		if (EtcData.pTW10 != -1) {
			EtcData.getTenToIntDeci(EtcData.pTW10, wIntDeci);
			hYourTW.setText(wIntDeci[0] + "." + wIntDeci[1]);
		} else {
			hYourTW.setText("");
		}

		// Standard and ideal weights come from height alone. A result whose value divided by ten
		// reaches 1000.0 shows " ERR " instead; for example, 10000 gives 1000.0 and fails the <
		// 1000.0f test, while 9999 gives 999.9 and is shown.
		if (EtcData.pSH10 != -1) {
			if ((WeightData.getStandard(EtcData.pSH10) / 10.0f) < 1000.0f) {
				EtcData.getTenToIntDeci(
						WeightData.getStandard(EtcData.pSH10), wIntDeci);
				hYourSTD.setText(wIntDeci[0] + "." + wIntDeci[1]);
			} else {
				hYourSTD.setText(" ERR ");
			}
			if ((WeightData.getIdeal(EtcData.pSH10) / 10.0f) < 1000.0f) {
				EtcData.getTenToIntDeci(
						WeightData.getIdeal(EtcData.pSH10), wIntDeci);
				hYourIDEAL.setText(wIntDeci[0] + "." + wIntDeci[1]);
			} else {
				hYourIDEAL.setText(" ERR ");
			}
		} else {
			// Without a height, both derived fields are blanked with spaces.
			hYourSTD.setText("     ");
			hYourIDEAL.setText("     ");
		}
		
		// チェックボックス
		for (int i = 0; i < EtcData.NUM_GTYPE; i++) {
			if (EtcData.pGFlags[i] == true) {
				hGType[i].setChecked(true);
			} else {
				hGType[i].setChecked(false);
			}
		}
		// Each stored constant is used as the spinner position. The listeners, however, map by
		// text, so every constant's value must equal the position of its matching entry in the
		// resource array.
		spinnerW.setSelection(EtcData.pUnitW);
		spinnerH.setSelection(EtcData.pUnitH);
		spinnerT.setSelection(EtcData.pSTab);
	}

	// チェックボックスについて、すべてfalseか判定
	private boolean ifAllFalse() {
		// Returns true only when none of the NUM_GTYPE flags is set.
		for (int i = 0; i < EtcData.NUM_GTYPE; i++) {
			if (EtcData.pGFlags[i] == true) {
				return false;
			}
		}
		return true;
	}
}
