/*
 * Draws a chart of up to 30 days of weight records as a fixed-size picture in cell units, then
 * scales and shifts it to fit the view. init measures cells, loads the icons and calls
 * prepareGraph, which sizes the picture and loads the month's rows into the static dbArray through
 * WeightData. onSizeChanged fits the picture height to the tab and right-aligns it through
 * GraphActivity's shared matrix. onDraw applies that matrix, then draws the grid, axis labels,
 * dates, target lines, the series chosen in EtcData.pGFlags, icon rows and legend. All state is
 * static and shared, so drawMemori must fill topBottomW and wIntDeci before any series or target
 * line is placed.
 */
package elnovio.life.weighweightnavi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

public class GraphView extends ImageView {

	/**
	 * Number of rows in dbArray; the right-hand labels and the target lines use this full width
	 * rather than dataNum.
	 */
	protected static final int GRAPHDAYS = 30;
	/**
	 * Values per dbArray row; the column list below covers indexes 0 to 8.
	 */
	protected static final int COLUMNS = 11;
	// dbArray[GRAPHDAYS][COLUMNS]
	// 列0=日付
	// 列1=AM(朝測定)
	// 列2=PM(夜測定)
	// 列3=AVE(平均測定)
	// 列4=BMI
	// 列5=Sweets
	// 列6=Drink
	// 列7=EnOvr
	// 列8=Lazy
	protected static int[][] dbArray = new int[GRAPHDAYS][COLUMNS];
	/**
	 * Index 0 is the maximum and 1 the minimum, in tenths as the values are labelled. topBottomW
	 * holds the rounded axis top and bottom that drawMemori derives from these.
	 */
	protected static int[] maxMinW = new int[2];
	/**
	 * Same layout as maxMinW but for BMI; topBottomBMI holds its rounded bounds in the same
	 * tenths.
	 */
	protected static int[] maxMinBMI = new int[2];
	protected static float[] topBottomW = new float[2];
	protected static float[] topBottomBMI = new float[2];

	/**
	 * Divisor that turns tenths into whole units, so ceil and floor round the axis to whole units
	 * before the result is multiplied back to tenths.
	 */
	private static final int TENTTL = 10;
	/**
	 * Number of label intervals on the weight axis; five intervals of two cellH each cover the
	 * band from 2 cellH to 12 cellH.
	 */
	private static final int DIVISION = 5;

	/**
	 * Size of the unscaled picture, set in prepareGraph; with cellW of 10 it is 380 high and 660
	 * wide.
	 */
	public static int imageH;
	public static int imageW;

	/**
	 * Scratch output for EtcData's split into whole and tenth parts; allocated in drawMemori and
	 * reused by every series method.
	 */
	static int[] wIntDeci;

	/**
	 * Decoded once in init; drawn at 30% of bitmap size in the icon rows and at 40% in the legend.
	 */
	protected static Bitmap imageS;
	protected static Bitmap imageD;
	protected static Bitmap imageE;
	protected static Bitmap imageL;

	// 物理端末の高さ
	protected static int windowH;

	// フォントサイズ
	protected static int font_10;
	protected static int font_12;
	protected static int font_13;
	protected static int font_20;

	// タブの幅・高さ
	protected static int tabW;
	protected static int tabH;

	// １セルの幅・高さ
	protected static int cellW;
	/**
	 * Twice cellW, so vertical positions in cellH units stay in step with the 2 cellW day columns.
	 */
	protected static int cellH;

	protected static int dataNum; // ＤＢから抽出したデータ数
	protected static int monthDataNum; // 一ヶ月分のデータ数、存在しなければ-1

	/**
	 * Kept because the static legend code has no view from which to fetch strings.
	 */
	protected static Resources res;

	/**
	 * Passed to the month query as the newest date to include.
	 */
	protected static int newestYMDInGraph; // 直近30日で直近
	/**
	 * Set when either count is -1; onDraw then draws only the NO DATA text.
	 */
	protected static boolean flgNoData;

	/**
	 * Each constructor calls init, so every new instance decodes the bitmaps again and overwrites
	 * the shared static fields.
	 */
	public GraphView(Context context) {
		super(context);
		init(context);
	}

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Cell sizes are set before prepareGraph because the picture size is computed from cellW and
	 * cellH.
	 */
	public void init(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		windowH = disp.getHeight();
		GraphActivity.imageV = (ImageView) findViewById(R.id.imageViewGraph);
		Resources r = getResources();
		imageS = BitmapFactory.decodeResource(r, R.drawable.sweets);
		imageD = BitmapFactory.decodeResource(r, R.drawable.drink);
		imageE = BitmapFactory.decodeResource(r, R.drawable.overeat);
		imageL = BitmapFactory.decodeResource(r, R.drawable.lazy);

		// dimen(res)によるフォントサイズ設定
		font_10 = getResources().getDimensionPixelOffset(R.dimen.font_10);
		font_12 = getResources().getDimensionPixelOffset(R.dimen.font_12);
		font_20 = getResources().getDimensionPixelOffset(R.dimen.font_20);

		cellW = getResources().getDimensionPixelOffset(R.dimen.cell_size);
		// One cellH equals two cellW.
		cellH = cellW * 2;

		res = getResources();

		newestYMDInGraph = RecordActivity.getToday();

		prepareGraph(context);
	}

