/*
 * Lets the user pick a date and time and returns it to the calling screen. The starting Date and
 * three controller objects arrive as extras "INTENT_PARAM1" to "INTENT_PARAM4", or from the saved
 * bundle under the same keys after recreation. initControls loads the pickers from that Date.
 * Pressing OK rebuilds a Date from the pickers. The result intent then carries the new Date and
 * the same three controllers as "ResultValue1" to "ResultValue4".
 */
package FenleZo.CalorieAdder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalorieAdderInputDate extends Activity {
	
	//
	// Member variables
	//
	Button mbtnOK;
	DatePicker mdpInputDate;
	TimePicker mtpInputTime;
	private Intent mobjResultIntent;
	private clsSettingsController mobjSettingsController;
	private clsBasicInfoController mobjBasicInfoController;
	private clsHistoryItemController mobjHistoryItemController;
	private Date mdtmInputDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calorie_adder_input_date);
		
		//
		// Retrieve intent parameter
		//
		if(savedInstanceState == null || savedInstanceState.isEmpty()){
			// The launching intent must supply all four extras. INTENT_PARAM4 must be a Date,
			// because initControls passes it to Calendar.setTime to seed the pickers.
			mobjSettingsController = (clsSettingsController)getIntent().getExtras().getSerializable("INTENT_PARAM1"); 
			mobjBasicInfoController = (clsBasicInfoController)getIntent().getExtras().getSerializable("INTENT_PARAM2");
			mobjHistoryItemController = (clsHistoryItemController)getIntent().getExtras().getSerializable("INTENT_PARAM3");
			mdtmInputDate = (Date)getIntent().getExtras().getSerializable("INTENT_PARAM4");
		}else{
			// A recreated screen takes what onSaveInstanceState kept.
			mobjSettingsController = (clsSettingsController)savedInstanceState.getSerializable("INTENT_PARAM1");
			mobjBasicInfoController = (clsBasicInfoController)savedInstanceState.getSerializable("INTENT_PARAM2");
			mobjHistoryItemController = (clsHistoryItemController)savedInstanceState.getSerializable("INTENT_PARAM3");
			mdtmInputDate = (Date)savedInstanceState.getSerializable("INTENT_PARAM4");
		}
		
		// This must run after mdtmInputDate is loaded, since the pickers are initialised from it.
		initControls();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate's restore branch, or a recreated screen
		// loses its controllers and date.
		outState.putSerializable("INTENT_PARAM1", mobjSettingsController);
		outState.putSerializable("INTENT_PARAM2", mobjBasicInfoController);
		outState.putSerializable("INTENT_PARAM3", mobjHistoryItemController);
		outState.putSerializable("INTENT_PARAM4", mdtmInputDate);
	}
	
   @Override
    public void onStart() {
        super.onStart();	
    }
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_calorie_adder_input_date, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    
		switch(item.getItemId()) {
	        case R.id.menu_back:
	        	// Leaving here calls no setResult, so the caller gets RESULT_CANCELED and no new
	        	// date.
	        	finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	//
	// Initialize all controls
	//
	private void initControls() {
		// This Calendar uses the default time zone and is only used to split mdtmInputDate into
		// year, month, day, hour and minute.
		Calendar objDateCal = Calendar.getInstance();
		
		// Get Controls
		this.mdpInputDate = (DatePicker)findViewById(R.id.datePicker);
		this.mtpInputTime = (TimePicker)findViewById(R.id.timePicker);
		this.mbtnOK = (Button)findViewById(R.id.btnOK);
		
		// Initialize
		this.mobjResultIntent = new Intent();
		// The 24-hour view matches the HOUR_OF_DAY value set below and the HH field parsed on OK.
		this.mtpInputTime.setIs24HourView(true);
		objDateCal.setTime(mdtmInputDate);
		// DatePicker months are zero-based, like Calendar.MONTH, so the value passes straight
		// through. The change listeners do nothing; the pickers are read only when OK is pressed.
		this.mdpInputDate.init(objDateCal.get(Calendar.YEAR), objDateCal.get(Calendar.MONTH), objDateCal.get(Calendar.DATE), 
								new DatePicker.OnDateChangedListener(){
										public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
										{
										}
							  });
		this.mtpInputTime.setCurrentHour(objDateCal.get(Calendar.HOUR_OF_DAY));
		this.mtpInputTime.setCurrentMinute(objDateCal.get(Calendar.MINUTE));
		this.mtpInputTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
		{
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
			{
			}
		});
		
		// Close by OK
		this.mbtnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Return date
					String strInputDate =	String.valueOf(mdpInputDate.getYear()) + "/" +
											String.valueOf(mdpInputDate.getMonth() + 1) + "/" +
											String.valueOf(mdpInputDate.getDayOfMonth()) + " " + 
											String.valueOf(mtpInputTime.getCurrentHour()) + ":" +
											String.valueOf(mtpInputTime.getCurrentMinute()) + ":" +
											"00";
					String strDateFormat = "yyyy/MM/dd HH:mm:ss";
					SimpleDateFormat objSimpleDateFormat = 
						new SimpleDateFormat(strDateFormat);
					// Parsing uses the default time zone, matching the Calendar used to fill the
					// pickers.
					mdtmInputDate = objSimpleDateFormat.parse(strInputDate);
		            // The result is set only after a successful parse. If the parse throws, the
		            // stack trace is printed, no result is set, and finish still runs.
		            makeReturnIntent();
				}catch(Exception e){
					e.printStackTrace();
				}
	            finish();
			}
		});   
	}
	
	//
	// Create result intent
	//
	private void makeReturnIntent() {
        // The controllers go back exactly as received; only the date has changed.
        this.mobjResultIntent.putExtra("ResultValue1", mobjSettingsController);
        this.mobjResultIntent.putExtra("ResultValue2", mobjBasicInfoController);
        this.mobjResultIntent.putExtra("ResultValue3", mobjHistoryItemController);
        this.mobjResultIntent.putExtra("ResultValue4", mdtmInputDate);
        setResult(RESULT_OK, mobjResultIntent);
	}
}
