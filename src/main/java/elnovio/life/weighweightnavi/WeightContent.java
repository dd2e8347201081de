/*
 * Constants for the weight-record content provider: the authority and content URI that address the
 * table, the column names, and MIME types. Implementing BaseColumns adds the standard _ID and
 * _COUNT column names alongside the columns declared here.
 */
package elnovio.life.weighweightnavi;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

final class WeightContent implements BaseColumns {

	public static final String AUTHORITY = "elnovio.life.weighweightnavi.weightprovider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/weights");

	public static final String WEIGHT1 = "weight1";
	public static final String WEIGHT2 = "weight2";
	public static final String EXTRA1 = "extra1";
	public static final String EXTRA2 = "extra2";
	public static final String EXCUSE1 = "excuse1";
	public static final String EXCUSE2 = "excuse2";
	public static final String EXCUSE3 = "excuse3";
	public static final String EXCUSE4 = "excuse4";
	public static final String EXCUSE5 = "excuse5";
	public static final String EXCUSE6 = "excuse6";
	public static final String YYYYMMDD = "yyyymmdd";
	public static final String MEMO = "memo";
	
	//MIME type
	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE+
				                                      "/vnd.elnovio.life.weighweightnavi.weights";
	/**
	 * Type for a single row, while CONTENT_TYPE above describes a set of rows.
	 */
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE+
				                                           "/vnd.elnovio.weights";
}