	/**
	 * Scales the picture so its height matches the tab height, and places its right edge at the
	 * tab's right edge and its top at windowH minus tabH. The scale and translation are appended
	 * to whatever nowMatrix already holds.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		tabW = w;
		tabH = h;

		// Example: imageH 380 and tabH 760 give a scale of 2.
		GraphActivity.nowScale = (float) tabH / (float) imageH;
		GraphActivity.nowMatrix.postScale(GraphActivity.nowScale,
				GraphActivity.nowScale);
		// Example: imageW 660 at scale 2 is 1320 wide; with tabW 1080 the shift is -240, so the
		// left part of the picture starts off screen.
		GraphActivity.nowMatrix.postTranslate(tabW - imageW
				* GraphActivity.nowScale, windowH - tabH);

		// Passes the scaled picture's on-screen left, top, right and bottom.
		GraphActivity.setRectValue(tabW - imageW * GraphActivity.nowScale,
				windowH - tabH, tabW, windowH);
		return;
	}

	/**
	 * Sizes the picture and loads the month of rows; either count of -1 sets flgNoData and leaves
	 * the arrays as they were.
	 */
	protected static void prepareGraph(Context ctx) {
		flgNoData = false;

		// 描画イメージの大きさの設定
		imageH = cellH * (5 + 9) + cellW * 2 * 5;
		imageW = cellW * 66;

		// 全体データ数の取得
		dataNum = WeightData.getDataNum(ctx.getApplicationContext());
		if (dataNum == -1) {
			flgNoData = true;
		} else {
			// グラフ描画用配列の初期化
			initArray();
			//一ヶ月分のデータを取得
			monthDataNum = WeightData.getDBArrayOneM(ctx.getApplicationContext(),
					newestYMDInGraph);
			if (monthDataNum == -1) {
				flgNoData = true;
			} else {

				// In effect dataNum always becomes the month count, and every per-day loop draws
				// that many columns.
				if (dataNum != monthDataNum) {
					dataNum = monthDataNum;
				}

			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 拡大・移動の行列を適用
		canvas.setMatrix(GraphActivity.nowMatrix);
		canvas.drawColor(Color.rgb(230, 255, 182));

		if (flgNoData) {
			drawNoData(canvas);
		} else {
			// drawMemori must run before the target-line checks and the series, because it sets
			// topBottomW and wIntDeci. initArray leaves topBottomW at zero until then.
			drawGrid(canvas);
			drawMemori(canvas);
			drawDate(canvas);

			// Target weights and axis bounds are both in tenths; a value outside the bounds would
			// fall outside the weight band, so it is skipped.
			if (EtcData.pSW10 <= topBottomW[0]
					&& EtcData.pSW10 >= topBottomW[1]) {
				drawFlatWeight(canvas, EtcData.pSW10);
			}
			if (EtcData.pTW10 <= topBottomW[0]
					&& EtcData.pTW10 >= topBottomW[1]) {
				drawFlatWeight(canvas, EtcData.pTW10);
			}

			// Series are painted in this order, so later ones cover earlier ones where they cross.
			if (EtcData.pGFlags[EtcData.GTYPE_AMPM]) {
				drawAmPm(canvas);
			}

			if (EtcData.pGFlags[EtcData.GTYPE_AM]) {
				drawAm(canvas);
			}

			if (EtcData.pGFlags[EtcData.GTYPE_PM]) {
				drawPm(canvas);
			}

			if (EtcData.pGFlags[EtcData.GTYPE_AVE]) {
				drawAve(canvas);
			}

			if (EtcData.pGFlags[EtcData.GTYPE_BMI]) {
				drawBmi(canvas);
			}

			drawExcuse(canvas);
			drawFootNote(canvas);
		}
		return;
	}

	/**
	 * Lines are laid out in cell units; day i occupies x from 3 cellW plus 2 cellW times i to 2
	 * cellW further right.
	 */
	private static void drawGrid(Canvas canvas) {
		int i;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(0.6f);
		paint.setStyle(Paint.Style.STROKE);
		Path path = new Path();

		// 縦軸の描画
		int sx = cellW * 3;
		int ex = sx;
		int sy = cellH * 2;
		int ey = imageH - cellH * 2;
		path.moveTo(sx, sy);

		// dataNum plus one lines enclose dataNum columns; with dataNum 0 only the line at 3 cellW
		// is drawn. They run down to imageH minus 2 cellH, which is 17 cellH, through the icon
		// rows.
		for (i = 0; i < (dataNum + 1); i++) {
			path.lineTo(ex, ey);
			ex += cellW * 2;
			path.moveTo(ex, sy);
		}

		// 横軸の描画
		ex = cellW * 3 + cellW * 2 * dataNum;
		ey = cellH * 2;
		path.moveTo(sx, sy);
		// Six lines at 2, 4, 6, 8, 10 and 12 cellH, matching the six labels drawMemori writes.
		for (i = 0; i < 6; i++) {
			path.lineTo(ex, ey);
			ey += cellH * 2;
			path.moveTo(sx, ey);
		}
		// 横軸の描画（フッタ付近）[1]
		ey = cellH * 12 + cellW * 2;
		path.moveTo(sx, ey);
		path.lineTo(ex, ey);
		// 横軸の描画（フッタ付近）[2]
		ey = imageH - cellH * 2;
		path.moveTo(sx, ey);
		path.lineTo(ex, ey);

		canvas.drawPath(path, paint);

		// 補助線の描画
		ey = cellH * 12;
		paint.setStrokeWidth(0.3f);
		path.moveTo(sx + cellW, sy);

		for (i = 0; i < dataNum; i++) {
			path.lineTo(sx + cellW, ey);
			sx += cellW * 2;
			path.moveTo(sx + cellW, sy);
		}
		canvas.drawPath(path, paint);
		return;
	}

	/**
	 * Rounds the weight and BMI extremes out to whole units, then writes six weight labels on each
	 * side. Example: maxMinW of 653 and 618 gives ceil(65.3) = 66 and floor(61.8) = 61, stored as
	 * 660 and 610.
	 */
	public static void drawMemori(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(font_12);

		topBottomW[0] = (float) (Math.ceil((double) maxMinW[0] / TENTTL));
		topBottomW[1] = (float) (Math
				.floor((double) maxMinW[1] / TENTTL));

		// A flat range would leave no span, so the axis is set to one unit above and one below.
		// Example: 650 and 650 give 660 and 640.
		if (maxMinW[0] == maxMinW[1]) {
			topBottomW[0] = maxMinW[0] / (float) TENTTL + 1.0f;
			topBottomW[1] = topBottomW[0] - 2.0f;
		}

		topBottomW[0] *= TENTTL;
		topBottomW[1] *= TENTTL;

		topBottomBMI[0] = (float) (Math
				.ceil((double) maxMinBMI[0] / TENTTL));
		topBottomBMI[1] = (float) (Math
				.floor((double) maxMinBMI[1] / TENTTL));

		// A flat BMI range is widened to five units above and five below. Example: 220 gives 270
		// and 170.
		if (maxMinBMI[0] == maxMinBMI[1]) {
			topBottomBMI[0] = maxMinBMI[0] / (float) TENTTL
					+ 5.0f;
			topBottomBMI[1] = topBottomBMI[0] - 10.0f;
		}

		topBottomBMI[0] *= TENTTL;
		topBottomBMI[1] *= TENTTL;

		float pntX = 0.0f;
		float pntY = 0.0f;
		String ww = "";
		wIntDeci = new int[2];

		// Example: 660 and 610 give steps of 10 tenths, so the labels read 61.0 at 12.1 cellH up
		// to 66.0 at 2.1 cellH, just below each grid line.
		float cellVal = (topBottomW[0] - topBottomW[1]) / DIVISION;
		for (int i = 0; i < DIVISION + 1; i++) {
			pntY = cellH * (12 - i * 2 + 0.1f);
			EtcData.getTenToIntDeci(
					(int) (topBottomW[1] + (cellVal * i)), wIntDeci);
			ww = wIntDeci[0] + "." + wIntDeci[1];
			canvas.drawText(ww, pntX, pntY, paint);
			// The right-hand copy sits at 63 cellW, the right edge of a full 30-day grid.
			canvas.drawText(ww, cellW * (GRAPHDAYS * 2 + 3.0f) + pntX, pntY,
					paint);
		}
	}

	/**
	 * Writes the day of month under each column at x = 3 cellW plus 2 cellW times i, and a month
	 * label above it on the first column and wherever the month changes.
	 */
	public static void drawDate(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		float pntX = cellW * 1.0f;
		float pntY = cellH * 12.8f;

		int[] ymd = new int[3];
		int[] ymdYesterday = new int[3];
		String ww = "";
		for (int i = 0; i < dataNum; i++) {
			pntX += cellW * 2;
			// A zero date draws nothing, but pntX has already moved, so the later columns keep
			// their places.
			if (dbArray[i][0] != 0) {
				WeightData.getEachYMD(dbArray[i][0], ymd);
				// The month label shows ymd[1] plus one.
				if (i == 0) {
					// 起点
					paint.setTextSize(font_10);
					if ((ymd[1] + 1) >= 10)
						ww = Integer.toString(ymd[1] + 1) + "/";
					else
						ww = " " + Integer.toString(ymd[1] + 1) + "/";
					canvas.drawText(ww, pntX - cellW / 5,
							pntY - cellH / 2.3f, paint);
				} else {
					WeightData.getEachYMD(dbArray[i - 1][0], ymdYesterday);
					// 月またぎ
					if ((ymdYesterday[2]) > (ymd[2])) {
						paint.setTextSize(font_10);
						if ((ymd[1] + 1) >= 10)
							ww = Integer.toString(ymd[1] + 1) + "/";
						else
							ww = " " + Integer.toString(ymd[1] + 1) + "/";
						canvas.drawText(ww,
								pntX - cellW / 5, pntY
										- cellH / 2.3f, paint);
					}
				}
				paint.setTextSize(font_12);

				// Leading spaces keep one-digit days roughly aligned with two-digit ones.
				if (ymd[2] >= 10)
					ww = " " + Integer.toString(ymd[2]);
				else
					ww = "  " + Integer.toString(ymd[2]);
				canvas.drawText(ww, pntX, pntY, paint);
			}
		}
	}

	/**
	 * Draws up to four icons below each day whose flag columns are set, each type in its own row.
	 */
	public static void drawExcuse(Canvas canvas) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Rect src;
		Rect dst;

		// 描画位置
		float pntX = cellW * 1.4f;
		float pntY;
		boolean isExist;

		for (int i = 0; i < dataNum; i++) {
			pntX += cellW * 2.0f;
			// Reset for each day to 13.2 cellH, which is 12.2 cellH plus one cellH.
			pntY = cellH * 12.2f + cellW * 2f;

			isExist = false;
			// Checks WeightData.NUM_EXTYPE columns starting at column 5; the four icon checks
			// below read columns 5 to 8 directly.
			for (int j = 0; j < WeightData.NUM_EXTYPE; j++) {
				if (dbArray[i][j + 5] != 0) {
					isExist = true;
					break;
				}
			}
			if (isExist) {
				src = new Rect();
				dst = new Rect();

				if (dbArray[i][5] != 0) {
					// sweets
					int w = (int) (pntX + imageS.getWidth() * 0.3);
					int h = (int) (pntY + imageS.getHeight() * 0.3);
					src.set(0, 0, imageS.getWidth(), imageS.getHeight());
					dst.set((int) pntX, (int) pntY, w, h);
					canvas.drawBitmap(imageS, src, dst, paint);
				}
				// y moves on even when an icon is absent, so the rows stay at 13.2, 14.2, 15.2 and
				// 16.2 cellH.
				pntY += cellW * 2f;

				if (dbArray[i][6] != 0) {
					// drink
					int w = (int) (pntX + imageD.getWidth() * 0.3);
					int h = (int) (pntY + imageD.getHeight() * 0.3);
					src.set(0, 0, imageD.getWidth(), imageD.getHeight());
					dst.set((int) pntX, (int) pntY, w, h);
					canvas.drawBitmap(imageD, src, dst, paint);
				}
				pntY += cellW * 2f;

				if (dbArray[i][7] != 0) {
					// overeat
					int w = (int) (pntX + imageE.getWidth() * 0.3);
					int h = (int) (pntY + imageE.getHeight() * 0.3);
					src.set(0, 0, imageE.getWidth(), imageE.getHeight());
					dst.set((int) pntX, (int) pntY, w, h);
					canvas.drawBitmap(imageE, src, dst, paint);
				}
				pntY += cellW * 2f;

				if (dbArray[i][8] != 0) {
					// lazy
					int w = (int) (pntX + imageL.getWidth() * 0.3);
					int h = (int) (pntY + imageL.getHeight() * 0.3);
					src.set(0, 0, imageL.getWidth(), imageL.getHeight());
					dst.set((int) pntX, (int) pntY, w, h);
					canvas.drawBitmap(imageL, src, dst, paint);
				}
			}
		}
	}

	// 指定体重の水平線
	private static void drawFlatWeight(Canvas canvas, int weight) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(1.0f);
		paint.setStyle(Paint.Style.STROKE);

		float pntX = 3.0f * cellW;
		float pntY;

		float cellVal = (topBottomW[0] - topBottomW[1]) / 10.0f;
		pntY = (12.0f * cellH) - ((weight - topBottomW[1]) / cellVal)
				* cellH;
		// The line always spans all 30 day columns, whatever dataNum is.
		canvas.drawLine(pntX, pntY, pntX + cellW * 2 * GRAPHDAYS, pntY, paint);
	}

