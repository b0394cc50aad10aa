/*
 * Robolectric tests that place the calorie widget on a shadowed home screen and check what it
 * shows and where a click on it leads. They then drive the menu with the indicator service running
 * and check that the widget redraws after each change. The HomeScreen shadow sends
 * provider-addressed updates to the widget ids bound to that provider, so getViewFor(widget) sees
 * them. indicatorReceivers counts receivers for the indicator action, which shows whether the
 * service registered and unregistered.
 */
package FenleZo.CalorieAdder;

import static FenleZo.CalorieAdder.Drive.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget and its live update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HomeScreen.class)
public class WidgetTest {

	/** The home screen's part: views sent for the provider go to the widgets bound to it. */
	@Implements(AppWidgetManager.class)
	public static class HomeScreen extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Forwards to the id-based overload so that views sent for the component end up on the
			// widget id that widgetView reads.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private ShadowAppWidgetManager homeScreen;
	private int widget;

	@Before
	public void placeWidget() {
		clsSettingsController settings = new clsSettingsController();
		// Remaining mode is stored before the widget exists, so the first draw shows "Remaining"
		// and 1254 rather than the total.
		settings.setTotalCalorie(clsSettingsController.mintTOTAL_CALORIE_REMAIN);
		store(settings, deskWorker(), meals());
		homeScreen = shadowOf(AppWidgetManager.getInstance(app()));
		// The widget is created only after store(), so its first draw reads the prepared settings
		// and meals.
		widget = homeScreen.createWidget(CalorieAdderIndicator.class, R.layout.widget_calorie_adder_indicator);
	}

	private View widgetView() {
		return homeScreen.getViewFor(widget);
	}

	private static long indicatorReceivers() {
		// Keeps only receivers whose filter has the indicator action, ignoring any others the app
		// registers.
		return shadowOf(app()).getRegisteredReceivers().stream()
				.filter(receiver -> receiver.intentFilter.hasAction(clsIndicatorService.gstrINTENT_FILTER_INDICATOR)).count();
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
		// The service is started twice, so a count of 1 below means the second start did not
		// register another receiver.
		ServiceController<clsIndicatorService> started = Robolectric.buildService(clsIndicatorService.class).create().startCommand(0, 1).startCommand(0, 2);
		clsIndicatorService service = started.get();
		assertEquals(1, indicatorReceivers());
		// Another app, without the permission, sends the action with an empty extra: nothing happens.
		PackageInfo other = new PackageInfo();
		other.packageName = "other.app";
		shadowOf(app().getPackageManager()).installPackage(other);
		app().createPackageContext("other.app", 0).sendBroadcast(new Intent(clsIndicatorService.gstrINTENT_FILTER_INDICATOR).putExtra("InputCalorieInfo", ""));
		idle();
		// The widget still shows 1254, so the unpermitted broadcast changed nothing.
		assertEquals("1254", text(widgetView(), R.id.wdttxtTotalCalorie));
		CalorieAdderMenu menu = launch();

		click((ListView) menu.findViewById(R.id.lstInputCalorie), 0);
		CalorieAdderInputCalorie input = child(menu, CalorieAdderInputCalorie.class);
		type(input.getWindow().getDecorView(), R.id.edtInputCalorie, "1000");
		back(menu, input);
		// Entering 1000 takes the remaining amount from 1254 to 254, and the icon switches to
		// calo3.
		assertEquals("254", text(widgetView(), R.id.wdttxtTotalCalorie));
		assertEquals(R.drawable.calo3, image(widgetView(), R.id.wdtimgCalo));

		assertTrue(longClick((ListView) menu.findViewById(R.id.lstLogs), 0));
		answer(AlertDialog.BUTTON_POSITIVE);
		// Confirming the delete of the first log entry raises the remaining amount by 400, from
		// 254 to 654.
		assertEquals("654", text(widgetView(), R.id.wdttxtTotalCalorie));

		clsSettingsController total = new clsSettingsController();
		// Fresh default settings are written, which leaves remaining mode, so the next redraw
		// shows the total.
		total.write(app());
		// The configuration change alone makes the service redraw, and the widget now shows
		// "Total" with 1650.
		service.onConfigurationChanged(new Configuration());
		assertEquals("Total", text(widgetView(), R.id.wdttxtTotal));
		assertEquals("1650", text(widgetView(), R.id.wdttxtTotalCalorie));
		started.destroy();
		// After destroy no receiver for the action is left.
		assertEquals(0, indicatorReceivers());
	}
}
