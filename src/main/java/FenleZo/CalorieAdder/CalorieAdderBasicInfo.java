/*
 * Shows and edits a person's height, weight, age, sex, activity level and standard weight, and
 * displays a calorie range worked out from them. Two controllers arrive as serializable extras, or
 * from saved state when the screen is recreated. The settings controller chooses the units and
 * text colors, and the basic-info controller holds the values being edited. Every edit updates the
 * basic-info controller, calls its write method and refreshes the result intent, so the caller
 * receives both controllers when the screen finishes. Height and sex edits recompute the standard
 * weight, which then refreshes the calorie range. Age, activity and standard-weight edits refresh
 * the range directly.
 */
package FenleZo.CalorieAdder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

public class CalorieAdderBasicInfo extends Activity {

	/**
	 * Read-only here: supplies the height unit, weight unit and color set that decide which fields
	 * show and how results are computed.
	 */
	private clsSettingsController mobjSettingsController;
	/**
	 * The model every listener writes into; it is also sent back to the caller in the result
	 * intent.
	 */
	private clsBasicInfoController mobjBasicInfoController;

	private TextView mtxtInfo1;
	/**
	 * Height, weight and standard weight each have a metric field and an imperial field (feet and
	 * inches, or pounds); initUnits shows only one set, based on the settings controller.
	 */
	private EditText medtHeight;
	private TextView mtxtHeightUnit;
	private EditText medtFeet;
	private TextView mtxtFeetUnit;
	private EditText medtInches;
	private TextView mtxtInchesUnit;
	private EditText medtWeight;
	private TextView mtxtWeightUnit;
	private EditText medtPounds;
	private TextView mtxtPoundsUnit;
	private EditText medtAge;
	private RadioGroup mrdogrpSex;
	private Spinner mcboJob;
	private TextView mtxtInfo2;
	private EditText medtStandardWeight;
	private TextView mtxtStandardWeightUnit;
	private EditText medtStandardPounds;
	private TextView mtxtStandardPoundsUnit;
	private TextView mtxtDispTargetCalorieFrom;
	private TextView mtxtDispTargetCalorieTo;

