/*
 * Checks the rules behind the screens, mostly through the controllers alone. It covers the entry
 * file's round trip, day totals, the target arithmetic, the upgrade controller's version branches,
 * and the images at the edges of the target. Each test builds its data in code or writes storage
 * directly, then reads it back through a fresh controller or a launched screen.
 */
package FenleZo.CalorieAdder;

import static FenleZo.CalorieAdder.Drive.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on: storage, day totals, targets, the upgrade's branches, calorie images. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void historiesSurviveStorageAndABadLineIsSkipped() throws Exception {
		clsHistoryItemController histories = new clsHistoryItemController();
		histories.addCalorie(7, at(0, 9, 15), "Two\nlines", 123.5, "memo,\nhere");
		// The file is written by hand: first a line whose id and date do not parse, then the
		// serialized entry, to show that reading skips the bad line and goes on.
		try (FileOutputStream out = app().openFileOutput("HistoryItems3.csv", Context.MODE_PRIVATE)) {
			out.write(("x,not a date,Bad,1.0,,\0\n" + histories.SerializeHistories()).getBytes());
		}

		clsHistoryItemController read = saved();
		// Only the good line is kept, with the line break and comma inside the text and the half
		// calorie intact.
		assertEquals(1, read.getCalorieUnits().size());
		clsHistoryItem item = read.getHistoryItem(7);
		assertEquals(at(0, 9, 15), item.getDate());
		assertEquals("Two\nlines", item.getTitle());
		assertEquals(123.5, item.getCalorie(), 0);
		assertEquals("memo,\nhere", item.getMemo());

		read.deleteCalorie(7);
		read.write(app());
		assertEquals(0, saved().getCalorieUnits().size());
		// A reload with no entries gives 0 as the highest id.
		assertEquals(0, saved().getMaxHistoryID());
	}

	@Test
	public void dayRowsSumEachDayInTheSortOrder() {
		clsHistoryItemController histories = meals();
		// An entry at 23:59 three days back stays in its own day.
		histories.addCalorie(4, at(-3, 23, 59), "Late", 80, "");

		ArrayList<clsHistoryItem> days = histories.selectDayTotalHistories(clsSettingsController.mintSORT_ORDER_DESC);
		assertEquals(3, days.size());
		// Descending order puts today first: 400 + 650 = 1050, carrying lunch's 12:30 time.
		assertEquals(1050, days.get(0).getCalorie(), 0);
		assertEquals(at(0, 12, 30), days.get(0).getDate());
		assertEquals(500, days.get(1).getCalorie(), 0);
		assertEquals(80, days.get(2).getCalorie(), 0);
		assertTrue(new clsHistoryItemController().selectDayTotalHistories(0).isEmpty());

		// A day without entries still yields one total row, with id -9999 and 0 kcal.
		ArrayList<clsHistoryItem> emptyDay = histories.selectOneDayHistoriesWithTotal(at(-2, 0, 0), 0, app());
		assertEquals(1, emptyDay.size());
		assertEquals(-9999, emptyDay.get(0).getHistoryID());
		assertEquals(0, emptyDay.get(0).getCalorie(), 0);
	}

	@Test
	public void targetsFollowSexAgeAndActivityLevel() {
		clsBasicInfoController basicInfo = new clsBasicInfoController();
		basicInfo.setSex(2);
		basicInfo.setHeight(160);
		// The same 160 cm gives 51 or 112, depending on the second argument.
		assertEquals(51, basicInfo.calcStandardWeightWithHeightUnit(0, 0), 0);
		assertEquals(112, basicInfo.calcStandardWeightWithHeightUnit(0, 1), 0);

		basicInfo.setStandardWeight(50);
		basicInfo.setAge(30);
		// Standard weight 50 at age 30 with no level set: 50 × 25 = 1250 up to 50 × 30 = 1500.
		assertEquals(1250, basicInfo.calcNeedsCalorieFromWithWeightUnit(0), 1e-9);
		assertEquals(1500, basicInfo.calcNeedsCalorieToWithWeightUnit(0), 1e-9);
		basicInfo.setAge(40);
		basicInfo.setActivityLevel(5);
		// Age 40 at level 5: 50 × 32 = 1600 up to 50 × 37.5 = 1875.
		assertEquals(1600, basicInfo.calcNeedsCalorieFromWithWeightUnit(0), 1e-9);
		assertEquals(1875, basicInfo.calcNeedsCalorieToWithWeightUnit(0), 1e-9);
		basicInfo.setActivityLevel(9);
		// Level 9 gives 50 × 20 = 1000.
		assertEquals(1000, basicInfo.calcNeedsCalorieFromWithWeightUnit(0), 1e-9);
	}

	@Test
	public void upgradeBranches() throws Exception {
		// Recorded as 300: only the 3.1.0 step runs, so the old files are not read again.
		app().getSharedPreferences("Versions3", Context.MODE_PRIVATE).edit().putString("Version", "300").commit();
		app().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("Age", "77").commit();
		new clsUpdateController(app()).updateVersion();
		assertEquals("310", new clsUpdateController(app()).getCurrentVersion());
		assertFalse(app().getSharedPreferences("BasicInfo3", Context.MODE_PRIVATE).contains("Age"));

		// From scratch: a value that is not a number becomes 0; a bad sex fails the 3.0.0 step.
		app().getSharedPreferences("Versions3", Context.MODE_PRIVATE).edit().clear().commit();
		app().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("Age", "old").commit();
		new clsUpdateController(app()).updateVersion();
		assertEquals("0", app().getSharedPreferences("BasicInfo3", Context.MODE_PRIVATE).getString("Age", ""));

		app().getSharedPreferences("Versions3", Context.MODE_PRIVATE).edit().clear().commit();
		// Settings still hold Age "old" from the step above when the bad Sex is added.
		app().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("Sex", "x").commit();
		new clsUpdateController(app()).updateVersion();
		assertEquals("Version 3.0.0 Update failed.", ShadowToast.getTextOfLatestToast());

		clsUpdateController update = new clsUpdateController();
		// isNumeric allows a sign and a leading dot, but rejects a trailing dot and empty text.
		assertTrue(update.isNumeric("-1.5"));
		assertTrue(update.isNumeric(".5"));
		assertFalse(update.isNumeric("5."));
		assertFalse(update.isNumeric(""));
	}

	@Test
	public void withoutATargetTheSummaryShowsNoTargetMeter() throws Exception {
		clsSettingsController settings = new clsSettingsController();
		settings.setTotalCalorie(clsSettingsController.mintTOTAL_CALORIE_REMAIN);
		store(settings, new clsBasicInfoController(), new clsHistoryItemController());
		View summary = row((ListView) launch().findViewById(R.id.lstInputCalorie), 0);

		// With no basic info the target is 0, so remaining shows 0 - 0 = 0 and both meter bars are
		// hidden.
		assertEquals("0", text(summary, R.id.txtTotalCalorie));
		assertEquals(R.drawable.calo1, image(summary, R.id.imgCalo));
		assertEquals(View.GONE, summary.findViewById(R.id.txtMeterTarget).getVisibility());
		assertEquals(View.GONE, summary.findViewById(R.id.txtMeterTotal).getVisibility());
	}

	@Test
	public void calorieImagesStepUpAtTheUpperTargetAndTwiceIt() throws Exception {
		clsHistoryItemController histories = new clsHistoryItemController();
		// 2464 is exactly the desk worker's upper target and 4928 is twice it, each sitting on an
		// edge where the image steps up.
		histories.addCalorie(1, at(-2, 12, 0), "Feast", 2464, "");
		histories.addCalorie(2, at(-1, 12, 0), "Feasts", 4928, "");
		store(new clsSettingsController(), deskWorker(), histories);
		CalorieAdderMenu menu = launch();
		shadowOf(menu).clickMenuItem(R.id.menu_history);
		ListView days = (ListView) child(menu, CalorieAdderHistories.class).findViewById(R.id.lstHistories);

		// Day rows run oldest first by default, so row 0 is two days back.
		assertEquals(R.drawable.calo4, image(row(days, 0), R.id.imgCellImage));
		assertEquals(R.drawable.calo5, image(row(days, 1), R.id.imgCellImage));
	}
}
