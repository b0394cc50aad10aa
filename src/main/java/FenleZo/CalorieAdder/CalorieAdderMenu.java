/*
 * Shows a calorie tracker's main screen: a one-row summary of today's intake against a target
 * range, and a list of today's history entries, both built from three controllers read from
 * storage at creation. Menu items and list taps start child activities and pass the controllers as
 * intent extras. On RESULT_OK the returned controllers replace the fields, the list adapters are
 * rebuilt, history changes are written back, and a broadcast carries the new summary row.
 * Long-pressing a history row offers deletion, which follows the same write, rebuild and broadcast
 * path.
 */
package FenleZo.CalorieAdder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.cayto.appc.sdk.android.AppC;

//	Purpose     :  CalorieAdderメニュー画面
public class CalorieAdderMenu extends Activity {

	//非公開定数-----------------------------------------------------------------------------------------------------------
	//intent request IDs
	private static final int mintINTENT_REQUEST_ID_INPUT_CALORIE	= 1;
	/**
	 * Each request code picks one branch in onActivityResult, so the code passed to
	 * startActivityForResult decides which fields are refreshed, not which activity was started.
	 */
	private static final int mintINTENT_REQUEST_ID_BASIC_INFO		= 2;
	private static final int mintINTENT_REQUEST_ID_SETTINGS			= 3;
	private static final int mintINTENT_REQUEST_ID_HISTORIES			= 4;

	//非公開フィールド-----------------------------------------------------------------------------------------------------
	//Controllers
	private clsSettingsController mobjSettingsController;
	/**
	 * The controllers are created and read in initControls and are later replaced wholesale by the
	 * objects returned from child activities. Every adapter and the summary row are derived from
	 * whichever instances these fields hold at the time.
	 */
	private clsBasicInfoController mobjBasicInfoController;
	private clsHistoryItemController mobjHistoryItemController;
	
	//Adapter
	private CalorieAdderInputCalorieAdapter mobjInputCalorieAdapter;
	/**
	 * Both adapters are rebuilt from scratch after every change rather than updated in place. A
	 * new adapter is set on its ListView each time.
	 */
	private CalorieAdderLogAdapter mobjLogAdapter;
	
	//AppC
	private AppC mobjAppC;

	//Controls
	private TextView mtxtMenuSection1;
	/**
	 * The two section headers get their background from initColors. Only the second header's text
	 * is set here, with today's date.
	 */
	private TextView mtxtMenuSection2;
	private ListView mlstInputCalorie;
	private ListView mlstLogs;
	
	//AdView
	private AdView mobjAdView;

	//Event-----------------------------------------------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_calorie_adder_menu);

	    // Runs before initControls, so the version update happens before any controller is read
	    // from storage.
	    updateVersion();
	    // Must run before the ad is loaded, because mobjAdView is only assigned inside
	    // initControls.
	    initControls();
	    
