/*
 * Brings stored data up to the current format by comparing a version number, kept in a private
 * SharedPreferences file, with each migration step's threshold. updateVersion runs each step whose
 * threshold is above the stored number and records that threshold after the step succeeds, or
 * shows a toast naming the step when it fails. The 3.0.0 step reads the older "Settings" and
 * "Preference" preferences and the "Histories.txt" file and writes their contents through
 * clsBasicInfoController, clsSettingsController and clsHistoryItemController. Methods that touch
 * storage need the Context given to the one-argument constructor.
 */
package FenleZo.CalorieAdder;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * アプリケーションのバージョン更新時に設定ファイル等を変換するクラス。
 *
 */
public class clsUpdateController {
	
	/**
	 * バージョンファイル名。
	 */
	private static final String mstrVERSIONS_FILE_NAME = "Versions3";
		
	/**
	 * 文字列が数値か否かを判定する。
	 * @param str 判定する文字列
	 * @return true = 数値、false = 数値以外
	 */
	public boolean isNumeric(String str){
        // The whole string must match: an optional sign, optional digits and an optional point,
        // then at least one digit. So "12", "-3.5" and ".5" pass, while "", "12." and "1e3" fail.
        return str.matches("[-+]?\\d*\\.?\\d+");
	}
	
	private Context mobjContext;
	
	/**
	 * コンストラクタ
	 */
	public clsUpdateController() {
		
	}
	
	/**
	 * コンストラクタ
	 */
	public clsUpdateController(final Context objContext) {
		
		mobjContext = objContext;
	}
	
	/**
	 * 設定ファイルからアプリケーションのバージョン番号を読み取る。
	 * @return アプリケーションのバージョン
	 */
	public String getCurrentVersion() {
		
		final SharedPreferences objPref = mobjContext.getSharedPreferences(mstrVERSIONS_FILE_NAME, Context.MODE_PRIVATE);
		
		// A missing Version key, as before any migration has run, reads as "0".
		return objPref.getString("Version", "0");
		
	}

	
	/**
	 * アプリケーションのバージョン番号を最新化する。
	 */
	public void updateVersion() {
		
		final SharedPreferences objPref = mobjContext.getSharedPreferences(mstrVERSIONS_FILE_NAME, Context.MODE_PRIVATE);
		
		final int intCurrentVersion = Integer.valueOf(objPref.getString("Version", "0"));
		
		if(intCurrentVersion < 300){
			
			if(this.update300()){
				
				final SharedPreferences.Editor objEditor = objPref.edit();
				
				objEditor.putString("Version", "300");
	
				objEditor.commit();
			}
			else {
				Toast.makeText(mobjContext, "Version 3.0.0 Update failed.", Toast.LENGTH_LONG).show();
			}
		}
	
		// Both checks use the number read once above, so a stored "0" runs the 3.0.0 step and then
		// the 3.1.0 step in the same call.
		if(intCurrentVersion < 310) {
			
			if(this.update310()) {
				
				final SharedPreferences.Editor objEditor = objPref.edit();
							
				objEditor.putString("Version", "310");
						
				objEditor.commit();
				
			}
			else {
				Toast.makeText(mobjContext, "Version 3.1.0 Update failed.", Toast.LENGTH_LONG).show();
			}
			
		}
	
	}

