/*
 * Fills the history list rows. Each row shows an image tier for the day's calories, the calories
 * as whole kcal, the date in a locale-dependent format, and a divider line in the chosen colour.
 * The constructor works out the target range and colour once from the controllers. getView then
 * uses those fields for every row it draws.
 */
package FenleZo.CalorieAdder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * CalorieAdderHistoryAdapterクラス<br>
 * Adapterクラス
 */
public class CalorieAdderHistoryAdapter extends ArrayAdapter<clsHistoryItem> {
	/** 履歴Item */
	private ArrayList<clsHistoryItem> mobjHistoryItems;
	/** LayoutInflater */
	private LayoutInflater mobjInflater;
	/** 設定色 */
	private int mintColorSet;
	
	/** 表示目標カロリー(From) */
	private double mdblDispTargetCalorieFrom = 0;
	/** 表示目標カロリー(To) */
	private double mdblDispTargetCalorieTo = 0;
	
	/**
	 * コンストラクタ('constructor method')<br>
	 * 
	 * @param	context	Context
	 * @param	intID	IDint
	 * @param	objHistoryItems	Objectの配列
	 * @param   objBasicInfoController 基本情報Controller
	 * @param   objSettingsController 設定情報Controller
	 */
	public CalorieAdderHistoryAdapter(Context context, int intID, ArrayList<clsHistoryItem> objHistoryItems, clsBasicInfoController objBasicInfoController, clsSettingsController objSettingsController) {
		// The superclass gets the same list as mobjHistoryItems, so the row count matches the
		// positions getView reads.
		super(context, intID, objHistoryItems);
		
		// 色の設定
		initColors(this.getContext(), objSettingsController);

		// HistoryItemは在っても無くてもコールする
    	mobjHistoryItems = objHistoryItems;
    	// 必要摂取カロリーの設定
    	mdblDispTargetCalorieFrom = objBasicInfoController.calcNeedsCalorieFromWithWeightUnit(objSettingsController.getWeightUnit());
    	// The target is rounded half-up to a whole number and stored back as a double. For
    	// example, 1849.5 becomes 1850.0 and 1849.4 becomes 1849.0.
    	mdblDispTargetCalorieFrom = new BigDecimal(mdblDispTargetCalorieFrom).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    	mdblDispTargetCalorieTo = objBasicInfoController.calcNeedsCalorieToWithWeightUnit(objSettingsController.getWeightUnit());
    	mdblDispTargetCalorieTo = new BigDecimal(mdblDispTargetCalorieTo).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		mobjInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * View設定<br>	View生成のタイミング毎にひたすらコールされる
	 * 
	 * @param	intPosition		対象のView位置
	 * @param	objCvtView		変換対象View
	 * @param	objParent		View親
	 */
	@Override
	public View getView(int intPosition, View objCvtView, ViewGroup objParent) {
		// objCvtViewがnullなら例のLayoutから生成する
		View objHistoryView = objCvtView;
		if (objCvtView == null) {
			// A recycled view is reused as is. A new row is inflated only when none is offered,
			// and no parent is passed.
			objHistoryView = mobjInflater.inflate(R.layout.row_history, null);
		}
		// Item設定
		clsHistoryItem objHistoryItem = mobjHistoryItems.get(intPosition);
		// The history ID becomes the row tag. The Histories screen's click listener parses it to
		// open that day's log.
		objHistoryView.setTag(objHistoryItem.getHistoryID());
		// コントロール
		ImageView imgCellImage = (ImageView) objHistoryView.findViewById(R.id.imgCellImage);
		TextView  txtCellText = (TextView) objHistoryView.findViewById(R.id.txtCellText);
		TextView  txtCellDetail = (TextView) objHistoryView.findViewById(R.id.txtCellDetail);
		TextView  txtLine = (TextView) objHistoryView.findViewById(R.id.txtLine);
		// 日付フォーマットの設定
    	// 日本のロケール
		String strDateFormat;
    	Locale objSelectedlocale = Locale.getDefault();
    	// Only an exact match with Locale.JAPAN gets year-first dates. Every other locale,
    	// including Japanese without the JP country, gets month/day/year.
    	if (objSelectedlocale.equals(Locale.JAPAN)) {
    		strDateFormat = "yyyy/MM/dd";
    	} else {
    		strDateFormat = "MM/dd/yyyy";
    	}
    	
		// Viewへの内容の設定
		imgCellImage.setImageResource(getCaloImage(objHistoryItem.getCalorie()));
		// The cast cuts off the fraction rather than rounding: 1234.9 kcal shows as "1234 Kcal".
		int intCalorie = (int) objHistoryItem.getCalorie();
		txtCellText.setText(Integer.toString(intCalorie) + " Kcal");
		txtCellDetail.setText(new SimpleDateFormat(strDateFormat).format(objHistoryItem.getDate()));
		txtLine.setBackgroundColor(mintColorSet);
		return objHistoryView;
	}

	/**
	 * カロリー画像のID取得
	 * 
	 * @param	 dblTotalCalorie 総摂取カロリー
	 * @return	intID			カロリー画像ID
	 */
	private int getCaloImage(double dblTotalCalorie) {
		int intID = R.drawable.calo1;
		// The From target is used only to check for zero. The tiers scale the To target. With To =
		// 2000: 4000 or more gives calo5, 2000 or more gives calo4, 1400 or more gives calo3, 800
		// or more gives calo2, and anything lower gives calo1. If either target is zero, calo1 is
		// kept.
		if (mdblDispTargetCalorieFrom != 0 && mdblDispTargetCalorieTo != 0) {
			if (dblTotalCalorie >= (mdblDispTargetCalorieTo * 2)) {
				// 最適量の2倍以上だったら、calo5
				intID = R.drawable.calo5;
			} else if (dblTotalCalorie >= mdblDispTargetCalorieTo) {
				// 最適量と同等(以上)だったら、calo4
				intID = R.drawable.calo4;
			} else if (dblTotalCalorie >= (mdblDispTargetCalorieTo * 0.7)) {
				// 最適量の7割以上だったら、calo3
				intID = R.drawable.calo3;
			} else if (dblTotalCalorie >= (mdblDispTargetCalorieTo * 0.4)) {
				// 最適量の4割以上だったら、calo2
				intID = R.drawable.calo2;
			}
		}
		return intID;
	}

	/**
	 * 色の設定
	 * 
	 * @param	objContext	Context
	 * @param	objSettingsController	設定情報Controller
	 */
	private void initColors(Context objContext, clsSettingsController objSettingsController) {
    	// Uses the same colour-set mapping as the Histories screen header, so the row lines match
    	// it. Values other than 0 to 2 give clover.
    	if (objSettingsController.getColorSet() == 0) {
    		// オーキッド
    		mintColorSet = objContext.getResources().getColor(R.color.color_orchid);
    	} else if (objSettingsController.getColorSet() == 1) {
    		// カーネーション
    		mintColorSet = objContext.getResources().getColor(R.color.color_carnation);
    	} else if (objSettingsController.getColorSet() == 2) {
    		// タンジェリン
    		mintColorSet = objContext.getResources().getColor(R.color.color_tangerine);
    	} else {
    		// クローバー
    		mintColorSet = objContext.getResources().getColor(R.color.color_clover);
    	}
	}

}
