/*
 * Launches the app the way the launcher does and checks the first screen. It covers the stored
 * desk worker and meals shown against the target, the move of pre-3 data into the current stores
 * on first start, and the recommendation row at the end of today's log.
 */
package FenleZo.CalorieAdder;

import static FenleZo.CalorieAdder.Drive.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Start, upgrade of old data, recommendation row. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTodayAgainstTheTarget() throws Exception {
		store(new clsSettingsController(), deskWorker(), meals());

		CalorieAdderMenu menu = launch();

		String today = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
		assertEquals("Today " + today, text(menu.getWindow().getDecorView(), R.id.txtMenuSection2));
		int orchid = menu.getResources().getColor(R.color.color_orchid);
		// Orchid is the colour both section headings get under default settings.
		assertEquals(orchid, ((ColorDrawable) menu.findViewById(R.id.txtMenuSection1).getBackground()).getColor());
		assertEquals(orchid, ((ColorDrawable) menu.findViewById(R.id.txtMenuSection2).getBackground()).getColor());

		// Summary: 1050 kcal today against 2304 to 2464: at least 0.4 of the upper target.
		View summary = row((ListView) menu.findViewById(R.id.lstInputCalorie), 0);
		assertEquals("Total", text(summary, R.id.txtTotal));
		assertEquals("1050", text(summary, R.id.txtTotalCalorie));
		assertEquals(R.drawable.calo2, image(summary, R.id.imgCalo));
		int base = summary.findViewById(R.id.txtMeterBase).getLayoutParams().width;
		// Meter widths scale against the upper target. The target part is the base minus 2304/2464
		// of it, and the total part is 1050/2464 of it; with a base of 300 that gives 19 and 127.
		assertEquals((int) (base - 2304.0 * base / 2464), summary.findViewById(R.id.txtMeterTarget).getLayoutParams().width);
		assertEquals((int) (1050.0 * base / 2464), summary.findViewById(R.id.txtMeterTotal).getLayoutParams().width);
		assertEquals("1050Kcal", text(summary, R.id.txtMeterTotal));

		ListView logs = (ListView) menu.findViewById(R.id.lstLogs);
		assertEquals(3, rows(logs));
		assertEquals("400 Kcal", text(row(logs, 0), R.id.txtCellText));
		assertEquals("08:00:00 Breakfast", text(row(logs, 0), R.id.txtCellDetail));
		// Entry images follow the time of day: sunrise at 8:00, sunmid at 12:30.
		assertEquals(R.drawable.sunrise, image(row(logs, 0), R.id.imgCellImage));
		assertEquals("12:30:00 Lunch", text(row(logs, 1), R.id.txtCellDetail));
		assertEquals(R.drawable.sunmid, image(row(logs, 1), R.id.imgCellImage));
		assertEquals("Recommended", text(row(logs, 2), R.id.txtCellText));
		assertEquals(R.drawable.recommend2, image(row(logs, 2), R.id.imgCellImage));

		// The first log line under the AdView tag is loadAd.
		assertEquals("loadAd", ShadowLog.getLogsForTag("AdView").get(0).msg);
	}

	@Test
	public void startUpgradesDataFromBefore3() throws Exception {
		// The old settings keep their values as text under the pre-3 keys.
		app().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
				.putString("Height", "170").putString("AverageWeight", "63").putString("Sex", "2")
				.putString("Age", "31").putString("ActivityLevels", "3").commit();
		app().getSharedPreferences("Preference", Context.MODE_PRIVATE).edit()
				.putString("SettingsHeight", "1").putString("SettingsWeight", "2").commit();
		// Old entries of one day: an earlier time after a later one counts from noon on.
		SimpleDateFormat old = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		try (FileOutputStream out = app().openFileOutput("Histories.txt", Context.MODE_PRIVATE)) {
			out.write(("a,300," + old.format(at(-1, 9, 0)) + "\nb,200," + old.format(at(-1, 11, 30))
					+ "\nc,150," + old.format(at(-1, 1, 15)) + "\n").getBytes());
		}

		launch();

		// Launching alone runs the upgrade up to 310.
		assertEquals("310", app().getSharedPreferences("Versions3", Context.MODE_PRIVATE).getString("Version", ""));
		clsBasicInfoController basicInfo = new clsBasicInfoController();
		basicInfo.read(app());
		assertEquals(170, basicInfo.getHeight(), 0);
		assertEquals(63, basicInfo.getWeight(), 0);
		// The old AverageWeight fills both the weight and the standard weight.
		assertEquals(63, basicInfo.getStandardWeight(), 0);
		assertEquals(2, basicInfo.getSex());
		assertEquals(31, basicInfo.getAge());
		assertEquals(3, basicInfo.getActivityLevel());
		clsSettingsController settings = new clsSettingsController();
		settings.read(app());
		// Old unit codes 1 and 2 become 0 and 1.
		assertEquals(0, settings.getHeightUnit());
		assertEquals(1, settings.getWeightUnit());
		clsHistoryItemController histories = saved();
		// Entries get ids 1 to 3 in file order.
		assertEquals(3, histories.getMaxHistoryID());
		assertEquals(at(-1, 9, 0), histories.getHistoryItem(1).getDate());
		assertEquals("Breakfast", histories.getHistoryItem(1).getTitle());
		assertEquals(200, histories.getHistoryItem(2).getCalorie(), 0);
		// 1:15 following 11:30 moves to 13:15, and its title follows the new hour.
		assertEquals(at(-1, 13, 15), histories.getHistoryItem(3).getDate());
		assertEquals("Lunch", histories.getHistoryItem(3).getTitle());
	}

	@Test
	public void recommendationRowCallsTheWebPage() throws Exception {
		store(new clsSettingsController(), deskWorker(), meals());
		ListView logs = (ListView) launch().findViewById(R.id.lstLogs);

		click(logs, 2);
		// A click on the recommendation row logs callWebActivity under AppC.
		assertEquals("callWebActivity", ShadowLog.getLogsForTag("AppC").get(0).msg);

		// Its long click is not consumed and shows no dialog.
		assertFalse(longClick(logs, 2));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
