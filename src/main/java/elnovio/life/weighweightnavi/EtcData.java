/*
 * Keeps the app's settings in static fields mirrored to one SharedPreferences file, plus helpers
 * that split tenfold-scaled numbers into integer and decimal parts. Each setter updates its field
 * and commits that one key at once. initSharedPref resets everything to defaults and writes them,
 * while setPrefToStatic reads the stored values back with the same defaults, so a reset and a
 * fresh install read alike. hPref must be assigned by initSharedPref or initAllStaticData before
 * any setter or setPrefToStatic runs. The int[] helpers fill a two-element array with the whole
 * part at index 0 and the fraction at index 1.
 */
package elnovio.life.weighweightnavi;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.math.BigDecimal;

public class EtcData {

	static final int UNIT_KG = 0;
	static final int UNIT_LB = 1;
	static final int UNIT_CM = 0;
	static final int UNIT_INCH = 1;
	static final int TAB_RECORD = 0;
	static final int TAB_GRAPH = 1;
	static final int TAB_SETTINGS = 2;

	/**
	 * Tenfold values keep one decimal in an int, so a height of 165.3 is held as 1653.
	 */
	public static int pSH10; //身長(*10) -1なら未登録 
	public static int pSW10; //測定開始体重(*10) -1なら未登録
	public static int pTW10; //目標体重(*10) -1なら未登録
	public static int pSTab; //表示開始タブ(0:記録 1:グラフ 2:設定)
	public static int pUnitH; //身長 0:cm 1:inch
	public static int pUnitW; //体重 0:kg 1:lb
	/**
	 * Indexed by the GTYPE_ constants with NUM_GTYPE entries; it is allocated only by
	 * initSharedPref or initAllStaticData, so it is null before either runs.
	 */
	public static boolean[] pGFlags; //グラフ表示フラグ 0:AM/PM 1:AM 2:PM 3:平均 4:BMI
	public static int pVersion; // バージョン
	public static String pPassWord; //パスワード

	static final int NUM_GTYPE = 5; //グラフの数
	static final int GTYPE_AMPM = 0;
	static final int GTYPE_AM = 1;
	static final int GTYPE_PM = 2;
	static final int GTYPE_AVE = 3;
	static final int GTYPE_BMI = 4;

	static final String PRF_NAME = "wwDietPRF";