	    //広告をロードする
	    AdRequest objAdRequest = new AdRequest();
	    mobjAdView.loadAd(objAdRequest);
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Releases the ad view loaded in onCreate.
		mobjAdView.destroy();
		// The ad view is destroyed before the superclass teardown while the view is still
		// attached.
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.activity_calorie_adder_menu, menu);
	    return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Stays true for the three handled items, which marks the selection as consumed. Any other
		// item is left to the superclass.
		boolean blnResult = true;

		switch (item.getItemId()) {
			case R.id.menu_basic_info:
				viewBasicInfoActivity();
				break;
			case R.id.menu_settings:
				viewSettingsActivity();
				break;
			case R.id.menu_history:
				viewHistoriesActivity();
				break;
			default:
				blnResult = super.onOptionsItemSelected(item);
				break;
		}

		return blnResult;
	}
	
	@Override
	//子Activityから親へのイベント
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		// Only a RESULT_OK result with extras is applied. A cancelled child leaves every field and
		// list as it was.
		if (requestCode == mintINTENT_REQUEST_ID_INPUT_CALORIE) {
			// HistoriesActivityからの遷移の場合
			if (resultCode == RESULT_OK) {
				//HistoriesActivityからの結果を処理する
				Bundle extras = data.getExtras();
				// ResultValue1 to ResultValue3 must hold settings, basic info and history
				// controllers in that order, or the casts fail.
				mobjSettingsController = (clsSettingsController) extras.getSerializable("ResultValue1");
				mobjBasicInfoController = (clsBasicInfoController) extras.getSerializable("ResultValue2");
				mobjHistoryItemController = (clsHistoryItemController) extras.getSerializable("ResultValue3");
				
				//Adapterを設定する
				mobjInputCalorieAdapter = new CalorieAdderInputCalorieAdapter(this, R.layout.row_input_calorie, selectInputCalorieInfo());
				mlstInputCalorie.setAdapter(mobjInputCalorieAdapter);
				mobjInputCalorieAdapter.notifyDataSetChanged();
				mlstInputCalorie.invalidateViews();
	
				//設定の並び順を適用する
				mobjLogAdapter = new CalorieAdderLogAdapter(this, R.layout.row_history, 
													 mobjHistoryItemController.selectOneDayHistoriesWithAd(Calendar.getInstance().getTime(), mobjSettingsController.getSortOrder(), this),
													 mobjBasicInfoController,
													 mobjSettingsController);
				mlstLogs.setAdapter(mobjLogAdapter);
				mobjLogAdapter.notifyDataSetChanged();
				mlstLogs.invalidateViews();
	
				//Controllerを更新する
				mobjHistoryItemController.write(getApplicationContext());
	
				//Widgetを更新する為のBroadcastを送信する
				broadcastIndicatorWidget();
			}
		} else if (requestCode == mintINTENT_REQUEST_ID_BASIC_INFO) {
			// BasicInfoActivityからの遷移の場合
			if (resultCode == RESULT_OK) {
				//BasicInfoActivityからの結果を処理する
				Bundle extras = data.getExtras();
				// The basic-info branch rebuilds only the summary row. The log list and the stored
				// history are left untouched, since only settings and basic info come back.
				mobjSettingsController = (clsSettingsController) extras.getSerializable("ResultValue1");
				mobjBasicInfoController = (clsBasicInfoController) extras.getSerializable("ResultValue2");
	
				//Adapterを設定する
				mobjInputCalorieAdapter = new CalorieAdderInputCalorieAdapter(this, R.layout.row_input_calorie, selectInputCalorieInfo());
				mlstInputCalorie.setAdapter(mobjInputCalorieAdapter);
				mobjInputCalorieAdapter.notifyDataSetChanged();
				mlstInputCalorie.invalidateViews();
	
				//Widgetを更新する為のBroadcastを送信する
				broadcastIndicatorWidget();
			}
		} else if (requestCode == mintINTENT_REQUEST_ID_SETTINGS) {
			// SettingsActivityからの遷移の場合
			if (resultCode == RESULT_OK) {
				//SettingsActivityからの結果を処理する
				Bundle extras = data.getExtras();
				mobjSettingsController = (clsSettingsController) extras.getSerializable("ResultValue1");
				mobjBasicInfoController = (clsBasicInfoController) extras.getSerializable("ResultValue2");
				
				//Adapterを設定する
				mobjInputCalorieAdapter = new CalorieAdderInputCalorieAdapter(this, R.layout.row_input_calorie, selectInputCalorieInfo());
				mlstInputCalorie.setAdapter(mobjInputCalorieAdapter);
				mobjInputCalorieAdapter.notifyDataSetChanged();
				mlstInputCalorie.invalidateViews();
	
				//設定の並び順を適用する
				mobjLogAdapter = new CalorieAdderLogAdapter(this, R.layout.row_history, 
													 mobjHistoryItemController.selectOneDayHistoriesWithAd(Calendar.getInstance().getTime(), mobjSettingsController.getSortOrder(), this),
													 mobjBasicInfoController,
													 mobjSettingsController);
				mlstLogs.setAdapter(mobjLogAdapter);
				mobjLogAdapter.notifyDataSetChanged();
				mlstLogs.invalidateViews();
				
				//Colorを更新する
				initColors();
				
				//Widgetを更新する為のBroadcastを送信する
				broadcastIndicatorWidget();
			}
		} else if (requestCode == mintINTENT_REQUEST_ID_HISTORIES) {
			// InputCalorieActivityからの遷移の場合
			if (resultCode == RESULT_OK) {
				//InputCalorieActivityからの結果を処理する
				Bundle extras = data.getExtras();
				// This code is used by viewInputCalorieActivity, so new and edited entries come
				// back through here. The history is then written to storage.
				mobjSettingsController = (clsSettingsController) extras.getSerializable("ResultValue1");
				mobjBasicInfoController = (clsBasicInfoController) extras.getSerializable("ResultValue2");
				mobjHistoryItemController = (clsHistoryItemController) extras.getSerializable("ResultValue3");
	
				//Adapterを設定する
				mobjInputCalorieAdapter = new CalorieAdderInputCalorieAdapter(this, R.layout.row_input_calorie, selectInputCalorieInfo());
				mlstInputCalorie.setAdapter(mobjInputCalorieAdapter);
				mobjInputCalorieAdapter.notifyDataSetChanged();
				mlstInputCalorie.invalidateViews();
	
				//設定の並び順を適用する
				mobjLogAdapter = new CalorieAdderLogAdapter(this, R.layout.row_history, 
													 mobjHistoryItemController.selectOneDayHistoriesWithAd(Calendar.getInstance().getTime(), mobjSettingsController.getSortOrder(), this),
													 mobjBasicInfoController,
													 mobjSettingsController);
				mlstLogs.setAdapter(mobjLogAdapter);
				mobjLogAdapter.notifyDataSetChanged();
				mlstLogs.invalidateViews();
	
				//Controllerを更新する
				mobjHistoryItemController.write(getApplicationContext());
	
				//Widgetを更新する為のBroadcastを送信する
				broadcastIndicatorWidget();
			}
		}
	}
	
	//非公開メソッド-------------------------------------------------------------------------------------------------------
	/**
	 *	コントロールを初期化する
	 */
	private void initControls() {

		//Controllerを初期化する
		mobjBasicInfoController = new clsBasicInfoController();
	    // These are fresh defaults that the read calls below then fill from storage.
	    mobjSettingsController = new clsSettingsController();
	    mobjHistoryItemController = new clsHistoryItemController();
	    
	    //AppCを初期化する
	    mobjAppC = new AppC(this);

	    // Controllerを読み込む
	    mobjBasicInfoController.read(getApplicationContext());
	    // All three reads must finish before selectInputCalorieInfo or the log adapter runs,
	    // because both query these controllers.
	    mobjSettingsController.read(getApplicationContext());
	    mobjHistoryItemController.read(getApplicationContext());

	    //Controlsを初期化する
	    String strSectionTitle;
	    String strDateFormat;
	    SimpleDateFormat objSimpleDateFormat;
	    
	    // Only an exact match with Locale.JAPAN, meaning Japanese language and Japan country, gets
	    // year-first order. For example, en_US and ja without a country both show 03/15/2024-style
	    // dates.
	    Locale objSelectedlocale = Locale.getDefault();
	    if (objSelectedlocale.equals(Locale.JAPAN)) {
	    	strDateFormat = "yyyy/MM/dd";
	    	objSimpleDateFormat = new SimpleDateFormat(strDateFormat);
	    } else {
	    	strDateFormat = "MM/dd/yyyy";
	    	objSimpleDateFormat = new SimpleDateFormat(strDateFormat);
	    }
	    // The header date is captured once at creation and is not refreshed in onActivityResult.
	    // It keeps showing that day's date while the activity lives.
	    strSectionTitle = getString(R.string.label_name_Menu_Section2) + " " + objSimpleDateFormat.format(Calendar.getInstance().getTime());
	    mtxtMenuSection1 = (TextView)findViewById(R.id.txtMenuSection1);
	    mtxtMenuSection2 = (TextView)findViewById(R.id.txtMenuSection2);
	    mlstInputCalorie = (ListView)findViewById(R.id.lstInputCalorie);
	    mlstLogs = (ListView)findViewById(R.id.lstLogs);
	    // Every view must be looked up before the adapters are attached and before initColors
	    // runs.
	    mobjAdView = (AdView)findViewById(R.id.ad);
	    
	    //Adapterを設定する
	    mobjInputCalorieAdapter = new CalorieAdderInputCalorieAdapter(this, R.layout.row_input_calorie, selectInputCalorieInfo());
	    mlstInputCalorie.setAdapter(mobjInputCalorieAdapter);
	    
	    //設定の並び順を適用する
	    mobjLogAdapter = new CalorieAdderLogAdapter(this, R.layout.row_history, 
	    										   mobjHistoryItemController.selectOneDayHistoriesWithAd(Calendar.getInstance().getTime(), mobjSettingsController.getSortOrder(), this), 
	    										   mobjBasicInfoController,
	    										   mobjSettingsController);
	    mlstLogs.setAdapter(mobjLogAdapter);
	    mtxtMenuSection2.setText(strSectionTitle);
	    
	    //Colorを更新する
	    initColors();
	    
	    //InputCalorieListViewのclickイベントを追加する
	    mlstInputCalorie.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					// The summary list always starts a new entry, whichever row is tapped. The new
					// ID is one past the current maximum, so with a maximum of 41 the new entry
					// gets ID 42, and today's date is passed as its add date.
					viewInputCalorieActivity(CalorieAdderInputCalorie.mintVIEW_MODE_NEW, mobjHistoryItemController.getMaxHistoryID() + 1, Calendar.getInstance().getTime());
				}
		});

	    //LogListViewのclickイベントを追加する
	    mlstLogs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
	                //履歴の変更
					if (Integer.valueOf(view.getTag().toString()).intValue() == -9998) {
						//広告が表示されていた場合はAppCのWebActivityへ遷移させる
						viewAppCActivity();
					} else {
						// Edit mode passes the tapped row's history ID and a null date, so the
						// editor looks up the existing entry.
						viewInputCalorieActivity(CalorieAdderInputCalorie.mintVIEW_MODE_EDIT, Integer.valueOf(view.getTag().toString()).intValue(), null); 
					}
				}
		});	

	    //LogListViewのlongclickイベントを追加する
	    mlstLogs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
					//履歴の削除
					boolean blnResult = true;
					
					// Returning false for a -9998 row leaves the long press unconsumed and shows
					// no dialog.
					if (Integer.valueOf(view.getTag().toString()).intValue() == -9998) {
						//広告が表示されていた場合
						blnResult = false;
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(CalorieAdderMenu.this);
						// The ID is captured in a final local so the dialog's click listener can
						// still use it after this method returns.
						final int intHistoryID = Integer.valueOf(view.getTag().toString()).intValue();
						
						alert.setTitle(CalorieAdderMenu.this.getString(R.string.alert_delete_Title));
						alert.setMessage(CalorieAdderMenu.this.getString(R.string.alert_delete_Message));
						alert.setPositiveButton(CalorieAdderMenu.this.getString(R.string.alert_delete_PositiveButton), new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int whichButton) {
								//削除する
								mobjHistoryItemController.deleteCalorie(intHistoryID);

								//Controllerを更新する
								mobjHistoryItemController.write(getApplicationContext());

								//Adapterを初期化する
								mobjInputCalorieAdapter = new CalorieAdderInputCalorieAdapter(CalorieAdderMenu.this, R.layout.row_input_calorie, selectInputCalorieInfo());
								mlstInputCalorie.setAdapter(mobjInputCalorieAdapter);																
								mobjInputCalorieAdapter.notifyDataSetChanged();
								mlstInputCalorie.invalidateViews();
								
								//設定の並び順を適用する
								mobjLogAdapter = new CalorieAdderLogAdapter(CalorieAdderMenu.this, R.layout.row_history, 
																			   mobjHistoryItemController.selectOneDayHistoriesWithAd(Calendar.getInstance().getTime(), mobjSettingsController.getSortOrder(), CalorieAdderMenu.this), 
																			   mobjBasicInfoController,
																			   mobjSettingsController);
								mlstLogs.setAdapter(mobjLogAdapter);
								mobjLogAdapter.notifyDataSetChanged();
								mlstLogs.invalidateViews();

								//Widgetを更新する為のBroadcastを送信する
								broadcastIndicatorWidget();
							}
						});  
						// The negative button does nothing beyond closing the dialog.
						alert.setNegativeButton(CalorieAdderMenu.this.getString(R.string.alert_delete_NegativeButton),new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int whichButton) {
							}  
						});  
						alert.show();
					}
					return blnResult;
				}
		});
	}
 
	/**
	 * Colorを初期化する
	 */
	private void initColors(){
	    // Colour sets 0, 1 and 2 map to orchid, carnation and tangerine. Any other value,
	    // including negatives, falls through to clover.
	    if (mobjSettingsController.getColorSet() == 0) {
			mtxtMenuSection1.setBackgroundColor(getResources().getColor(R.color.color_orchid));
			mtxtMenuSection2.setBackgroundColor(getResources().getColor(R.color.color_orchid));
		} else if (mobjSettingsController.getColorSet() == 1) {
			mtxtMenuSection1.setBackgroundColor(getResources().getColor(R.color.color_carnation));
			mtxtMenuSection2.setBackgroundColor(getResources().getColor(R.color.color_carnation));
		} else if (mobjSettingsController.getColorSet() == 2) {
			mtxtMenuSection1.setBackgroundColor(getResources().getColor(R.color.color_tangerine));
			mtxtMenuSection2.setBackgroundColor(getResources().getColor(R.color.color_tangerine));
		} else {
			mtxtMenuSection1.setBackgroundColor(getResources().getColor(R.color.color_clover));
			mtxtMenuSection2.setBackgroundColor(getResources().getColor(R.color.color_clover));
		}
	}

	/**
	 * カロリー入力情報を選択する
	 */
	private ArrayList<String> selectInputCalorieInfo() {
		// Returns a list holding a single CSV record with five columns: total, remaining, target
		// from, target to, and the total-calorie setting. The broadcast relies on that record
		// being at index 0.
		ArrayList<String> objInputCalorieInfo = new ArrayList<String>();

		//InputCalorieの各項目の情報を5カラム1レコードのCSV形式でArrayListに追加して返す
		StringBuffer strInputCalorieInfo = new StringBuffer();
		double dblDispTargetCalorieFrom;
		double dblDispTargetCalorieTo;
		double dblTotalCalorie;
		
		
		//摂取目標カロリーを取得する
		dblDispTargetCalorieFrom = mobjBasicInfoController.calcNeedsCalorieFromWithWeightUnit(mobjSettingsController.getWeightUnit());
		// The value is rounded half-up to a whole number but stays a double. For example, 1800.5
		// becomes 1801.0, and append later prints it as "1801.0".
		dblDispTargetCalorieFrom = new BigDecimal(dblDispTargetCalorieFrom).setScale(0, RoundingMode.HALF_UP).intValue();
		dblDispTargetCalorieTo = mobjBasicInfoController.calcNeedsCalorieToWithWeightUnit(mobjSettingsController.getWeightUnit());
		dblDispTargetCalorieTo = new BigDecimal(dblDispTargetCalorieTo).setScale(0, RoundingMode.HALF_UP).intValue();

		//合計カロリーを取得する
		dblTotalCalorie = mobjHistoryItemController.totalCalorie(Calendar.getInstance().getTime());
		
		//合計カロリーを追加する
		strInputCalorieInfo.append(dblTotalCalorie);
		strInputCalorieInfo.append(",");
		
		//残りカロリーを追加する
		if (dblDispTargetCalorieFrom == 0 && dblDispTargetCalorieTo == 0) {
			strInputCalorieInfo.append("0");
			strInputCalorieInfo.append(",");
		} else {
			// Both operands are cast to int, so the total is truncated. With from 1801.0 and a
			// total of 1250.7, this writes 551. Going over target writes a negative value.
			strInputCalorieInfo.append((int)dblDispTargetCalorieFrom - (int)dblTotalCalorie);
			strInputCalorieInfo.append(",");
		}

		//目標カロリー範囲の開始を追加する
		strInputCalorieInfo.append(dblDispTargetCalorieFrom);
		strInputCalorieInfo.append(",");

		//目標カロリー範囲の終了を追加する
		strInputCalorieInfo.append(dblDispTargetCalorieTo);
		strInputCalorieInfo.append(",");

		//合計カロリーの設定を追加する
		strInputCalorieInfo.append(mobjSettingsController.getTotalCalorie());

		//ArrayListに追加する
		objInputCalorieInfo.add(strInputCalorieInfo.toString());

		//結果を返す
		return objInputCalorieInfo;
	}
	
	/**
	 * InputCalorieActivityを呼び出す
	 */
	private void viewInputCalorieActivity(int intViewMode, int intHistoryID, Date dtmAddDate) {
 		Intent objIntent = new Intent(this, CalorieAdderInputCalorie.class); 
 		objIntent.putExtra("INTENT_PARAM1", mobjSettingsController);
		objIntent.putExtra("INTENT_PARAM2", mobjBasicInfoController);
		objIntent.putExtra("INTENT_PARAM3", mobjHistoryItemController);
		// The extras are keyed INTENT_PARAM1 to INTENT_PARAM6: settings, basic info, history, view
		// mode, history ID and add date. The child activity must read them under the same keys.
		objIntent.putExtra("INTENT_PARAM4", intViewMode);
		objIntent.putExtra("INTENT_PARAM5", intHistoryID);
		objIntent.putExtra("INTENT_PARAM6", dtmAddDate);
		// The ID named for histories is the one used here, so results from
		// CalorieAdderInputCalorie arrive in the mintINTENT_REQUEST_ID_HISTORIES branch. Keep the
		// start call and the branch paired by ID rather than by name.
		startActivityForResult(objIntent, mintINTENT_REQUEST_ID_HISTORIES);
	}

	/**
	 * BasicInfoActivityを呼び出す
	 */
	private void viewBasicInfoActivity() {
 		Intent objIntent = new Intent(this, CalorieAdderBasicInfo.class); 
 		objIntent.putExtra("INTENT_PARAM1", mobjSettingsController);
		objIntent.putExtra("INTENT_PARAM2", mobjBasicInfoController);
		// Only settings and basic info are passed, matching the two results read back in the
		// basic-info branch.
		startActivityForResult(objIntent, mintINTENT_REQUEST_ID_BASIC_INFO);
	}

	/**
	 * SettingsActivityを呼び出す
	 */
	private void viewSettingsActivity() {
 		Intent objIntent = new Intent(this, CalorieAdderSettings.class); 
 		objIntent.putExtra("INTENT_PARAM1", mobjSettingsController);
		objIntent.putExtra("INTENT_PARAM2", mobjBasicInfoController);
		// This mirrors the basic-info call, but its result branch also rebuilds the log list and
		// colours.
		startActivityForResult(objIntent, mintINTENT_REQUEST_ID_SETTINGS);
	}

	/**
	 * HistoriesActivityを呼び出す
	 */
	private void viewHistoriesActivity() {
 		Intent objIntent = new Intent(this, CalorieAdderHistories.class); 
 		objIntent.putExtra("INTENT_PARAM1", mobjSettingsController);
		objIntent.putExtra("INTENT_PARAM2", mobjBasicInfoController);
		objIntent.putExtra("INTENT_PARAM3", mobjHistoryItemController);
 		// Results from the histories screen arrive in the branch for
 		// mintINTENT_REQUEST_ID_INPUT_CALORIE. That branch reads back all three controllers and
 		// writes the history.
 		startActivityForResult(objIntent, mintINTENT_REQUEST_ID_INPUT_CALORIE);
	}

	/**
	 * AppCのWebActivityを呼び出す
	 */
	private void viewAppCActivity() {
 		// Opens the AppC web activity, reached only from rows tagged -9998.
 		mobjAppC.callWebActivity();
	}
	
	/**
	 * バージョンを更新する
	 */
	private void updateVersion() {
		//UpdateControllerを生成する
		clsUpdateController objUpdateController = new clsUpdateController(this);

		//アップデートする
		objUpdateController.updateVersion();
	}

	/**
	 * BroadcastでInputCalorieの情報を送信する
	 */
	private void broadcastIndicatorWidget() {
		//ウィジェットに表示するBundle値を設定する
	  	Intent objIntent = new Intent("FenleZo.CalorieAdder.Indicator");
	  	Bundle objBundle = new Bundle();
	  	// The summary is recomputed from the current controllers, so this must run after they are
	  	// replaced or written. Otherwise a receiver of this action would get the stale row.
	  	objBundle.putString("InputCalorieInfo", selectInputCalorieInfo().get(0));
		// The action string and the "InputCalorieInfo" key must match what a receiver of the
		// broadcast reads.
		objIntent.putExtras(objBundle);
	  	//Broadcastを送信する
		sendBroadcast(objIntent);	
	}
}
