/*
 * Drives entry work through the Drive helpers. Each test stores the desk worker profile with four
 * entries, launches the launcher activity and opens the entry screen from a menu list. It then
 * checks the screen, the stored entries read back with saved(), and the menu's lists once back has
 * returned the result. Stored values are checked right after typing and before the screen closes,
 * so these tests expect the entry screen to save as each field changes. Rotations before back
 * check that a recreated screen keeps its state and still returns to the screen that started it.
 */
package FenleZo.CalorieAdder;

import static FenleZo.CalorieAdder.Drive.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add, edit, re-date, delete and share an entry, from the menu. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

	/**
	 * Date pattern used to build the expected strings for the entry screen and the share text.
	 */
	private static final SimpleDateFormat SHOWN = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	private CalorieAdderMenu menu;

	/**
	 * Ids 1 to 4. Today holds 400 at 8:00, 650 at 12:30 and -250 at 15:00, so today's total starts
	 * at 800.
	 */
	private void start(clsSettingsController settings) throws Exception {
		clsHistoryItemController histories = meals();
		histories.addCalorie(4, at(0, 15, 0), "Walk", -250, "");
		store(settings, deskWorker(), histories);
		menu = launch();
	}

	private ListView logs() {
		return (ListView) menu.findViewById(R.id.lstLogs);
	}

	/**
	 * Log positions follow today's entries here: 0 is breakfast (id 1) and 2 is the walk (id 4).
	 */
	private CalorieAdderInputCalorie edit(int position) {
		click(logs(), position);
		return child(menu, CalorieAdderInputCalorie.class);
	}

	/**
	 * Hour bands the app is expected to title new entries by: 15:59 gives Lunch, 16:00 gives Snack
	 * and 20:00 gives Dinner.
	 */
	private static String hourTitle(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		return hour < 6 ? "Midnight snack" : hour < 10 ? "Breakfast" : hour < 16 ? "Lunch" : hour < 20 ? "Snack" : "Dinner";
	}

	@Test
	public void summaryRowAddsAnEntry() throws Exception {
		start(new clsSettingsController());
		click((ListView) menu.findViewById(R.id.lstInputCalorie), 0);
		CalorieAdderInputCalorie input = child(menu, CalorieAdderInputCalorie.class);
		assertEquals("Add calorie", input.getTitle().toString());
		assertEquals("", text(input.getWindow().getDecorView(), R.id.edtInputCalorie));

		type(input.getWindow().getDecorView(), R.id.edtInputCalorie, "450");
		// Id 5 is one past the highest stored id, and typing alone has already saved it.
		clsHistoryItem added = saved().getHistoryItem(5);
		assertEquals(450, added.getCalorie(), 0);
		assertTrue(System.currentTimeMillis() - added.getDate().getTime() < 60000);
		assertEquals(hourTitle(added.getDate()), added.getTitle());
		// Emptying the field keeps entry 5 with 0 kcal rather than removing it.
		type(input.getWindow().getDecorView(), R.id.edtInputCalorie, "");
		assertEquals(0, saved().getHistoryItem(5).getCalorie(), 0);
		type(input.getWindow().getDecorView(), R.id.edtInputCalorie, "450");

		// Rotating first means back goes through the recreated instance, which rotate filed under
		// the same starting intent.
		back(menu, rotate(input));
		assertEquals(450, saved().getHistoryItem(5).getCalorie(), 0);
		// The 800 from start plus the new 450 gives 1250.
		assertEquals("1250", text(row((ListView) menu.findViewById(R.id.lstInputCalorie), 0), R.id.txtTotalCalorie));
		assertEquals(5, rows(logs()));
		assertEquals("450 Kcal", text(row(logs(), 3), R.id.txtCellText));
	}

	@Test
	public void manualTitleStartsBlankAndMinusSignsTheTypedValue() throws Exception {
		clsSettingsController settings = new clsSettingsController();
		settings.setDefaultTitle(clsSettingsController.mintDEFAULT_TITLE_MANUAL);
		start(settings);
		click((ListView) menu.findViewById(R.id.lstInputCalorie), 0);
		CalorieAdderInputCalorie input = child(menu, CalorieAdderInputCalorie.class);

		// The sign is picked before the value is typed and is applied when the value is saved, so
		// 300 becomes -300.
		input.findViewById(R.id.imgbtnMinus).performClick();
		type(input.getWindow().getDecorView(), R.id.edtInputCalorie, "300");
		assertEquals(-300, saved().getHistoryItem(5).getCalorie(), 0);
		assertEquals("", saved().getHistoryItem(5).getTitle());
		// Pressing plus flips the stored sign of the value already typed.
		input.findViewById(R.id.imgbtnPlus).performClick();
		assertEquals(300, saved().getHistoryItem(5).getCalorie(), 0);
		assertEquals(R.drawable.icon_plus_active, image(input.getWindow().getDecorView(), R.id.imgbtnPlus));
	}

	@Test
	public void entryRowEditsTheEntry() throws Exception {
		start(new clsSettingsController());
		CalorieAdderInputCalorie input = edit(2);
		assertEquals("Edit calorie", input.getTitle().toString());
		View screen = input.getWindow().getDecorView();
		assertEquals(SHOWN.format(at(0, 15, 0)), text(screen, R.id.txtInputDate));
		assertEquals("Walk", text(screen, R.id.edtTitle));
		// 250 is shown for the stored -250; the sign is carried by which button shows its active
		// image.
		assertEquals("250", text(screen, R.id.edtInputCalorie));
		assertEquals(R.drawable.icon_minus_active, image(screen, R.id.imgbtnMinus));
		assertEquals(R.drawable.icon_plus, image(screen, R.id.imgbtnPlus));

		type(input.getWindow().getDecorView(), R.id.edtTitle, "Run, 5 km");
		assertEquals("Run, 5 km", saved().getHistoryItem(4).getTitle());
		// Minus stays selected, so the typed 300 is stored as -300.
		type(input.getWindow().getDecorView(), R.id.edtInputCalorie, "300");
		assertEquals(-300, saved().getHistoryItem(4).getCalorie(), 0);

		back(menu, input);
		assertEquals("-300 Kcal", text(row(logs(), 2), R.id.txtCellText));
		// The title containing a comma comes back whole after the save and reload.
		assertEquals("15:00:00 Run, 5 km", text(row(logs(), 2), R.id.txtCellDetail));
	}

	@Test
	public void editDateMovesTheEntryToThePickedDay() throws Exception {
		start(new clsSettingsController());
		CalorieAdderInputCalorie input = edit(0);
		input.findViewById(R.id.imgbtnEditDate).performClick();
		// The picker is rotated before any check, so its initial values must survive recreation;
		// they are today at the entry's 8:00.
		CalorieAdderInputDate picker = rotate(child(input, CalorieAdderInputDate.class));
		DatePicker datePicker = (DatePicker) picker.findViewById(R.id.datePicker);
		TimePicker timePicker = (TimePicker) picker.findViewById(R.id.timePicker);
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.DATE), datePicker.getDayOfMonth());
		assertEquals(today.get(Calendar.MONTH), datePicker.getMonth());
		assertEquals(8, (int) timePicker.getCurrentHour());
		assertEquals(0, (int) timePicker.getCurrentMinute());

		Calendar yesterday = Calendar.getInstance();
		yesterday.setTime(at(-1, 21, 5));
		// DatePicker months are zero-based like Calendar.MONTH, so Calendar's values pass straight
		// through.
		datePicker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
		timePicker.setCurrentHour(21);
		timePicker.setCurrentMinute(5);
		picker.findViewById(R.id.btnOK).performClick();
		back(input, picker);
		assertEquals(at(-1, 21, 5), saved().getHistoryItem(1).getDate());

		View screen = input.getWindow().getDecorView();
		assertEquals(SHOWN.format(at(-1, 21, 5)), text(screen, R.id.txtInputDate));
		assertEquals(R.drawable.moonrise, image(screen, R.id.imgDayTime));
		// The entry screen's total now covers yesterday: dinner 500 plus the moved 400 gives 900.
		assertEquals("900", text(screen, R.id.txtTotalCalorie));

		back(menu, input);
		// With breakfast moved to yesterday, today's list is one row shorter.
		assertEquals(3, rows(logs()));
		assertEquals("12:30:00 Lunch", text(row(logs(), 0), R.id.txtCellDetail));
	}

	@Test
	public void deleteAsksFirstOnTheMenuAndOnTheEntryScreen() throws Exception {
		start(new clsSettingsController());
		// The long click is consumed and opens a confirm dialog; the negative button leaves entry
		// 1 stored.
		assertTrue(longClick(logs(), 0));
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertNotNull(saved().getHistoryItem(1));
		assertTrue(longClick(logs(), 0));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertNull(saved().getHistoryItem(1));
		assertEquals(3, rows(logs()));
		// 650 - 250 = 400 once breakfast is removed.
		assertEquals("400", text(row((ListView) menu.findViewById(R.id.lstInputCalorie), 0), R.id.txtTotalCalorie));

		CalorieAdderInputCalorie input = edit(0);
		shadowOf(input).clickMenuItem(R.id.menu_delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		// The screen closes itself on confirm, and back still delivers its result so the menu
		// reloads.
		assertTrue(input.isFinishing());
		back(menu, input);
		assertNull(saved().getHistoryItem(2));
		assertEquals(2, rows(logs()));
	}

	@Test
	public void shareSendsTheEntryAsText() throws Exception {
		start(new clsSettingsController());
		CalorieAdderInputCalorie input = edit(0);
		// The share item wraps a plain-text ACTION_SEND in a chooser, and the text puts
		// breakfast's shown date, title and calories on one line.
		shadowOf(input).clickMenuItem(R.id.menu_share);

		Intent chooser = shadowOf(input).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("CalorieAdder", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I had " + SHOWN.format(at(0, 8, 0)) + " Breakfast 400 Kcal", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
