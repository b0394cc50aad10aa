package FenleZo.CalorieAdder;

import static FenleZo.CalorieAdder.Drive.*;
import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** J1 start, J2 upgrade of old data, J14 recommendation row. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTodayAgainstTheTarget() throws Exception {
		store(new clsSettingsController(), deskWorker(), meals());

		CalorieAdderMenu menu = launch();

		String today = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
		assertEquals("Today " + today, text(menu.getWindow().getDecorView(), R.id.txtMenuSection2));
		int orchid = menu.getResources().getColor(R.color.color_orchid);
		assertEquals(orchid, ((ColorDrawable) menu.findViewById(R.id.txtMenuSection1).getBackground()).getColor());
		assertEquals(orchid, ((ColorDrawable) menu.findViewById(R.id.txtMenuSection2).getBackground()).getColor());

		// Summary: 1050 kcal today against 2304 to 2464: at least 0.4 of the upper target.
		View summary = row((ListView) menu.findViewById(R.id.lstInputCalorie), 0);
		assertEquals("Total", text(summary, R.id.txtTotal));
		assertEquals("1050", text(summary, R.id.txtTotalCalorie));
		assertEquals(R.drawable.calo2, image(summary, R.id.imgCalo));
		int base = summary.findViewById(R.id.txtMeterBase).getLayoutParams().width;
		assertEquals((int) (base - 2304.0 * base / 2464), summary.findViewById(R.id.txtMeterTarget).getLayoutParams().width);
		assertEquals((int) (1050.0 * base / 2464), summary.findViewById(R.id.txtMeterTotal).getLayoutParams().width);
		assertEquals("1050Kcal", text(summary, R.id.txtMeterTotal));

		ListView logs = (ListView) menu.findViewById(R.id.lstLogs);
		assertEquals(3, rows(logs));
		assertEquals("400 Kcal", text(row(logs, 0), R.id.txtCellText));
		assertEquals("08:00:00 Breakfast", text(row(logs, 0), R.id.txtCellDetail));
		assertEquals(R.drawable.sunrise, image(row(logs, 0), R.id.imgCellImage));
		assertEquals("12:30:00 Lunch", text(row(logs, 1), R.id.txtCellDetail));
		assertEquals(R.drawable.sunmid, image(row(logs, 1), R.id.imgCellImage));
		assertEquals("Recommended", text(row(logs, 2), R.id.txtCellText));
		assertEquals(R.drawable.recommend2, image(row(logs, 2), R.id.imgCellImage));

		assertEquals("loadAd", ShadowLog.getLogsForTag("AdView").get(0).msg);
	}
}
