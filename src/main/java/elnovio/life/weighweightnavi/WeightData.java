/*
 * Keeps one day's weight record in static fields, moves it to and from a content provider keyed by
 * an integer date, and builds the per-day rows that GraphView reads. Dates are packed as
 * year*10000 + month*100 + day with a zero-based month, and the Calendar round-trips go through
 * getYyyymmdd and getEachYMD. sYYYYMMDD must be set, for example by initDate, before readDB,
 * writeDB or deleteDB, since each selects its row by that field alone. Weights and heights are
 * integers ten times the real value, and the BMI helpers convert them using the unit settings in
 * EtcData.
 */
package elnovio.life.weighweightnavi;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Calendar;

public class WeightData {
	/**
	 * Number of excuse columns, named excuse1 to excuse6 in the provider; sExcuseFlags must hold
	 * at least this many elements before readDB, writeDB or initWeightDataExceptDate runs.
	 */
	static final int NUM_EXTYPE = 6;	
	/**
	 * Selected day in packed form with a zero-based month; it is the only key readDB, writeDB and
	 * deleteDB use.
	 */
	public static int sYYYYMMDD;
	/**
	 * Weight times ten, stored as weight1 (morning) and weight2 (night); zero means no reading,
	 * and getDBArray skips zeros in its average and ranges.
	 */
	public static int sMorning10;
	public static int sNight10;
	public static boolean[] sExcuseFlags;
	public static String sMemo;
	public static int sExtra1;
	public static int sExtra2;

	
	public static void writeDB(Context context){
		ContentResolver resolver = context.getContentResolver();
	    Uri uri = WeightContent.CONTENT_URI;
		ContentValues values;
	    int cnt;
	    String whereKey;
		values = new ContentValues();
		values.put("yyyymmdd", sYYYYMMDD);
		values.put("weight1", sMorning10);
		values.put("weight2", sNight10);
		
		String name = "excuse";
		String tmpname;
		for(int i=0; i<NUM_EXTYPE; i++){
			tmpname = name + (i+1);
			values.put(tmpname, sExcuseFlags[i]);
		}
		values.put("memo",  sMemo);
		values.put("extra1", sExtra1);
		values.put("extra2", sExtra2);
		// The date is a bare integer, so the selection needs no quoting or arguments.
		whereKey =  "yyyymmdd"+" = "+sYYYYMMDD;
		try {
	    	// Acts as an upsert: update the row for this date first and insert only when none
	    	// matched, which keeps one row per date.
	    	cnt = resolver.update(uri, values, whereKey, null);
	    	if(cnt==0){
	    		resolver.insert(uri, values);
	    	}
	    }catch (Exception e) {
	    	// A failed write shows an error dialog instead of throwing; the static fields are left
	    	// untouched.
	    	WeighWeight.showDialog(context, context.getString(R.string.err), context.getString(R.string.err1));
	    }
	}
	
