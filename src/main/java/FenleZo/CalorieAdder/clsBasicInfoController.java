/*
 * Holds one user's body data (height, weight, standard weight, age, sex and activity level) and
 * derives a standard weight and a daily calorie range from it. Height and weight each live in
 * either metric or imperial fields. moveHeight and moveWeight copy the values into the other
 * unit's fields and zero the source, so callers must pass the unit currently in use to every calc
 * method. calcStandardWeightWithHeightUnit returns, but does not store, height squared times a
 * sex-based factor. The two calcNeedsCalorie methods turn the stored standard weight into a lower
 * and an upper calorie figure through age bands and activity rates. read and write persist every
 * field as strings in private SharedPreferences.
 */
package FenleZo.CalorieAdder;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.math.BigDecimal;

public class clsBasicInfoController implements Serializable
{
    //Serial ID
    private static final long serialVersionUID = 1L;

    //Constants
    public static final int mintSEX_NONE = 0;
    /**
     * calcStandardWeightWithSex treats any other value, including mintSEX_NONE, like
     * mintSEX_MALE.
     */
    public static final int mintSEX_MALE = 1;
    public static final int mintSEX_FEMALE = 2;

    /**
     * Factors multiplied by height in metres squared in calcStandardWeightWithSex; for example, a
     * 170 cm male gives 1.7 × 1.7 × 22 = 63.58 kg.
     */
    public static final int mintBMI_MALE = 22;
    public static final int mintBMI_FEMALE = 20;

    /**
     * Calories per kg of standard weight. needsCalorieFrom and needsCalorieTo pick two of these by
     * age band, and the To side is always one step higher than the From side.
     */
    public static final int mintNEEDS_CALORIE_PER_1KG_MIN = 20;
    public static final int mintNEEDS_CALORIE_PER_1KG_LIGHT = 25;
    public static final int mintNEEDS_CALORIE_PER_1KG_MIDDLE = 30;
    public static final int mintNEEDS_CALORIE_PER_1KG_MAX = 35;

    /**
     * Values stored in mintActivityLevel and matched by the switches in calcActivityLevelsFrom and
     * calcActivityLevelsTo; any other value is treated like IGNORE.
     */
    public static final int mintACTIVITY_LEVELS_INDEX_IGNORE = 0;
    public static final int mintACTIVITY_LEVELS_INDEX_DESK_WORK = 1;
    public static final int mintACTIVITY_LEVELS_INDEX_HOUSE_WIFE = 2;
    public static final int mintACTIVITY_LEVELS_INDEX_SALES_WORK = 3;
    public static final int mintACTIVITY_LEVELS_INDEX_PHYSICAL_LABOR = 4;
    public static final int mintACTIVITY_LEVELS_INDEX_ATHLETE = 5;
    public static final int mintACTIVITY_LEVELS_INDEX_STUDENT = 6;

    //Rate that Adjust Calorie
    public static final double mdblACTIVITY_LEVELS_RATE_IGNORE_FROM = 1.0;
    public static final double mdblACTIVITY_LEVELS_RATE_IGNORE_TO = 1.0;

    /**
     * Each FROM rate scales the lower calorie bound and each TO rate scales the upper one; for
     * every level except IGNORE, the FROM rate is 0.1 higher than the TO rate.
     */
    public static final double mdblACTIVITY_LEVELS_RATE_DESK_WORK_FROM = 1.2;
    public static final double mdblACTIVITY_LEVELS_RATE_DESK_WORK_TO = 1.1;

    public static final double mdblACTIVITY_LEVELS_RATE_HOUSE_WIFE_FROM = 1.25;
    public static final double mdblACTIVITY_LEVELS_RATE_HOUSE_WIFE_TO = 1.15;

    public static final double mdblACTIVITY_LEVELS_RATE_SALES_WORK_FROM = 1.3;
    public static final double mdblACTIVITY_LEVELS_RATE_SALES_WORK_TO = 1.2;

