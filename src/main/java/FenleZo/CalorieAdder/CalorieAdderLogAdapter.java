/*
 * Renders rows of the daily history list. The constructor fixes the separator colour from the
 * settings and the rounded target-calorie bounds from the basic info. getView chooses a row style
 * by history ID: -9999 is the day-total row with a calorie-level icon, -9998 shows title and memo
 * with a fixed icon, and any other ID is an entry with a time-of-day icon. Each row view is tagged
 * with its history ID, which CalorieAdderLogs reads back in its click handlers.
 */
package FenleZo.CalorieAdder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalorieAdderLogAdapter extends ArrayAdapter<clsHistoryItem> {

	//
	// Member variables
	//
	private int mintColorSet;
	/**
	 * Held as doubles but always a whole number after rounding in the constructor.
	 */
	private double mdblDispTargetCalorieFrom;
	private double mdblDispTargetCalorieTo;
	private LayoutInflater mobjInflater;
	/**
	 * This is the same list reference given to super; getView indexes it by position.
	 */
	private ArrayList<clsHistoryItem> mobjHistoryItems;
	
	public CalorieAdderLogAdapter(Context context, int textViewResourceId, ArrayList<clsHistoryItem> objHistoryItems, clsBasicInfoController objBasicInfoController, clsSettingsController objSettingsController) {
		super(context, textViewResourceId, objHistoryItems);

		// Initialize color
		this.initColors(this.getContext(), objSettingsController);
		
		this.mobjHistoryItems = objHistoryItems;
		this.mdblDispTargetCalorieFrom = objBasicInfoController.calcNeedsCalorieFromWithWeightUnit(objSettingsController.getWeightUnit());
		// Rounds half-up to a whole number, so 1849.5 becomes 1850. The bound is then stored back
		// as a double.
		this.mdblDispTargetCalorieFrom = new BigDecimal(this.mdblDispTargetCalorieFrom).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		this.mdblDispTargetCalorieTo = objBasicInfoController.calcNeedsCalorieToWithWeightUnit(objSettingsController.getWeightUnit());
		this.mdblDispTargetCalorieTo = new BigDecimal(this.mdblDispTargetCalorieTo).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
	    // The inflater comes from the passed context and is reused for every row.
	    this.mobjInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View objHistoryView = convertView;
		
		// When generating
		if (objHistoryView == null) {
			// Recycled views are reused. A new row_history view is inflated only when the list has
			// none to offer, with no parent attached.
			objHistoryView = this.mobjInflater.inflate(R.layout.row_history, null);
		}

		// Get history item
		clsHistoryItem objHistoryItem = this.mobjHistoryItems.get(position);
        // CalorieAdderLogs parses this tag through toString to learn which history ID was tapped,
        // so it must stay an Integer of the ID.
        objHistoryView.setTag(Integer.valueOf(objHistoryItem.getHistoryID()));
        
        // Configure controls
        ImageView imgCellImage = (ImageView) objHistoryView.findViewById(R.id.imgCellImage);
        TextView txtCellText = (TextView)objHistoryView.findViewById(R.id.txtCellText);
        TextView txtCellDetail = (TextView)objHistoryView.findViewById(R.id.txtCellDetail);
        TextView txtLine = (TextView)objHistoryView.findViewById(R.id.txtLine);
        
        // When Total
		if(objHistoryItem.getHistoryID() == -9999){
			imgCellImage.setImageResource(this.getCaloImage(objHistoryItem.getCalorie()));
			// The int cast truncates rather than rounds, so 523.8 shows as "523 Kcal".
			txtCellText.setText(Integer.toString((int)objHistoryItem.getCalorie()) + " Kcal");
			txtCellDetail.setText(objHistoryItem.getTitle());
		}else if(objHistoryItem.getHistoryID() == -9998){
			imgCellImage.setImageResource(R.drawable.recommend2);
			txtCellText.setText(objHistoryItem.getTitle());
			txtCellDetail.setText(objHistoryItem.getMemo());
		}else{
			imgCellImage.setImageResource(this.getDayTimeImage(objHistoryItem.getDate()));
			txtCellText.setText(Integer.toString((int)objHistoryItem.getCalorie()) + " Kcal");
			// Shows the entry's time of day, then its title.
			txtCellDetail.setText(new SimpleDateFormat("HH:mm:ss").format(objHistoryItem.getDate()) + " " + objHistoryItem.getTitle());
		}
		
		// Color
		txtLine.setBackgroundColor(mintColorSet);
		
        return objHistoryView;
	}
	
	/**
	 * Levels are measured against the upper bound only. With a bound of 2000, 4000 or more gives
	 * calo5, 2000 or more gives calo4, 1400 or more gives calo3, 800 or more gives calo2, and less
	 * gives calo1. If either bound is zero, calo1 is always used.
	 */
	private int getCaloImage(double dblTotalCalorie){
		int imageID = R.drawable.calo1;
		
		//
		// Apply calorie image by the settings.
		//
		if ((this.mdblDispTargetCalorieFrom == 0) || ((this.mdblDispTargetCalorieTo == 0))){
			// Default image
			imageID = R.drawable.calo1;
		}else{
			if ((dblTotalCalorie >= this.mdblDispTargetCalorieTo * 2)){
				imageID = R.drawable.calo5;
			}else if((dblTotalCalorie >= this.mdblDispTargetCalorieTo)){
				imageID = R.drawable.calo4;
			}else if((dblTotalCalorie >= this.mdblDispTargetCalorieTo * 0.7)){
				imageID = R.drawable.calo3;
			}else if((dblTotalCalorie >= this.mdblDispTargetCalorieTo * 0.4)){
				imageID = R.drawable.calo2;
			}
		}
		
		return imageID;
	}
	
	/**
	 * Buckets the entry's hour in the default time zone. For example, 17:30 falls in 16 to 19 and
	 * gets sunset, and 05:59 gets midnight.
	 */
	private int getDayTimeImage(Date dtmDate){
		int imageID = R.drawable.ic_launcher;
		
		//
		// Apply time image by the time.
		//
		Calendar objDateCal = Calendar.getInstance();
		objDateCal.setTime(dtmDate);
		int intHour = objDateCal.get(Calendar.HOUR_OF_DAY);
		
		if ( intHour >= 0 && intHour < 6 ){
			// midnight
			imageID = R.drawable.midnight;
		}else if ( intHour >= 6 && intHour < 10 ){
			// sunrise
			imageID = R.drawable.sunrise;
		}else if (intHour >= 10 && intHour < 16 ){
			// sun
			imageID = R.drawable.sunmid;
		}else if (intHour >= 16 && intHour < 20 ){
			// sunset
			imageID = R.drawable.sunset;
		}else if (intHour >= 20 && intHour < 24 ){
			// moonrise
			imageID = R.drawable.moonrise;
		}else{
			// Default image
			imageID = R.drawable.ic_launcher;
		}
		
		return imageID;
	}
	
	//
	// Initialize mintColorSet variables
	//
	private void initColors(Context context, clsSettingsController objSettingsController){
		// Color scheme
		if (objSettingsController.getColorSet() == 0){
			// Colour sets 0, 1 and 2 map to orchid, carnation and tangerine; any other value falls
			// to clover.
			this.mintColorSet = context.getResources().getColor(R.color.color_orchid);
		}else if (objSettingsController.getColorSet() == 1){
			this.mintColorSet = context.getResources().getColor(R.color.color_carnation);
		}else if (objSettingsController.getColorSet() == 2){
			this.mintColorSet = context.getResources().getColor(R.color.color_tangerine);
		}else{
			this.mintColorSet = context.getResources().getColor(R.color.color_clover);
		}
	}
}
