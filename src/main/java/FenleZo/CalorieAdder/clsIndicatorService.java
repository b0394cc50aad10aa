/*
 * Keeps the home-screen indicator widget showing today's calorie total or the remaining calories.
 * A broadcast receiver registered in onStart takes a five-field comma string from senders and
 * redraws the widget, while onConfigurationChanged builds the same string itself by reading the
 * stored basic info, settings and history, then redraws. Both paths decode the fields in the same
 * order (total, remaining, lower target, upper target, display mode) and choose the image by the
 * same thresholds, so a change to the format must be made in every place.
 */
package FenleZo.CalorieAdder;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.math.BigDecimal;
import java.util.Calendar;

//インジケータを表示するサービスクラス
public class clsIndicatorService extends Service {
	/**
	 * Action the receiver listens for; its payload comes in the string extra "InputCalorieInfo".
	 */
	public static final String gstrINTENT_FILTER_INDICATOR = "FenleZo.CalorieAdder.Indicator";
	/**
	 * Signature permission that a sender of the action must hold, so only this app can send it.
	 */
	public static final String gstrPERMISSION_INDICATOR = "FenleZo.CalorieAdder.permission.INDICATOR";
	/**
	 * Null until the first onStart registers it; kept so onDestroy can unregister it.
	 */
	private BroadcastReceiver mobjReceiver;

	@Override
	public void onStart(Intent intent, int startId) {
		// The widget starts the service on every update. The receiver of the first start stays
		// registered until onDestroy, so later starts register none.
		if (mobjReceiver != null) {
			return;
		}
		final IntentFilter objIntentFilter = new IntentFilter();
		objIntentFilter.addAction(gstrINTENT_FILTER_INDICATOR);

		mobjReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(final Context context, final Intent intent) {
				// Broadcasts without extras are ignored; with extras, a missing or malformed
				// InputCalorieInfo string makes the split or the number parsing throw.
				if (intent.getAction().equals(gstrINTENT_FILTER_INDICATOR) && intent.getExtras() != null) {
					setTextView(context, intent.getExtras().getString("InputCalorieInfo"));
				}
			}

			private void setTextView(final Context context, final String strInputCalorieInfo) {
				final ComponentName objComponentName = new ComponentName(context, CalorieAdderIndicator.class);
				final RemoteViews objRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_calorie_adder_indicator);

				final AppWidgetManager objAppWidgetManager = AppWidgetManager.getInstance(context);

				// Expects "total,remain,from,to,mode", with the mode field a whole number since
				// Integer.valueOf parses it.
				final String[] strSplits = strInputCalorieInfo.split(",");
				final double dblTotalCalorie = Double.valueOf(strSplits[0]);
				final double dblRemainCalorie = Double.valueOf(strSplits[1]);
				final double dblDispTargetCalorieFrom = Double.valueOf(strSplits[2]);
				final double dblDispTargetCalorieTo = Double.valueOf(strSplits[3]);
				final int intTotalCalorieDisp = Integer.valueOf(strSplits[4]);

				objRemoteViews.setImageViewResource(R.id.wdtimgCalo, getCaloImage(dblTotalCalorie, dblDispTargetCalorieFrom, dblDispTargetCalorieTo));

				// The mode picks label, color and number: the total when it equals the settings
				// constant, otherwise the remaining calories. The (int) cast drops the fraction,
				// so 650.7 shows as 650.
				if (intTotalCalorieDisp == clsSettingsController.mintTOTAL_CALORIE_TOTAL) {
					objRemoteViews.setTextViewText(R.id.wdttxtTotal, context.getString(R.string.label_name_InputCalorie_Total));
					objRemoteViews.setTextColor(R.id.wdttxtTotalCalorie, context.getResources().getColor(R.color.color_orchid));
					objRemoteViews.setTextViewText(R.id.wdttxtTotalCalorie, String.valueOf((int) dblTotalCalorie));
				} else {
					objRemoteViews.setTextViewText(R.id.wdttxtTotal, context.getString(R.string.label_name_InputCalorie_Remain));
					objRemoteViews.setTextColor(R.id.wdttxtTotalCalorie, context.getResources().getColor(R.color.color_gray));
					objRemoteViews.setTextViewText(R.id.wdttxtTotalCalorie, String.valueOf((int) dblRemainCalorie));
				}

				objAppWidgetManager.updateAppWidget(objComponentName, objRemoteViews);
			}

