/*
 * Shows a list of day-total intake histories and lets the user open the calorie log for one of
 * them. Three serializable controllers (settings, basic info, history) arrive as Intent extras on
 * a fresh start, or from the saved Bundle after recreation. initControls builds the list from
 * them. Tapping a row starts CalorieAdderLogs for that row's date. When that screen returns OK,
 * this screen takes the controllers it sends back, rebuilds the list, saves the history and puts
 * the controllers into its own result Intent for its caller.
 */
package FenleZo.CalorieAdder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * CalorieAdderHistoriesアクティビティクラス<br>
 * 摂取履歴表示画面
 */
public class CalorieAdderHistories extends Activity {
	/** カロリーログを表示するIntentのリクエストID */
	private static final int mintINTENT_REQUEST_ID_LOG = 1;
	/** 履歴のリストView */
	private ListView mlstHistories;
	/** Adapter */
	private CalorieAdderHistoryAdapter mobjHistoryAdapter;
	/** 摂取履歴表示画面から戻るIntent */
	private Intent mobjResultIntent;
	/** 画面セクション設定 */
	private TextView mtxtHistoriesSection1;
	/** 基本情報Controller */
	private clsBasicInfoController mobjBasicInfoController;
	/** 設定情報Controller */
	private clsSettingsController mobjSettingsController;
	/** 摂取履歴Controller */
	private clsHistoryItemController mobjHistoryItemController;

