/*
 * Keeps six integer display options and saves them to, or loads them from, a private
 * SharedPreferences file named by mstrSETTINGS_FILE_NAME. Each option except the colour set has
 * paired constants for its codes, and every field starts at 0, the same value read falls back to
 * for a missing key. Setters store any int without a range check. A caller changes options through
 * the setters and then calls write, while read overwrites all six fields from storage.
 */
package FenleZo.CalorieAdder;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * アプリケーションの設定項目を格納するクラス。
 * 設定ファイルの読み取り、書き込み等も行う。
 *
 */
public class clsSettingsController implements Serializable {

	/**
	 * シリアルバージョン。
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 身長の単位設定(cm)。
	 */
	public static final int mintHEIGHT_UNIT_CM = 0;
	/**
	 * 身長の単位設定(feet,inches)。
	 */
	public static final int mintHEIGHT_UNIT_FT_IN = 1;
	/**
	 * 身長の単位変数。
	 */
	private int mintHeightUnit = mintHEIGHT_UNIT_CM;
	
	/**
	 * 体重の単位設定(kg)。
	 */
	public static final int mintWEIGHT_UNIT_KG = 0;
	/**
	 * 体重の単位設定(pound)。
	 */
	public static final int mintWEIGHT_UNIT_LB = 1;
	/**
	 * 体重の単位変数。
	 */
	private int mintWeightUnit = mintWEIGHT_UNIT_KG;
	
	
	/**
	 * 摂取カロリーを合計設定。
	 */
	public static final int mintTOTAL_CALORIE_TOTAL = 0;
	
	/**
	 * 摂取カロリーを残り設定。
	 */
	public static final int mintTOTAL_CALORIE_REMAIN = 1;
	
	/**
	 * 総摂取カロリー設定
	 */
	private int mintTotalCalorie = mintTOTAL_CALORIE_TOTAL;
	
	/**
	 * ソート順昇順（カロリーの追加順）設定。
	 */
	public static final int mintSORT_ORDER_ASC = 0;
	
	/**
	 * ソート順降順設定。
	 */
	public static final int mintSORT_ORDER_DESC = 1;
	
	/**
	 * ソート順変数。
	 */
	private int mintSortOrder = mintSORT_ORDER_ASC;
	
	/**
	 * デフォルトタイトル自動設定。
	 */
	public static final int mintDEFAULT_TITLE_AUTO = 0;
	
	/**
	 * デフォルトタイトル手動設定。
	 */
	public static final int mintDEFAULT_TITLE_MANUAL = 1;
	
	/**
	 * デフォルトタイトル設定。
	 */
	private int mintDefaultTitle = mintDEFAULT_TITLE_AUTO;
	
	/**
	 * Colour set code with no named constants here; 0 is both its initial value and the value read
	 * uses when the key is missing.
	 */
	private int mintColorSet = 0;
	
	
	/**
	 * 設定ファイル名。
	 */
	private static final String mstrSETTINGS_FILE_NAME = "Settings3";
	
	
	public int getHeightUnit() {
		
		return mintHeightUnit;
	}
	
	public void setHeightUnit(final int intHeightUnit) {
		
		mintHeightUnit = intHeightUnit;
		
	}
	
	public int getWeightUnit() {
		
		return mintWeightUnit;
		
	}
	
	public void setWeightUnit(final int intWeightUnit) {
		
		mintWeightUnit = intWeightUnit;
		
	}
	
	public int getTotalCalorie() {
		
		return mintTotalCalorie;
	}
	
	public void setTotalCalorie(final int intTotalCalorie) {
		
		mintTotalCalorie = intTotalCalorie;
		
	}
	
	public int getSortOrder() {
		
		return mintSortOrder;
		
	}
	
	public void setSortOrder(final int intSortOrder) {
		
		mintSortOrder = intSortOrder;
	}
	
	public int getDefaultTitle() {
		
		return mintDefaultTitle;
	}
	
	public void setDefaultTitle(final int intDefaultTitle) {
		
		mintDefaultTitle = intDefaultTitle;
	}
	
	public int getColorSet() {
		
		return mintColorSet;
	}
	
	public void setColorSet(final int intColorSet) {
		
		mintColorSet = intColorSet;
	}

	/**
	 * Each value is stored as a decimal string under a fixed key and parsed with Integer.valueOf,
	 * and a missing key yields "0". A stored string that is not an integer throws
	 * NumberFormatException, and the fields assigned before that key keep their new values.
	 */
	public void read(final Context objContext) {
		
		final SharedPreferences objPref = objContext.getSharedPreferences(mstrSETTINGS_FILE_NAME, Context.MODE_PRIVATE);
		
		mintHeightUnit = Integer.valueOf(objPref.getString("HeightUnit", "0"));
		mintWeightUnit = Integer.valueOf(objPref.getString("WeightUnit", "0"));
		mintTotalCalorie = Integer.valueOf(objPref.getString("TotalCalorie", "0"));
		mintSortOrder = Integer.valueOf(objPref.getString("SortOrder", "0"));
		mintDefaultTitle = Integer.valueOf(objPref.getString("DefaultTitle", "0"));
		mintColorSet = Integer.valueOf(objPref.getString("ColorSet", "0"));
		
	}
	
	/**
	 * Writes all six fields as decimal strings under the same keys read uses, so the two methods
	 * round-trip. commit saves synchronously, so a read made after this call sees the new values.
	 */
	public void write(final Context objContext) {
		
		final SharedPreferences objPref = objContext.getSharedPreferences(mstrSETTINGS_FILE_NAME, Context.MODE_PRIVATE);
		
		final SharedPreferences.Editor objEditor = objPref.edit();
		
		objEditor.putString("HeightUnit", String.valueOf(mintHeightUnit));
		objEditor.putString("WeightUnit", String.valueOf(mintWeightUnit));
		objEditor.putString("TotalCalorie", String.valueOf(mintTotalCalorie));
		objEditor.putString("SortOrder", String.valueOf(mintSortOrder));
		objEditor.putString("DefaultTitle", String.valueOf(mintDefaultTitle));
		objEditor.putString("ColorSet", String.valueOf(mintColorSet));
		
		objEditor.commit();
		
		
	}
	


}