    public static final double mdblACTIVITY_LEVELS_RATE_PHYSICAL_LABOR_FROM = 1.4;
    public static final double mdblACTIVITY_LEVELS_RATE_PHYSICAL_LABOR_TO = 1.3;

    public static final double mdblACTIVITY_LEVELS_RATE_ATHLETE_FROM = 1.6;
    public static final double mdblACTIVITY_LEVELS_RATE_ATHLETE_TO = 1.5;

    public static final double mdblACTIVITY_LEVELS_RATE_STUDENT_FROM = 1.35;
    public static final double mdblACTIVITY_LEVELS_RATE_STUDENT_TO = 1.25;

    //Basic Info File Name
    private static final String mstrBASIC_INFO_FILE_NAME = "BasicInfo3";

    //Variables
    //Height
    private double mdblHeight = 0D; //This Variable is Absolute Height[cm]
    /**
     * Feet and inches hold the height while the imperial unit is in use; moveHeight moves the
     * value between these and mdblHeight, leaving the side it came from at zero.
     */
    private double mdblFeet = 0D;
    private double mdblInches = 0D;

    //Weight
    private double mdblWeight = 0D; //This Variable is Absolute Weight[kg]
    /**
     * Pound counterpart of mdblWeight; moveWeight fills this and zeroes mdblWeight, or the
     * reverse, so only one of the two holds the weight.
     */
    private double mdblPounds = 0D;

    //StandardWeight
    private double mdblStandardWeight = 0D;     //This Variable is Absolute StandardWeight[kg]
    /**
     * Pound counterpart of mdblStandardWeight, moved together with the body weight by moveWeight;
     * the calcNeedsCalorie methods read it when given the pound unit.
     */
    private double mdblStandardPounds = 0D;

    /**
     * Selects the per-kg calorie band in needsCalorieFrom and needsCalorieTo (under 30, 30 to 39,
     * and 40 or more); the default 0 falls in the youngest band.
     */
    private int mintAge = 0;
    /**
     * Compared against mintSEX_MALE and mintSEX_FEMALE; the field starts at 0, while read
     * substitutes 1 when no value is stored.
     */
    private int mintSex = 0;

    private int mintActivityLevel = 0;
    /*
    ActivityLevel
    0. Ignore or Unset
    1. In Desk Work
    2.　House Wife
    3. Sales work
    4. Physical Labor
    5. Athlete
    6. Student
    */

    //Setter Getter
    public double getHeight()
    {
        return this.mdblHeight;
    }

    /**
     * The setters store values as given and never convert into the other unit's fields, so set the
     * fields of the unit in use.
     */
    public void setHeight(double dblHeight)
    {
        this.mdblHeight = dblHeight;
    }

    public double getFeet()
    {
        return this.mdblFeet;
    }

    public void setFeet(double dblFeet)
    {
        this.mdblFeet = dblFeet;
    }

    public double getInches()
    {
        return this.mdblInches;
    }

    public void setInches(double dblInches)
    {
        this.mdblInches = dblInches;
    }

    public double getWeight()
    {
        return this.mdblWeight;
    }

    public void setWeight(double dblWeight)
    {
        this.mdblWeight = dblWeight;
    }

    public double getPounds()
    {
        return this.mdblPounds;
    }

    public void setPounds(double dblPounds)
    {
        this.mdblPounds = dblPounds;
    }

    public double getStandardWeight()
    {
        return this.mdblStandardWeight;
    }

    public void setStandardWeight(double dblStandardWeight)
    {
        this.mdblStandardWeight = dblStandardWeight;
    }

    public double getStandardPounds()
    {
        return this.mdblStandardPounds;
    }

    public void setStandardPounds(double dblStandardPounds)
    {
        this.mdblStandardPounds = dblStandardPounds;
    }

    public int getAge()
    {
        return this.mintAge;
    }

    public void setAge(int intAge)
    {
        this.mintAge = intAge;
    }

    public int getSex()
    {
        return this.mintSex;
    }

    public void setSex(int intSex)
    {
        this.mintSex = intSex;
    }

