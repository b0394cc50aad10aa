package FenleZo.CalorieAdder;

import static FenleZo.CalorieAdder.Drive.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** J12 the home-screen widget and J13 its live update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {

	/** The home screen's part: views sent for the provider go to the widgets bound to it. */
	@Implements(AppWidgetManager.class)
	public static class HomeScreen extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private ShadowAppWidgetManager homeScreen;
	private int widget;

	@Before
	public void placeWidget() {
		clsSettingsController settings = new clsSettingsController();
		settings.setTotalCalorie(clsSettingsController.mintTOTAL_CALORIE_REMAIN);
		store(settings, deskWorker(), meals());
		homeScreen = shadowOf(AppWidgetManager.getInstance(app()));
		widget = homeScreen.createWidget(CalorieAdderIndicator.class, R.layout.widget_calorie_adder_indicator);
	}

	private View widgetView() {
		return homeScreen.getViewFor(widget);
	}

	@Test
	public void widgetShowsTodayAndOpensTheMenu() {
		assertEquals("Remaining", text(widgetView(), R.id.wdttxtTotal));
		assertEquals("1254", text(widgetView(), R.id.wdttxtTotalCalorie));
		assertEquals(R.drawable.calo2, image(widgetView(), R.id.wdtimgCalo));
		assertEquals(clsIndicatorService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		widgetView().findViewById(R.id.lytMain).performClick();
		assertEquals(CalorieAdderMenu.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void widgetFollowsTheMenusChangesAndRedrawsOnAConfigurationChange() throws Exception {
		clsIndicatorService service = Robolectric.buildService(clsIndicatorService.class).create().startCommand(0, 1).get();
		CalorieAdderMenu menu = launch();

		click((ListView) menu.findViewById(R.id.lstInputCalorie), 0);
		CalorieAdderInputCalorie input = child(menu, CalorieAdderInputCalorie.class);
		type(input.getWindow().getDecorView(), R.id.edtInputCalorie, "1000");
		back(menu, input);
		assertEquals("254", text(widgetView(), R.id.wdttxtTotalCalorie));
		assertEquals(R.drawable.calo3, image(widgetView(), R.id.wdtimgCalo));

		assertTrue(longClick((ListView) menu.findViewById(R.id.lstLogs), 0));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("654", text(widgetView(), R.id.wdttxtTotalCalorie));

		clsSettingsController total = new clsSettingsController();
		total.write(app());
		service.onConfigurationChanged(new Configuration());
		assertEquals("Total", text(widgetView(), R.id.wdttxtTotal));
		assertEquals("1650", text(widgetView(), R.id.wdttxtTotalCalorie));
	}
}
