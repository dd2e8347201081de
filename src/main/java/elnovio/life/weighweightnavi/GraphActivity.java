/*
 * Shows the graph in imageV and lets the user zoom with ZoomControls and pan by dragging.
 * nowMatrix holds the transform and nowRect tracks where the scaled image lies in window
 * coordinates; each handler changes both together and then invalidates imageV. Movement is bounded
 * by GraphView's sizes: the tab area spans 0 to tabW across and windowH-tabH to windowH down.
 * nowScale is the current zoom factor and scales every step, since each step moves an edge by RATE
 * times the current image size. The options menu clears records, resets settings, sets or checks
 * the password, or opens a web page.
 */
package elnovio.life.weighweightnavi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class GraphActivity extends Activity {
	public static ImageView imageV;
	protected ZoomControls zoom;

	public static Matrix nowMatrix;
	public static RectF nowRect;
	public static float nowScale;
	/**
	 * Each zoom step scales by 4 percent; with imageW 400 at scale 1 the width changes by 16
	 * pixels.
	 */
	protected final float RATE = 0.04f;

	/**
	 * The layout, matrix and rectangle are rebuilt and the listeners reattached on every resume.
	 */
	public void onResume (){
		super.onResume( );

		setContentView(R.layout.graph_layout);

		zoom=(ZoomControls)findViewById(R.id.ZoomControls);
		zoom.setZoomSpeed(1);
		
		nowMatrix=new Matrix();
		nowRect=new RectF();

		//zoomの方法
		zoom.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Zooming in stops once the scale reaches 4.
				if(nowScale<4.0f){
					int direction = 0;
					// The default pivot is the top-right corner, so the image grows left and down;
					// if it fits vertically and growing down would cross windowH, the pivot moves
					// to the bottom-right.
					if(GraphView.imageH*nowScale<=GraphView.tabH && nowRect.bottom+GraphView.imageH*nowScale*RATE>GraphView.windowH)direction=2;
					// This is checked second, so it overrides the bottom case: if the image fits
					// across and growing left would pass x=0, the left edge stays put.
					if(GraphView.imageW*nowScale<=GraphView.tabW && nowRect.left-GraphView.imageW*nowScale*RATE<0)direction=1;
					switch(direction){
					case 0://UPDOWN-LEFTRIGHT自由
						nowMatrix.postScale(1+RATE, 1+RATE,nowRect.right,nowRect.top);
						setRectValue(nowRect.left-GraphView.imageW*nowScale*RATE, nowRect.top,
								nowRect.right, nowRect.bottom+GraphView.imageH*nowScale*RATE);
						break;
					case 1://LEFT固定
						nowMatrix.postScale(1+RATE, 1+RATE,nowRect.left, nowRect.top);
						setRectValue(nowRect.left,nowRect.top,nowRect.right+GraphView.imageW*nowScale*RATE, nowRect.bottom+GraphView.imageH*nowScale*RATE);
						break;
					case 2://BOTTOM固定
						nowMatrix.postScale(1+RATE, 1+RATE,nowRect.right,nowRect.bottom);
						setRectValue(nowRect.left-GraphView.imageW*nowScale*RATE, nowRect.top-GraphView.imageH*nowScale*RATE,
								nowRect.right, nowRect.bottom);
						break;
					}
					imageV.invalidate(); //再描画
					// Updated after the rectangle because the edge shifts above use the scale
					// before this step.
					nowScale *= (1+RATE);
				}
			}
		});
		zoom.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v){
				// Zooming out only happens while the image is larger than the tab area in at least
				// one dimension.
				if(GraphView.imageH*nowScale>GraphView.tabH || GraphView.imageW*nowScale>GraphView.tabW){
					if(GraphView.imageH*nowScale*(1-RATE)<GraphView.tabH && GraphView.imageW*nowScale*(1-RATE)<GraphView.tabW){//縮小後に枠より小さくなる場合は枠に収める
						// Fits to width when the tab is relatively taller than the image: a
						// 480x600 tab and an 800x600 image give 1.25 > 0.75, so the scale becomes
						// 0.6 and the height 360.
						if((float)GraphView.tabH/GraphView.tabW>(float)GraphView.imageH/GraphView.imageW){//幅に合わせるべき
							// A top that an enlarged image left above the tab area is brought down to it.
							float top = Math.max(nowRect.top, GraphView.windowH-GraphView.tabH);
							// setScale replaces the whole matrix, so the translation must be added
							// again afterwards.
							nowScale=(float)GraphView.tabW/GraphView.imageW;
							nowMatrix.setScale(nowScale,nowScale);
							nowMatrix.postTranslate(0, top);
							setRectValue(0,top,GraphView.tabW,top+GraphView.imageH*nowScale);
						}else{//高さに合わせるべき
							nowScale=(float)GraphView.tabH/GraphView.imageH;
							nowMatrix.setScale(nowScale, nowScale);
							// The right edge stays at nowRect.right while the top snaps to the top
							// of the tab area.
							nowMatrix.postTranslate(-(GraphView.imageW*nowScale-nowRect.right), GraphView.windowH-GraphView.tabH);
							setRectValue(nowRect.right-GraphView.imageW*nowScale, GraphView.windowH-GraphView.tabH, nowRect.right, GraphView.windowH);
						}
					}else{//通常の拡大縮小処理
						int direction = 0;
						// If shrinking from the left would pull the left edge past x=0 while the
						// image still fills the width, the left edge becomes the pivot.
						if(GraphView.imageW*nowScale>=GraphView.tabW && nowRect.left+GraphView.imageW*nowScale*RATE>0)direction=1;
						// Likewise for the bottom edge; when both apply, direction 3 pins the
						// bottom-left corner.
						if(GraphView.imageH*nowScale>=GraphView.tabH && nowRect.bottom-GraphView.imageH*nowScale*RATE<GraphView.windowH){
							if(direction == 1) direction = 3;
							else direction = 2;
						}
						switch(direction){
						case 0://UPDOWN-LEFTRIGHT自由
							nowMatrix.postScale(1-RATE, 1-RATE,nowRect.right,nowRect.top);
							setRectValue(nowRect.left+GraphView.imageW*nowScale*RATE, nowRect.top,
									nowRect.right, nowRect.bottom-GraphView.imageH*nowScale*RATE);
							break;
						case 1://LEFT固定
							nowMatrix.postScale(1-RATE, 1-RATE,nowRect.left, nowRect.top);
							setRectValue(nowRect.left,nowRect.top,nowRect.right-GraphView.imageW*nowScale*RATE, nowRect.bottom-GraphView.imageH*nowScale*RATE);
							break;
						case 2://BOTTOM固定
							nowMatrix.postScale(1-RATE, 1-RATE,nowRect.right,nowRect.bottom);
							setRectValue(nowRect.left+GraphView.imageW*nowScale*RATE, nowRect.top+GraphView.imageH*nowScale*RATE,
									nowRect.right, nowRect.bottom);
							break;
						case 3://LEFT-BOTTOM固定
							nowMatrix.postScale(1-RATE, 1-RATE,nowRect.left,nowRect.bottom);
							setRectValue(nowRect.left,nowRect.top+GraphView.imageH*nowScale*RATE,
									nowRect.right-GraphView.imageW*nowScale*RATE,nowRect.bottom);
							break;
						}
						nowScale *= (1-RATE);
					}
					imageV.invalidate(); //再描画
				}
			}
		});

		//入力の受け取り方法
		imageV.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only move events with history carry a previous position to measure from.
				if(event.getHistorySize() > 0){

					//変位をとる
					int bx = (int)event.getHistoricalX(0) - (int)event.getX();
					int by = (int)event.getHistoricalY(0) - (int)event.getY();

					//UPDOWN
					if(GraphView.imageH*nowScale<=GraphView.tabH){//通常の場合
						// When the image fits vertically it must stay inside the tab area; when
						// larger it must keep covering it. A step that would break this is dropped
						// on that axis rather than shortened.
						if(nowRect.top-by<GraphView.windowH-GraphView.tabH)by=0;
						if(nowRect.bottom-by>GraphView.windowH)by=0;
					}else{//移動時に画像が大きい場合
						if(nowRect.top-by>GraphView.windowH-GraphView.tabH)by=0;
						if(nowRect.bottom-by<GraphView.windowH)by=0;
					}
					//LEFTRIGHT
					if(GraphView.imageW*nowScale<=GraphView.tabW){//通常の場合
						// The same rule applies across, with the tab area running from 0 to tabW.
						if(nowRect.left-bx<=0)bx=0;
						if(nowRect.right-bx>=GraphView.tabW)bx=0;
					}else{//移動時に画像が大きい場合
						if(nowRect.left-bx>0)bx=0;
						if(nowRect.right-bx<GraphView.tabW)bx=0;
					}

					nowMatrix.postTranslate(-bx, -by); //変換
					imageV.invalidate(); //再描画
					nowRect.right-=bx; nowRect.left-=bx; nowRect.top-=by; nowRect.bottom-=by;
				}
				// Returning true keeps the view receiving the rest of the gesture.
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.optionmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MENU_DEL_RECORD:
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(getString(R.string.del_title));
			ad.setMessage(getString(R.string.del_rec));
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// After the records are deleted, the graph is prepared again and redrawn so
					// the cleared data shows.
					WeightData.deleteAllDB(getApplicationContext());
					GraphView.prepareGraph(getApplicationContext());
					imageV.invalidate();
				}
			});
			ad.setNegativeButton(getResources().getString(R.string.pic_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			ad.create();
			ad.show();
			break;
		case R.id.MENU_DEL_SETTINGS:
			AlertDialog.Builder ad2 = new AlertDialog.Builder(this);
			ad2.setTitle(getString(R.string.del_title));
			ad2.setMessage(getString(R.string.del_set));
			ad2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Restores and writes every setting's default.
					EtcData.initSharedPref(getApplicationContext());
				}
			});
			ad2.setNegativeButton(getResources().getString(R.string.pic_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			ad2.create();
			ad2.show();
			break;
		case R.id.MENU_SET_PASS:

			// An empty stored password means none is set yet, so the set dialog opens; otherwise
			// passStatus is raised before the check dialog.
			if(EtcData.pPassWord=="" || EtcData.pPassWord.length() == 0){//パスワードがない
				WeighWeight.showDialogPassSet(this);
			}else{
				WeighWeight.passStatus = true;
				WeighWeight.showDialogPassChk2(this);
			}
			break;
		case R.id.MENU_GET_ADVANCE:
			// If no activity can open the page, the exception is caught and an error dialog is
			// shown.
			try{
				Intent i = new Intent("android.intent.action.VIEW", Uri.parse("http://andronavi.com/2010/11/52464"));
				startActivity(i);
			}catch(Exception e){
				WeighWeight.showDialog(this, "ERROR", "Not Found");
			}
			break;
		default:
			break;
		}
		return(true);
	}

	/**
	 * Writes all four edges of nowRect, which onResume must have allocated first.
	 */
	static protected void setRectValue(float left,float top,float right,float bottom){
		nowRect.left = left;
		nowRect.top = top;
		nowRect.right = right;
		nowRect.bottom = bottom;
	}
}