	/**
	 * バージョン 3.0.0 への設定ファイル変換処理。
	 * @return true = 成功、false = 失敗
	 */
	private boolean update300() {
		
		// Runs the three conversions in order and stops at the first failure; writes made by
		// earlier conversions stay in place.
		if(this.update300_BasicInfo3() == true) {
			
			if(this.update300_Settings3() ==  true){
				
				if(this.update300_HistoryItems3() ==  true){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * バージョン 3.0.0 基準の基本情報設定ファイルへのアップデート処理。
	 * @return true = 成功、false = 失敗
	 */
	private boolean update300_BasicInfo3() {
		
		try {
			
			final clsBasicInfoController objBasicInfoController = new clsBasicInfoController();
			
			final SharedPreferences objPref = 
					mobjContext.getSharedPreferences("Settings", Context.MODE_PRIVATE);
			
			if(this.isNumeric(objPref.getString("Height", "0"))) {
				objBasicInfoController.setHeight(Double.valueOf(objPref.getString("Height", "0")));
			}
			else{
				objBasicInfoController.setHeight(0);
			}
			
			if(this.isNumeric(objPref.getString("Feet", "0"))) {
				objBasicInfoController.setFeet(Double.valueOf(objPref.getString("Feet", "0")));	
			}
			else {
				objBasicInfoController.setFeet(0);
			}
			
			if(this.isNumeric(objPref.getString("Inches", "0"))) {
				objBasicInfoController.setInches(Double.valueOf(objPref.getString("Inches", "0")));
			}
			else {
				objBasicInfoController.setInches(0);
			}
			
			if(this.isNumeric(objPref.getString("AverageWeight", "0"))) {
				objBasicInfoController.setWeight(Double.valueOf(objPref.getString("AverageWeight", "0")));
			}
			else {
				objBasicInfoController.setWeight(0);
			}
			
			if(this.isNumeric(objPref.getString("AveragePounds", "0"))) {
				objBasicInfoController.setPounds(Double.valueOf(objPref.getString("AveragePounds", "0")));
			}
			else {
				objBasicInfoController.setPounds(0);
			}
			
			
			// Sex and ActivityLevels are parsed without the isNumeric test, so a non-integer value
			// throws and the step returns false; a missing Sex key gives 1.
			objBasicInfoController.setSex(Integer.valueOf(objPref.getString("Sex", "1")));
			
			if(this.isNumeric(objPref.getString("Age", "0"))) {
				// isNumeric also passes decimals such as "30.5", which Integer.valueOf rejects,
				// sending control to the catch.
				objBasicInfoController.setAge(Integer.valueOf(objPref.getString("Age", "0")));
			}
			else {
				objBasicInfoController.setAge(0);
			}
			
			// The old AverageWeight and AveragePounds values fill both the weight fields and the
			// standard-weight fields.
			if(this.isNumeric(objPref.getString("AverageWeight", "0"))) {
				objBasicInfoController.setStandardWeight(Double.valueOf(objPref.getString("AverageWeight", "0")));
			}
			else {
				objBasicInfoController.setStandardWeight(0);
			}
			
			if(this.isNumeric(objPref.getString("AveragePounds", "0"))) {
				objBasicInfoController.setStandardPounds(Double.valueOf(objPref.getString("AveragePounds", "0")));
			}
			else {
				objBasicInfoController.setStandardPounds(0);
			}
			objBasicInfoController.setActivityLevel(Integer.valueOf(objPref.getString("ActivityLevels", "0")));
			
			objBasicInfoController.write(mobjContext);
							
			
		}
		catch (Exception e) {

			return false;
		}
		

		return true;
	}
	
	/**
	 * バージョン 3.0.0 基準の全般設定ファイルへのアップデート処理。
	 * @return true = 成功、false = 失敗
	 */
	private boolean update300_Settings3() {
		
		try {
						
			final clsSettingsController objSettingsController = new clsSettingsController();
			
			final SharedPreferences objPref = 
					mobjContext.getSharedPreferences("Preference", Context.MODE_PRIVATE);
			
			// Old unit codes are one higher than the new constants: "1" becomes 0 (cm or kg) and
			// "2" becomes 1 (feet and inches, or pounds). A missing key gives 0.
			objSettingsController.setHeightUnit(Integer.valueOf(objPref.getString("SettingsHeight", "1")) - 1);
			
			objSettingsController.setWeightUnit(Integer.valueOf(objPref.getString("SettingsWeight", "1")) - 1);
			
			objSettingsController.setTotalCalorie(clsSettingsController.mintTOTAL_CALORIE_TOTAL);
			
			objSettingsController.setSortOrder(clsSettingsController.mintSORT_ORDER_ASC);
			
			objSettingsController.setDefaultTitle(clsSettingsController.mintDEFAULT_TITLE_AUTO);
			
			objSettingsController.setColorSet(0);

			
			
			objSettingsController.write(mobjContext);
							
			
		}
		catch (Exception e) {

			
			return false;
		}

		return true;
	}	
	
	/**
	 * バージョン 3.0.0 基準の履歴ファイルへのアップデート処理。
	 * @return true = 成功、false = 失敗
	 */
	private boolean update300_HistoryItems3() {
		
		try {
						
			final File objHistoryFile = mobjContext.getFileStreamPath("Histories.txt");
			
			// With no history file there is nothing to convert, and the step succeeds.
			if(objHistoryFile.exists() == true){
				
				final clsHistoryItemController objHistoryItemController = new clsHistoryItemController(); 
				
				
				final String strDateFormat;
				
				final Locale objSelectedlocale = Locale.getDefault();
				
				// The date layout depends on the device's default locale: year first for Japan,
				// month first otherwise.
				if(objSelectedlocale.equals(Locale.JAPAN)) {
					
					strDateFormat = "yyyy/MM/dd HH:mm:ss";
				}
				else {
					strDateFormat = "MM/dd/yyyy HH:mm:ss";
				}
				
				final SimpleDateFormat objSimpleDateFormat =
						new SimpleDateFormat(strDateFormat);

				final FileInputStream objInput = mobjContext.openFileInput("Histories.txt");
				
				final BufferedReader objReader = new BufferedReader(new InputStreamReader(objInput));
				
				String strline;				
				
				final SimpleDateFormat objCacheDayFormat = new SimpleDateFormat("yyyyMMdd");
				final SimpleDateFormat objCacheDayTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				String strCacheDay = "";
				String strCacheDayTime = "";
				
				int intAddHour = 0;
				
				final Calendar objCalendar = Calendar.getInstance();
				
				Date dtmTargetDate;
				strline = objReader.readLine();

				// Each line is split on commas; field 2 holds the timestamp and field 1 the
				// calorie amount. A line with fewer than three fields, or with an unparsable date
				// or number, throws, and the step returns false before write is reached.
				while (strline != null) {
					
					final String[] strSplits = strline.split(",");
					
					dtmTargetDate = objSimpleDateFormat.parse(strSplits[2]);
					objCalendar.setTime(dtmTargetDate);
					
					// Within one day, once a line's time is earlier than the line before it, 12
					// hours are added to that line and to every later line of the day.
					// strCacheDayTime keeps the unadjusted time, so lines at 11:00, 01:00 and
					// 03:00 become 11:00, 13:00 and 15:00. A new day resets the offset to 0, and
					// the fixed-width yyyyMMddHHmmss strings compare as text in time order.
					if(objCacheDayFormat.format(dtmTargetDate).equals(strCacheDay) == false) {
						
						strCacheDay = objCacheDayFormat.format(dtmTargetDate);
						intAddHour = 0;
					}
					else {
						
						//前回の時間に比べて以前だったら。
						if(objCacheDayTimeFormat.format(dtmTargetDate).compareTo(strCacheDayTime) < 0){
							intAddHour = 12;
						}
						
					}
					
					strCacheDayTime = objCacheDayTimeFormat.format(dtmTargetDate);
					
					objCalendar.add(Calendar.HOUR_OF_DAY, intAddHour);
					
					dtmTargetDate = objCalendar.getTime();
					
					// Each item gets an ID one above getMaxHistoryID, and its title comes from the
					// adjusted hour.
					objHistoryItemController.addCalorie(objHistoryItemController.getMaxHistoryID() + 1, dtmTargetDate, 
							this.update300_GetDefaultTitle(dtmTargetDate), Double.valueOf(strSplits[1]), "");
										
					strline = objReader.readLine();

				}

				objReader.close();
				
				objHistoryItemController.write(mobjContext);
			}
								
		}
		catch (Exception e) {

			return false;
		}

		return true;
	}	
	
	
	/**
	 * Maps the hour of day to a title resource: 0-5 midnight, 6-9 morning, 10-15 noon, 16-19
	 * twilight and 20-23 night, so 13:00 gives the noon title. HOUR_OF_DAY is always 0 to 23, so
	 * the empty-string branch is not reached.
	 */
	private String update300_GetDefaultTitle(final Date dtmDate){
		
		final Calendar objDateCal = Calendar.getInstance();
		objDateCal.setTime(dtmDate);
		
		final int intHour = objDateCal.get(Calendar.HOUR_OF_DAY);
		
		if(intHour >= 0 && intHour < 6 )
		{
			return this.mobjContext.getString(R.string.Input_Calorie_Default_Title_MidNight);
		}	
		else if(intHour >= 6 && intHour < 10) 
		{
			return this.mobjContext.getString(R.string.Input_Calorie_Default_Title_Morning);
		}				
		else if(intHour >= 10 && intHour < 16) 
		{
			return this.mobjContext.getString(R.string.Input_Calorie_Default_Title_Noon);
		}					
		else if(intHour >= 16 && intHour < 20) 
		{
			return this.mobjContext.getString(R.string.Input_Calorie_Default_Title_Twilight);
		}					
		else if(intHour >= 20 && intHour < 24) 
		{
			return this.mobjContext.getString(R.string.Input_Calorie_Default_Title_Night);
		}	
		else 
		{
			return "";
		}
	}
	
	/**
	 * Always succeeds, so updateVersion records "310" for any stored version below 310.
	 */
	private boolean update310() {
		
		//バージョン 3.1.0 では変換処理なし。
		
		return true;
	}
	
	
	
}