			// Only the upper target sets the thresholds; the lower one is only checked for zero.
			private int getCaloImage(final double dblTotalCalorie, final double dblDispTargetCalorieFrom, final double dblDispTargetCalorieTo) {
				int intImageID = R.drawable.calo1;

				if (dblDispTargetCalorieFrom != 0 && dblDispTargetCalorieTo != 0) {
					if (dblTotalCalorie >= 2 * dblDispTargetCalorieTo) {
						intImageID = R.drawable.calo5;
					} else if (dblTotalCalorie >= dblDispTargetCalorieTo) {
						intImageID = R.drawable.calo4;
					} else if (dblTotalCalorie >= 0.7 * dblDispTargetCalorieTo) {
						intImageID = R.drawable.calo3;
					} else if (dblTotalCalorie >= 0.4 * dblDispTargetCalorieTo) {
						intImageID = R.drawable.calo2;
					}
				}

				return intImageID;
			}
		};

		// Registering with the permission means the receiver only gets broadcasts from senders
		// holding it.
		registerReceiver(mobjReceiver, objIntentFilter, gstrPERMISSION_INDICATOR, null);
	}

	@Override
	public void onDestroy() {
		// Guarded because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if (mobjReceiver != null) {
			unregisterReceiver(mobjReceiver);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		final Context context = getBaseContext();
		final AppWidgetManager objAppWidgetManager = AppWidgetManager.getInstance(this);
		final ComponentName objComponentName = new ComponentName(context, CalorieAdderIndicator.class);
		final RemoteViews objRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_calorie_adder_indicator);
		final Intent objActivityIntent = new Intent(context, CalorieAdderMenu.class);
		final PendingIntent objPendingIntent = PendingIntent.getActivity(context, 0, objActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// updateAppWidget replaces the whole widget view, so the tap action that opens
		// CalorieAdderMenu is set again along with the values.
		objRemoteViews.setOnClickPendingIntent(R.id.lytMain, objPendingIntent);

		InitDisp(context, objRemoteViews);

		objAppWidgetManager.updateAppWidget(objComponentName, objRemoteViews);
	}

	private void InitDisp(final Context context, final RemoteViews objRemoteViews) {
		final String[] strSplits = selectInputCalorieInfo(context).split(",");
		final double dblTotalCalorie = Double.valueOf(strSplits[0]);
		final double dblRemainCalorie = Double.valueOf(strSplits[1]);
		final double dblDispTargetCalorieFrom = Double.valueOf(strSplits[2]);
		final double dblDispTargetCalorieTo = Double.valueOf(strSplits[3]);
		final int intTotalCalorieDisp = Integer.valueOf(strSplits[4]);

		objRemoteViews.setImageViewResource(R.id.wdtimgCalo, getCaloImage(dblTotalCalorie, dblDispTargetCalorieFrom, dblDispTargetCalorieTo));
		if (intTotalCalorieDisp == clsSettingsController.mintTOTAL_CALORIE_TOTAL) {
			objRemoteViews.setTextViewText(R.id.wdttxtTotal, context.getString(R.string.label_name_InputCalorie_Total));
			objRemoteViews.setTextColor(R.id.wdttxtTotalCalorie, context.getResources().getColor(R.color.color_orchid));
			objRemoteViews.setTextViewText(R.id.wdttxtTotalCalorie, String.valueOf((int) dblTotalCalorie));
		} else {
			objRemoteViews.setTextViewText(R.id.wdttxtTotal, context.getString(R.string.label_name_InputCalorie_Remain));
			objRemoteViews.setTextColor(R.id.wdttxtTotalCalorie, context.getResources().getColor(R.color.color_gray));
			objRemoteViews.setTextViewText(R.id.wdttxtTotalCalorie, String.valueOf((int) dblRemainCalorie));
		}
	}
	
	/**
	 * Reads new controllers from storage on each call rather than using state held by the running
	 * app.
	 */
	private String selectInputCalorieInfo(final Context context) {
		final StringBuffer strInputCalorieInfo = new StringBuffer();

		final clsBasicInfoController objBasicInfoController = new clsBasicInfoController();
		final clsSettingsController objSettingsController = new clsSettingsController();
		final clsHistoryItemController objHistoryItemController = new clsHistoryItemController();

		objBasicInfoController.read(context);
		objSettingsController.read(context);
		objHistoryItemController.read(context);

		double dblDispTargetCalorieFrom = objBasicInfoController.calcNeedsCalorieFromWithWeightUnit(objSettingsController.getWeightUnit());
		// Both targets are rounded half up to whole numbers but kept as doubles, so 1800.4 becomes
		// 1800.0 and is appended as "1800.0".
		dblDispTargetCalorieFrom = new BigDecimal(dblDispTargetCalorieFrom).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		double dblDispTargetCalorieTo = objBasicInfoController.calcNeedsCalorieToWithWeightUnit(objSettingsController.getWeightUnit());
		dblDispTargetCalorieTo = new BigDecimal(dblDispTargetCalorieTo).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		final double dblTotalCalorie = objHistoryItemController.totalCalorie(Calendar.getInstance().getTime());

		strInputCalorieInfo.append(dblTotalCalorie);
		strInputCalorieInfo.append(",");

		// With both targets 0 the remaining field is 0; otherwise it is the lower target minus the
		// total, both truncated to int. For example, lower 1800, upper 2200 and total 650.7 give
		// remaining 1800 - 650 = 1150 and the string "650.7,1150,1800.0,2200.0," followed by the
		// mode.
		if (dblDispTargetCalorieFrom == 0 && dblDispTargetCalorieTo == 0) {
			strInputCalorieInfo.append("0,");
		} else {
			strInputCalorieInfo.append((int) dblDispTargetCalorieFrom - (int) dblTotalCalorie);
			strInputCalorieInfo.append(",");
		}

		strInputCalorieInfo.append(dblDispTargetCalorieFrom);
		strInputCalorieInfo.append(",");
		strInputCalorieInfo.append(dblDispTargetCalorieTo);
		strInputCalorieInfo.append(",");
		strInputCalorieInfo.append(objSettingsController.getTotalCalorie());

		return strInputCalorieInfo.toString();
	}

	/**
	 * Chooses one of five images by comparing the total with the upper target; if either target is
	 * 0 the first image stays. With an upper target of 2000: 4000 or more gives calo5, 2000 calo4,
	 * 1400 calo3, 800 calo2, below 800 calo1.
	 */
	private int getCaloImage(final double dblTotalCalorie, final double dblDispTargetCalorieFrom, final double dblDispTargetCalorieTo) {
		int intImageID = R.drawable.calo1;

		if (dblDispTargetCalorieFrom != 0 && dblDispTargetCalorieTo != 0) {
			if (dblTotalCalorie >= 2 * dblDispTargetCalorieTo) {
				intImageID = R.drawable.calo5;
			} else if (dblTotalCalorie >= dblDispTargetCalorieTo) {
				intImageID = R.drawable.calo4;
			} else if (dblTotalCalorie >= 0.7 * dblDispTargetCalorieTo) {
				intImageID = R.drawable.calo3;
			} else if (dblTotalCalorie >= 0.4 * dblDispTargetCalorieTo) {
				intImageID = R.drawable.calo2;
			}
		}

		return intImageID;
	}
}