	/**
	 * CalorieAdderHistoriesアクティビティ生成時の処理
	 * @param savedInstanceState savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calorie_adder_histories);
		// A null Bundle and an empty one both count as a fresh start, so the launching Intent must
		// carry INTENT_PARAM1 to INTENT_PARAM3 with these controller types.
		if (savedInstanceState == null || savedInstanceState.isEmpty()) {
			// savedInstanceStateなしの場合
			mobjSettingsController = (clsSettingsController) getIntent().getExtras().getSerializable("INTENT_PARAM1");
			mobjBasicInfoController = (clsBasicInfoController) getIntent().getExtras().getSerializable("INTENT_PARAM2");
			mobjHistoryItemController = (clsHistoryItemController) getIntent().getExtras().getSerializable("INTENT_PARAM3");
		} else {
			// A recreated screen takes the controllers that onSaveInstanceState kept.
			mobjSettingsController = (clsSettingsController) savedInstanceState.getSerializable("INTENT_PARAM1");
			mobjBasicInfoController = (clsBasicInfoController) savedInstanceState.getSerializable("INTENT_PARAM2");
			mobjHistoryItemController = (clsHistoryItemController) savedInstanceState.getSerializable("INTENT_PARAM3");
		}
		// initControls reads all three controllers to fill the list and set colours, so it must
		// run only after they are assigned.
		initControls();
		// A new instance starts with no result, so a recreated one hands its controllers back
		// again.
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			// A recreated instance has no result set yet, so calling makeReturnIntent here
			// restores the controllers as the result.
			makeReturnIntent();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones onCreate reads back, so a recreated screen restores the same
		// three controllers.
		outState.putSerializable("INTENT_PARAM1", mobjSettingsController);
		outState.putSerializable("INTENT_PARAM2", mobjBasicInfoController);
		outState.putSerializable("INTENT_PARAM3", mobjHistoryItemController);
	}

	/**
	 * アクティビティ開始時の処理
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * オプションメニューの生成処理
	 * @param 	menu	メニュー
	 * @return	boolean	メニューの表示
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_calorie_adder_histories, menu);
		return true;
	}

	/**
	 * オプションメニューの準備処理
	 * @param 	menu	メニュー
	 * @return	boolean	メニューの表示
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;
	}

	/**
	 * オプションメニューのアイテム選択時の処理
	 * @param 	item	メニュー選択アイテム
	 * @return	boolean	選択処理実行結果
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_back:
			// Closing hands back whatever result makeReturnIntent last set. If it never ran,
			// Android's default cancelled result is returned.
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * 子アクティビティからの結果受信時処理<br>
	 * 
	 * @param requestCode	リクエストコード
	 * @param resultCode	処理結果
	 * @param objReceiveIntent	Intent
	 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent objReceiveIntent) {

        // Only an OK result from the log screen is handled. Any other return leaves the current
        // controllers and list unchanged.
        if (requestCode == mintINTENT_REQUEST_ID_LOG && resultCode == RESULT_OK) {
        	mobjSettingsController = (clsSettingsController) objReceiveIntent.getExtras().getSerializable("ResultValue1");
        	mobjBasicInfoController = (clsBasicInfoController) objReceiveIntent.getExtras().getSerializable("ResultValue2");
        	mobjHistoryItemController = (clsHistoryItemController) objReceiveIntent.getExtras().getSerializable("ResultValue3");
        	// A new adapter is built rather than refreshing the old one, because the old one was
        	// built from the controllers this call has just replaced.
        	mobjHistoryAdapter = new CalorieAdderHistoryAdapter(
        			this,
        			R.layout.row_history,
        			mobjHistoryItemController.selectDayTotalHistories(mobjSettingsController.getSortOrder()),
        			mobjBasicInfoController,
        			mobjSettingsController);
            // The adapter is swapped in and the rows are redrawn, so the list shows the totals
            // that the log screen may have changed.
            mlstHistories.setAdapter(mobjHistoryAdapter);
            mobjHistoryAdapter.notifyDataSetChanged();
            mlstHistories.invalidateViews();
            
            // Historyの保存
            mobjHistoryItemController.write(getApplicationContext());

            // 戻るIntentの作成
            makeReturnIntent();
        }
    }

	/**
	 * コントロール設定
	 */
	private void initControls() {
		// The header view must be looked up before initColors runs, because that method sets its
		// background.
		mtxtHistoriesSection1 = (TextView) findViewById(R.id.txtHistoriesSection1);
		mlstHistories = (ListView)findViewById(R.id.lstHistories);
		mobjHistoryAdapter = new CalorieAdderHistoryAdapter(
				this,
				R.layout.row_history,
				mobjHistoryItemController.selectDayTotalHistories(mobjSettingsController.getSortOrder()),
				mobjBasicInfoController,
				mobjSettingsController);
		// Each row's tag holds its history ID, which the adapter sets and the click listener below
		// reads back.
		mlstHistories.setAdapter(mobjHistoryAdapter);
		
		// 戻るインテントの生成
		mobjResultIntent = new Intent();
		
		// 色の設定
        initColors();
		
		// 各リストタップ時の処理
		mlstHistories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is turned into text and parsed back to an int, so it must hold an
				// integer history ID.
				viewLogActivity(Integer.valueOf(view.getTag().toString()));
			}
		});
	}
	
	/**
	 * 色の設定
	 */
	private void initColors() {
    	// Colour sets 0, 1 and 2 pick their own colour. Any other value, including out-of-range
    	// ones, falls through to clover.
    	if (mobjSettingsController.getColorSet() == 0) {
    		// オーキッド
    		mtxtHistoriesSection1.setBackgroundColor(getResources().getColor(R.color.color_orchid));
    	} else if (mobjSettingsController.getColorSet() == 1) {
    		// カーネーション
    		mtxtHistoriesSection1.setBackgroundColor(getResources().getColor(R.color.color_carnation));
    	} else if (mobjSettingsController.getColorSet() == 2) {
    		// タンジェリン
    		mtxtHistoriesSection1.setBackgroundColor(getResources().getColor(R.color.color_tangerine));
    	} else {
    		// クローバー
    		mtxtHistoriesSection1.setBackgroundColor(getResources().getColor(R.color.color_clover));
    	}
	}

	/**
	 * カロリーログ画面表示
	 * @param intHistoryID HistoryID
	 */
	private void viewLogActivity(int intHistoryID) {
		Intent objIntent = new Intent(this, CalorieAdderLogs.class);
		objIntent.putExtra("INTENT_PARAM1", mobjSettingsController);
		objIntent.putExtra("INTENT_PARAM2", mobjBasicInfoController);
		objIntent.putExtra("INTENT_PARAM3", mobjHistoryItemController);
		// The log screen is given the date of the tapped history item. The request code lets
		// onActivityResult recognise the reply.
		objIntent.putExtra("INTENT_PARAM4", mobjHistoryItemController.getHistoryItem(intHistoryID).getDate());
		startActivityForResult(objIntent, mintINTENT_REQUEST_ID_LOG);
	}

    /**
     * 戻るIntentの作成
     */
	private void makeReturnIntent() {
    	// 戻るIntentの作成
        // Bundleにデータを格納する
		mobjResultIntent.putExtra("ResultValue1", mobjSettingsController);
		// The result uses the same ResultValue1 to ResultValue3 keys that onActivityResult reads
		// from the log screen.
		mobjResultIntent.putExtra("ResultValue2", mobjBasicInfoController);
		mobjResultIntent.putExtra("ResultValue3", mobjHistoryItemController);
        // 結果OKとして戻るIntentを設定する
        setResult(RESULT_OK, mobjResultIntent);
	}

}
