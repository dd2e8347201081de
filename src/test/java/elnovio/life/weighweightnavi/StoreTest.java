/*
 * Tests the day-keyed weight store through a ContentResolver, and WeightData's static read and
 * write, date, BMI and 30-day graph helpers. They also check that the tabbed activity keeps its
 * state across a restart and a recreation. WeightData, EtcData and GraphView hold static state
 * that the tests set directly, and the tests put the unit flags back after changing them. Helpers
 * such as launch, tab, pick, text, column, row, daysAgo and today are inherited from AppTestBase.
 */
package elnovio.life.weighweightnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The provider (J19), a restart (J20), a recreation (J21) and the rules beneath them. */
public class StoreTest extends AppTestBase {

	private static final Uri WEIGHTS = WeightContent.CONTENT_URI;

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	private static ContentValues day(int yyyymmdd, int weight1) {
		ContentValues v = new ContentValues();
		v.put(WeightContent.YYYYMMDD, yyyymmdd);
		v.put(WeightContent.WEIGHT1, weight1);
		return v;
	}

	@Test
	public void providerForCallers() {
		ContentResolver r = resolver();
		Uri day = r.insert(WEIGHTS, day(20261110, 650));
		assertEquals(WEIGHTS + "/20261110", day.toString());
		r.insert(WEIGHTS, day(20261111, 655));
		try {
			// The date acts as a unique key, so a second insert for 20261110 makes the resolver
			// throw SQLException.
			r.insert(WEIGHTS, day(20261110, 640));
			fail("a day that exists is inserted twice");
		} catch (SQLException expected) {
		}

		// Both rows (650 and 655) pass weight1 > 600, and DESC order puts 20261111 first.
		Cursor all = r.query(WEIGHTS, new String[] {"yyyymmdd", "weight1"}, "weight1 > ?", new String[] {"600"}, "yyyymmdd DESC");
		assertEquals(2, all.getCount());
		all.moveToFirst();
		assertEquals(20261111, all.getInt(0));
		Cursor one = r.query(day, null, null, null, null);
		one.moveToFirst();
		assertEquals(650, one.getInt(one.getColumnIndex("weight1")));
		assertEquals(20261110, one.getInt(one.getColumnIndex(WeightContent._ID)));

		ContentValues night = new ContentValues();
		night.put(WeightContent.WEIGHT2, 662);
		// The item URI touches one row, while the collection URI with no selection updates every
		// row, which gives 2.
		assertEquals(1, r.update(day, night, null, null));
		assertEquals(2, r.update(WEIGHTS, night, null, null));
		assertEquals(662, column(20261111, "weight2"));
		assertEquals(WeightContent.CONTENT_TYPE, r.getType(WEIGHTS));
		assertEquals(WeightContent.CONTENT_ITEM_TYPE, r.getType(day));

		assertEquals(1, r.delete(day, null, null));
		assertNull(row(20261110));
		assertEquals(1, r.delete(WEIGHTS, "yyyymmdd = ?", new String[] {"20261111"}));

		// The "days" path matches no URI pattern, so the query is rejected.
		Uri unknown = Uri.parse("content://" + WeightContent.AUTHORITY + "/days");
		try {
			r.query(unknown, null, null, null, null);
			fail("an unknown URI is queried");
		} catch (IllegalArgumentException expected) {
		}
		try {
			// An insert is accepted only on the collection URI, not on a single day's URI.
			r.insert(day, day(20261110, 650));
			fail("an insert goes to a day's URI");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void writeDbUpdatesADayThatExists() {
		resolver().insert(WEIGHTS, day(20261110, 650));
		WeightData.sExcuseFlags = new boolean[6];
		WeightData.initWeightDataExceptDate();
		WeightData.sYYYYMMDD = 20261110;
		WeightData.sMorning10 = 644;
		WeightData.sMemo = "run";
		WeightData.writeDB(RuntimeEnvironment.getApplication());
		// Clearing the field means only readDB can bring back 644.
		WeightData.sMorning10 = 0;
		WeightData.readDB(RuntimeEnvironment.getApplication());
		assertEquals(644, WeightData.sMorning10);
		assertEquals("run", WeightData.sMemo);
	}

	@Test
	public void recordAndSettingsSurviveARestart() {
		WeighWeight main = launch();
		pick(tab(main, EtcData.TAB_SETTINGS), R.id.pickSH, "168", "0");
		pick(tab(main, EtcData.TAB_RECORD), R.id.pickMorning, "61", "5");
		main.finish();
		controller.pause().stop().destroy();

		WeighWeight again = launch();
		Activity settings = tab(again, EtcData.TAB_SETTINGS);
		assertEquals("168.0", text(settings, R.id.YourH));
		Activity record = tab(again, EtcData.TAB_RECORD);
		assertEquals("61.5", text(record, R.id.morningDisplay));
	}

	@Test
	public void recreatedTabScreenComesBackOnItsTab() {
		WeighWeight main = launch();
		tab(main, EtcData.TAB_GRAPH);
		// After recreation, the graph tab is still the current one.
		assertEquals(EtcData.TAB_GRAPH, recreate().getTabHost().getCurrentTab());
	}

	@Test
	public void datesWithAZeroBasedMonth() {
		// Months are zero-based, so 6 here means July.
		assertEquals(20260615, WeightData.getYyyymmdd(2026, 6, 15));
		int[] ymd = new int[3];
		WeightData.getEachYMD(20261101, ymd);
		assertEquals(2026, ymd[0]);
		assertEquals(11, ymd[1]);
		assertEquals(1, ymd[2]);

		assertEquals(1, WeightData.getNumberOfDays(20261101, 20261101));
		// January 31 to February 1, and December 31 to January 1.
		assertEquals(2, WeightData.getNumberOfDays(20260031, 20260101));
		assertEquals(2, WeightData.getNumberOfDays(20261131, 20270001));
		// November 17 to December 17, counting both ends.
		assertEquals(31, WeightData.getNumberOfDays(20261117, 20261017));
		// March 7 to 9, 2026 in New York, across the night the clocks go forward.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// March 8 has only 23 hours in this zone, yet it must still count as a whole day.
			assertEquals(3, WeightData.getNumberOfDays(20260207, 20260209));
		} finally {
			// The default zone is restored so that later tests are unaffected.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void bmiStandardAndIdealInBothUnits() {
		EtcData.pUnitH = EtcData.UNIT_CM;
		EtcData.pUnitW = EtcData.UNIT_KG;
		// 65.0 kg / (1.70 m)² ≈ 22.49, which is stored in tenths as 225.
		assertEquals(225, WeightData.getBmi10(1700, 650));
		assertEquals(0, WeightData.getBmi10(-1, 650));
		// The standard weight is 22 × 1.7² = 63.58 kg, giving 636; the ideal weight uses 20 × 1.7²
		// = 57.8 kg, giving 578.
		assertEquals(636, WeightData.getStandard(1700));
		assertEquals(578, WeightData.getIdeal(1700));

		// 57 is 5 ft 7 in; 143.3 lb is 64.9 kg.
		EtcData.pUnitH = EtcData.UNIT_INCH;
		EtcData.pUnitW = EtcData.UNIT_LB;
		assertEquals(224, WeightData.getBmi10(57, 1433));
		assertEquals(1405, WeightData.getStandard(57));
		assertEquals(1278, WeightData.getIdeal(57));
		// The unit flags are static, so they are put back for the other tests.
		EtcData.pUnitH = EtcData.UNIT_CM;
		EtcData.pUnitW = EtcData.UNIT_KG;
	}

	@Test
	public void thirtyDaysWithGapsAndNoWeight() {
		EtcData.initAllStaticData(RuntimeEnvironment.getApplication());
		ContentValues excuseOnly = day(daysAgo(3), 0);
		excuseOnly.put(WeightContent.EXCUSE2, true);
		resolver().insert(WEIGHTS, excuseOnly);
		// A row with zero weight and only an excuse counts as no data, so the result is -1.
		assertEquals(-1, WeightData.getDBArrayOneM(RuntimeEnvironment.getApplication(), today()));

		resolver().insert(WEIGHTS, day(daysAgo(29), 700));
		resolver().insert(WEIGHTS, day(today(), 690));
		GraphView.initArray();
		assertEquals(30, WeightData.getDBArrayOneM(RuntimeEnvironment.getApplication(), today()));
		// Row i holds the date daysAgo(29 - i), so row 0 is the oldest day, with 700.
		assertEquals(700, GraphView.dbArray[0][1]);
		assertEquals(daysAgo(15), GraphView.dbArray[14][0]);
		// A day with no row keeps its date but has a weight of 0.
		assertEquals(0, GraphView.dbArray[14][1]);
		// daysAgo(3) is row 26; its excuse flag shows in column 6.
		assertEquals(1, GraphView.dbArray[26][6]);
		assertEquals(6900, GraphView.dbArray[29][3]);
		assertEquals(700, GraphView.maxMinW[0]);
		// The zero-weight gaps are left out of the minimum.
		assertEquals(690, GraphView.maxMinW[1]);
	}

	@Test
	public void tenthsRoundHalfUpAndUnsetShowsZero() {
		int[] parts = new int[2];
		// 652.5 tenths rounds up to 653, which splits into 65 and 3.
		EtcData.divIntDeci(652.5f, parts);
		assertEquals(65, parts[0]);
		assertEquals(3, parts[1]);
		EtcData.divIntDeci(652.4f, parts);
		assertEquals(2, parts[1]);
		// An unset value of -1 shows as 0.0.
		EtcData.getTenToIntDeci(-1, parts);
		assertEquals(0, parts[0]);
		assertEquals(0, parts[1]);
	}
}