    public int getActivityLevel()
    {
        return this.mintActivityLevel;
    }

    public void setActivityLevel(int intActivityLevel)
    {
        this.mintActivityLevel = intActivityLevel;
    }

    //Move/Convert
    public void moveHeight(int intFromHeightUnit)
    {
        // intFromHeightUnit must name the unit whose fields hold the height now. The value is
        // converted into the other unit's fields and the source is set to zero. A second call with
        // the same unit therefore converts zeros and clears the converted height.
        clsMeasurementUnits objMeasurementUnits = new clsMeasurementUnits();

        if(intFromHeightUnit == clsSettingsController.mintHEIGHT_UNIT_CM)
        {
            //go to ft,in
            objMeasurementUnits.setHeightCm(mdblHeight);//cm to ft,in

            //convert Height
            objMeasurementUnits.convCmToFtIn();

            //store to Feet and Inches
            this.mdblFeet = objMeasurementUnits.getHeightFt();
            this.mdblInches = objMeasurementUnits.getHeightIn();

            //clear cm
            this.mdblHeight = 0D;

        }
        else if(intFromHeightUnit == clsSettingsController.mintHEIGHT_UNIT_FT_IN)
        {
            //go to cm
            objMeasurementUnits.setHeightFt(mdblFeet);
            objMeasurementUnits.setHeightIn(mdblInches);

            //convert to cm
            objMeasurementUnits.convFtInToCm();

            //store to Height(cm)
            this.mdblHeight = objMeasurementUnits.getHeightCm();

            //clear Feet and Inches
            this.mdblFeet = 0D;
            this.mdblInches = 0D;
        }
        else
        {
            //default go cm to ft,in

            //go to ft,in
            objMeasurementUnits.setHeightCm(mdblHeight);//cm to ft,in

            //convert Height
            objMeasurementUnits.convCmToFtIn();

            //store to Feet and Inches
            this.mdblFeet = objMeasurementUnits.getHeightFt();
            // An unknown unit code takes the same path as centimetres.
            this.mdblInches = objMeasurementUnits.getHeightIn();

            //clear cm
            this.mdblHeight = 0D;
        }

        return;
    }


    public void moveWeight(int intFromWeightUnit)
    {
        // Body weight and standard weight are converted together so both stay in one unit; the
        // same precondition as moveHeight applies, and an unknown code is treated as kilograms.
        clsMeasurementUnits objMeasurementUnits = new clsMeasurementUnits();

        if(intFromWeightUnit == clsSettingsController.mintWEIGHT_UNIT_KG)
        {
            //go to lb
            objMeasurementUnits.setWeightKg(mdblWeight);

            //convert Weight
            objMeasurementUnits.convKgToLb();

            //store to Pounds
            this.mdblPounds = objMeasurementUnits.getWeightLb();

            //clear Kg
            this.mdblWeight = 0D;

            //For StandardWeight
            //Kg to Lb
            objMeasurementUnits.setWeightKg(mdblStandardWeight);
            //convert to Lb
            objMeasurementUnits.convKgToLb();
            //store to StandardPounds
            this.mdblStandardPounds = objMeasurementUnits.getWeightLb();
            //clear StandardKg
            this.mdblStandardWeight = 0D;


        }
        else if(intFromWeightUnit == clsSettingsController.mintWEIGHT_UNIT_LB)
        {
            //go to kg
            objMeasurementUnits.setWeightLb(mdblPounds);

            //convert to kg
            objMeasurementUnits.convLbToKg();

            //store to kg
            this.mdblWeight = objMeasurementUnits.getWeightKg();

            //clear Pounds
            this.mdblPounds = 0D;

            //for StandardWeight
            //lb to kg
            objMeasurementUnits.setWeightLb(mdblStandardPounds);
            //convet to Kg
            objMeasurementUnits.convLbToKg();
            //store to StandardKg
            this.mdblStandardWeight = objMeasurementUnits.getWeightKg();
            //clear StandardLb
            this.mdblStandardPounds = 0D;


        }
        else
        {
            //Default go from kg to lb
            //go to lb
            objMeasurementUnits.setWeightKg(mdblWeight);

            //convert Weight
            objMeasurementUnits.convKgToLb();

            //store to Pounds
            this.mdblPounds = objMeasurementUnits.getWeightLb();

            //clear Kg
            this.mdblWeight = 0D;

            //For StandardWeight
            //Kg to Lb
            objMeasurementUnits.setWeightKg(mdblStandardWeight);
            //convert to Lb
            objMeasurementUnits.convKgToLb();
            //store to StandardPounds
            this.mdblStandardPounds = objMeasurementUnits.getWeightLb();
            //clear StandardKg
            this.mdblStandardWeight = 0D;
        }
    }