	/**
	 * Created once in initControls and reused, so each makeReturnIntent call overwrites the same
	 * two extras instead of building a new intent.
	 */
	private Intent mobjResultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calorie_adder_basic_info);

		// A fresh launch needs the starting intent to carry both controllers under INTENT_PARAM1
		// and INTENT_PARAM2. An empty saved bundle is treated like a fresh launch.
		if(savedInstanceState == null || savedInstanceState.isEmpty()) {
			mobjSettingsController = (clsSettingsController)this.getIntent().getExtras().getSerializable("INTENT_PARAM1");
			mobjBasicInfoController = (clsBasicInfoController)this.getIntent().getExtras().getSerializable("INTENT_PARAM2");
		}else {
			// A recreated screen takes the controllers that onSaveInstanceState kept.
			mobjSettingsController = (clsSettingsController)savedInstanceState.getSerializable("INTENT_PARAM1");
			mobjBasicInfoController = (clsBasicInfoController)savedInstanceState.getSerializable("INTENT_PARAM2");
		}

		// Runs only after both controllers are assigned, because initControls reads them straight
		// away to fill the fields.
		initControls();
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys as the launch extras, so onCreate can restore from either source with
		// the same casts.
		outState.putSerializable("INTENT_PARAM1", mobjSettingsController);
		outState.putSerializable("INTENT_PARAM2", mobjBasicInfoController);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_calorie_adder_basic_info, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean IsHandled = false;

		switch(item.getItemId()){
			// finish() delivers whatever result makeReturnIntent last set. If nothing was edited,
			// setResult was never called, and Android reports RESULT_CANCELED.
			case R.id.menu_back:
				finish();
				IsHandled = true;
				break;
			default:
				IsHandled = super.onOptionsItemSelected(item);
		}

		return IsHandled;
	}

	/**
	 * Order matters here. The fields are filled from the controller before any listener is
	 * attached, so these setText and check calls do not fire the watchers or write data back.
	 */
	private void initControls(){
		mtxtInfo1 = (TextView)findViewById(R.id.txtInfo1);
		medtHeight = (EditText)findViewById(R.id.edtHeight);
		mtxtHeightUnit = (TextView)findViewById(R.id.txtHeightUnit);
		medtFeet = (EditText)findViewById(R.id.edtFeet);
		mtxtFeetUnit = (TextView)findViewById(R.id.txtFeetUnit);
		medtInches = (EditText)findViewById(R.id.edtInches);
		mtxtInchesUnit = (TextView)findViewById(R.id.txtInchesUnit);
		medtWeight = (EditText)findViewById(R.id.edtWeight);
		mtxtWeightUnit = (TextView)findViewById(R.id.txtWeightUnit);
		medtPounds = (EditText)findViewById(R.id.edtPounds);
		mtxtPoundsUnit = (TextView)findViewById(R.id.txtPoundsUnit);
		medtAge = (EditText)findViewById(R.id.edtAge);
		mrdogrpSex = (RadioGroup)findViewById(R.id.rdogrpSex);
		mcboJob = (Spinner)findViewById(R.id.cboJob);
		mtxtInfo2 = (TextView)findViewById(R.id.txtInfo2);
		medtStandardWeight = (EditText)findViewById(R.id.edtStandardWeight);
		mtxtStandardWeightUnit = (TextView)findViewById(R.id.txtStandardWeightUnit);
		medtStandardPounds = (EditText)findViewById(R.id.edtStandardPounds);
		mtxtStandardPoundsUnit = (TextView)findViewById(R.id.txtStandardPoundsUnit);
		mtxtDispTargetCalorieFrom = (TextView)findViewById(R.id.txtDispTargetCalorieFrom);
		mtxtDispTargetCalorieTo = (TextView)findViewById(R.id.txtDispTargetCalorieTo);

		mobjResultIntent = new Intent();

		// The spinner position is used directly as the activity level, so the order of
		// R.array.ActivityLevels must match the levels the controller expects.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this,  R.array.ActivityLevels ,R.layout.spinner_text);
		adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		mcboJob.setAdapter(adapter);

		// The (int) cast truncates rather than rounds: a stored height of 170.9 shows as "170".
		medtHeight.setText(String.valueOf((int) mobjBasicInfoController.getHeight()));
		medtFeet.setText(String.valueOf((int)mobjBasicInfoController.getFeet()));
		medtInches.setText(String.valueOf((int)mobjBasicInfoController.getInches()));
		medtWeight.setText(String.valueOf((int)mobjBasicInfoController.getWeight()));
		medtPounds.setText(String.valueOf((int)mobjBasicInfoController.getPounds()));
		medtAge.setText(String.valueOf(mobjBasicInfoController.getAge()));
		// Any sex value other than the male and female constants falls back to checking Male. No
		// sex listener is attached yet, so the controller keeps its stored value.
		if(mobjBasicInfoController.getSex() == clsBasicInfoController.mintSEX_MALE){
			mrdogrpSex.check(R.id.rdoMale);
		}else if(mobjBasicInfoController.getSex() == clsBasicInfoController.mintSEX_FEMALE){
			mrdogrpSex.check(R.id.rdoFemale);
		}else{
			mrdogrpSex.check(R.id.rdoMale);
		}
		// The stored activity level must be a valid index into the ActivityLevels array.
		mcboJob.setSelection(mobjBasicInfoController.getActivityLevel());

		medtStandardWeight.setText(String.valueOf((int)mobjBasicInfoController.getStandardWeight()));
		medtStandardPounds.setText(String.valueOf((int)mobjBasicInfoController.getStandardPounds()));

		// Runs once so the range is filled on open. It uses the stored standard weight without
		// recomputing it from height.
		calcNeedsCalorie();

		initUnits();
		initColors();

		// An empty field stores 0.0. Any other text must parse as a number, or Double.valueOf
		// throws NumberFormatException.
		medtHeight.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(medtHeight.getText().toString().length() == 0) {
					mobjBasicInfoController.setHeight(0.0);
				}else {
					mobjBasicInfoController.setHeight(Double.valueOf(medtHeight.getText().toString()));
				}
				// This rewrites the standard-weight field, which fires that field's own watcher.
				// That watcher calls write and makeReturnIntent too, so a single height keystroke
				// writes more than once.
				calcStandardWeight();
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		medtFeet.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(medtFeet.getText().toString().length() == 0){
					mobjBasicInfoController.setFeet(0.0);
				}else{
					mobjBasicInfoController.setFeet(Double.valueOf(medtFeet.getText().toString()));
				}
				calcStandardWeight();
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		medtInches.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(medtInches.getText().toString().length() == 0){
					mobjBasicInfoController.setInches(0.0);
				}else{
					mobjBasicInfoController.setInches(Double.valueOf(medtInches.getText().toString()));
				}
				calcStandardWeight();
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		// Unlike the height watchers, the weight watchers only store, write and update the result.
		// No standard weight or calorie range is recomputed.
		medtWeight.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(medtWeight.getText().toString().length() == 0){
					mobjBasicInfoController.setWeight(0.0);
				}else{
					mobjBasicInfoController.setWeight(Double.valueOf(medtWeight.getText().toString()));
				}
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		medtPounds.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(medtPounds.getText().toString().length() == 0){
					mobjBasicInfoController.setPounds(0.0);
				}else{
					mobjBasicInfoController.setPounds(Double.valueOf(medtPounds.getText().toString()));
				}
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		medtAge.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(medtAge.getText().toString().length() == 0){
					mobjBasicInfoController.setAge(0);
				}else{
					// Integer.valueOf rejects decimals, so text such as "30.5" throws instead of
					// being stored.
					mobjBasicInfoController.setAge(Integer.valueOf(medtAge.getText().toString()));
				}
				calcNeedsCalorie();
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		mrdogrpSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup rdogrpSex, int intCheckedId) {
				// Any checked id other than rdoMale, including the -1 sent when the group is
				// cleared, is stored as female.
				if(intCheckedId == R.id.rdoMale){
					mobjBasicInfoController.setSex(clsBasicInfoController.mintSEX_MALE);
				}else{
					mobjBasicInfoController.setSex(clsBasicInfoController.mintSEX_FEMALE);
				}
				calcStandardWeight();
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
		});
		mcboJob.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mobjBasicInfoController.setActivityLevel(position);
				calcNeedsCalorie();
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		// Also fires when calcStandardWeight sets this field. The stored standard weight is then
		// replaced by the truncated whole number shown; for example, 63.7 becomes 63.0.
		medtStandardWeight.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(medtStandardWeight.getText().toString().length() == 0){
					mobjBasicInfoController.setStandardWeight(0.0);
				}else{
					mobjBasicInfoController.setStandardWeight(Double.valueOf(medtStandardWeight.getText().toString()));
				}
				calcNeedsCalorie();
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		medtStandardPounds.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				if(medtStandardPounds.getText().toString().length() == 0){
					mobjBasicInfoController.setStandardPounds(0.0);
				}else{
					mobjBasicInfoController.setStandardPounds(Double.valueOf(medtStandardPounds.getText().toString()));
				}
				calcNeedsCalorie();
				mobjBasicInfoController.write(getApplicationContext());
				makeReturnIntent();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}
	/**
	 * The controller works out one standard weight in the current weight unit. That value is
	 * stored in the kilogram field or the pounds field to match the unit.
	 */
	private void calcStandardWeight(){
		double dblStandardWeight = mobjBasicInfoController.calcStandardWeightWithHeightUnit(
				mobjSettingsController.getHeightUnit(),mobjSettingsController.getWeightUnit());
		if(mobjSettingsController.getWeightUnit() == clsSettingsController.mintWEIGHT_UNIT_KG){//KG
			mobjBasicInfoController.setStandardWeight(dblStandardWeight);
			medtStandardWeight.setText(String.valueOf((int)mobjBasicInfoController.getStandardWeight()));
		}else if(mobjSettingsController.getWeightUnit() == clsSettingsController.mintWEIGHT_UNIT_LB){//Pounds
			mobjBasicInfoController.setStandardPounds(dblStandardWeight);
			medtStandardPounds.setText(String.valueOf((int)mobjBasicInfoController.getStandardPounds()));
		}else{//KG（デフォルト）
			mobjBasicInfoController.setStandardWeight(dblStandardWeight);
			medtStandardWeight.setText(String.valueOf((int)mobjBasicInfoController.getStandardWeight()));
		}
		// Runs again after the field's watcher already recomputed the range, so the final display
		// reflects the value stored last.
		calcNeedsCalorie();
	}
	/**
	 * Gets the lower and upper bounds from the controller in the current weight unit. It rounds
	 * each bound half-up to a whole number before showing it.
	 */
	private void calcNeedsCalorie(){
		//FROM TXT
		double dblDispTargetCalorieFrom = mobjBasicInfoController.calcNeedsCalorieFromWithWeightUnit(mobjSettingsController.getWeightUnit());
		// BigDecimal gives true half-up rounding: 1849.5 becomes 1850 and 1849.49 becomes 1849,
		// whereas a plain (int) cast would give 1849 for both.
		dblDispTargetCalorieFrom = new BigDecimal(dblDispTargetCalorieFrom).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		mtxtDispTargetCalorieFrom.setText(String.valueOf((int)dblDispTargetCalorieFrom));
		//TO TXT
		double dblDispTargetCalorieTo = mobjBasicInfoController.calcNeedsCalorieToWithWeightUnit(mobjSettingsController.getWeightUnit());
		dblDispTargetCalorieTo = new BigDecimal(dblDispTargetCalorieTo).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		mtxtDispTargetCalorieTo.setText(String.valueOf((int)dblDispTargetCalorieTo));
	}
	private void initUnits(){
		//Height CM,FEET&INCHES 単位
		if (mobjSettingsController.getHeightUnit() == clsSettingsController.mintHEIGHT_UNIT_CM){//CM
			medtHeight.setVisibility(View.VISIBLE);
			mtxtHeightUnit.setVisibility(View.VISIBLE);
			medtFeet.setVisibility(View.GONE);
			mtxtFeetUnit.setVisibility(View.GONE);
			medtInches.setVisibility(View.GONE);
			mtxtInchesUnit.setVisibility(View.GONE);
		}else{//FEET&INCHES
			medtHeight.setVisibility(View.GONE);
			mtxtHeightUnit.setVisibility(View.GONE);
			medtFeet.setVisibility(View.VISIBLE);
			mtxtFeetUnit.setVisibility(View.VISIBLE);
			medtInches.setVisibility(View.VISIBLE);
			mtxtInchesUnit.setVisibility(View.VISIBLE);
		}

		//Weight KG,Pounds 単位
		if(mobjSettingsController.getWeightUnit() == clsSettingsController.mintWEIGHT_UNIT_KG){//KG（デフォルト）
			medtWeight.setVisibility(View.VISIBLE);
			mtxtWeightUnit.setVisibility(View.VISIBLE);
			medtStandardWeight.setVisibility(View.VISIBLE);
			mtxtStandardWeightUnit.setVisibility(View.VISIBLE);
			medtPounds.setVisibility(View.GONE);
			mtxtPoundsUnit.setVisibility(View.GONE);
			medtStandardPounds.setVisibility(View.GONE);
			mtxtStandardPoundsUnit.setVisibility(View.GONE);
		}else{//Pounds
			medtWeight.setVisibility(View.GONE);
			mtxtWeightUnit.setVisibility(View.GONE);
			medtStandardWeight.setVisibility(View.GONE);
			mtxtStandardWeightUnit.setVisibility(View.GONE);
			medtPounds.setVisibility(View.VISIBLE);
			mtxtPoundsUnit.setVisibility(View.VISIBLE);
			medtStandardPounds.setVisibility(View.VISIBLE);
			mtxtStandardPoundsUnit.setVisibility(View.VISIBLE);
		}
	}
	private void initColors(){
		// Color sets 0, 1 and 2 map to fixed colors, and any other value uses the clover color.
		// Only the two info labels are tinted.
		if(mobjSettingsController.getColorSet() == 0){// Orchid color
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_orchid));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_orchid));
		}else if(mobjSettingsController.getColorSet() == 1){// Carnation color
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_carnation));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_carnation));
		}else if(mobjSettingsController.getColorSet() == 2){// Tangerine color
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_tangerine));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_tangerine));
		}else {// Clover color（デフォルト）
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_clover));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_clover));
		}
	}
	/**
	 * Called after every edit, so the result always holds the latest controller state. setResult
	 * marks the outcome RESULT_OK once any change has occurred.
	 */
	private void makeReturnIntent(){
		mobjResultIntent.putExtra("ResultValue1", mobjSettingsController);
		mobjResultIntent.putExtra("ResultValue2", mobjBasicInfoController);
		setResult(Activity.RESULT_OK, mobjResultIntent);
	}
}
