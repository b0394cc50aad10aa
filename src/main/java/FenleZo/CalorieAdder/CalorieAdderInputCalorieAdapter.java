/*
 * Draws the input-calorie summary row. It parses a five-field comma-joined string (total,
 * remaining, target From, target To, display mode). From it, getView sets the image tier, the
 * total or remaining label, and two bars sized in proportion to the base bar's layout width.
 */
package FenleZo.CalorieAdder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * CalorieAdderInputCalorieAdapterクラス<br>
 * Adapterクラス
 */
public class CalorieAdderInputCalorieAdapter extends ArrayAdapter<String> {

    /** 表示箇所1カラム分のデータ */
    private ArrayList<String> mobjInputCalorieInfo;
    /** LayoutInflater */
    private LayoutInflater mobjInflater;

	/**
	 * コンストラクタ('constructor method')<br>
	 * 
	 * @param	context	Context
	 * @param	intID	IDint
	 * @param	objInputCalorieInfo	入力カロリー情報
	 */
    public CalorieAdderInputCalorieAdapter(Context context, int intID, ArrayList<String> objInputCalorieInfo) {
        super(context, intID, objInputCalorieInfo);
        // The list is kept so getView can read its first element.
        mobjInputCalorieInfo = objInputCalorieInfo;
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
		View objInputCalorieView = objCvtView;
		if (objCvtView == null) {
			// A recycled view is reused as is. A new row is inflated only when none is offered,
			// and no parent is passed.
			objInputCalorieView = mobjInflater.inflate(R.layout.row_input_calorie, null);
		}

		// Item設定
		String strInputCalorieInfo = mobjInputCalorieInfo.get(0);
    	// Field order is the same as in the widget string: total, remaining, From, To, mode. The
    	// mode field must be integer text for Integer.valueOf.
    	String[] aryStr = strInputCalorieInfo.split(",");
    	double dblTotalCalorie = Double.valueOf(aryStr[0]);
    	double dblRemainCalorie = Double.valueOf(aryStr[1]);
    	double dblDispTargetCalorieFrom = Double.valueOf(aryStr[2]);
    	double dblDispTargetCalorieTo = Double.valueOf(aryStr[3]);
    	int intTotalCalorieDisp = Integer.valueOf(aryStr[4]);
    	
		// コントロール
        ImageView imgCalo = (ImageView) objInputCalorieView.findViewById(R.id.imgCalo);
        TextView txtTotal = (TextView) objInputCalorieView.findViewById(R.id.txtTotal);
        TextView txtTotalCalorie = (TextView) objInputCalorieView.findViewById(R.id.txtTotalCalorie);
        TextView txtMeterBase = (TextView) objInputCalorieView.findViewById(R.id.txtMeterBase);
        TextView txtMeterTarget = (TextView) objInputCalorieView.findViewById(R.id.txtMeterTarget);
        TextView txtMeterTotal = (TextView) objInputCalorieView.findViewById(R.id.txtMeterTotal);

		// 内容の設定
        imgCalo.setImageResource(getCaloImage(dblTotalCalorie, dblDispTargetCalorieFrom, dblDispTargetCalorieTo));
        // The display mode picks today's total in orchid or the remaining figure in gray. Both are
        // truncated to int for display.
        if (intTotalCalorieDisp == clsSettingsController.mintTOTAL_CALORIE_TOTAL) {
            // 総摂取カロリー
            txtTotal.setText(getContext().getString(R.string.label_name_InputCalorie_Total));
            txtTotalCalorie.setTextColor(getContext().getResources().getColor(R.color.color_orchid));
            txtTotalCalorie.setText(String.valueOf((int) dblTotalCalorie));
        } else {
            // 残摂取カロリー
            txtTotal.setText(getContext().getString(R.string.label_name_InputCalorie_Remain));
            txtTotalCalorie.setTextColor(getContext().getResources().getColor(R.color.color_gray));
            txtTotalCalorie.setText(String.valueOf((int) dblRemainCalorie));
        }
        // Both bar sizes use the base bar's layout width as the full scale, which stands for the
        // To target.
        dispMeterTarget(
                txtMeterBase,
                txtMeterTarget,
                dblDispTargetCalorieFrom,
                dblDispTargetCalorieTo);
        // The intake bar uses the To target as full scale, just as the target bar does, so the two
        // line up on one scale.
        dispMeterTotal(
                txtMeterBase,
                txtMeterTotal,
                dblTotalCalorie,
                dblDispTargetCalorieTo);
        return objInputCalorieView;
    }