	/**
	 * Opened in private mode (0) by initSharedPref or initAllStaticData; every setter and
	 * setPrefToStatic dereference it.
	 */
	static SharedPreferences hPref;
	//=============================================================================
	/** Shared Preference を初期化 **/
	public static void initSharedPref(Context context) {
		hPref = context.getSharedPreferences(PRF_NAME, 0);

		// The array must exist before setpGFlags, which writes into it.
		pGFlags = new boolean[NUM_GTYPE];

		// Only the first graph type is on by default, matching the defaults setPrefToStatic falls
		// back to.
		pGFlags[0] = true;
		setpGFlags(0,pGFlags[0]);

		for(int i=1; i<NUM_GTYPE; i++)
		{
			pGFlags[i] = false;
			setpGFlags(i,pGFlags[i]);
		}
		pTW10 = -1;
		pSW10 = -1;
		pSH10 = -1;
		pSTab = TAB_SETTINGS;
		pUnitH = UNIT_CM;
		pUnitW = UNIT_KG;
		pVersion = 0;
		pPassWord = "";

		// Each default is written back so the stored keys match the fields after a reset.
		setpSH10(pSH10);
		setpSW10(pSW10);
		setpTW10(pTW10);
		setpSTab(pSTab);
		setpUnitH(pUnitH);
		setpUnitW(pUnitW);
		setpVersion(pVersion);
		setpPassWord(pPassWord);
	}
	/*=====================================================================================*/
	public static void setpSH10(int x){
		pSH10 = x;
		SharedPreferences.Editor editor = hPref.edit();
		editor.putInt("height", x);
		// commit writes synchronously, so every setter call costs one write of a single key.
		editor.commit();
	}
	/*=====================================================================================*/
	public static void setpSW10(int x){
		pSW10 = x;
		SharedPreferences.Editor editor = hPref.edit();
		editor.putInt("sweight", x);
		editor.commit();
	}
	/*=====================================================================================*/
	public static void setpTW10(int x){
		pTW10 = x;
		SharedPreferences.Editor editor = hPref.edit();
		editor.putInt("tweight", x);
		editor.commit();
	}
	/*=====================================================================================*/
	public static void setpSTab(int x){
		pSTab = x;
		SharedPreferences.Editor editor = hPref.edit();
		editor.putInt("stab", x);
		editor.commit();
	}
	/*=====================================================================================*/
	public static void setpUnitH(int x){
		pUnitH = x;
		SharedPreferences.Editor editor = hPref.edit();
		editor.putInt("unith", x);
		editor.commit();
	}
	/*=====================================================================================*/
	public static void setpUnitW(int x){
		pUnitW = x;
		SharedPreferences.Editor editor = hPref.edit();
		editor.putInt("unitw", x);
		editor.commit();
	}
	/*=====================================================================================*/
	public static void setpGFlags(int num, boolean flg){
		SharedPreferences.Editor editor = hPref.edit();
		pGFlags[num] = flg;

		// Keys are one-based: index 0 is stored as "gtype1" and index 4 as "gtype5", and
		// setPrefToStatic must build the same names.
		String pName = "gtype"+(num+1);
		editor.putBoolean(pName, flg);
		editor.commit();
	}
	/*=====================================================================================*/
	public static void setpVersion(int x){
		pVersion = x;
		SharedPreferences.Editor editor = hPref.edit();
		editor.putInt("version", x);
		editor.commit();
	}
	/*=====================================================================================*/
	public static void setpPassWord(String x){
		pPassWord = x;
		SharedPreferences.Editor editor = hPref.edit();
		editor.putString("password", x);
		editor.commit();
	}
	/*=====================================================================================*/
	/*初期化時にKeyValueを設定する関数*/
	public static void setPrefToStatic()
	{
		// These defaults mirror initSharedPref, so a missing key reads as unregistered (-1), the
		// settings tab, cm and kg.
		pSH10 = hPref.getInt("height", -1);
		pSW10 = hPref.getInt("sweight", -1);
		pTW10 = hPref.getInt("tweight", -1);
		pSTab = hPref.getInt("stab", TAB_SETTINGS);
		pUnitH = hPref.getInt("unith", UNIT_CM);
		pUnitW = hPref.getInt("unitw", UNIT_KG);
		String pName="gtype1";
		pGFlags[0] = hPref.getBoolean(pName,true);
		for(int i=1; i<NUM_GTYPE; i++)
		{
			pName="gtype"+(i+1);
			pGFlags[i] = hPref.getBoolean(pName,false);
		}
		pVersion = hPref.getInt("version", 0);
		pPassWord = hPref.getString("password", "");
	}
	//=============================================================================
	/** TextView内のテキストを判定してIntDeciに値を登録し、記録ありなしをboolean値で返す **/
	public static boolean getIntDeci(TextView textV, int[] wIntDeci){
		String text = textV.getText().toString();
		boolean hasdata = true;
		// Empty text yields [0,0] and false; other text goes through Float.parseFloat, which
		// throws NumberFormatException on non-numeric input.
		if (text.length() == 0) {
			wIntDeci[0] = wIntDeci[1] = 0;
			hasdata = false;
		}else{
			// For example "60.25" becomes 602.5, which divIntDeci rounds to 603 and splits into
			// [60,3].
			float w10 = Float.parseFloat(text) * 10.0f;
			divIntDeci(w10,wIntDeci);
		}
		return hasdata;
	}
	//=============================================================================
	/** TextView内のテキストを判定して、IntとしてDataを返す **/
	public static int getIntFromView(TextView textV){
		String text = textV.getText().toString();
		if (text.length() == 0) {
			return 0;
		} else {
			return Integer.parseInt(text);
		}
	}
	//=============================================================================
	/** IntDeci型のテンプレートを作成する関数群 **/
	public static void divIntDeci(float data, int[] wIntDeci){
		// The float's exact binary value is rounded half up to a whole number of tenths.
		BigDecimal result = new BigDecimal(data).setScale(0,BigDecimal.ROUND_HALF_UP);
		int w10 = result.intValue();
		// Integer division truncates toward zero, so a negative value such as -12 splits into
		// [-1,-2].
		wIntDeci[0] = w10/10;
		wIntDeci[1] = w10-wIntDeci[0]*10;
	}
	public static void getTenToIntDeci(int data, int[] wIntDeci){
		// Negatives are clamped to zero; 1705 splits into [170,5].
		if(data<0) data=0;
		wIntDeci[0] = data/10;
		wIntDeci[1] = data-wIntDeci[0]*10;
	}
	public static void getHundredToIntDeci(int data, int[] wIntDeci){
		if(data<0) data=0;
		// Two decimal places: 6275 splits into [62,75].
		wIntDeci[0] = data/100;
		wIntDeci[1] = data-wIntDeci[0]*100;
	}
	//=============================================================================
	/** 10倍を掛けた数値を返す **/
	public static int getData10(int xx, int yy){
		// Rebuilds a tenfold value from its parts, e.g. (170,5) gives 1705; yy is expected to be a
		// single digit.
		return xx*10+yy;
	}
	//=============================================================================
	/** staticデータの初期化(一応）**/
	public static void initAllStaticData(Context context) {
		hPref = context.getSharedPreferences(PRF_NAME, 0);

		// The same defaults as initSharedPref are set here but nothing is written; the stored
		// values replace them at the end.
		pGFlags = new boolean[NUM_GTYPE];
		pGFlags[0]=true;
		for(int i=1; i<NUM_GTYPE; i++)
		{
			pGFlags[i]=false;
		}
		pTW10=-1;
		pSW10=-1;
		pSH10=-1;
		pSTab=TAB_SETTINGS;
		pUnitH=UNIT_CM;
		pUnitW=UNIT_KG;
		pVersion=0;
		pPassWord = "";

		// The flags array is allocated with WeightData.NUM_EXTYPE entries before
		// WeightData.initWeightData runs.
		WeightData.sExcuseFlags = new boolean[WeightData.NUM_EXTYPE];
		WeightData.initWeightData();
		// Read last so stored values overwrite the defaults set above.
		setPrefToStatic();
	}
}
