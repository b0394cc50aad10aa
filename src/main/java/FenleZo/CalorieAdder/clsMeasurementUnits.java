/*
 * Holds one height and one weight in both metric and imperial form, each starting at 0, and
 * converts between the two forms on request. Each conv method reads one side and overwrites the
 * other with a whole-number result. A caller sets the known side, calls the matching conv method
 * and then reads the other side; converting back need not restore the starting value.
 */
package FenleZo.CalorieAdder;

import java.math.BigDecimal;

public class clsMeasurementUnits {
	
	private double mdblHeightCm = 0;
	private double mdblWeightKg = 0;
	
	private double mdblHeightFt = 0;
	private double mdblHeightIn = 0;
	private double mdblWeightLb = 0;
	
	/**
	 * Unit selector codes with the same values as the matching constants in clsSettingsController.
	 */
	public static final int mintHEIGHT_UNIT_CM = 0;
	public static final int mintHEIGHT_UNIT_FT_IN = 1;
	
	public static final int mintWEIGHT_UNIT_KG = 0;
	public static final int mintWEIGHT_UNIT_LB = 1;
		
	/**
	 * Centimetres per foot, centimetres per inch and kilograms per pound, used as the factors in
	 * the conv methods below.
	 */
	public static final double mdblONE_FEET = 30.48;
	public static final double mdblONE_INCHES = 2.54;
	public static final double mdblONE_POUND = 0.45359237;
	
	
	public double getHeightCm() {
		
		return mdblHeightCm;
		
	}
	
	public void setHeightCm(final double dblHeightCm) {
		
		this.mdblHeightCm = dblHeightCm;
		
	}
	
	public double getWeightKg() {
		
		return mdblWeightKg;
	}
	
	public void setWeightKg(final double dblWeightKg) {
		
		this.mdblWeightKg = dblWeightKg;
		
	}
	
	
	public double getHeightFt() {
		
		return mdblHeightFt;
	}
	
	public void setHeightFt(final double dblHeightFt) {
		
		this.mdblHeightFt = dblHeightFt;
		
	}
	
	public double getHeightIn() {

		return mdblHeightIn;
	}
	
	public void setHeightIn(final double dblHeightIn) {

		this.mdblHeightIn = dblHeightIn;
		
	}
	
	public double getWeightLb() {

		return mdblWeightLb;
	}
	
	public void setWeightLb(final double dblWeightLb) {
		
		this.mdblWeightLb = dblWeightLb;
	}
	
	public clsMeasurementUnits() {
	}
	
	/**
	 * Truncates to whole feet, then rounds the leftover to the nearest inch: for 170 cm, 170 /
	 * 30.48 = 5.58 gives 5 ft, and (170 - 152.4) / 2.54 = 6.93 gives 7 in.
	 */
	public void convCmToFtIn() {
		
		this.mdblHeightFt = this.mdblHeightCm / clsMeasurementUnits.mdblONE_FEET;
		this.mdblHeightFt = new BigDecimal(this.mdblHeightFt).setScale(0, BigDecimal.ROUND_DOWN).intValue(); 
		
		this.mdblHeightIn = (this.mdblHeightCm - mdblHeightFt * clsMeasurementUnits.mdblONE_FEET) / clsMeasurementUnits.mdblONE_INCHES;
		this.mdblHeightIn = new BigDecimal(this.mdblHeightIn).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		// A remainder that rounds up to a whole foot carries over: 182 cm gives 6 ft 0 in, not
		// 5 ft 12 in.
		if (this.mdblHeightIn == 12) {
			this.mdblHeightFt += 1;
			this.mdblHeightIn = 0;
		}
		
	}
	
	/**
	 * Rounds the sum half up to a whole centimetre: 5 ft 7 in is 152.4 + 17.78 = 170.18, stored as
	 * 170.
	 */
	public void convFtInToCm() {
		
		final double dblHeightByFt = this.mdblHeightFt * clsMeasurementUnits.mdblONE_FEET; 
		final double dblHeightByIn = this.mdblHeightIn * clsMeasurementUnits.mdblONE_INCHES;
		
		this.mdblHeightCm = dblHeightByFt + dblHeightByIn;
		
		this.mdblHeightCm = new BigDecimal(this.mdblHeightCm).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		
	}
	
	/**
	 * Rounds half up to a whole pound: 70 kg / 0.45359237 = 154.32, stored as 154.
	 */
	public void convKgToLb() {
		
		this.mdblWeightLb = this.mdblWeightKg / clsMeasurementUnits.mdblONE_POUND;
		
		this.mdblWeightLb = new BigDecimal(this.mdblWeightLb).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		
		
	}
	
	/**
	 * Rounds half up to a whole kilogram: 154 lb × 0.45359237 = 69.85, stored as 70.
	 */
	public void convLbToKg() {
		
		this.mdblWeightKg = this.mdblWeightLb * clsMeasurementUnits.mdblONE_POUND;
		this.mdblWeightKg = new BigDecimal(this.mdblWeightKg).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		
	}


}