	/**
	 * カロリー画像のID取得
	 * 
	 * @param	dblTotalCalorie 総摂取カロリー
	 * @param	dblDispTargetCalorieFrom 表示目標カロリー(From)
	 * @param	dblDispTargetCalorieTo   表示目標カロリー(To)
	 * @return	intID			カロリー画像ID
	 */
	private int getCaloImage(double dblTotalCalorie, double dblDispTargetCalorieFrom, double dblDispTargetCalorieTo) {
		int intID = R.drawable.calo1;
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

	/**
	 * 摂取目標カロリーメーターの設定
	 * @param   txtMeterBase メーター（本体）
	 * @param   txtMeterTarget メーター（目標）
	 * @param   dblDispTargetCalorieFrom 表示目標カロリー(From)
	 * @param   dblDispTargetCalorieTo   表示目標カロリー(To)
	 */
    private void dispMeterTarget(
            TextView txtMeterBase,
            TextView txtMeterTarget,
            double dblDispTargetCalorieFrom,
            double dblDispTargetCalorieTo) {
        // If both targets are zero, the target marker is hidden. Otherwise its width is the part
        // of the base from From to To: with a base of 300 px, From 1800 and To 2000, that is 0.15
        // px per kcal, so 300 - 270 = 30 px.
        if (dblDispTargetCalorieFrom == 0 && dblDispTargetCalorieTo == 0) {
            txtMeterTarget.setVisibility(View.GONE);
        } else {
            // 1Kcalあたりの幅
            double dblWidthPerKcal = txtMeterBase.getLayoutParams().width / dblDispTargetCalorieTo;
            double dblTargetCalorieFromWidth = dblDispTargetCalorieFrom * dblWidthPerKcal;
            // The width is changed straight on the existing layout params rather than by setting
            // new ones.
            txtMeterTarget.getLayoutParams().width =
            		(int) (txtMeterBase.getLayoutParams().width - dblTargetCalorieFromWidth);
            txtMeterTarget.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * 摂取カロリーメーターの設定
	 * @param   txtMeterBase メーター（本体）
	 * @param   txtMeterTotal メーター（摂取量）
	 * @param   dblTotalCalorie 摂取カロリー
	 * @param   dblDispTargetCalorieTo   表示目標カロリー(To)
	 */
    private void dispMeterTotal(
            TextView txtMeterBase,
            TextView txtMeterTotal,
            double dblTotalCalorie,
            double dblDispTargetCalorieTo) {
        // A zero total hides the intake bar. Otherwise its width is total × base / To, clamped to
        // between 0 and the base width. With a base of 300 and To 2000, 1000 kcal gives 150 px,
        // while 2500 kcal gives 375 px, which is clamped to 300.
        if (dblTotalCalorie == 0) {
            txtMeterTotal.setVisibility(View.GONE);
        } else {
            // 1Kcalあたりの幅
            double dblWidthPerKcal = txtMeterBase.getLayoutParams().width / dblDispTargetCalorieTo;
            double dblTotalCalorieWidth = dblTotalCalorie * dblWidthPerKcal;
            if (dblTotalCalorieWidth >= txtMeterBase.getLayoutParams().width) {
                dblTotalCalorieWidth = txtMeterBase.getLayoutParams().width;
            } else if (dblTotalCalorieWidth <= 0) {
                dblTotalCalorieWidth = 0;
            }
            // The label cuts the total to whole kcal, so 1234.9 shows as "1234Kcal".
            txtMeterTotal.setText(String.valueOf((int) dblTotalCalorie) + "Kcal");
            txtMeterTotal.getLayoutParams().width = (int) dblTotalCalorieWidth;
            txtMeterTotal.setVisibility(View.VISIBLE);
        }
    }

}
