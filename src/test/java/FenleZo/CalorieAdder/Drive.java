package FenleZo.CalorieAdder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user and Android would: stored data in, the launcher entry, screens, results. */
final class Drive {

	private static final Map<Activity, Intent> startedBy = new HashMap<>();
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Today plus dayOffset days, at hour:minute. */
	static Date at(int dayOffset, int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, dayOffset);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** Data as the current version stores it: version 310, settings, basic info and entries. */
	static void store(clsSettingsController settings, clsBasicInfoController basicInfo, clsHistoryItemController histories) {
		app().getSharedPreferences("Versions3", Context.MODE_PRIVATE).edit().putString("Version", "310").commit();
		settings.write(app());
		basicInfo.write(app());
		histories.write(app());
	}

	/** Male, 170 cm, 70 kg, age 25, desk work, standard weight 64 kg: target 2304 to 2464 kcal. */
	static clsBasicInfoController deskWorker() {
		clsBasicInfoController basicInfo = new clsBasicInfoController();
		basicInfo.setHeight(170);
		basicInfo.setWeight(70);
		basicInfo.setAge(25);
		basicInfo.setSex(1);
		basicInfo.setActivityLevel(1);
		basicInfo.setStandardWeight(64);
		return basicInfo;
	}

	/** Breakfast 400 and lunch 650 today (ids 1, 2), dinner 500 yesterday (id 3). */
	static clsHistoryItemController meals() {
		clsHistoryItemController histories = new clsHistoryItemController();
		histories.addCalorie(1, at(0, 8, 0), "Breakfast", 400, "");
		histories.addCalorie(2, at(0, 12, 30), "Lunch", 650, "");
		histories.addCalorie(3, at(-1, 19, 0), "Dinner", 500, "");
		return histories;
	}

	/** The entries as saved now. */
	static clsHistoryItemController saved() {
		clsHistoryItemController histories = new clsHistoryItemController();
		histories.read(app());
		return histories;
	}

	/** Starts the activity that the manifest's launcher entry names. */
	static CalorieAdderMenu launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		ResolveInfo info = app().getPackageManager().queryIntentActivities(main, 0).get(0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		idle();
		return (CalorieAdderMenu) activity;
	}

	/** Opens the screen that parent started for a result, its extras copied as Android copies them. */
	static <T extends Activity> T child(Activity parent, Class<T> type) {
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		if (!type.getName().equals(started.intent.getComponent().getClassName())) {
			throw new AssertionError("started " + started.intent.getComponent());
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, copy(started.intent)).setup();
		startedBy.put(controller.get(), started.intent);
		controllers.put(controller.get(), controller);
		idle();
		return controller.get();
	}

	/** Recreates a started screen as a rotation does: its state saved, a new instance restored from it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T rotate(T activity) {
		ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
		T recreated = controller.recreate().get();
		controllers.put(recreated, controller);
		startedBy.put(recreated, startedBy.remove(activity));
		idle();
		return recreated;
	}

	/** Closes a screen and hands its result to the screen that started it. */
	static void back(Activity parent, Activity child) {
		child.finish();
		Intent result = shadowOf(child).getResultIntent();
		shadowOf(parent).receiveResult(startedBy.remove(child), shadowOf(child).getResultCode(), result == null ? null : copy(result));
		idle();
	}

	static Intent copy(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list's row at a position, after a layout pass. */
	static View row(ListView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(position);
	}

	static int rows(ListView list) {
		row(list, 0);
		return list.getChildCount();
	}

	static void click(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		idle();
	}

	static boolean longClick(ListView list, int position) {
		boolean consumed = list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, list.getItemIdAtPosition(position));
		idle();
		return consumed;
	}

	/** Presses a button of the alert that is showing. */
	static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
	}

	static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int image(View root, int id) {
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Drive() {
	}
}
