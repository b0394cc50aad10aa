/*
 * Drives the option screens from the menu: basic info, settings, histories and a day's log. The
 * tests read storage before closing a screen, so they expect saving as fields change. They then
 * use back to hand the result up and check that the screens below refresh from it. Several screens
 * are rotated before back, to check that their values and the return path survive recreation. The
 * last two tests share the fields set by openHistories.
 */
package FenleZo.CalorieAdder;

import static FenleZo.CalorieAdder.Drive.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Basic info, settings, histories and day logs, from the menu's options. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Day pattern of the histories' detail text and of the day log heading.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("MM/dd/yyyy");

	private static clsBasicInfoController savedBasicInfo() {
		clsBasicInfoController basicInfo = new clsBasicInfoController();
		basicInfo.read(app());
		return basicInfo;
	}

	/**
	 * A spinner reports a new selection from its layout pass through a posted callback. The screen
	 * is therefore measured and laid out, and the looper idled, after setSelection.
	 */
	private static void pickActivityLevel(CalorieAdderBasicInfo screen, int level) {
		Spinner job = (Spinner) screen.findViewById(R.id.cboJob);
		job.setSelection(level);
		View root = screen.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2000);
		idle();
	}

	/**
	 * Settings with the summary set to show what remains of the target instead of the total.
	 */
	private static clsSettingsController remaining() {
		clsSettingsController settings = new clsSettingsController();
		settings.setTotalCalorie(clsSettingsController.mintTOTAL_CALORIE_REMAIN);
		return settings;
	}

	@Test
	public void basicInfoSetsTheTargetTheMenuUses() throws Exception {
		clsBasicInfoController female = new clsBasicInfoController();
		female.setSex(2);
		store(remaining(), female, meals());
		CalorieAdderMenu menu = launch();
		shadowOf(menu).clickMenuItem(R.id.menu_basic_info);
		CalorieAdderBasicInfo basicInfo = child(menu, CalorieAdderBasicInfo.class);
		View screen = basicInfo.getWindow().getDecorView();

		// The profile is stored as female with nothing else, so the desk worker's values are
		// entered here by hand.
		screen.findViewById(R.id.rdoMale).performClick();
		type(screen, R.id.edtHeight, "170");
		type(screen, R.id.edtAge, "25");
		pickActivityLevel(basicInfo, 1);
		basicInfo = rotate(basicInfo);
		screen = basicInfo.getWindow().getDecorView();
		// Standard weight 64 is derived from 170 cm, and the targets are 64 × 36 = 2304 and 64 ×
		// 38.5 = 2464.
		assertEquals("64", text(screen, R.id.edtStandardWeight));
		assertEquals("2304", text(screen, R.id.txtDispTargetCalorieFrom));
		assertEquals("2464", text(screen, R.id.txtDispTargetCalorieTo));
		clsBasicInfoController saved = savedBasicInfo();
		assertEquals(1, saved.getSex());
		assertEquals(170, saved.getHeight(), 0);
		assertEquals(64, saved.getStandardWeight(), 0);
		assertEquals(1, saved.getActivityLevel());

		back(menu, basicInfo);
		View summary = row((ListView) menu.findViewById(R.id.lstInputCalorie), 0);
		assertEquals("Remaining", text(summary, R.id.txtTotal));
		// Remaining is the lower target minus today's meals: 2304 - 1050 = 1254.
		assertEquals("1254", text(summary, R.id.txtTotalCalorie));
	}

	@Test
	public void basicInfoInFeetAndPoundsAndAnEmptiedField() throws Exception {
		clsSettingsController settings = new clsSettingsController();
		settings.setHeightUnit(clsSettingsController.mintHEIGHT_UNIT_FT_IN);
		settings.setWeightUnit(clsSettingsController.mintWEIGHT_UNIT_LB);
		clsBasicInfoController basicInfo = new clsBasicInfoController();
		basicInfo.setAge(25);
		basicInfo.setActivityLevel(1);
		store(settings, basicInfo, meals());
		CalorieAdderMenu menu = launch();
		shadowOf(menu).clickMenuItem(R.id.menu_basic_info);
		View screen = child(menu, CalorieAdderBasicInfo.class).getWindow().getDecorView();
		// With feet/inches and pounds chosen, the cm height and kg standard weight fields are
		// hidden and the feet field is shown.
		assertEquals(View.GONE, screen.findViewById(R.id.edtHeight).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.edtFeet).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.edtStandardWeight).getVisibility());

		type(screen, R.id.edtFeet, "5");
		type(screen, R.id.edtInches, "7");
		// 5 ft 7 in gives 141 lb and the same 2304 target as 170 cm and 64 kg.
		assertEquals("141", text(screen, R.id.edtStandardPounds));
		assertEquals("2304", text(screen, R.id.txtDispTargetCalorieFrom));
		assertEquals(141, savedBasicInfo().getStandardPounds(), 0);

		type(screen, R.id.edtStandardPounds, "");
		// An emptied standard weight counts as 0, so both targets show 0 and 0 is saved.
		assertEquals("0", text(screen, R.id.txtDispTargetCalorieFrom));
		assertEquals("0", text(screen, R.id.txtDispTargetCalorieTo));
		assertEquals(0, savedBasicInfo().getStandardPounds(), 0);
	}

	@Test
	public void settingsAreSavedAndTheMenuFollowsThem() throws Exception {
		store(new clsSettingsController(), deskWorker(), meals());
		CalorieAdderMenu menu = launch();
		shadowOf(menu).clickMenuItem(R.id.menu_settings);
		CalorieAdderSettings settingsScreen = child(menu, CalorieAdderSettings.class);
		// Each click saves at once, and the settings are read back below without leaving the
		// screen.
		for (int id : new int[] {R.id.rdoHeightIU, R.id.rdoWeightIU, R.id.rdoRemain, R.id.rdoDesc, R.id.rdoDefaultTitleOff, R.id.rdoColor3}) {
			settingsScreen.findViewById(id).performClick();
		}

		clsSettingsController settings = new clsSettingsController();
		settings.read(app());
		assertEquals(1, settings.getHeightUnit());
		assertEquals(1, settings.getWeightUnit());
		assertEquals(1, settings.getTotalCalorie());
		assertEquals(1, settings.getSortOrder());
		assertEquals(1, settings.getDefaultTitle());
		assertEquals(2, settings.getColorSet());
		clsBasicInfoController basicInfo = savedBasicInfo();
		// Switching units converts the stored body values: 170 cm becomes 5 ft 7 in with 0 cm
		// kept, 70 kg becomes 154 lb, and 64 kg becomes 141 lb.
		assertEquals(0, basicInfo.getHeight(), 0);
		assertEquals(5, basicInfo.getFeet(), 0);
		assertEquals(7, basicInfo.getInches(), 0);
		assertEquals(154, basicInfo.getPounds(), 0);
		assertEquals(141, basicInfo.getStandardPounds(), 0);

		back(menu, rotate(settingsScreen));
		View summary = row((ListView) menu.findViewById(R.id.lstInputCalorie), 0);
		assertEquals("Remaining", text(summary, R.id.txtTotal));
		assertEquals("1254", text(summary, R.id.txtTotalCalorie));
		// Descending order puts lunch above breakfast.
		assertEquals("12:30:00 Lunch", text(row((ListView) menu.findViewById(R.id.lstLogs), 0), R.id.txtCellDetail));
		assertEquals(menu.getResources().getColor(R.color.color_tangerine),
				((ColorDrawable) menu.findViewById(R.id.txtMenuSection1).getBackground()).getColor());
	}

	/**
	 * Set by openHistories and used only by the last two tests.
	 */
	private CalorieAdderMenu menu;
	private CalorieAdderHistories histories;
	private ListView days;

	private void openHistories() throws Exception {
		store(new clsSettingsController(), deskWorker(), meals());
		menu = launch();
		shadowOf(menu).clickMenuItem(R.id.menu_history);
		histories = child(menu, CalorieAdderHistories.class);
		days = (ListView) histories.findViewById(R.id.lstHistories);
	}

	@Test
	public void historiesListDayTotalsAndOpenADay() throws Exception {
		openHistories();

		// One row per day with entries, oldest first: yesterday's 500, then today's 400 + 650 =
		// 1050.
		assertEquals(2, rows(days));
		assertEquals("500 Kcal", text(row(days, 0), R.id.txtCellText));
		assertEquals(DAY.format(at(-1, 0, 0)), text(row(days, 0), R.id.txtCellDetail));
		// 500 against a 2464 upper target shows calo1, while 1050 shows calo2.
		assertEquals(R.drawable.calo1, image(row(days, 0), R.id.imgCellImage));
		assertEquals("1050 Kcal", text(row(days, 1), R.id.txtCellText));
		assertEquals(R.drawable.calo2, image(row(days, 1), R.id.imgCellImage));

		click(days, 0);
		CalorieAdderLogs logs = child(histories, CalorieAdderLogs.class);
		assertEquals("Log " + DAY.format(at(-1, 0, 0)), text(logs.getWindow().getDecorView(), R.id.txtLogsSection1));
	}

	@Test
	public void dayLogAddsEditsAndDeletesAndHandsTheChangesBack() throws Exception {
		openHistories();
		click(days, 1);
		CalorieAdderLogs logs = child(histories, CalorieAdderLogs.class);
		ListView entries = (ListView) logs.findViewById(R.id.lstLogs);
		// Breakfast, lunch and a closing total row.
		assertEquals(3, rows(entries));
		assertEquals("1050 Kcal", text(row(entries, 2), R.id.txtCellText));
		assertEquals("Total", text(row(entries, 2), R.id.txtCellDetail));

		shadowOf(logs).clickMenuItem(R.id.menu_add);
		CalorieAdderInputCalorie input = child(logs, CalorieAdderInputCalorie.class);
		View screen = input.getWindow().getDecorView();
		// An entry added from a day's log is dated at that day's midnight, so its title falls in
		// the before-6 band.
		assertEquals(DAY.format(at(0, 0, 0)) + " 00:00:00", text(screen, R.id.txtInputDate));
		assertEquals("Midnight snack", text(screen, R.id.edtTitle));
		type(screen, R.id.edtInputCalorie, "100");
		back(logs, input);
		assertEquals(4, rows(entries));
		// The new 100 sorts first and pushes the total row to position 3: 1050 + 100 = 1150.
		assertEquals("1150 Kcal", text(row(entries, 3), R.id.txtCellText));

		click(entries, 1);
		CalorieAdderInputCalorie edit = child(logs, CalorieAdderInputCalorie.class);
		// Row 1 is breakfast now that the midnight entry sits at row 0.
		assertEquals("Breakfast", text(edit.getWindow().getDecorView(), R.id.edtTitle));
		back(logs, edit);

		click(entries, 3);
		// The total row opens nothing, and its long click is not consumed.
		assertNull(shadowOf(logs).getNextStartedActivityForResult());
		assertFalse(longClick(entries, 3));
		assertTrue(longClick(entries, 1));
		answer(AlertDialog.BUTTON_POSITIVE);
		// Deleting breakfast (id 1) leaves 1150 - 400 = 750, with the total back at row 2.
		assertEquals("750 Kcal", text(row(entries, 2), R.id.txtCellText));
		assertNull(saved().getHistoryItem(1));

		// Both screens are rotated before back, and each level below still refreshes to 750.
		back(histories, rotate(logs));
		assertEquals("750 Kcal", text(row(days, 1), R.id.txtCellText));
		back(menu, rotate(histories));
		assertEquals("750", text(row((ListView) menu.findViewById(R.id.lstInputCalorie), 0), R.id.txtTotalCalorie));
		// Today on the menu now holds the midnight entry and lunch.
		assertEquals(3, rows((ListView) menu.findViewById(R.id.lstLogs)));
	}
}
