/*
 * Shows one day's history for mdtmDispDate, with a total row, and lets the user add, edit or
 * delete entries. Three controllers and the date arrive as "INTENT_PARAM1" to "INTENT_PARAM4"
 * extras, or from the saved bundle after recreation. Add (menu) and edit (tap) open
 * CalorieAdderInputCalorie for a result. A confirmed delete (long press) or an OK result from that
 * screen rebuilds the list adapter, writes the history to device storage, and calls
 * makeReturnIntent. This way the calling screen gets the updated controllers back.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalorieAdderLogs extends Activity {
	// 
	// Constants
	//
	private final static int mintINTENT_REQUEST_ID_INPUT_CALORIE = 1;
	
	//
	// Member variables
	//
	private TextView mtxtLogsSection1;
	private ListView mlstLogs;
	private CalorieAdderLogAdapter mobjLogAdapter;
    /**
     * The day being listed. It is set only from the intent or the saved bundle, never changed by
     * this screen.
     */
    private Date mdtmDispDate;
	private Intent mobjResultIntent;
	private clsSettingsController mobjSettingsController;
	private clsBasicInfoController mobjBasicInfoController;
	private clsHistoryItemController mobjHistoryItemController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calorie_adder_logs);
		
		//
		// Retrieve intent parameter
		//
		if(savedInstanceState == null || savedInstanceState.isEmpty()){
			mobjSettingsController = (clsSettingsController)getIntent().getExtras().getSerializable("INTENT_PARAM1"); 
			mobjBasicInfoController = (clsBasicInfoController)getIntent().getExtras().getSerializable("INTENT_PARAM2");
			mobjHistoryItemController = (clsHistoryItemController)getIntent().getExtras().getSerializable("INTENT_PARAM3");
			mdtmDispDate = (Date)getIntent().getExtras().getSerializable("INTENT_PARAM4");
		}else{
			// A recreated screen takes what onSaveInstanceState kept.
			mobjSettingsController = (clsSettingsController)savedInstanceState.getSerializable("INTENT_PARAM1");
			mobjBasicInfoController = (clsBasicInfoController)savedInstanceState.getSerializable("INTENT_PARAM2");
			mobjHistoryItemController = (clsHistoryItemController)savedInstanceState.getSerializable("INTENT_PARAM3");
			mdtmDispDate = (Date)savedInstanceState.getSerializable("INTENT_PARAM4");
		}
		
		// initControls creates mobjResultIntent, so it must run before any makeReturnIntent call.
		initControls();
		// A new instance starts with no result, so a recreated one hands its controllers back
		// again.
		if(savedInstanceState != null && !savedInstanceState.isEmpty()){
			makeReturnIntent();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("INTENT_PARAM1", mobjSettingsController);
		outState.putSerializable("INTENT_PARAM2", mobjBasicInfoController);
		outState.putSerializable("INTENT_PARAM3", mobjHistoryItemController);
		outState.putSerializable("INTENT_PARAM4", mdtmDispDate);
	}
	
    @Override
    public void onStart() {
        super.onStart();	
    }
   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_calorie_adder_logs, menu);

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
	        	// Whatever result makeReturnIntent set earlier still goes back to the caller.
	        	finish();
				return true;
	        case R.id.menu_add:
	        	try{
	        		// Formatting with a literal "00:00:00" time and parsing back truncates
	        		// mdtmDispDate to midnight of its day; 14:30 becomes 00:00:00. The field order
	        		// depends on the locale, but format and parse share one pattern, so the
	        		// resulting Date is the same.
	        		String strDateFormat = "";
	        		
	        		// Change date format by the user lang
	        		if(Locale.getDefault().equals(Locale.JAPAN)){
	        			strDateFormat = "yyyy/MM/dd 00:00:00";
	        		}else{
	        			strDateFormat = "MM/dd/yyyy 00:00:00";
	        		}
					SimpleDateFormat objSimpleDateFormat = 
						new SimpleDateFormat(strDateFormat);
					
					// The new entry gets the current maximum ID plus one. If formatting or parsing
					// throws, only the stack trace is printed and nothing opens.
					viewInputCalorieActivity(CalorieAdderInputCalorie.mintVIEW_MODE_NEW, mobjHistoryItemController.getMaxHistoryID() + 1, 
												objSimpleDateFormat.parse(objSimpleDateFormat.format(mdtmDispDate)));
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
        switch(requestCode){
                case mintINTENT_REQUEST_ID_INPUT_CALORIE:
                        // Only RESULT_OK is handled; a cancelled input screen leaves the
                        // controllers and list as they were.
                        if(resultCode == RESULT_OK){
                            // The input screen returns possibly changed controller objects, and
                            // these replace the local ones before the list is rebuilt from them.
                            mobjSettingsController = (clsSettingsController)data.getExtras().getSerializable("ResultValue1");
                            mobjBasicInfoController = (clsBasicInfoController)data.getExtras().getSerializable("ResultValue2");
                            mobjHistoryItemController = (clsHistoryItemController)data.getExtras().getSerializable("ResultValue3");
                            
                            // Refresh
                            mobjLogAdapter = new CalorieAdderLogAdapter(this, 
                            		R.layout.row_history, 
                            		mobjHistoryItemController.selectOneDayHistoriesWithTotal(mdtmDispDate, mobjSettingsController.getSortOrder(), this.getApplicationContext()), 
                            		mobjBasicInfoController, 
                            		mobjSettingsController);
                            mlstLogs.setAdapter(mobjLogAdapter);
                            mobjLogAdapter.notifyDataSetChanged();
                            mlstLogs.invalidateViews();
                            
                            //Store data to the device
                            mobjHistoryItemController.write(this.getApplicationContext());
                            
                            // Return intent 
                            makeReturnIntent();
                        }
                        break;
	    }
    }
	
   //
   // Initialize all controls
   //
   private void initControls() {
	   	// Get Controls
		this.mtxtLogsSection1 = (TextView)findViewById(R.id.txtLogsSection1);
		this.mlstLogs = (ListView)findViewById(R.id.lstLogs);
		
		// Initialize
		this.mobjLogAdapter = new CalorieAdderLogAdapter(this, 
															R.layout.row_history, 
															mobjHistoryItemController.selectOneDayHistoriesWithTotal(mdtmDispDate, mobjSettingsController.getSortOrder(), this.getApplicationContext()), 
															mobjBasicInfoController, 
															mobjSettingsController);
		// mobjResultIntent is created here and reused by every makeReturnIntent call.
		this.mlstLogs.setAdapter(this.mobjLogAdapter);
		this.mobjResultIntent = new Intent();
		
		String strSectionTitle = "";
		// Change date format by the user lang
		if(Locale.getDefault().equals(Locale.JAPAN)){
			// Japanese locale puts the date before the section label; other locales put the label
			// first with a month/day/year date.
			String strDateFormat = "yyyy/MM/dd";
			SimpleDateFormat objSimpleDateFormat = 
				new SimpleDateFormat(strDateFormat);
			strSectionTitle = objSimpleDateFormat.format(mdtmDispDate) + " " + 
    	            		  CalorieAdderLogs.this.getString(R.string.label_name_Logs_Section1);
		}else{
			String strDateFormat = "MM/dd/yyyy";
			SimpleDateFormat objSimpleDateFormat = 
				new SimpleDateFormat(strDateFormat);
			strSectionTitle = CalorieAdderLogs.this.getString(R.string.label_name_Logs_Section1) + " " +
							  objSimpleDateFormat.format(mdtmDispDate);
		}
		this.mtxtLogsSection1.setText(strSectionTitle);
		
		//Initialize colors
		this.initColors();
		
		// On click
		this.mlstLogs.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            	// The tag was set by CalorieAdderLogAdapter.getView. Only the total row (-9999) is
            	// skipped; other rows open the input screen in edit mode with the row's ID and a
            	// null date.
            	if(Integer.valueOf(view.getTag().toString()).intValue() != -9999){
            		viewInputCalorieActivity(CalorieAdderInputCalorie.mintVIEW_MODE_EDIT, Integer.valueOf(view.getTag().toString()), null);
            	}
            }
        });
		
		// On long click
		this.mlstLogs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            	// Returning false leaves the long press unconsumed for the total row. Other rows
            	// return true once the dialog is shown.
            	if(Integer.valueOf(view.getTag().toString()).intValue() == -9999){
            		return false;
            	}else{
            		// Show alert
            		AlertDialog.Builder alert = new AlertDialog.Builder(CalorieAdderLogs.this);
            		// Captured as final so the dialog's button listener can use the ID after this
            		// method returns.
            		final int intHistoryID = Integer.valueOf(view.getTag().toString()).intValue();
            		alert.setTitle(CalorieAdderLogs.this.getString(R.string.alert_delete_Title));
            		alert.setMessage(CalorieAdderLogs.this.getString(R.string.alert_delete_Message));
            		alert.setPositiveButton(CalorieAdderLogs.this.getString(R.string.alert_delete_PositiveButton), new DialogInterface.OnClickListener() {
            		  public void onClick(DialogInterface dialog, int whichButton) {
            			  // Remove HistoryID
      	                  mobjHistoryItemController.deleteCalorie(intHistoryID);
      	                  
      	                  // Store data to the device
    	                  mobjHistoryItemController.write(CalorieAdderLogs.this.getApplicationContext());
    	                  
    	                  // Refresh
    	                  mobjLogAdapter = new CalorieAdderLogAdapter(CalorieAdderLogs.this, 
		                              		R.layout.row_history, 
		                              		mobjHistoryItemController.selectOneDayHistoriesWithTotal(mdtmDispDate, mobjSettingsController.getSortOrder(), CalorieAdderLogs.this.getApplicationContext()), 
		                              		mobjBasicInfoController, 
		                              		mobjSettingsController);
    	                  mlstLogs.setAdapter(mobjLogAdapter);
    	                  mobjLogAdapter.notifyDataSetChanged();
    	                  mlstLogs.invalidateViews();
    	                  
                          // Store data to the device
    	                  mobjHistoryItemController.write(CalorieAdderLogs.this.getApplicationContext());
    	                  
    	                  // Return intent 
                          makeReturnIntent();
      	                  return;
            		  }
            		});
            		alert.setNegativeButton(CalorieAdderLogs.this.getString(R.string.alert_delete_NegativeButton), new DialogInterface.OnClickListener() {
            		  // Cancelling the dialog changes nothing and sets no result.
            		  public void onClick(DialogInterface dialog, int whichButton) {
            			  return;
            		  }
            		});
           		    alert.show();
            		return true;
            	}
            }
        });
   }
   
   //
   // Initialize section title colors
   //
	private void initColors(){
		// Color scheme
		if (this.mobjSettingsController.getColorSet() == 0){
			this.mtxtLogsSection1.setBackgroundColor(this.getResources().getColor(R.color.color_orchid));
		}else if (this.mobjSettingsController.getColorSet() == 1){
			this.mtxtLogsSection1.setBackgroundColor(this.getResources().getColor(R.color.color_carnation));
		}else if (this.mobjSettingsController.getColorSet() == 2){
			this.mtxtLogsSection1.setBackgroundColor(this.getResources().getColor(R.color.color_tangerine));
		}else{
			this.mtxtLogsSection1.setBackgroundColor(this.getResources().getColor(R.color.color_clover));
		}
	}
   
	//
	// Show calorie input screen
	//
	private void viewInputCalorieActivity(int intViewMode, int intHistoryID, Date dtmAddDate){
	    // Edit mode passes a null date in INTENT_PARAM6, and new mode passes the midnight date
	    // built in onOptionsItemSelected. The reply comes back through onActivityResult under
	    // mintINTENT_REQUEST_ID_INPUT_CALORIE.
	    Intent objIntent = new Intent(this, CalorieAdderInputCalorie.class);
	    objIntent.putExtra("INTENT_PARAM1", mobjSettingsController);
	    objIntent.putExtra("INTENT_PARAM2", mobjBasicInfoController);
	    objIntent.putExtra("INTENT_PARAM3", mobjHistoryItemController);
	    objIntent.putExtra("INTENT_PARAM4", intViewMode);
	    objIntent.putExtra("INTENT_PARAM5", intHistoryID);
	    objIntent.putExtra("INTENT_PARAM6", dtmAddDate);
	    this.startActivityForResult(objIntent, mintINTENT_REQUEST_ID_INPUT_CALORIE);
	}
    
	//
	// Create result intent
	//
	private void makeReturnIntent() {
        // Unlike CalorieAdderInputDate, this result carries only the three controllers and no
        // date.
        this.mobjResultIntent.putExtra("ResultValue1", mobjSettingsController);
        this.mobjResultIntent.putExtra("ResultValue2", mobjBasicInfoController);
        this.mobjResultIntent.putExtra("ResultValue3", mobjHistoryItemController);
        setResult(RESULT_OK, mobjResultIntent);
	}
}