    public double calcStandardWeightWithHeightUnit(int intHeightUnit, int intWeightUnit)
    {
        // intHeightUnit selects which height fields to read; the feet-and-inches case is converted
        // to centimetres first because calcStandardWeightWithSex expects centimetres. An unknown
        // code reads mdblHeight.
        clsMeasurementUnits objMeasurementUnits = new clsMeasurementUnits();
        // Sex comes from the field mintSex, not from a parameter. The result is returned only;
        // mdblStandardWeight and mdblStandardPounds are left untouched.
        double dblStandardWeight = 0D;
        double dblHeight = 0.0;

        //get Height
        if(intHeightUnit == clsSettingsController.mintHEIGHT_UNIT_CM)
        {
            //use Height
            dblHeight = this.mdblHeight;
        }
        else if(intHeightUnit == clsSettingsController.mintHEIGHT_UNIT_FT_IN)
        {
            //Set Height
            objMeasurementUnits.setHeightFt(this.mdblFeet);
            objMeasurementUnits.setHeightIn(this.mdblInches);

            //Convert to cm
            objMeasurementUnits.convFtInToCm();

            //get cm
            dblHeight = objMeasurementUnits.getHeightCm();

        }
        else
        {
            //default
            dblHeight = this.mdblHeight;
        }

        //calc StandardWeight
        dblStandardWeight = calcStandardWeightWithSex(this.mintSex, dblHeight);

        //Get Integer Value with Rounding
        dblStandardWeight = new BigDecimal(dblStandardWeight).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();

        //convert to Pounds.
        if(intWeightUnit == clsSettingsController.mintWEIGHT_UNIT_KG)
        {
            //use kg
        }
        else if(intWeightUnit == clsSettingsController.mintWEIGHT_UNIT_LB)
        {
            //convert to Pounds
            objMeasurementUnits.setWeightKg(dblStandardWeight);
            // Rounding to whole kilograms happens before this conversion, so the pound figure is a
            // converted integer kg value and may carry a fraction. For example, a 170 cm male
            // gives 63.58, rounded to 64 kg, then converted.
            objMeasurementUnits.convKgToLb();

            dblStandardWeight = objMeasurementUnits.getWeightLb();
        }
        else
        {
            //default
        }

        //return StandardWeight
        return dblStandardWeight;
    }

    /**
     * dblHeight is in centimetres and is divided by 100 before squaring; a 160 cm female gives 1.6
     * × 1.6 × 20 = 51.2 kg, which is not rounded here.
     */
    public double calcStandardWeightWithSex(int intSex, double dblHeight)
    {
        double dblStandardWeight = 0.0;

        //StandardWeight
        if( intSex == mintSEX_MALE )                  //MALE
        {
            dblStandardWeight = ((dblHeight/100)*(dblHeight/100)*mintBMI_MALE);
        }
        else if(intSex == mintSEX_FEMALE)            //FEMALE
        {
            dblStandardWeight = ((dblHeight/100)*(dblHeight/100)*mintBMI_FEMALE);
        }
        else
        {
            dblStandardWeight = ((dblHeight/100)*(dblHeight/100)*mintBMI_MALE);
        }

        //return StandardWeight
        return dblStandardWeight;
    }

