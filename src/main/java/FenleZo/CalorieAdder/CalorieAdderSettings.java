/*
 * Settings screen that edits a settings controller and a basic-info controller, saves every
 * change, and hands both controllers back to the caller as its result. onCreate takes the
 * controllers from the launching Intent or from saved state. initControls then checks the radio
 * buttons that match the current settings, colors the two info labels through initColors, and only
 * then attaches listeners. Each listener updates the controllers, calls write with the application
 * context and then makeReturnIntent, so the result carries the latest values. The result Intent is
 * created inside initControls, so makeReturnIntent must not run before it.
 */
package FenleZo.CalorieAdder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

public class CalorieAdderSettings extends Activity {

	/**
	 * Holds body data whose height and weight are moved between units when the unit setting
	 * changes; it is written and returned along with the settings.
	 */
	private clsBasicInfoController mobjBasicInfoController;
	private clsSettingsController mobjSettingsController;
	/**
	 * Created once per instance and reused: each makeReturnIntent call replaces the two extras on
	 * it and sets it as the result again.
	 */
	private Intent mobjResultIntent;

	private TextView mtxtInfo1, mtxtInfo2;
	private RadioGroup mrdogrpHeight, mrdogrpWeight, mrdogrpTotalCalorie, mrdogrpSortOrder;
	private RadioGroup mrdogrpDefaultTitle, mrdogrpColorSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calorie_adder_settings);
		// On a first launch the caller must supply both extras under these keys, because
		// initControls reads the settings controller straight away.
		if ( savedInstanceState == null || savedInstanceState.isEmpty() ) {
			mobjSettingsController = (clsSettingsController) getIntent().getExtras().getSerializable("INTENT_PARAM1");
			mobjBasicInfoController = (clsBasicInfoController) getIntent().getExtras().getSerializable("INTENT_PARAM2");
		} else {
			// A recreated screen takes the controllers that onSaveInstanceState kept.
			mobjSettingsController = (clsSettingsController) savedInstanceState.getSerializable("INTENT_PARAM1");
			mobjBasicInfoController = (clsBasicInfoController) savedInstanceState.getSerializable("INTENT_PARAM2");
		}
        // Must come after both controllers are assigned, since it reads their values to set the
        // checked buttons.
        initControls();
		// A new instance starts with no result, so a recreated one hands its controllers back
		// again.
		if ( savedInstanceState != null && !savedInstanceState.isEmpty() ) {
			makeReturnIntent();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The same keys as the launch extras, so onCreate reads either source the same way.
		outState.putSerializable("INTENT_PARAM1", mobjSettingsController);
		outState.putSerializable("INTENT_PARAM2", mobjBasicInfoController);
	}
	
    @Override
    public void onStart() {
		super.onStart();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_calorie_adder_settings, menu);
		return true;
	}
 
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		return true;  /* 表示する */
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean boolReturn = true;  /* 処理済みフラグ */
		switch (item.getItemId()) {
		case R.id.menu_back:
			// The result set by the last makeReturnIntent goes back with finish; if nothing
			// changed on a first launch, setResult was never called and the caller gets Android's
			// default cancelled result.
			finish();
			break;
		default:
			boolReturn = super.onOptionsItemSelected(item);
			break;
		}
		return boolReturn;
	}

	//画面初期化処理
	private void initControls() {
		/* 画面部品の紐付け */
		mtxtInfo1 = (TextView) findViewById(R.id.txtInfo1);
		mrdogrpHeight = (RadioGroup) findViewById(R.id.rdogrpHeight);
		mrdogrpWeight = (RadioGroup) findViewById(R.id.rdogrpWeight);
		mtxtInfo2 = (TextView) findViewById(R.id.txtInfo2);
		mrdogrpTotalCalorie = (RadioGroup) findViewById(R.id.rdogrpTotalCalorie);
		mrdogrpSortOrder = (RadioGroup) findViewById(R.id.rdogrpSortOrder);
		mrdogrpDefaultTitle = (RadioGroup) findViewById(R.id.rdogrpDefaultTitle);
		mrdogrpColorSet = (RadioGroup) findViewById(R.id.rdogrpColorSet);

		//戻り値用
		mobjResultIntent = new Intent();

		//選択状態の反映
		if (mobjSettingsController.getHeightUnit() == clsSettingsController.mintHEIGHT_UNIT_CM) {
			mrdogrpHeight.check(R.id.rdoHeightSI);
		} else {
			mrdogrpHeight.check(R.id.rdoHeightIU);
		}
		if (mobjSettingsController.getWeightUnit() == clsSettingsController.mintWEIGHT_UNIT_KG) {
			mrdogrpWeight.check(R.id.rdoWeightSI);
		} else {
			mrdogrpWeight.check(R.id.rdoWeightIU);
		}
		if (mobjSettingsController.getTotalCalorie() == clsSettingsController.mintTOTAL_CALORIE_TOTAL) {
			mrdogrpTotalCalorie.check(R.id.rdoTotal);
		} else {
			mrdogrpTotalCalorie.check(R.id.rdoRemain);
		}
		if (mobjSettingsController.getSortOrder() == clsSettingsController.mintSORT_ORDER_ASC) {
			mrdogrpSortOrder.check(R.id.rdoAsc);
		} else {
			mrdogrpSortOrder.check(R.id.rdoDesc);
		}
		if (mobjSettingsController.getDefaultTitle() == clsSettingsController.mintDEFAULT_TITLE_AUTO) {
			mrdogrpDefaultTitle.check(R.id.rdoDefaultTitleOn);
		} else {
			mrdogrpDefaultTitle.check(R.id.rdoDefaultTitleOff);
		}
		// Only 0, 1 and 2 map to their own buttons; 3 or any other stored value checks the fourth
		// button.
		if (mobjSettingsController.getColorSet() == 0) {
			mrdogrpColorSet.check(R.id.rdoColor1);
		} else if (mobjSettingsController.getColorSet() == 1) {
			mrdogrpColorSet.check(R.id.rdoColor2);
		} else if (mobjSettingsController.getColorSet() == 2) {
			mrdogrpColorSet.check(R.id.rdoColor3);
		} else {
			mrdogrpColorSet.check(R.id.rdoColor4);
		}
		initColors();

		//イベントリスナーの設定
		mrdogrpHeight.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// moveHeight receives the unit being left, before the setting changes. For
				// example, picking rdoHeightSI passes FT_IN and then stores CM.
				if (checkedId == R.id.rdoHeightSI) {
					mobjBasicInfoController.moveHeight(clsSettingsController.mintHEIGHT_UNIT_FT_IN);
					mobjSettingsController.setHeightUnit(clsSettingsController.mintHEIGHT_UNIT_CM);
				} else {
					mobjBasicInfoController.moveHeight(clsSettingsController.mintHEIGHT_UNIT_CM);
					mobjSettingsController.setHeightUnit(clsSettingsController.mintHEIGHT_UNIT_FT_IN);
				}
				// Both controllers are written because a unit switch changes the stored height as
				// well as the setting.
				mobjBasicInfoController.write(getApplicationContext());
				mobjSettingsController.write(getApplicationContext());

				makeReturnIntent();
			}
		});
		mrdogrpWeight.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rdoWeightSI) {
					// Same order as for height: choosing rdoWeightSI passes LB, the unit being
					// left, to moveWeight and then stores KG.
					mobjBasicInfoController.moveWeight(clsSettingsController.mintWEIGHT_UNIT_LB);
					mobjSettingsController.setWeightUnit(clsSettingsController.mintWEIGHT_UNIT_KG);
				} else {
					mobjBasicInfoController.moveWeight(clsSettingsController.mintWEIGHT_UNIT_KG);
					mobjSettingsController.setWeightUnit(clsSettingsController.mintWEIGHT_UNIT_LB);
				}
				mobjBasicInfoController.write(getApplicationContext());
				mobjSettingsController.write(getApplicationContext());

				makeReturnIntent();
			}
		});
		mrdogrpTotalCalorie.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rdoTotal is stored as the remaining-calorie mode.
				if (checkedId == R.id.rdoTotal) {
					mobjSettingsController.setTotalCalorie(clsSettingsController.mintTOTAL_CALORIE_TOTAL);
				} else {
					mobjSettingsController.setTotalCalorie(clsSettingsController.mintTOTAL_CALORIE_REMAIN);
				}
				mobjSettingsController.write(getApplicationContext());

				makeReturnIntent();
			}
		});
		mrdogrpSortOrder.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rdoAsc is stored as descending.
				if (checkedId == R.id.rdoAsc) {
					mobjSettingsController.setSortOrder(clsSettingsController.mintSORT_ORDER_ASC);
				} else {
					mobjSettingsController.setSortOrder(clsSettingsController.mintSORT_ORDER_DESC);
				}
				mobjSettingsController.write(getApplicationContext());

				makeReturnIntent();
			}
		});
		mrdogrpDefaultTitle.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rdoDefaultTitleOn is stored as the manual title mode.
				if (checkedId == R.id.rdoDefaultTitleOn) {
					mobjSettingsController.setDefaultTitle(clsSettingsController.mintDEFAULT_TITLE_AUTO);
				} else {
					mobjSettingsController.setDefaultTitle(clsSettingsController.mintDEFAULT_TITLE_MANUAL);
				}
				mobjSettingsController.write(getApplicationContext());

				makeReturnIntent();
			}
		});
		mrdogrpColorSet.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rdoColor1) {
					mobjSettingsController.setColorSet(0);
				} else if (checkedId == R.id.rdoColor2) {
					mobjSettingsController.setColorSet(1);
				} else if (checkedId == R.id.rdoColor3) {
					mobjSettingsController.setColorSet(2);
				} else {
					// rdoColor4 and any id not matched above both store 3.
					mobjSettingsController.setColorSet(3);
				}
				// Reads the value just set, so the labels take the new color at once, before the
				// write.
				initColors();
				mobjSettingsController.write(getApplicationContext());

				makeReturnIntent();
			}
		});
	}
	private void initColors() {
		// Uses the same mapping as the checked button: 0 is orchid, 1 is carnation, 2 is
		// tangerine, and any other value is clover, with both labels always the same color.
		if (mobjSettingsController.getColorSet() == 0) {
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_orchid));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_orchid));
		} else if (mobjSettingsController.getColorSet() == 1) {
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_carnation));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_carnation));
		} else if (mobjSettingsController.getColorSet() == 2) {
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_tangerine));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_tangerine));
		} else {
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_clover));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_clover));
		}
	}
	private void makeReturnIntent() {
		// The output keys differ from the input keys, so the caller reads ResultValue1 for
		// settings and ResultValue2 for basic info.
		mobjResultIntent.putExtra("ResultValue1", mobjSettingsController);
		mobjResultIntent.putExtra("ResultValue2", mobjBasicInfoController);
		// Called after every change, so each call replaces the earlier result with the current
		// controllers.
		setResult(RESULT_OK, mobjResultIntent);
	}
}
