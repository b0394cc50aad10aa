/*
 * A serializable record of one history entry, made up of an id, a date, a title, a calorie amount
 * and a memo, with plain getters and setters.
 */
package FenleZo.CalorieAdder;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Instances are ordered by date through clsHistoryItemComparator. The no-argument constructor
 * fills empty strings, zero and the current time rather than nulls.
 */
public class clsHistoryItem implements Serializable {
    //Serial ID
    private static final long serialVersionUID = 1L;

    //private Valuables
    private int mintHistoryID;
    private Date mdtmDate;
    private String mstrTitle;
    private double mdblCalorie;
    private String mstrMemo;

    //Set and Get HsitoryID
    public void setHistoryID(int intRowID)
    {
        this.mintHistoryID = intRowID;
        return;
    }
    public int getHistoryID()
    {
        return this.mintHistoryID;
    }

    //Set and Get Date
    public void setDate(Date dtmDate)
    {
        this.mdtmDate = dtmDate;
        return;
    }
    public Date getDate()
    {
        return this.mdtmDate;
    }

    //Set and Get Title
    public void setTitle(String strTitle)
    {
        this.mstrTitle = strTitle;
        return;
    }
    public String getTitle()
    {
        return this.mstrTitle;
    }

    //Set and Get Calorie
    public void setCalorie(double dblCalorie)
    {
        this.mdblCalorie = dblCalorie;
        return;
    }
    public double getCalorie()
    {
        return this.mdblCalorie;
    }

    //Set and Get Memo
    public void setMemo(String strMemo)
    {
        this.mstrMemo = strMemo;
        return;
    }

    public String getMemo()
    {
        return this.mstrMemo;
    }


    //Constructor
    public clsHistoryItem()
    {
        //Initialize Every
        this.mintHistoryID = 0;
        // Defaults to the moment the object is constructed.
        this.mdtmDate = Calendar.getInstance().getTime();
        this.mstrTitle = "";
        this.mdblCalorie = 0D;
        this.mstrMemo = "";

        return;
    }

    //Constructor with Argument and Initialize with it.
    public clsHistoryItem (int intHistoryID, Date dtmDate, String strTitle, double dblCalorie, String strMemo)
    {
        //Call Initializer
        this();

        //変数に格納
        this.mintHistoryID = intHistoryID;
        // The argument constructor runs the no-argument one first, then overwrites every field.
        // Arguments are stored as passed, so a null title, memo or date stays null.
        this.mdtmDate = dtmDate;
        this.mstrTitle = strTitle;
        this.mdblCalorie = dblCalorie;
        this.mstrMemo = strMemo;

        //Return
        return;
    }

}