    /**
     * Lower end of the daily calorie range: the stored standard weight, converted to kg in the
     * pound case because the rates are per kg, times the age-band rate times the activity FROM
     * rate. For example, age 25, 64 kg, desk work gives 30 × 64 = 1920, then × 1.2 = 2304. The
     * standard weight must already be stored in the unit passed.
     */
    public double calcNeedsCalorieFromWithWeightUnit(int intWeightUnit)
    {
        clsMeasurementUnits objMeasurementUnits = new clsMeasurementUnits();
        // An unknown unit code reads the kilogram field.
        double dblStandardWeight = 0D;

        //From
        //get StandardWeight
        if(intWeightUnit == clsSettingsController.mintWEIGHT_UNIT_KG)
        {
            //use kg
            dblStandardWeight = this.mdblStandardWeight;
        }
        else if(intWeightUnit == clsSettingsController.mintWEIGHT_UNIT_LB)
        {
            //convert to kg
            objMeasurementUnits.setWeightLb(this.mdblStandardPounds);
            //convrt to kg
            objMeasurementUnits.convLbToKg();
            //store dblStandardKg
            dblStandardWeight = objMeasurementUnits.getWeightKg();
        }
        else
        {
            //default Fron Kg
            dblStandardWeight = this.mdblStandardWeight;
        }

        //calc NeedsCalorie
        double dblNeedsCalorie = this.needsCalorieFrom(dblStandardWeight);

        //adjust activity
        dblNeedsCalorie = this.calcActivityLevelsFrom(dblNeedsCalorie, this.mintActivityLevel);

        return dblNeedsCalorie;
    }

    /**
     * Upper end of the range, following the same steps with needsCalorieTo and the TO rates: age
     * 25, 64 kg, desk work gives 35 × 64 = 2240, then × 1.1 = 2464.
     */
    public double calcNeedsCalorieToWithWeightUnit(int intWeightUnit)
    {
        clsMeasurementUnits objMeasurementUnits = new clsMeasurementUnits();
        double dblStandardWeight = 0D;

        //To
        //get StandardWeight
        if(intWeightUnit == clsSettingsController.mintWEIGHT_UNIT_KG)
        {
            //use kg
            dblStandardWeight = this.mdblStandardWeight;
        }
        else if(intWeightUnit == clsSettingsController.mintWEIGHT_UNIT_LB)
        {
            //convert to kg
            objMeasurementUnits.setWeightLb(this.mdblStandardPounds);
            //convrt to kg
            objMeasurementUnits.convLbToKg();
            //store dblStandardKg
            dblStandardWeight = objMeasurementUnits.getWeightKg();
        }
        else
        {
            //default Fron Kg
            dblStandardWeight = this.mdblStandardWeight;
        }

        //calc NeedsCalorie
        double dblNeedsCalorie = this.needsCalorieTo(dblStandardWeight);

        //adjust activity
        dblNeedsCalorie = this.calcActivityLevelsTo(dblNeedsCalorie, this.mintActivityLevel);

        return dblNeedsCalorie;
    }

    /**
     * The age bands use strict less-than, so age 30 falls in the middle band (25 per kg) and age
     * 40 in the last band (20 per kg).
     */
    public double needsCalorieFrom(double dblWeight)
    {
        double dblNeedsCalorie = 0D;

        if(this.mintAge < 30)
        {
            dblNeedsCalorie = this.needsCalorie(dblWeight, mintNEEDS_CALORIE_PER_1KG_MIDDLE);
        }
        else if(this.mintAge < 40)
        {
            dblNeedsCalorie = this.needsCalorie(dblWeight, mintNEEDS_CALORIE_PER_1KG_LIGHT);
        }
        else
        {
            dblNeedsCalorie = this.needsCalorie(dblWeight, mintNEEDS_CALORIE_PER_1KG_MIN);
        }
        return dblNeedsCalorie;
    }

