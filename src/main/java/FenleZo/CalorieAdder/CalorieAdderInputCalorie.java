/*
 * Lets the user create or edit one calorie entry, picked by a history id, and saves it as each
 * field changes. onCreate takes three controller objects, a mode, the id and a date, either from
 * the launching intent or from saved state. initControls then binds the views, fills them through
 * initDisp and only afterwards attaches listeners. Each change to the title, the calorie figure or
 * the plus/minus sign updates the entry, writes the history controller and calls makeReturnIntent,
 * so the caller receives the current controllers. The date is chosen on a separate screen, and the
 * controllers it returns replace the ones held here.
 */
package FenleZo.CalorieAdder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalorieAdderInputCalorie extends Activity {
	
	/**
	 * Values for INTENT_PARAM4. NEW creates the entry when its id is not found. Any other value,
	 * including the 0 read when the extra is absent, is handled as editing.
	 */
	public final static int mintVIEW_MODE_NEW = 1;
	public final static int mintVIEW_MODE_EDIT = 2;
	
	private int mintViewMode;

	private ImageView mimgDayTime;
	private TextView mtxtInputDate;
	private ImageButton mimgbtnEditDate;
	private EditText medtTitle;
	private TextView mtxtInfo1;
	private TextView mtxtDispTargetCalorieFrom;
	private TextView mtxtDispTargetCalorieTo;
	private TextView mtxtInfo2;
	private ImageButton mimgbtnPlus;
	private ImageButton mimgbtnMinus;
	private EditText medtInputCalorie;
	private TextView mtxtTotal;
	private TextView mtxtTotalCalorie;
	
	private TextView mtxtMeterBase;
	private TextView mtxtMeterTarget;
	private TextView mtxtMeterTotal;
	
	private clsSettingsController mobjSettingsController;
	private clsBasicInfoController mobjBasicInfoController;
	private clsHistoryItemController mobjHistoryItemController;
	/**
	 * Key of the entry in mobjHistoryItemController. Every read and write here goes through it, so
	 * after onActivityResult swaps controllers, the same id is looked up in the new one.
	 */
	private int mintHistoryID;
	/**
	 * Date from the caller, used only in new mode to create the entry and to pick its automatic
	 * title. After that, the entry's own date is the one shown and changed.
	 */
	private Date mdtmAddDate;
	/**
	 * Either 1 or -1, set by the plus and minus buttons and by initDisp from the stored value. The
	 * stored calorie is the typed magnitude times this sign, so typing 250 while minus is active
	 * stores -250.
	 */
	private int mintSign;
	
	/**
	 * Request code for the date screen. onActivityResult ignores any other code and any result
	 * other than RESULT_OK.
	 */
	private final static int mintINTENT_REQUEST_ID_INPUT_DATE = 1; 
	
	/**
	 * One intent reused for the result. makeReturnIntent refills its extras on each call, and
	 * until its first call the caller gets the activity's default result.
	 */
	private Intent mobjResultIntent;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calorie_adder_input_calorie);
        
        // On a first launch everything comes from the intent, so getExtras() must be non-null
        // here. Missing int extras fall back to 0.
        if(savedInstanceState == null || savedInstanceState.isEmpty()){
        	this.mobjSettingsController = (clsSettingsController)getIntent().getExtras().getSerializable("INTENT_PARAM1");
			this.mobjBasicInfoController = (clsBasicInfoController)getIntent().getExtras().getSerializable("INTENT_PARAM2");
			this.mobjHistoryItemController = (clsHistoryItemController)getIntent().getExtras().getSerializable("INTENT_PARAM3");
			this.mintViewMode = getIntent().getIntExtra("INTENT_PARAM4", 0);
			this.mintHistoryID = getIntent().getIntExtra("INTENT_PARAM5", 0);
			this.mdtmAddDate = (Date)getIntent().getExtras().getSerializable("INTENT_PARAM6");
        }
        else
        {
        	// A recreated screen takes what onSaveInstanceState kept. Its restored text fields set
        	// the result again through their watchers.
        	this.mobjSettingsController = (clsSettingsController)savedInstanceState.getSerializable("INTENT_PARAM1");
			this.mobjBasicInfoController = (clsBasicInfoController)savedInstanceState.getSerializable("INTENT_PARAM2");
			this.mobjHistoryItemController = (clsHistoryItemController)savedInstanceState.getSerializable("INTENT_PARAM3");
			this.mintViewMode = savedInstanceState.getInt("INTENT_PARAM4");
			this.mintHistoryID = savedInstanceState.getInt("INTENT_PARAM5");
			this.mdtmAddDate = (Date)savedInstanceState.getSerializable("INTENT_PARAM6");
        }
        
        // Runs on both paths after the fields above are set, because initDisp reads the
        // controllers and the id at once.
        initControls();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// These keys match the ones onCreate reads in its restore branch.
    	outState.putSerializable("INTENT_PARAM1", mobjSettingsController);
    	outState.putSerializable("INTENT_PARAM2", mobjBasicInfoController);
    	outState.putSerializable("INTENT_PARAM3", mobjHistoryItemController);
    	outState.putInt("INTENT_PARAM4", mintViewMode);
    	outState.putInt("INTENT_PARAM5", mintHistoryID);
    	outState.putSerializable("INTENT_PARAM6", mdtmAddDate);
    }

    @Override
    public void onStart() {
    	super.onStart();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_calorie_adder_input_calorie, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Handled items return true. Any other item goes to the superclass, and its answer is
    	// returned.
    	boolean result = true;
    	
        switch (item.getItemId()) {
        case R.id.menu_back:
			finish();
        	break;
        case R.id.menu_share:
        	viewShareActivity();
        	break;
        // Nothing is removed here directly; delete first shows a confirmation dialog.
        case R.id.menu_delete:
        	delete();
        	break;
        default:
        	result = super.onOptionsItemSelected(item);
        	break;
        }
        return result;
    }

    // Activityから戻った時の動作
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On an OK result from the date screen, all three controllers are replaced by the ones it
        // returns. Changes made there are therefore kept even when the date itself is unchanged.
        if (requestCode == mintINTENT_REQUEST_ID_INPUT_DATE && resultCode == RESULT_OK) {
        	
        	// データを操作
			this.mobjSettingsController = (clsSettingsController)data.getExtras().getSerializable("ResultValue1");
			this.mobjBasicInfoController = (clsBasicInfoController)data.getExtras().getSerializable("ResultValue2");
			this.mobjHistoryItemController = (clsHistoryItemController)data.getExtras().getSerializable("ResultValue3");
			
			
			// Dates are compared only to the minute, so picking a time in the same minute keeps
			// the stored date with its seconds. Only a real change updates and saves the item,
			// redraws the date-dependent views and refreshes the result.
			if(new SimpleDateFormat("yyyyMMddHHmm").format(this.mobjHistoryItemController.getHistoryItem(this.mintHistoryID).getDate()).equals(new SimpleDateFormat("yyyyMMddHHmm").format((Date)(data.getExtras().getSerializable("ResultValue4")))) != true)
			{
				this.mobjHistoryItemController.getHistoryItem(this.mintHistoryID).setDate((Date)(data.getExtras().getSerializable("ResultValue4")));
				
				this.mobjHistoryItemController.write(getApplicationContext());
				
				// Redraws only after the write, so totalCalorie sums the entry under its new date.
				this.reDispByInputDate();
				this.makeReturnIntent();
			}
        }
    }
    
    
    private void initControls()
    {
		mimgDayTime = (ImageView) findViewById(R.id.imgDayTime);
		mtxtInputDate = (TextView) findViewById(R.id.txtInputDate);
		mimgbtnEditDate = (ImageButton) findViewById(R.id.imgbtnEditDate);
		medtTitle = (EditText) findViewById(R.id.edtTitle);
		mtxtInfo1 = (TextView) findViewById(R.id.txtInfo1);
		mtxtDispTargetCalorieFrom = (TextView) findViewById(R.id.txtDispTargetCalorieFrom);
		mtxtDispTargetCalorieTo = (TextView) findViewById(R.id.txtDispTargetCalorieTo);
		mtxtInfo2 = (TextView) findViewById(R.id.txtInfo2);
		mimgbtnPlus = (ImageButton) findViewById(R.id.imgbtnPlus);
		mimgbtnMinus = (ImageButton) findViewById(R.id.imgbtnMinus);
		medtInputCalorie = (EditText) findViewById(R.id.edtInputCalorie);
		mtxtTotal = (TextView) findViewById(R.id.txtTotal);
		mtxtTotalCalorie = (TextView) findViewById(R.id.txtTotalCalorie);
		
		mtxtMeterBase = (TextView) findViewById(R.id.txtMeterBase);
		mtxtMeterTarget = (TextView) findViewById(R.id.txtMeterTarget);
		mtxtMeterTotal = (TextView) findViewById(R.id.txtMeterTotal);

		// Created before initDisp and the listeners, since every listener path ends in
		// makeReturnIntent, which fills this intent.
		mobjResultIntent = new Intent();
		
		// initDisp and initColors run before any listener is attached. The setText calls initDisp
		// makes on the title and calorie fields therefore neither write the entry nor set a
		// result.
		this.initDisp();
		this.initColors();
		
		// Opens the date screen. The chosen date comes back through onActivityResult.
		mimgbtnEditDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewInputDateActivity();
			}
		});

		medtTitle.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			// Each edit of the title, even a single character, stores the whole text on the entry,
			// writes the controller and refreshes the result.
			public void afterTextChanged(Editable editable) {
				mobjHistoryItemController.getHistoryItem(mintHistoryID).setTitle(medtTitle.getText().toString());
				
				mobjHistoryItemController.write(getApplicationContext());
				
				makeReturnIntent();
			}

		});
		
		// Switches to positive. With an empty field only the button images change, and the sign
		// waits for the next typed value. Otherwise the shown magnitude is stored again as
		// positive, so a field of 250 stored as -250 becomes +250.
		mimgbtnPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double dblDispTargetCalorieFrom = mobjBasicInfoController.calcNeedsCalorieFromWithWeightUnit(mobjSettingsController.getWeightUnit());
				double dblDispTargetCalorieTo = mobjBasicInfoController.calcNeedsCalorieToWithWeightUnit(mobjSettingsController.getWeightUnit());
				
				mintSign = 1;
				
				setSignImage(mintSign);
				
				if(medtInputCalorie.getText().toString().length() != 0)
				{
					int intEditCalorie = Integer.valueOf(medtInputCalorie.getText().toString()) * mintSign;

					mobjHistoryItemController.getHistoryItem(mintHistoryID).setCalorie(intEditCalorie);
					
					mobjHistoryItemController.write(getApplicationContext());
					
					makeReturnIntent();

					double dblTotalCalorie = mobjHistoryItemController.totalCalorie(mobjHistoryItemController.getHistoryItem(mintHistoryID).getDate());
					
					// Total mode shows the sum. Other modes show the unrounded lower target,
					// truncated to int, minus the sum, so 2000.6 and a sum of 1350 show 650. When
					// both targets are 0, the figure is "0".
					if(mobjSettingsController.getTotalCalorie() == clsSettingsController.mintTOTAL_CALORIE_TOTAL)
					{
						mtxtTotalCalorie.setText(String.valueOf((int)dblTotalCalorie));
					}
					else
					{
						if(dblDispTargetCalorieFrom == 0 && dblDispTargetCalorieTo == 0)
						{
							mtxtTotalCalorie.setText("0");
						}
						else
						{
							mtxtTotalCalorie.setText(String.valueOf((int)dblDispTargetCalorieFrom - (int)dblTotalCalorie));
						}
					}

					dispMeterTotal();
				}
			}
		});
		
		// Same steps as the plus handler with sign -1, so a shown 250 is stored as -250 and the
		// figure and meter are redrawn.
		mimgbtnMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double dblDispTargetCalorieFrom = mobjBasicInfoController.calcNeedsCalorieFromWithWeightUnit(mobjSettingsController.getWeightUnit());
				double dblDispTargetCalorieTo = mobjBasicInfoController.calcNeedsCalorieToWithWeightUnit(mobjSettingsController.getWeightUnit());
				
				mintSign = -1;
				
				setSignImage(mintSign);
				
				if(medtInputCalorie.getText().toString().length() != 0)
				{
					int intEditCalorie = Integer.valueOf(medtInputCalorie.getText().toString()) * mintSign;

					mobjHistoryItemController.getHistoryItem(mintHistoryID).setCalorie(intEditCalorie);
					
					mobjHistoryItemController.write(getApplicationContext());
					
					makeReturnIntent();

					double dblTotalCalorie = mobjHistoryItemController.totalCalorie(mobjHistoryItemController.getHistoryItem(mintHistoryID).getDate());
					
					if(mobjSettingsController.getTotalCalorie() == clsSettingsController.mintTOTAL_CALORIE_TOTAL)
					{
						mtxtTotalCalorie.setText(String.valueOf((int)dblTotalCalorie));
					}
					else
					{
						if(dblDispTargetCalorieFrom == 0 && dblDispTargetCalorieTo == 0)
						{
							mtxtTotalCalorie.setText("0");
						}
						else
						{
							mtxtTotalCalorie.setText(String.valueOf((int)dblDispTargetCalorieFrom - (int)dblTotalCalorie));
						}
					}

					dispMeterTotal();
				}
			}
		});
		
		// Only onTextChanged acts. It fires on every change to the field, including a setText made
		// after the listeners are attached.
		medtInputCalorie.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable editable) {
			}

			public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
			}
	
			public void onTextChanged(CharSequence s, int start,
				int before, int count) {
				double dblDispTargetCalorieFrom = mobjBasicInfoController.calcNeedsCalorieFromWithWeightUnit(mobjSettingsController.getWeightUnit());
				double dblDispTargetCalorieTo = mobjBasicInfoController.calcNeedsCalorieToWithWeightUnit(mobjSettingsController.getWeightUnit());
				
				int intEditCalorie = 0;
				// An empty field stores 0 instead of being parsed. Otherwise the typed digits
				// times mintSign are stored, so 80 with sign -1 stores -80.
				if(s.toString().length() == 0)
				{
					intEditCalorie = 0;
				}
				else
				{
					intEditCalorie = Integer.valueOf(s.toString()) * mintSign;
				}
				mobjHistoryItemController.getHistoryItem(mintHistoryID).setCalorie(intEditCalorie);
				
				mobjHistoryItemController.write(getApplicationContext());
				
				makeReturnIntent();
				
				// The figure and the total meter are refreshed as in the sign buttons, from the
				// new total for the entry's date.
				double dblTotalCalorie = mobjHistoryItemController.totalCalorie(mobjHistoryItemController.getHistoryItem(mintHistoryID).getDate());
				
				if(mobjSettingsController.getTotalCalorie() == clsSettingsController.mintTOTAL_CALORIE_TOTAL)
				{
					mtxtTotalCalorie.setText(String.valueOf((int)dblTotalCalorie));
				}
				else
				{
					if(dblDispTargetCalorieFrom == 0 && dblDispTargetCalorieTo == 0)
					{
						mtxtTotalCalorie.setText("0");
					}
					else
					{
						mtxtTotalCalorie.setText(String.valueOf((int)dblDispTargetCalorieFrom - (int)dblTotalCalorie));
					}
				}
				
				dispMeterTotal();
			}
		});

	}
    
    /**
     * Fills every view from the entry and the controllers, once per onCreate and before any
     * listener exists. The target labels set here are the values dispMeterTarget later reads back
     * as text.
     */
    private void initDisp()
    {
    	String strDateFormat;
    	
    	// A Japanese locale shows the year first; others show the month first. reDispByInputDate
    	// and makeShareString repeat the same choice.
    	if(Locale.getDefault().equals(Locale.JAPAN)){
    		strDateFormat = "yyyy/MM/dd HH:mm:ss";
		} else {
			strDateFormat = "MM/dd/yyyy HH:mm:ss";
		}
    	
    	// New mode creates the item with this id, the passed date, zero calories and the chosen
    	// title before it is read below. A recreated screen's controller holds it already.
    	if(mintViewMode == CalorieAdderInputCalorie.mintVIEW_MODE_NEW) {
    		// 新規モード
    		setTitle(getString(R.string.Input_Calorie_Title_Add));
    		
    		String strTitle;
    		
    		// The automatic title depends on the hour of the passed date; otherwise the entry
    		// starts with an empty title.
    		if(mobjSettingsController.getDefaultTitle() == clsSettingsController.mintDEFAULT_TITLE_AUTO)
    		{
    			strTitle = getDefaultTitle(mdtmAddDate);
    		}
    		else
    		{
    			strTitle = "";
    		}
    		if(mobjHistoryItemController.getHistoryItem(mintHistoryID) == null)
    		{
    			mobjHistoryItemController.addCalorie(mintHistoryID, mdtmAddDate, strTitle, 0.0, "");
    		}
    	}
    	else
    	{
    		// 編集モード
    		setTitle(getString(R.string.Input_Calorie_Title_Edit));
    		
    	}

    	clsHistoryItem objHistoryItem = mobjHistoryItemController.getHistoryItem(mintHistoryID);

    	mimgDayTime.setImageResource(getDayTimeImage(objHistoryItem.getDate()));
    	mtxtInputDate.setText(new SimpleDateFormat(strDateFormat).format(objHistoryItem.getDate()));
    	medtTitle.setText(objHistoryItem.getTitle());
    	
		double dblDispTargetCalorieFrom = 0.0;
		dblDispTargetCalorieFrom = mobjBasicInfoController.calcNeedsCalorieFromWithWeightUnit(mobjSettingsController.getWeightUnit());
		// Rounds half up to a whole number before showing, so 1999.5 becomes 2000 and 1999.4
		// becomes 1999. The variable keeps the rounded value for the remaining figure below.
		dblDispTargetCalorieFrom = new BigDecimal(dblDispTargetCalorieFrom).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		mtxtDispTargetCalorieFrom.setText(String.valueOf((int)dblDispTargetCalorieFrom));
		
		double dblDispTargetCalorieTo = 0.0;
		dblDispTargetCalorieTo = mobjBasicInfoController.calcNeedsCalorieToWithWeightUnit(mobjSettingsController.getWeightUnit());
		dblDispTargetCalorieTo = new BigDecimal(dblDispTargetCalorieTo).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		mtxtDispTargetCalorieTo.setText(String.valueOf((int)dblDispTargetCalorieTo));
		
		// Starts positive and turns negative only when the stored calorie is below zero.
		mintSign = 1;
		
		setSignImage(mintSign);

		// A new entry still at 0 shows an empty field. Otherwise the field shows the magnitude, so
		// a stored -250 sets sign -1 and shows 250.
		if(mintViewMode == CalorieAdderInputCalorie.mintVIEW_MODE_NEW && (int) objHistoryItem.getCalorie() == 0) {
	    	medtInputCalorie.setText("");
	    } else {
	    	if((int) objHistoryItem.getCalorie() < 0)
	    	{
	    		mintSign = -1;
	    		
	    		setSignImage(mintSign);
	    	}
	    	
	    	medtInputCalorie.setText(String.valueOf((int) objHistoryItem.getCalorie() * mintSign));
	    }
		
		// The label and the colour of the figure both follow the total-calorie setting. Total mode
		// shows the day's sum; any other setting shows the rounded lower target minus the sum.
		if(mobjSettingsController.getTotalCalorie() == clsSettingsController.mintTOTAL_CALORIE_TOTAL)
		{
			mtxtTotal.setText(getString(R.string.label_name_InputCalorie_Total));
		}
		else
		{
			mtxtTotal.setText(getString(R.string.label_name_InputCalorie_Remain));
		}
		
		double dblTotalCalorie = mobjHistoryItemController.totalCalorie(objHistoryItem.getDate());
		
		if(mobjSettingsController.getTotalCalorie() == clsSettingsController.mintTOTAL_CALORIE_TOTAL)
		{
			mtxtTotalCalorie.setTextColor(getResources().getColor(R.color.color_orchid));
			mtxtTotalCalorie.setText(String.valueOf((int)dblTotalCalorie));
		}
		else
		{
			mtxtTotalCalorie.setTextColor(getResources().getColor(R.color.color_gray));
			if(dblDispTargetCalorieFrom == 0 && dblDispTargetCalorieTo == 0)
			{
				mtxtTotalCalorie.setText("0");
			}
			else
			{
				mtxtTotalCalorie.setText(String.valueOf((int)dblDispTargetCalorieFrom - (int)dblTotalCalorie));
			}
		}
		
		// dispMeterTarget reads the target label text set above, so it must come after those
		// labels are filled.
		this.dispMeterTarget();
		this.dispMeterTotal();
    }
    
	/**
	 * Called after a date change. It redraws the date image, the date text, the figure and both
	 * meters, and leaves the title, the target labels and the calorie field as they are.
	 */
	private void reDispByInputDate()
    {
    	String strDateFormat;
    	
    	if(Locale.getDefault().equals(Locale.JAPAN)){
    		strDateFormat = "yyyy/MM/dd HH:mm:ss";
		} else {
			strDateFormat = "MM/dd/yyyy HH:mm:ss";
		}

    	clsHistoryItem objHistoryItem = mobjHistoryItemController.getHistoryItem(mintHistoryID);

    	mimgDayTime.setImageResource(getDayTimeImage(objHistoryItem.getDate()));
    	mtxtInputDate.setText(new SimpleDateFormat(strDateFormat).format(objHistoryItem.getDate()));
    	
		double dblDispTargetCalorieFrom = 0.0;
		dblDispTargetCalorieFrom = mobjBasicInfoController.calcNeedsCalorieFromWithWeightUnit(mobjSettingsController.getWeightUnit());
		dblDispTargetCalorieFrom = new BigDecimal(dblDispTargetCalorieFrom).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		
		double dblDispTargetCalorieTo = 0.0;
		dblDispTargetCalorieTo = mobjBasicInfoController.calcNeedsCalorieToWithWeightUnit(mobjSettingsController.getWeightUnit());
		dblDispTargetCalorieTo = new BigDecimal(dblDispTargetCalorieTo).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		
		double dblTotalCalorie = mobjHistoryItemController.totalCalorie(objHistoryItem.getDate());
		
		if(mobjSettingsController.getTotalCalorie() == clsSettingsController.mintTOTAL_CALORIE_TOTAL)
		{
			mtxtTotalCalorie.setTextColor(getResources().getColor(R.color.color_orchid));
			mtxtTotalCalorie.setText(String.valueOf((int)dblTotalCalorie));
		}
		else
		{
			mtxtTotalCalorie.setTextColor(getResources().getColor(R.color.color_gray));
			if(dblDispTargetCalorieFrom == 0 && dblDispTargetCalorieTo == 0)
			{
				mtxtTotalCalorie.setText("0");
			}
			else
			{
				mtxtTotalCalorie.setText(String.valueOf((int)dblDispTargetCalorieFrom - (int)dblTotalCalorie));
			}
		}
		
		this.dispMeterTarget();
		this.dispMeterTotal();
    }
    
    /**
     * Builds a confirmation dialog. Only its positive button removes the entry.
     */
    private void delete() {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		// The id is copied into a final local so the dialog callback can use it.
		final int intHistoryID = mintHistoryID;
		
		alert.setTitle(getString(R.string.alert_delete_Title));
		alert.setMessage(getString(R.string.alert_delete_Message));
		alert.setPositiveButton(getString(R.string.alert_delete_PositiveButton), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Deletes, writes and sets the result before finish, so the returned controller no
				// longer holds the entry.
				mobjHistoryItemController.deleteCalorie(intHistoryID);
				
				mobjHistoryItemController.write(getApplicationContext());

				makeReturnIntent();
				
				finish();
			}
		});

		// The negative button only closes the dialog.
		alert.setNegativeButton(getString(R.string.alert_delete_NegativeButton), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		alert.show();
    }
	
	/**
	 * Chooses a title by hour of day in bands 0-5, 6-9, 10-15, 16-19 and 20-23, so 14:30 gets the
	 * noon title. The empty fallback is reached only for an hour outside 0-23.
	 */
	private String getDefaultTitle(Date dtmDate)
	{
        Calendar objDateCal = Calendar.getInstance();
        objDateCal.setTime(dtmDate);
        
        int intHour = objDateCal.get(Calendar.HOUR_OF_DAY);
        
        if(intHour >= 0 && intHour < 6)
        {
        	return getString(R.string.Input_Calorie_Default_Title_MidNight);
        }
        else if(intHour >= 6 && intHour < 10)
        {
        	return getString(R.string.Input_Calorie_Default_Title_Morning);
        }
        else if(intHour >= 10 && intHour < 16)
        {
        	return getString(R.string.Input_Calorie_Default_Title_Noon);
        }
        else if(intHour >= 16 && intHour < 20)
        {
        	return getString(R.string.Input_Calorie_Default_Title_Twilight);
        }
        else if(intHour >= 20 && intHour < 24)
        {
        	return getString(R.string.Input_Calorie_Default_Title_Night);
        }
        else
        {
        	return "";
        }
	}
	
	/**
	 * Uses the same hour bands as getDefaultTitle, mapped to drawables, so 07:00 gives the sunrise
	 * image.
	 */
	private int getDayTimeImage(Date dtmDate)
	{
        Calendar objDateCal = Calendar.getInstance();
        objDateCal.setTime(dtmDate);
        
        int intHour = objDateCal.get(Calendar.HOUR_OF_DAY);
        
        if(intHour >= 0 && intHour < 6)
        {
        	return R.drawable.midnight;
        }
        else if(intHour >= 6 && intHour < 10)
        {
        	return R.drawable.sunrise;
        }
        else if(intHour >= 10 && intHour < 16)
        {
        	return R.drawable.sunmid;
        }
        else if(intHour >= 16 && intHour < 20)
        {
        	return R.drawable.sunset;
        }
        else if(intHour >= 20 && intHour < 24)
        {
        	return R.drawable.moonrise;
        }
        else
        {
        	return R.drawable.ic_launcher;
        }
	}
	
	/**
	 * Any value other than 1 shows minus as active.
	 */
	private void setSignImage(int intSign)
	{
		if(intSign == 1)
		{
			mimgbtnPlus.setImageResource(R.drawable.icon_plus_active);
			mimgbtnMinus.setImageResource(R.drawable.icon_minus);
		}
		else
		{
			mimgbtnPlus.setImageResource(R.drawable.icon_plus);
			mimgbtnMinus.setImageResource(R.drawable.icon_minus_active);
		}
	}
	
	/**
	 * Scales the target bar from the label texts. Pixels per kcal is the base width divided by the
	 * upper target, and the bar is the base width minus the lower target's share. For base 300,
	 * upper 2500 and lower 2000, the scale is 0.12 and the bar is 300 - 240 = 60. The bar is
	 * hidden when both labels read "0".
	 */
	private void dispMeterTarget()
	{
		if(!mtxtDispTargetCalorieFrom.getText().toString().equals("0") || !mtxtDispTargetCalorieTo.getText().toString().equals("0"))
		{
			double dblWidthPerKcal = mtxtMeterBase.getLayoutParams().width / Double.valueOf(mtxtDispTargetCalorieTo.getText().toString());
			
			double dblTargetCalorieFromWidth = Double.valueOf(mtxtDispTargetCalorieFrom.getText().toString()) * dblWidthPerKcal;
			
			mtxtMeterTarget.getLayoutParams().width = (int)(mtxtMeterBase.getLayoutParams().width - dblTargetCalorieFromWidth);
			
			mtxtMeterTarget.setVisibility(View.VISIBLE);
		}
		else
		{
			mtxtMeterTarget.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sizes the total bar from the total for the entry's date, on the same scale as the target
	 * bar, clamped between 0 and the base width. A total of 1350 with base 300 and upper 2500
	 * gives 162, and 3000 is clamped to 300. A negative total stays visible at width 0; exactly 0
	 * hides the bar.
	 */
	private void dispMeterTotal()
	{
		double dblTotalCalorie = mobjHistoryItemController.totalCalorie(mobjHistoryItemController.getHistoryItem(mintHistoryID).getDate());
		
		if(dblTotalCalorie != 0)
		{
			double dblWidthPerKcal = mtxtMeterBase.getLayoutParams().width / Double.valueOf(mtxtDispTargetCalorieTo.getText().toString());
			
			double dblTotalCalorieWidth = dblTotalCalorie * dblWidthPerKcal;
			
			if(dblTotalCalorieWidth >= mtxtMeterBase.getLayoutParams().width)
			{
				dblTotalCalorieWidth = mtxtMeterBase.getLayoutParams().width;
			}
			else if(dblTotalCalorieWidth <= 0)
			{
				dblTotalCalorieWidth = 0;
			}
			
			mtxtMeterTotal.setText(String.valueOf((int)dblTotalCalorie) + "Kcal");
			mtxtMeterTotal.getLayoutParams().width = (int)dblTotalCalorieWidth;
			mtxtMeterTotal.setVisibility(View.VISIBLE);
		}
		else
		{
			mtxtMeterTotal.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Colours both info labels by the colour-set setting. Sets 0, 1 and 2 each have their own
	 * colour, and any other value uses clover.
	 */
	private void initColors()
	{
		if(mobjSettingsController.getColorSet() == 0)
		{
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_orchid));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_orchid));
		}
		else if(mobjSettingsController.getColorSet() == 1)
		{
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_carnation));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_carnation));
		}
		else if(mobjSettingsController.getColorSet() == 2)
		{
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_tangerine));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_tangerine));
		}
		else
		{
			mtxtInfo1.setTextColor(getResources().getColor(R.color.color_clover));
			mtxtInfo2.setTextColor(getResources().getColor(R.color.color_clover));
		}
	}
	
	/**
	 * Puts the three current controllers into the shared result intent and marks it OK. It runs
	 * after every write, so the latest call decides what the caller receives.
	 */
	private void makeReturnIntent()
	{
		mobjResultIntent.putExtra("ResultValue1", mobjSettingsController);
		mobjResultIntent.putExtra("ResultValue2", mobjBasicInfoController);
		mobjResultIntent.putExtra("ResultValue3", mobjHistoryItemController);
		setResult(RESULT_OK, mobjResultIntent);
	}
	
	/**
	 * Sends the controllers and the entry's current date. onActivityResult reads back the
	 * controllers and the chosen date under the ResultValue keys.
	 */
	private void viewInputDateActivity() {
		Intent objIntent = new Intent(this, CalorieAdderInputDate.class);
		objIntent.putExtra("INTENT_PARAM1", mobjSettingsController);
		objIntent.putExtra("INTENT_PARAM2", mobjBasicInfoController);
		objIntent.putExtra("INTENT_PARAM3", mobjHistoryItemController);
		objIntent.putExtra("INTENT_PARAM4", mobjHistoryItemController.getHistoryItem(mintHistoryID).getDate());
		startActivityForResult(objIntent, mintINTENT_REQUEST_ID_INPUT_DATE);
	}
	
	/**
	 * Offers the entry as plain text through the system chooser, with the subject from resources
	 * and the body from makeShareString.
	 */
	private void viewShareActivity()
	{
		Intent objIntent = new Intent();
		objIntent.setAction(Intent.ACTION_SEND);
    	objIntent.setType("text/plain");
    	objIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
    	objIntent.putExtra(Intent.EXTRA_TEXT, makeShareString());
    	startActivity(Intent.createChooser(objIntent, getString(R.string.menu_share)));
	}
	
	/**
	 * Joins the share body text, the formatted date, the title and the stored calorie as a whole
	 * number, separated by spaces and ending in " Kcal", for example "... 350 Kcal".
	 */
	private String makeShareString()
    {
    	String strDateFormat;
    	
    	if(Locale.getDefault().equals(Locale.JAPAN)){
    		strDateFormat = "yyyy/MM/dd HH:mm:ss";
		} else {
			strDateFormat = "MM/dd/yyyy HH:mm:ss";
		}

    	clsHistoryItem objHistoryItem = mobjHistoryItemController.getHistoryItem(mintHistoryID);
    	
    	StringBuffer objShareString = new StringBuffer();
    	
    	objShareString.append(getString(R.string.share_body));
    	objShareString.append(" ");
    	objShareString.append(new SimpleDateFormat(strDateFormat).format(objHistoryItem.getDate()));
    	objShareString.append(" ");
    	objShareString.append(objHistoryItem.getTitle());
    	objShareString.append(" ");
    	
    	if(medtInputCalorie.getText().equals("") == true)
    	{
    		objShareString.append("0");
    	}
    	else
    	{
    		objShareString.append(String.valueOf((int)(objHistoryItem.getCalorie())));
    	}
    	
    	objShareString.append(" Kcal");
    	
    	return objShareString.toString();
    }
}