	/**
	 * Draws the morning and evening values as one line, morning in each day's left half and
	 * evening in its right half.
	 */
	private static void drawAmPm(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);

		Paint paintPoint = new Paint();
		paintPoint.setAntiAlias(true);
		paintPoint.setColor(Color.RED);
		paintPoint.setStyle(Paint.Style.FILL);

		Paint paintChar = new Paint();
		paintChar.setAntiAlias(true);
		paintChar.setColor(Color.RED);
		paintChar.setTextSize(font_12);

		Path pathWeight = new Path();
		int flg = 0;
		int taniFlg = 0;
		float pntX = cellW * 2.5f;
		float pntY;
		float cellVal;

		// Morning values go at even indexes and evening values at odd ones, so the path alternates
		// between them.
		int[] dataAMPM = new int[dataNum * 2];

		for (int i = 0; i < dataNum; i++) {
			dataAMPM[i * 2] = dbArray[i][1];
			dataAMPM[i * 2 + 1] = dbArray[i][2];
		}

		// Index k is drawn at 2.5 cellW plus (k + 1) cellW, so day i's morning is at 3.5 cellW
		// plus 2 cellW times i, and its evening is one cellW further right.
		for (int i = 0; i < dataNum * 2; i++) {
			pntX += cellW;
			cellVal = (topBottomW[0] - topBottomW[1]) / 10.0f;
			pntY = (12.0f * cellH) - (dataAMPM[i] - topBottomW[1]) / cellVal
					* cellH;

			// 0は未測定で書いてはいけない。一つ小さい時下げる
			if (dataAMPM[i] != 0) {
				if (i == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else if (flg == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else {
					pathWeight.lineTo(pntX, pntY);
					// Compared only with the immediately preceding entry; if it fell, the label
					// moves from 5 px above the point to 15 px below it.
					if (dataAMPM[i] < dataAMPM[i - 1]) {
						taniFlg = 1;
					}
				}
				// 点の作成
				canvas.drawCircle(pntX, pntY, 3.0f, paintPoint);
				// 体重文字の作成 **.*
				EtcData.getTenToIntDeci(dataAMPM[i], wIntDeci);
				String ww = " " + wIntDeci[0] + "." + wIntDeci[1];

				float txtX = pntX - 15.0f;
				float txtY = pntY - 5.0f;
				if (taniFlg == 1) {
					txtY = pntY + 15.0f;
				}
				canvas.drawText(ww, txtX, txtY, paintChar);
				taniFlg = 0;
			}
		}
		canvas.drawPath(pathWeight, paint);
	}

	/**
	 * Morning points sit at 3.5 cellW plus 2 cellW times i, the same x as the morning points of
	 * drawAmPm; the path, gap and label rules are the same as there.
	 */
	private static void drawAm(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.CYAN);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);