    /**
     * Same bands as needsCalorieFrom, each one rate step higher: 35, 30 and 25 per kg.
     */
    public double needsCalorieTo(double dblWeight)
    {
        double dblNeedsCalorie = 0D;

        if(this.mintAge < 30)
        {
            dblNeedsCalorie = this.needsCalorie(dblWeight, mintNEEDS_CALORIE_PER_1KG_MAX);
        }
        else if(this.mintAge < 40)
        {
            dblNeedsCalorie = this.needsCalorie(dblWeight, mintNEEDS_CALORIE_PER_1KG_MIDDLE);
        }
        else
        {
            dblNeedsCalorie = this.needsCalorie(dblWeight, mintNEEDS_CALORIE_PER_1KG_LIGHT);
        }
        return dblNeedsCalorie;
    }

    /**
     * A plain product with no rounding; a zero weight, as the field defaults give before read,
     * yields zero calories.
     */
    public double needsCalorie(double dblWeight, int intNeedsCaloriePer1Kg)
    {
        double dblNeedsCalorie = intNeedsCaloriePer1Kg;

        dblNeedsCalorie = dblNeedsCalorie * dblWeight;

        return dblNeedsCalorie;
    }

    /**
     * Multiplies by the FROM rate for the level; an index outside 0 to 6 falls to the default rate
     * 1.0 and leaves the calories unchanged.
     */
    public double calcActivityLevelsFrom(double dblCalorie, int intActivityLevelsIndex)
    {
        double dblCalorieFrom = 0D;
        double dblRate;

        switch(intActivityLevelsIndex)
        {
            case(mintACTIVITY_LEVELS_INDEX_IGNORE):
                dblRate = mdblACTIVITY_LEVELS_RATE_IGNORE_FROM;
                break;

            case(mintACTIVITY_LEVELS_INDEX_DESK_WORK):
                dblRate = mdblACTIVITY_LEVELS_RATE_DESK_WORK_FROM;
                break;

            case(mintACTIVITY_LEVELS_INDEX_HOUSE_WIFE):
                dblRate = mdblACTIVITY_LEVELS_RATE_HOUSE_WIFE_FROM;
                break;

            case(mintACTIVITY_LEVELS_INDEX_SALES_WORK):
                dblRate = mdblACTIVITY_LEVELS_RATE_SALES_WORK_FROM;
                break;

            case(mintACTIVITY_LEVELS_INDEX_PHYSICAL_LABOR):
                dblRate = mdblACTIVITY_LEVELS_RATE_PHYSICAL_LABOR_FROM;
                break;

            case(mintACTIVITY_LEVELS_INDEX_ATHLETE):
                dblRate = mdblACTIVITY_LEVELS_RATE_ATHLETE_FROM;
                break;

            case(mintACTIVITY_LEVELS_INDEX_STUDENT):
                dblRate = mdblACTIVITY_LEVELS_RATE_STUDENT_FROM;
                break;

            default:
                dblRate = mdblACTIVITY_LEVELS_RATE_IGNORE_FROM;
                break;
        }

        //calclate CalorieFrom
        dblCalorieFrom = dblCalorie * dblRate;

        return dblCalorieFrom;
    }