	public static void deleteDB(Context context){
		ContentResolver resolver = context.getContentResolver();
		Uri uri = WeightContent.CONTENT_URI;
		String whereKey;
		try {
			whereKey =  "yyyymmdd"+" = "+sYYYYMMDD;
			resolver.delete(uri, whereKey, null);
	    }catch (Exception e) {
	    	Log.e("ERROR", e.toString());
	    }
	}
	public static void deleteAllDB(Context context){
		ContentResolver resolver = context.getContentResolver();
		Uri uri = WeightContent.CONTENT_URI;
		resolver.delete(uri, null, null);
	}
	
	
	public static void readDB(Context context){
		ContentResolver resolver = context.getContentResolver();
		Uri uri = WeightContent.CONTENT_URI;
		String whereKey =  "yyyymmdd"+" = "+sYYYYMMDD;
		Cursor cur;
		try {
			cur = resolver.query(uri, new String[] {
						"weight1",
						"weight2",
						"excuse1",
						"excuse2",
						"excuse3",
						"excuse4",
						"excuse5",
						"excuse6",
						"memo",
						"extra1",
						"extra2",
						}, whereKey, null, null);
			// With no row for the date the fields are reset but sYYYYMMDD is kept, so the day
			// shows as empty; on an exception the fields keep their previous values.
			if(cur.moveToFirst()){
				if(cur.getCount()!=0){
					sMorning10 = cur.getInt(cur.getColumnIndex("weight1"));					
					sNight10 = cur.getInt(cur.getColumnIndex("weight2"));	
					String name = "excuse";
					String tmpname;					
					for(int i=0; i<NUM_EXTYPE; i++){
						tmpname = name + (i+1);						
						int excuseValue = cur.getInt(cur.getColumnIndex(tmpname));
						// Flags come back as integers, and any nonzero value counts as set.
						if(excuseValue==0){
							sExcuseFlags[i] = false;
						}else{
							sExcuseFlags[i] = true;
						}
					}	
					sMemo = cur.getString(cur.getColumnIndex("memo"));	
					sExtra1 = cur.getInt(cur.getColumnIndex("extra1"));
					sExtra2 = cur.getInt(cur.getColumnIndex("extra2"));
				}else{
					initWeightDataExceptDate();
				}
			}else{
				initWeightDataExceptDate();
			}
			cur.close();
	    }catch (Exception e) {
	    	Log.e("ERROR", e.toString());
	    }
	}
	public static int getDataNum(Context context){//only get how many days from today to past
		ContentResolver resolver = context.getContentResolver();
		Uri uri = WeightContent.CONTENT_URI;
		Cursor cur;
		int newOldDate[] = new int[2];
		int[] todayYMD = new int[3];
		Calendar cl = Calendar.getInstance();
		todayYMD[0] = cl.get(Calendar.YEAR);
		todayYMD[1] = cl.get(Calendar.MONTH);
		todayYMD[2] = cl.get(Calendar.DATE);
		// Both slots start at today; slot 0 stays the newest date and slot 1 is lowered to the
		// oldest stored date.
		newOldDate[0] = newOldDate[1] = getYyyymmdd(todayYMD[0], todayYMD[1], todayYMD[2]);
		try {
			String whereKey =  "yyyymmdd"+" <= "+newOldDate[0];
			cur = resolver.query(uri, new String[] {
						"yyyymmdd",
						}, whereKey, null, null);
		}catch (Exception e) {
			Log.e("", e.toString());
			return -1;			
		}
		if(cur.getCount() == 0){
			cur.close();
			return -1;
		}else{
			cur.moveToFirst();
			do{
				// Packed dates compare in calendar order because year, month and day occupy
				// decreasing decimal places.
				if(cur.getInt(cur.getColumnIndex("yyyymmdd"))<newOldDate[1]){
					newOldDate[1] = cur.getInt(cur.getColumnIndex("yyyymmdd"));
				}
			}while(cur.moveToNext());
			cur.close();
			// Inclusive count from the oldest record to today: a single record dated today gives
			// 1. No rows or a failed query gives -1.
			return getNumberOfDays(newOldDate[0], newOldDate[1]);
		}
	}
	public static int getDBArrayOneM(Context context, int yyyymmdd){
		int newOldDate[] = new int[2];
		newOldDate[0] = yyyymmdd;
		Calendar cl = Calendar.getInstance();
		int oldDateYMD[] = new int[3];
		getEachYMD(newOldDate[0], oldDateYMD);
		cl.set(Calendar.YEAR, oldDateYMD[0]);
		cl.set(Calendar.MONTH, oldDateYMD[1]);
		cl.set(Calendar.DATE, oldDateYMD[2]);
		// Stepping back 29 days yields a 30-day window that includes the given day; Calendar
		// handles month and year borrows.
		cl.add(Calendar.DAY_OF_MONTH, -29);
		oldDateYMD[0] = cl.get(Calendar.YEAR);
		oldDateYMD[1] = cl.get(Calendar.MONTH);
		oldDateYMD[2] = cl.get(Calendar.DATE);
		newOldDate[1] = getYyyymmdd(oldDateYMD[0], oldDateYMD[1], oldDateYMD[2]);
		return getDBArray(context, newOldDate);
	}
	/**
	 * Walks from newOldDate[1] (oldest) up to newOldDate[0] (newest), one GraphView.dbArray row
	 * per day: [0] date, [1] morning, [2] night, [3] average times a hundred, [4] BMI times ten,
	 * [5] to [10] excuse values. The array needs a row for every day in the range. Returns the
	 * number of days written, or -1 when no nonzero weight appeared.
	 */
	public static int getDBArray(Context context, int[] newOldDate){
		ContentResolver resolver = context.getContentResolver();
		int dataNum = 0;
		Uri uri = WeightContent.CONTENT_URI;
		//to get max and min
		GraphView.maxMinW[0] = 0;
		// Max starts at 0 and min at 9999, so the first nonzero reading replaces both.
		GraphView.maxMinW[1] = 9999;
		GraphView.maxMinBMI[0] = 0;
		GraphView.maxMinBMI[1] = 9999;
		Calendar cl = Calendar.getInstance();
		int[] oldDateYMD = new int[3];
		int nowDate;
		getEachYMD(newOldDate[1], oldDateYMD);
		cl.set(Calendar.YEAR, oldDateYMD[0]);
		cl.set(Calendar.MONTH, oldDateYMD[1]);
		cl.set(Calendar.DATE, oldDateYMD[2]);
		nowDate = newOldDate[1];
		int ave;
		int averageCnt = 0;
		while(nowDate<=newOldDate[0]){
			String whereKey =  "yyyymmdd"+"="+nowDate;
			Cursor cur;
			try {
				cur = resolver.query(uri, new String[] {
							"weight1",
							"weight2",
							"excuse1",
							"excuse2",
							"excuse3",
							"excuse4",
							"excuse5",
							"excuse6",
					}, whereKey, null, null);
			}catch (Exception e) {
				GraphView.dbArray[dataNum][0] = nowDate;
				dataNum ++;
				cl.add(Calendar.DAY_OF_MONTH, 1);
				// Advancing through Calendar, not by adding 1 to the packed value, keeps month
				// ends and year ends valid.
				nowDate = getYyyymmdd(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DATE));
				continue;			
			}
			cur.moveToFirst();
			if(cur.getCount()==0){
				// A day with no row still gets its date, so the row index stays one per day.
				GraphView.dbArray[dataNum][0] = nowDate;
				dataNum ++;
				cl.add(Calendar.DAY_OF_MONTH, 1);
				nowDate = getYyyymmdd(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DATE));
				cur.close();
				continue;
			}
			GraphView.dbArray[dataNum][0] = nowDate;
			GraphView.dbArray[dataNum][1] = cur.getInt(cur.getColumnIndex("weight1"));					
			GraphView.dbArray[dataNum][2] = cur.getInt(cur.getColumnIndex("weight2"));	
			//average
			ave = averageCnt = 0;
			if(GraphView.dbArray[dataNum][1]!=0){
				ave += GraphView.dbArray[dataNum][1];
				averageCnt++;
			}
			if(GraphView.dbArray[dataNum][2]!=0){
				ave += GraphView.dbArray[dataNum][2];
				averageCnt++;
			}
			if(ave!=0 && averageCnt!=0){
				// Example: morning 605 and night 615 give 1220*10/2 = 6100; morning 605 alone
				// gives 6050.
				ave = ave*10/averageCnt;
				GraphView.dbArray[dataNum][3] = ave;
				if(EtcData.pSH10!=0){
					// Dividing by 10 returns the average to the times-ten weight scale getBmi10
					// expects. BMI is computed only when a height is set.
					GraphView.dbArray[dataNum][4] = getBmi10(EtcData.pSH10, GraphView.dbArray[dataNum][3]/10);
				}
			}
			//excuse
			String name = "excuse";
			for(int i=0; i<NUM_EXTYPE; i++){
				GraphView.dbArray[dataNum][i+5] = cur.getInt(cur.getColumnIndex(name+(i+1)));
			}
			if(GraphView.dbArray[dataNum][1]!=0){//morningW
				if(GraphView.dbArray[dataNum][1]>GraphView.maxMinW[0]) GraphView.maxMinW[0] = GraphView.dbArray[dataNum][1];
				if(GraphView.dbArray[dataNum][1]<GraphView.maxMinW[1]) GraphView.maxMinW[1] = GraphView.dbArray[dataNum][1];
			}
			if(GraphView.dbArray[dataNum][2]!=0){//nightW
				if(GraphView.dbArray[dataNum][2]>GraphView.maxMinW[0]) GraphView.maxMinW[0] = GraphView.dbArray[dataNum][2];
				if(GraphView.dbArray[dataNum][2]<GraphView.maxMinW[1]) GraphView.maxMinW[1] = GraphView.dbArray[dataNum][2];
			}
			if(GraphView.dbArray[dataNum][4]!=0){//BMI
				if(GraphView.dbArray[dataNum][4]>GraphView.maxMinBMI[0]) GraphView.maxMinBMI[0] = GraphView.dbArray[dataNum][4];
				if(GraphView.dbArray[dataNum][4]<GraphView.maxMinBMI[1]) GraphView.maxMinBMI[1] = GraphView.dbArray[dataNum][4];
			}
			dataNum++;
			cl.add(Calendar.DAY_OF_MONTH, 1);
			nowDate = getYyyymmdd(cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DATE));
			cur.close();
		}
		// maxMinW[0] still at 0 means the window held no nonzero weight, so the caller gets -1
		// instead of a day count.
		if(GraphView.maxMinW[0]<=0 || GraphView.maxMinW[1]>9999)return -1;
		return dataNum;
	}	
	
	//==========================================================================================================		
	public static void initWeightData(){
		initDate();
		initWeightDataExceptDate();
	}
	public static void initDate(){
		Calendar c = Calendar.getInstance();
		int[] YYYYMMDD = new int[3];
		YYYYMMDD[0] = c.get(Calendar.YEAR);
		YYYYMMDD[1] = c.get(Calendar.MONTH);
		YYYYMMDD[2] = c.get(Calendar.DAY_OF_MONTH);
		sYYYYMMDD = getYyyymmdd(YYYYMMDD[0], YYYYMMDD[1], YYYYMMDD[2]);
	}
	public static void initWeightDataExceptDate(){
		sNight10 = 0;
		sMorning10 = 0;
		for(int i=0; i<NUM_EXTYPE; i++){
			sExcuseFlags[i] = false;
		}
		sMemo = "";
		sExtra1= sExtra2 = 0;
	}	
	
	public static int getYyyymmdd(int yyyy, int mm, int dd){//mm is 0~11(if 6, it means July)
		return yyyy*10000+mm*100+dd;
	}
	/**
	 * Inverse of getYyyymmdd: integer division peels off the year, then the month, then the day.
	 * The month stays zero-based so it can go straight into Calendar.set.
	 */
	public static void getEachYMD(int YYYYMMDD, int[] year_month_day){
		year_month_day[0] = YYYYMMDD/10000;
		year_month_day[1] = (YYYYMMDD-(YYYYMMDD/10000)*10000)/100;
		year_month_day[2] = YYYYMMDD-(YYYYMMDD/10000)*10000-((YYYYMMDD-(YYYYMMDD/10000)*10000)/100)*100;
	}		
	/**
	 * Example: height 1700 and weight 650 give 65.0 / 1.7 / 1.7 = 22.49, times ten rounds to 225.
	 * Negative input returns 0.
	 */
	public static int getBmi10(int bHeight10, int bWeight10){//bmi=bWeight/(bHeight(m)*bHeight(m));
		if(bHeight10<0 || bWeight10<0){
			return 0;
		}else{
			float bHeight = (float)bHeight10/10;
			float bWeight = (float)bWeight10/10;
			if(EtcData.pUnitH==EtcData.UNIT_INCH){
				// inchToCm takes the raw packed height, not the already divided bHeight.
				bHeight = inchToCm(bHeight10);
			}
			if(EtcData.pUnitW==EtcData.UNIT_LB){
				// bWeight is already divided by ten here, so the conversion works on real pounds.
				bWeight = lbToKg(bWeight);
			}
			bHeight = bHeight / 100;
			float bmiF = bWeight/bHeight/bHeight;
			// Half-up rounding of the times-ten float keeps one decimal of BMI in an integer.
			BigDecimal bmi = new BigDecimal(bmiF*10).setScale(0, BigDecimal.ROUND_HALF_UP);
			return bmi.intValue();
		}
	}
	/**
	 * Weight at BMI 22 for the height, times ten: 170.0 cm gives 1.7*1.7*22 = 63.58, returned as
	 * 636. Under pound units it is converted before rounding.
	 */
	public static int getStandard(int bHeight10){
		float bHeight = (float)bHeight10/10;
		if(EtcData.pUnitH==EtcData.UNIT_INCH){
			bHeight = inchToCm(bHeight10);
		}
		bHeight = bHeight/100f;
		float standardF = bHeight*bHeight * 22;
		if(EtcData.pUnitW==EtcData.UNIT_LB){
			standardF = kgToLb(standardF);
		}
		BigDecimal standard = new BigDecimal(standardF*10).setScale(0, BigDecimal.ROUND_HALF_UP);
		return standard.intValue();
	}	
	/**
	 * Same as getStandard but at BMI 20: 170.0 cm gives 57.8, returned as 578.
	 */
	public static int getIdeal(int bHeight10){
		float bHeight = (float)bHeight10/10;
		if(EtcData.pUnitH==EtcData.UNIT_INCH){
			bHeight = inchToCm(bHeight10);
		}
		bHeight = bHeight/100f;
		float idealF = bHeight*bHeight * 20;
		if(EtcData.pUnitW==EtcData.UNIT_LB){
			idealF = kgToLb(idealF);
		}
		BigDecimal ideal = new BigDecimal(idealF*10).setScale(0, BigDecimal.ROUND_HALF_UP);
		return ideal.intValue();
	}
	/**
	 * The input packs feet and inches, last digit inches and the rest feet: 57 is 5 ft 7 in, 67
	 * inches, about 170.1 cm. Only the last decimal digit is read as inches.
	 */
	public static float inchToCm(int inch10){
		int feet = inch10/10;
		inch10 = inch10 - feet*10;
		return 2.539f * (feet*12+inch10);
	}
	/**
	 * The argument is treated as a plain weight; getBmi10 passes real pounds.
	 */
	public static float lbToKg(float lb10){
		return 0.453f * lb10;
	}
	public static float kgToLb(float kg10){
		return kg10/0.453f;
	}
	/**
	 * 2つの日付から経過日を求める
	 */
	protected static int getNumberOfDays(int sYMD, int eYMD){
		Calendar cal = Calendar.getInstance();
		int[] year_month_day = new int[3];
		//comparing 1st day
		getEachYMD(sYMD, year_month_day);
		cal.set(Calendar.YEAR, year_month_day[0]);
		cal.set(Calendar.MONTH, year_month_day[1]);
		cal.set(Calendar.DATE, year_month_day[2]);
		// Calling getTimeInMillis makes the calendar recompute after the fields are set. Both
		// dates share the same time of day, so it cancels out in the difference, except for a
		// daylight-saving shift of an hour, which the rounding below absorbs.
		long startTime = cal.getTimeInMillis();
		//comparing 2nd day
		getEachYMD(eYMD, year_month_day);
		cal.set(Calendar.YEAR, year_month_day[0]);
		cal.set(Calendar.MONTH, year_month_day[1]);
		cal.set(Calendar.DATE, year_month_day[2]);
		long endTime = cal.getTimeInMillis();
		//DAY in long value
		long days_long = Math.round((startTime - endTime) / (1000.0 * 60 * 60* 24));
		// abs makes the argument order irrelevant.
		int days = Math.abs((int)days_long);
		//counting both the start and the end day
		return days+1;
	}	    
}