		Paint paintPoint = new Paint();
		paintPoint.setAntiAlias(true);
		paintPoint.setColor(Color.CYAN);
		paintPoint.setStyle(Paint.Style.FILL);

		Paint paintChar = new Paint();
		paintChar.setAntiAlias(true);
		paintChar.setColor(Color.CYAN);
		paintChar.setTextSize(font_12);

		Path pathWeight = new Path();
		int flg = 0;
		int taniFlg = 0;
		float pntX = cellW * 1.5f;
		float pntY;
		float cellVal;
		cellVal = (topBottomW[0] - topBottomW[1]) / 10.0f;

		for (int i = 0; i < dataNum; i++) {
			pntX += cellW * 2;
			pntY = (12.0f * cellH) - (dbArray[i][1] - topBottomW[1]) / cellVal
					* cellH;

			// 0は未測定で書いてはいけない。一つ小さい時下げる
			if (dbArray[i][1] != 0) {
				if (i == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else if (flg == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else {
					pathWeight.lineTo(pntX, pntY);
					if (dbArray[i][1] < dbArray[i - 1][1]) {
						taniFlg = 1;
					}
				}
				// 点の作成
				canvas.drawCircle(pntX, pntY, 3.0f, paintPoint);
				// 体重文字の作成 **.*
				EtcData.getTenToIntDeci(dbArray[i][1], wIntDeci);
				String ww = " " + wIntDeci[0] + "." + wIntDeci[1];

				float txtX = pntX - 15.0f;
				float txtY = pntY - 5.0f;
				if (taniFlg == 1) {
					txtY = pntY + 15.0f;
				}
				canvas.drawText(ww, txtX, txtY, paintChar);
				taniFlg = 0;
			}
		}
		canvas.drawPath(pathWeight, paint);
	}

	/**
	 * Evening points sit at 4.5 cellW plus 2 cellW times i; the path and label rules match
	 * drawAmPm.
	 */
	private static void drawPm(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);

		Paint paintPoint = new Paint();
		paintPoint.setAntiAlias(true);
		paintPoint.setColor(Color.BLUE);
		paintPoint.setStyle(Paint.Style.FILL);

		Paint paintChar = new Paint();
		paintChar.setAntiAlias(true);
		paintChar.setColor(Color.BLUE);
		paintChar.setTextSize(font_12);

		Path pathWeight = new Path();
		int flg = 0;
		int taniFlg = 0;
		float pntX = cellW * 2.5f;
		float pntY;
		float cellVal;

		for (int i = 0; i < dataNum; i++) {
			pntX += cellW * 2;
			cellVal = (topBottomW[0] - topBottomW[1]) / 10.0f;
			pntY = (12.0f * cellH) - (dbArray[i][2] - topBottomW[1]) / cellVal
					* cellH;

			// 0は未測定で書いてはいけない。一つ小さい時下げる
			if (dbArray[i][2] != 0) {
				if (i == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else if (flg == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else {
					pathWeight.lineTo(pntX, pntY);
					if (dbArray[i][2] < dbArray[i - 1][2]) {
						taniFlg = 1;
					}
				}
				// 点の作成
				canvas.drawCircle(pntX, pntY, 3.0f, paintPoint);
				// 体重文字の作成 **.*
				EtcData.getTenToIntDeci(dbArray[i][2], wIntDeci);
				String ww = " " + wIntDeci[0] + "." + wIntDeci[1];

				float txtX = pntX - 15.0f;
				float txtY = pntY - 5.0f;
				if (taniFlg == 1) {
					txtY = pntY + 15.0f;
				}
				canvas.drawText(ww, txtX, txtY, paintChar);
				taniFlg = 0;
			}
		}
		canvas.drawPath(pathWeight, paint);
	}

	/**
	 * Averages sit on each day's midline at 4 cellW plus 2 cellW times i.
	 */
	private static void drawAve(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.MAGENTA);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);

		Paint paintPoint = new Paint();
		paintPoint.setAntiAlias(true);
		paintPoint.setColor(Color.MAGENTA);
		paintPoint.setStyle(Paint.Style.FILL);

		Paint paintChar = new Paint();
		paintChar.setAntiAlias(true);
		paintChar.setColor(Color.MAGENTA);
		paintChar.setTextSize(font_12);

		Path pathWeight = new Path();
		int flg = 0;
		int taniFlg = 0;
		float pntX = cellW * 2.0f;
		float pntY;
		float cellVal;

		for (int i = 0; i < dataNum; i++) {
			pntX += cellW * 2;
			cellVal = (topBottomW[0] - topBottomW[1]) / 10.0f;
			// 平均は100倍値のため10倍して合わせる
			pntY = 12.0f * cellH - (dbArray[i][3] - topBottomW[1] * 10)
					/ (cellVal * 10.0f) * cellH;

			// 0は未測定で書いてはいけない。一つ小さい時下げる
			if (dbArray[i][3] != 0) {
				if (i == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else if (flg == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else {
					pathWeight.lineTo(pntX, pntY);
					if (dbArray[i][3] < dbArray[i - 1][3]) {
						taniFlg = 1;
					}
				}
				// 点の作成
				canvas.drawCircle(pntX, pntY, 3.0f, paintPoint);
				// 体重文字の作成 **.*
				EtcData.getHundredToIntDeci(dbArray[i][3], wIntDeci);
				String ww = " " + wIntDeci[0] + "." + wIntDeci[1];

				float txtX = pntX - 15.0f;
				float txtY = pntY - 5.0f;
				if (taniFlg == 1) {
					txtY = pntY + 15.0f;
				}
				canvas.drawText(ww, txtX, txtY, paintChar);
				taniFlg = 0;
			}
		}
		canvas.drawPath(pathWeight, paint);
	}

	/**
	 * Puts BMI in the band from 10 cellH up to 5 cellH, half the height of the weight band, on
	 * each day's midline. Example: bounds 230 and 210 give a step of 4; a BMI of 220 lands at 10
	 * minus 2.5, or 7.5 cellH.
	 */
	private static void drawBmi(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);

		Paint paintPoint = new Paint();
		paintPoint.setAntiAlias(true);
		paintPoint.setColor(Color.GRAY);
		paintPoint.setStyle(Paint.Style.FILL);

		Paint paintChar = new Paint();
		paintChar.setAntiAlias(true);
		paintChar.setColor(Color.GRAY);
		paintChar.setTextSize(font_12);

		Path pathWeight = new Path();
		int flg = 0;
		int taniFlg = 0;
		float pntX = cellW * 2.0f;
		float pntY;
		float cellVal;

		// Doubling the step halves the scale, so the full BMI span covers five cellH.
		cellVal = ((topBottomBMI[0] - topBottomBMI[1]) / 10.0f) * 2;
		for (int i = 0; i < dataNum; i++) {
			pntX += cellW * 2;
			pntY = cellH * 10 - (dbArray[i][4] - topBottomBMI[1]) / cellVal
					* cellH;

			// 0は未測定で書いてはいけない。一つ小さい時下げる
			if (dbArray[i][4] != 0) {
				if (i == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else if (flg == 0) {
					flg = 1;
					pathWeight.moveTo(pntX, pntY);
				} else {
					pathWeight.lineTo(pntX, pntY);
					if (dbArray[i][4] < dbArray[i - 1][4]) {
						taniFlg = 1;
					}
				}
				// 点の作成
				canvas.drawCircle(pntX, pntY, 3.0f, paintPoint);
				// 体重文字の作成 BMI **.*
				EtcData.getTenToIntDeci(dbArray[i][4], wIntDeci);
				String ww = " " + wIntDeci[0] + "." + wIntDeci[1];

				float txtX = pntX - 15.0f;
				float txtY = pntY - 5.0f;
				if (taniFlg == 1) {
					txtY = pntY + 15.0f;
				}
				canvas.drawText(ww, txtX, txtY, paintChar);
				taniFlg = 0;
			}
		}
		canvas.drawPath(pathWeight, paint);
	}

	/**
	 * Drawn in picture coordinates, so it passes through the same matrix as the chart.
	 */
	public static void drawNoData(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(font_20);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

		float pntX = cellW * 43.0f;
		float pntY = cellH * 5.0f;

		String ww = "NO DATA";
		canvas.drawText(ww, pntX, pntY, paint);
	}

	/**
	 * Draws the series legend along y = cellH, then the icon legend below the grid. x moves by
	 * fixed cell widths for each entry shown, not by text width.
	 */
	private static void drawFootNote(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Paint paintChar = new Paint();
		paintChar.setAntiAlias(true);

		float x = cellW * 2;
		float y = cellH;
		// 体重
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);

		paintChar.setColor(Color.GREEN);
		paintChar.setTextSize(font_12);

		// The green entry is always drawn, matching the target weight lines.
		canvas.drawLine(x, y, x + (cellW * 3), y, paint);
		String ww = res.getString(R.string.graph_swtw);
		canvas.drawText(ww, x + (cellW * 3.5f), y + 6.0f, paintChar);
		x += (cellW * 10) + (cellW * 3);

		// 朝夜
		if (EtcData.pGFlags[EtcData.GTYPE_AMPM]) {
			paint.setColor(Color.RED);
			paint.setStrokeWidth(2.0f);
			paint.setStyle(Paint.Style.STROKE);

			paintChar.setColor(Color.RED);
			paintChar.setTextSize(font_12);

			canvas.drawLine(x, y, x + (cellW * 3), y, paint);
			ww = res.getString(R.string.graph_morningnight);
			canvas.drawText(ww, x + (cellW * 3.5f), y + 6.0f, paintChar);
			x += (cellW * 7) + (cellW * 3);
		}
		// 朝
		if (EtcData.pGFlags[EtcData.GTYPE_AM]) {
			paint.setColor(Color.CYAN);
			paint.setStrokeWidth(2.0f);
			paint.setStyle(Paint.Style.STROKE);

			paintChar.setColor(Color.CYAN);
			paintChar.setTextSize(font_12);

			canvas.drawLine(x, y, x + (cellW * 3), y, paint);
			ww = res.getString(R.string.graph_morning);
			canvas.drawText(ww, x + (cellW * 3.5f), y + 6.0f, paintChar);
			x += (cellW * 4) + (cellW * 2);
		}

		// 夜
		if (EtcData.pGFlags[EtcData.GTYPE_PM]) {
			paint.setColor(Color.BLUE);
			paint.setStrokeWidth(2.0f);
			paint.setStyle(Paint.Style.STROKE);

			paintChar.setColor(Color.BLUE);
			paintChar.setTextSize(font_12);

			canvas.drawLine(x, y, x + (cellW * 3), y, paint);
			ww = res.getString(R.string.graph_night);
			canvas.drawText(ww, x + (cellW * 3.5f), y + 6.0f, paintChar);
			x += (cellW * 4) + (cellW * 2);
		}
		// 1日平均
		if (EtcData.pGFlags[EtcData.GTYPE_AVE]) {
			paint.setColor(Color.MAGENTA);
			paint.setStrokeWidth(2.0f);
			paint.setStyle(Paint.Style.STROKE);

			paintChar.setColor(Color.MAGENTA);
			paintChar.setTextSize(font_12);

			canvas.drawLine(x, y, x + (cellW * 3), y, paint);
			ww = res.getString(R.string.graph_ave);
			canvas.drawText(ww, x + (cellW * 3.5f), y + 6.0f, paintChar);
			x += (cellW * 6) + (cellW * 4);
		}
		// BMI
		if (EtcData.pGFlags[EtcData.GTYPE_BMI]) {
			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(2.0f);
			paint.setStyle(Paint.Style.STROKE);

			paintChar.setColor(Color.GRAY);
			paintChar.setTextSize(font_12);

			canvas.drawLine(x, y, x + (cellW * 3), y, paint);
			ww = res.getString(R.string.graph_bmi);
			canvas.drawText(ww, x + (cellW * 3.5f), y + 6.0f, paintChar);
		}
		paintChar.setColor(Color.BLACK);
		paintChar.setTextSize(font_12);

		x = cellW * 2;
		// 12 cellH plus 11 cellW is 17.5 cellH, below the grid's bottom line at 17 cellH and
		// inside the 19 cellH picture.
		y = (cellH * 12) + (cellW * 11);
		Rect src = new Rect();
		Rect dst = new Rect();

		// Icons here are 40% of bitmap size, larger than the 30% used in the rows.
		int w = (int) (x + imageS.getWidth() * 0.4);
		int h = (int) (y + imageS.getHeight() * 0.4);
		src.set(0, 0, imageS.getWidth(), imageS.getHeight());
		dst.set((int) x, (int) y, w, h);
		canvas.drawBitmap(imageS, src, dst, paint);
		x += cellW * 2.3f;
		ww = res.getString(R.string.sweets_png);
		canvas.drawText(ww, x, y + (0.7f * cellH), paintChar);
		x += cellW * 7.0f;

		w = (int) (x + imageD.getWidth() * 0.4);
		h = (int) (y + imageD.getHeight() * 0.4);
		src.set(0, 0, imageD.getWidth(), imageD.getHeight());
		dst.set((int) x, (int) y, w, h);
		canvas.drawBitmap(imageD, src, dst, paint);
		x += cellW * 2.3f;
		ww = res.getString(R.string.drink_png);
		canvas.drawText(ww, x, y + (0.7f * cellH), paintChar);
		x += cellW * 8.0f;

		w = (int) (x + imageE.getWidth() * 0.4);
		h = (int) (y + imageE.getHeight() * 0.4);
		src.set(0, 0, imageE.getWidth(), imageE.getHeight());
		dst.set((int) x, (int) y, w, h);
		canvas.drawBitmap(imageE, src, dst, paint);
		x += cellW * 2.3f;
		ww = res.getString(R.string.overeat_png);
		canvas.drawText(ww, x, y + (0.7f * cellH), paintChar);
		x += cellW * 8.0f;

		w = (int) (x + imageL.getWidth() * 0.4);
		h = (int) (y + imageL.getHeight() * 0.4);
		src.set(0, 0, imageL.getWidth(), imageL.getHeight());
		dst.set((int) x, (int) y, w, h);
		canvas.drawBitmap(imageL, src, dst, paint);
		x += cellW * 2.3f;
		ww = res.getString(R.string.lazy_png);
		canvas.drawText(ww, x, y + (0.7f * cellH), paintChar);
	}

	/**
	 * Zeroes every row and every bound; the drawing code reads a 0 as unmeasured, and topBottomW
	 * stays 0 until drawMemori fills it.
	 */
	protected static void initArray() {
		int i, j;
		for (i = 0; i < GRAPHDAYS; i++) {
			for (j = 0; j < COLUMNS; j++) {
				dbArray[i][j] = 0;
			}
		}

		for (i = 0; i < 2; i++) {
			maxMinW[i] = 0;
			maxMinBMI[i] = 0;
			topBottomW[i] = 0.0f;
			topBottomBMI[i] = 0.0f;
		}
	}
}