    /**
     * Mirror of calcActivityLevelsFrom using the TO rates, which are lower, so the upper bound
     * gets a smaller activity uplift than the lower one.
     */
    public double calcActivityLevelsTo(double dblCalorie, int intActivityLevelsIndex)
    {
        double dblCalorieTo = 0D;
        double dblRate;

        switch(intActivityLevelsIndex)
        {
            case(mintACTIVITY_LEVELS_INDEX_IGNORE):
                dblRate = mdblACTIVITY_LEVELS_RATE_IGNORE_TO;
                break;

            case(mintACTIVITY_LEVELS_INDEX_DESK_WORK):
                dblRate = mdblACTIVITY_LEVELS_RATE_DESK_WORK_TO;
                break;

            case(mintACTIVITY_LEVELS_INDEX_HOUSE_WIFE):
                dblRate = mdblACTIVITY_LEVELS_RATE_HOUSE_WIFE_TO;
                break;

            case(mintACTIVITY_LEVELS_INDEX_SALES_WORK):
                dblRate = mdblACTIVITY_LEVELS_RATE_SALES_WORK_TO;
                break;

            case(mintACTIVITY_LEVELS_INDEX_PHYSICAL_LABOR):
                dblRate = mdblACTIVITY_LEVELS_RATE_PHYSICAL_LABOR_TO;
                break;

            case(mintACTIVITY_LEVELS_INDEX_ATHLETE):
                dblRate = mdblACTIVITY_LEVELS_RATE_ATHLETE_TO;
                break;

            case(mintACTIVITY_LEVELS_INDEX_STUDENT):
                dblRate = mdblACTIVITY_LEVELS_RATE_STUDENT_TO;
                break;

            default:
                dblRate = mdblACTIVITY_LEVELS_RATE_IGNORE_TO;
                break;
        }

        //calclate CalorieTo
        dblCalorieTo = dblCalorie * dblRate;

        return dblCalorieTo;
    }


    //read() to read BasicInfo From BasicInfo File.
    public void read(Context objContext)
    {
        // Every value is stored as a string and parsed here, and the keys must match those used in
        // write. Missing keys default to 0, except Sex, which defaults to 1. A stored string that
        // does not parse makes valueOf throw NumberFormatException.
        SharedPreferences objPref = objContext.getSharedPreferences(mstrBASIC_INFO_FILE_NAME, Context.MODE_PRIVATE);

        //read each value
        this.mdblHeight = Double.valueOf(objPref.getString("Height", "0"));
        this.mdblFeet = Double.valueOf(objPref.getString("Feet", "0"));
        this.mdblInches = Double.valueOf(objPref.getString("Inches", "0"));

        this.mdblWeight = Double.valueOf(objPref.getString("Weight", "0"));
        this.mdblPounds = Double.valueOf(objPref.getString("Pounds", "0"));

        // write stores ints through String.valueOf(int), so these strings parse back with
        // Integer.valueOf.
        this.mintSex = Integer.valueOf(objPref.getString("Sex", "1"));
        this.mintAge = Integer.valueOf(objPref.getString("Age", "0"));

        this.mdblStandardWeight = Double.valueOf(objPref.getString("StandardWeight", "0"));
        this.mdblStandardPounds = Double.valueOf(objPref.getString("StandardPounds", "0"));

        this.mintActivityLevel = Integer.valueOf(objPref.getString("ActivityLevel", "0"));

        return;
    }

    //write to write BasicInfo to BasicInfo File.
    public void write(Context objContext)
    {
        SharedPreferences objPref;
        SharedPreferences.Editor objEditor;

        // All ten fields are written, both unit sets included, so the zeroed fields of the unused
        // unit overwrite earlier values.
        objPref = objContext.getSharedPreferences(mstrBASIC_INFO_FILE_NAME, Context.MODE_PRIVATE);
        // Changes collect in the editor and reach storage only when commit() runs at the end,
        // which writes synchronously.
        objEditor = objPref.edit();

        //put Height
        objEditor.putString("Height", String.valueOf(this.mdblHeight));
        objEditor.putString("Feet", String.valueOf(this.mdblFeet));
        objEditor.putString("Inches", String.valueOf(this.mdblInches));

        //Put Weight
        objEditor.putString("Weight", String.valueOf(this.mdblWeight));
        objEditor.putString("Pounds", String.valueOf(this.mdblPounds));

        //Put Sex and Age
        objEditor.putString("Sex", String.valueOf(this.mintSex));
        objEditor.putString("Age", String.valueOf(this.mintAge));

        //Put StandardWeight
        objEditor.putString("StandardWeight", String.valueOf(this.mdblStandardWeight));
        objEditor.putString("StandardPounds", String.valueOf(this.mdblStandardPounds));

        //put ActivityLevel
        objEditor.putString("ActivityLevel", String.valueOf(this.mintActivityLevel));

        //update
        objEditor.commit();

        return;
    }

}
