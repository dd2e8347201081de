/*
 * Serves one SQLite table of daily records through a ContentProvider, with rows keyed by the
 * yyyymmdd column. The UriMatcher tells a collection URI ("weights") from a single-day URI
 * ("weights/" plus a number). query, update and delete add a yyyymmdd condition for the single-day
 * form, and insert accepts only the collection form. onCreate opens one writable database that
 * every later call uses, and each write notifies observers of its URI so cursors returned by query
 * can refresh.
 */
package elnovio.life.weighweightnavi;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class WeightProvider extends ContentProvider {
	/**
	 * {@code SQLiteOpenHelper}クラス.
	 * 
	 */
	private static class WeightOpenHelper extends SQLiteOpenHelper {
		static final String DB_NAME = "weight_db";
		/**
		 * データベースのバージョン.
		 */
		private static final int DB_VERSION = 1;
		/**
		 * テーブル名 .
		 */
		static final String TABLE_NAME = "weight_tbl";

		/**
		 * {@code WeightOpenHelper}のコンストラクタ.
		 * 
		 * @param context コンテキスト
		 */
		public WeightOpenHelper(final Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * テーブルの作成.
		 * 
		 * @param db データベース
		 */
		@Override
		public void onCreate(final SQLiteDatabase db) {
			try {
				// yyyymmdd is declared integer primary key, which in SQLite makes it the rowid: a
				// day holds at most one row, and insert returns that day's value as the new row
				// id.
				String sql = "create table if not exists " + TABLE_NAME + "("
						+ "yyyymmdd" + " integer primary key, "
						+ "weight1" + " integer, "
						+ "weight2" + " integer, "
						+ "excuse1" + " boolean, "
						+ "excuse2" + " boolean, "
						+ "excuse3" + " boolean, "
						+ "excuse4" + " boolean, "
						+ "excuse5" + " boolean, "
						+ "excuse6" + " boolean, "
						+ "memo" + " text, "
						+ "extra1" + " int, "
						+ "extra2" + " int" + ");";
				db.execSQL(sql);
			} catch (Exception e) {
				Log.e("", e.toString());
			}

		}

		/**
		 * テーブルの再作成.
		 * 
		 * @param db データベース
		 * @param oldVersion 旧バージョン
		 * @param newVersion 新バージョン
		 */
		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
				final int newVersion) {
			// Any version change drops the table and recreates it empty, so stored rows are
			// discarded.
			db.execSQL("drop table if exists " + TABLE_NAME);
			onCreate(db);
		}
	}

	private SQLiteDatabase db;
	/**
	 * マッチ定数：全レコード.
	 */
	private static final int WEIGHTS = 1;
	/**
	 * マッチ定数：指定した日付.
	 */
	private static final int WEIGHTS_YMD = 2;

	private static HashMap<String, String> weightProjectionMap;

	private static final UriMatcher uriMatcher;
	static {
		// # matches only digits, so the segment that query, update and delete concatenate into SQL
		// is numeric; any other path falls to NO_MATCH and those methods throw.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(
				WeightContent.AUTHORITY,
				"weights",
				WEIGHTS);
		uriMatcher.addURI(
				WeightContent.AUTHORITY,
				"weights/#",
				WEIGHTS_YMD);

		// クエリに使用するカラム
		weightProjectionMap = new HashMap<String, String>();
		// SQLiteQueryBuilder accepts only columns listed in this map. A request for any other
		// column throws, and query reports it as an invalid column.
		// The table has no _id column: the day key, which is the rowid, stands for it.
		weightProjectionMap.put("_id", "yyyymmdd AS _id");
		weightProjectionMap.put("yyyymmdd", "yyyymmdd");
		weightProjectionMap.put("weight1",
				"weight1");
		weightProjectionMap.put("weight2",
				"weight2");
		weightProjectionMap.put("excuse1",
				"excuse1");
		weightProjectionMap.put("excuse2",
				"excuse2");
		weightProjectionMap.put("excuse3",
				"excuse3");
		weightProjectionMap.put("excuse4",
				"excuse4");
		weightProjectionMap.put("excuse5",
				"excuse5");
		weightProjectionMap.put("excuse6",
				"excuse6");
		weightProjectionMap.put("memo", "memo");
		weightProjectionMap.put("extra1",
				"extra1");
		weightProjectionMap.put("extra2",
				"extra2");
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public boolean onCreate() {
		WeightOpenHelper weightOpenHelper = new WeightOpenHelper(this
				.getContext());
		// Opening here creates or upgrades the table when the provider starts; the same handle
		// serves every later call.
		this.db = weightOpenHelper.getWritableDatabase();

		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * 検索用のSQLを生成して投げ、{@code Cursor}を返す.<br />
	 * 
	 */

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// SQLクエリ生成
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// テーブル指定
		qb.setTables(WeightOpenHelper.TABLE_NAME);

		// IDパラメータによる処理の異なりを対応
		switch (uriMatcher.match(uri)) {
		case WEIGHTS: // 全レコード
			qb.setProjectionMap(weightProjectionMap);
			break;

		case WEIGHTS_YMD: // 指定した日付のレコード取得のみ
			qb.setProjectionMap(weightProjectionMap);
			// get(1) is the number after "weights"; appendWhere adds it to the WHERE clause
			// alongside any caller selection.
			qb.appendWhere("yyyymmdd=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("UnKnown URI " + uri);
		}
		// Every exception from running the query ends in the same IllegalArgumentException; the
		// original is only logged.
		try {
			// クエリ実行
			Cursor c = qb.query(this.db, projection, selection, selectionArgs,
					null, null, sortOrder);

			// Cursorにcontent://...という通知先を設定
			c.setNotificationUri(this.getContext().getContentResolver(), uri);
			return c;

		} catch (Exception e) {
			Log.e("ERROR!", e.toString());
			throw new IllegalArgumentException("Invalid Column " + projection);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		// Only the collection URI is accepted; the day comes from the yyyymmdd value in
		// initialValues, not from the path.
		if(uriMatcher.match(uri) != WEIGHTS) {
			throw new IllegalArgumentException(
					"UnKnown URI " + uri);
		}
		long rowID = this.db.insert(
				WeightOpenHelper.TABLE_NAME,
				null,
				initialValues);
		// SQLiteDatabase.insert returns -1 on failure, for example a second row for the same
		// yyyymmdd. On success the returned URI ends in that day's value, since it is the rowid.
		if (rowID > 0) {
			Uri returnUri = ContentUris.withAppendedId(
					WeightContent.CONTENT_URI,
					rowID);
			this.getContext().getContentResolver().notifyChange(returnUri, null);
			return returnUri;
		}
		throw new SQLException("Failed to insert now into " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count;
		switch (uriMatcher.match(uri)) {
		case WEIGHTS:
			count = this.db.update(WeightOpenHelper.TABLE_NAME, values,
					selection, selectionArgs);
			break;
		case WEIGHTS_YMD:
			String id = uri.getPathSegments().get(1);
			// For one day the condition becomes yyyymmdd=<id>, with any caller selection ANDed
			// inside parentheses so an OR in it cannot widen the match.
			count = this.db.update(WeightOpenHelper.TABLE_NAME,
					values,
					"yyyymmdd=" + id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ")" : ""),
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("UnKnown URI " + uri);
		}

		// Observers are notified even when no row matched and count is 0.
		this.getContext().getContentResolver().notifyChange(uri,null);
		return count;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count;
		switch (uriMatcher.match(uri)) {
		// 複数のレコードを削除
		case WEIGHTS:
			// With the collection URI a null selection deletes every row in the table.
			count = this.db.delete(WeightOpenHelper.TABLE_NAME, selection, selectionArgs);
			break;

		// 1つのレコードを指定して削除
		case WEIGHTS_YMD:
			String id = uri.getPathSegments().get(1);
			// Built the same way as in update: the day condition, plus any caller selection in
			// parentheses.
			count = this.db.delete(WeightOpenHelper.TABLE_NAME,
					"yyyymmdd=" + id
					+ (!TextUtils.isEmpty(selection) ? " AND ("
							+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("UnKnown URI " + uri);
		}

		// 変更があったことを他のアプリやリスナーに通知
		this.getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public String getType(Uri uri) {
		String type;
		switch (uriMatcher.match(uri)) {
		case WEIGHTS:
			// MIME types come from WeightContent: the collection type for the whole table, the
			// item type for a single day.
			type = WeightContent.CONTENT_TYPE;
			break;
		case WEIGHTS_YMD:
			type = WeightContent.CONTENT_ITEM_TYPE;
			break;
		default:
			throw new IllegalArgumentException("UnKnown URI " + uri);
		}
		return type;
	}

}
