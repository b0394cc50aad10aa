/*
 * Updates the home-screen indicator widget. On each update it starts the resident service, makes a
 * tap open CalorieAdderMenu, and fills in the calorie image and the total or remaining figure.
 * selectInputCalorieInfo reads the stored controllers afresh and packs today's figures into one
 * comma-joined string of five fields. InitDisp splits that string and sets up the RemoteViews.
 */
package FenleZo.CalorieAdder;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * CalorieAdderIndicatorウィジェットプロバイダクラス<br>
 * Indicatorウィジェットの表示処理を実装<br>
 */
public class CalorieAdderIndicator extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
        // Updating by ComponentName pushes the same views to every instance of this widget, not
        // only the IDs passed in.
        ComponentName objComponentName = new ComponentName(context, CalorieAdderIndicator.class);

        // ウィジェットの画面構成定義
        RemoteViews objRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_calorie_adder_indicator);

        // 常駐サービス起動
        Intent objServiceIntent = new Intent(context, clsIndicatorService.class);
        // The service is started again on every update, not just when the first widget is placed.
        context.startService(objServiceIntent);
        
        // 画面起動
        Intent objActivityIntent = new Intent(context, CalorieAdderMenu.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the menu screen
        // across updates.
        PendingIntent objPendingIntent = PendingIntent.getActivity(context, 0, objActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        objRemoteViews.setOnClickPendingIntent(R.id.lytMain, objPendingIntent);
        
        // 初期表示内容の設定
        InitDisp(context, objRemoteViews);
        
        appWidgetManager.updateAppWidget(objComponentName, objRemoteViews);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}
	
    /**
	 * 入力カロリー情報の初期表示
	 * @param
	 * objContext Context
	 * @param
	 * objRemoteViews RemoteViews
	 */
    private void InitDisp(Context objContext, RemoteViews objRemoteViews) {
    	// 入力カロリー情報取得
    	String strInputCalorieInfo = selectInputCalorieInfo(objContext);
    	String[] aryStr;
    	// The fields are, in order: today's total, remaining, target From, target To and the
    	// total/remaining display mode. Doubles appear in forms like "1850.0", which
    	// Double.valueOf parses. The last field is read with Integer.valueOf, so it must be
    	// integer text.
    	aryStr = strInputCalorieInfo.split(",");
    	double dblTotalCalorie = Double.valueOf(aryStr[0]);
    	double dblRemainCalorie = Double.valueOf(aryStr[1]);
    	double dblDispTargetCalorieFrom = Double.valueOf(aryStr[2]);
    	double dblDispTargetCalorieTo = Double.valueOf(aryStr[3]);
    	int intTotalCalorieDisp = Integer.valueOf(aryStr[4]);
    	
    	// カロリー画像の設定
    	objRemoteViews.setImageViewResource(
        		R.id.wdtimgCalo,
        		getCaloImage(dblTotalCalorie, dblDispTargetCalorieFrom, dblDispTargetCalorieTo));
        // 総計欄の設定
        if (intTotalCalorieDisp == clsSettingsController.mintTOTAL_CALORIE_TOTAL) {
            // 総摂取カロリー
            objRemoteViews.setTextViewText(R.id.wdttxtTotal, objContext.getString(R.string.label_name_InputCalorie_Total));
            objRemoteViews.setTextColor(R.id.wdttxtTotalCalorie, objContext.getResources().getColor(R.color.color_orchid));
            objRemoteViews.setTextViewText(R.id.wdttxtTotalCalorie, String.valueOf((int) dblTotalCalorie));
        } else {
            // 残摂取カロリー
            objRemoteViews.setTextViewText(R.id.wdttxtTotal, objContext.getString(R.string.label_name_InputCalorie_Remain));
            objRemoteViews.setTextColor(R.id.wdttxtTotalCalorie, objContext.getResources().getColor(R.color.color_gray));
            objRemoteViews.setTextViewText(R.id.wdttxtTotalCalorie, String.valueOf((int) dblRemainCalorie));
        }
    }
    
	/**
	 * 入力カロリー情報取得
	 * @param
	 * objContext Context
	 * @return
	 * strInputCalorieInfo 入力カロリー情報
	 */
    private String selectInputCalorieInfo(Context objContext) {
    	// 戻り値
    	StringBuffer strInputCalorieInfo = new StringBuffer();
		// 基本情報Controller
		clsBasicInfoController objBasicInfoController = new clsBasicInfoController();
		// 設定情報Controller
		clsSettingsController objSettingsController = new clsSettingsController();
		// 摂取履歴Controller
		clsHistoryItemController objHistoryItemController = new clsHistoryItemController();
		// Objectの読み込み
		objBasicInfoController.read(objContext);
		// All three controllers are read from storage on every call, so the widget shows whatever
		// the app last saved.
		objSettingsController.read(objContext);
		objHistoryItemController.read(objContext);
		
    	// 表示目標カロリーの取得
	    double dblDispTargetCalorieFrom = 0;
	    double dblDispTargetCalorieTo = 0;
	    double dblTotalCalorie = 0;

    	// 表示目標カロリー(From)
    	dblDispTargetCalorieFrom = objBasicInfoController.calcNeedsCalorieFromWithWeightUnit(objSettingsController.getWeightUnit());
    	// The target is rounded half-up to a whole number, the same way the history adapter rounds
    	// it. For example, 1849.5 becomes 1850.0.
    	dblDispTargetCalorieFrom = new BigDecimal(dblDispTargetCalorieFrom).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();

    	// 表示目標カロリー(To)
    	dblDispTargetCalorieTo = objBasicInfoController.calcNeedsCalorieToWithWeightUnit(objSettingsController.getWeightUnit());
    	dblDispTargetCalorieTo = new BigDecimal(dblDispTargetCalorieTo).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    	
    	// 総摂取カロリー(本日)
        dblTotalCalorie = objHistoryItemController.totalCalorie(Calendar.getInstance().getTime());
    	// 総摂取カロリー
    	strInputCalorieInfo.append(dblTotalCalorie);
    	strInputCalorieInfo.append(",");
		// If both targets are zero, remaining is written as 0. Otherwise both values are cut to
		// int before subtracting: From 1850 with total 1234.9 gives 1850 - 1234 = 616. The result
		// goes negative once the total passes From.
		if (dblDispTargetCalorieFrom == 0 && dblDispTargetCalorieTo == 0){
	    	// 残摂取カロリー
			strInputCalorieInfo.append("0,");
		} else {
			// 残摂取カロリー
			strInputCalorieInfo.append((int) dblDispTargetCalorieFrom - (int) dblTotalCalorie);
	    	strInputCalorieInfo.append(",");
		}
    	// 表示目標カロリー(From)
    	strInputCalorieInfo.append(dblDispTargetCalorieFrom);
    	strInputCalorieInfo.append(",");
    	// 表示目標カロリー(To)
    	strInputCalorieInfo.append(dblDispTargetCalorieTo);
    	strInputCalorieInfo.append(",");
    	// 総摂取カロリー/残摂取カロリーの表示切替
    	strInputCalorieInfo.append(objSettingsController.getTotalCalorie());
    	return strInputCalorieInfo.toString();
    }
    
	/**
	 * カロリー画像のID取得
	 * @param	dblTotalCalorie 総摂取カロリー
	 * @param	dblDispTargetCalorieFrom 表示目標カロリー(From)
	 * @param	dblDispTargetCalorieTo   表示目標カロリー(To)
	 * @return	画像ID
	 */
	private int getCaloImage(double dblTotalCalorie, double dblDispTargetCalorieFrom, double dblDispTargetCalorieTo) {
		int intID = R.drawable.calo1;
		// Same tiers as the list adapters. The From target is only checked for zero, and the
		// thresholds are 2, 1, 0.7 and 0.4 times To. If either target is zero, calo1 is kept.
		if (dblDispTargetCalorieFrom != 0 && dblDispTargetCalorieTo != 0) {
			if (dblTotalCalorie >= (dblDispTargetCalorieTo * 2)) {
				// 最適量の2倍以上だったら、calo5
				intID = R.drawable.calo5;
			} else if (dblTotalCalorie >= dblDispTargetCalorieTo) {
				// 最適量と同等(以上)だったら、calo4
				intID = R.drawable.calo4;
			} else if (dblTotalCalorie >= (dblDispTargetCalorieTo * 0.7)) {
				// 最適量の7割以上だったら、calo3
				intID = R.drawable.calo3;
			} else if (dblTotalCalorie >= (dblDispTargetCalorieTo * 0.4)) {
				// 最適量の4割以上だったら、calo2
				intID = R.drawable.calo2;
			}
		}
		return intID;
	}

}
