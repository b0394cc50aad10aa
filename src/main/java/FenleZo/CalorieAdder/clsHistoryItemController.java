/*
 * Keeps the calorie history in memory as a list of items, each with an ID, date, title, calorie
 * and memo, and stores it in a private app file as one comma-separated line per item. read fills
 * the list by passing each file line to the string overload of addCalorie, and write turns the
 * list into text through SerializeHistories, so those two must keep the same field order and
 * escaping. Queries match items by calendar day in the default time zone, comparing year, month
 * and day of month. The select methods sort the shared list in place before scanning it, so
 * positions from getRowIndex follow the last sort.
 */
package FenleZo.CalorieAdder;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

//履歴を管理するクラス
public class clsHistoryItemController implements Serializable
{
	/**
	 * Serialized forms carrying a different value fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 1;
	/**
	 * The single store that every method reads or changes; getCalorieUnits hands out this same
	 * list, so changes a caller makes to it show up here.
	 */
	private ArrayList<clsHistoryItem> mobjHistoryItems = new ArrayList<>();
	private static final String mstrHISTORY_ITEMS_FILE_NAME = "HistoryItems3.csv";


	public ArrayList<clsHistoryItem> getCalorieUnits()
	{
		return mobjHistoryItems;
	}

	//現在保管されている履歴IDの最大値を取得します。
	public int getMaxHistoryID()
	{
		// Starts at 0, so an empty list, or one whose IDs are all zero or negative, yields 0.
		int intMaxHistoryID = 0;

		if (mobjHistoryItems.size() != 0)
		{
			Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
			while(objEnum.hasMoreElements())
			{
				final clsHistoryItem objTarget = objEnum.nextElement();
				if (objTarget.getHistoryID() > intMaxHistoryID)
				{
					intMaxHistoryID = objTarget.getHistoryID();
				}
			}
		}

		return intMaxHistoryID;
	}

	public void addCalorie(int intHistoryID, Date dtmDate, String strTitle, double dblCalorie, String strMemo)
	{
		mobjHistoryItems.add(new clsHistoryItem(intHistoryID, dtmDate, strTitle, dblCalorie, strMemo));
	}

	/**
	 * Removes only the first item whose ID matches, then stops; further items with the same ID
	 * stay, and an unknown ID changes nothing.
	 */
	public void deleteCalorie(int intHistoryID)
	{
		for(int intIndex = 0; intIndex < mobjHistoryItems.size(); intIndex++)
		{
			if (mobjHistoryItems.get(intIndex).getHistoryID() == intHistoryID)
			{
				mobjHistoryItems.remove(intIndex);
				break;
			}
		}
	}

	public void clearCalorie()
	{
		mobjHistoryItems.clear();
	}

	public void clearCalorie(Date dtmDate)
	{
		Calendar objDateCal = Calendar.getInstance();
		Calendar objDateCache = Calendar.getInstance();
		objDateCache.setTime(dtmDate);
		// IDs are gathered first and deleted in a second pass, because removing from the list
		// while its enumeration is open would make the underlying iterator throw a
		// ConcurrentModificationException.
		final ArrayList<Integer> objDeleteUnits = new ArrayList<>();

		final Enumeration<clsHistoryItem> objEnum1 = Collections.enumeration(mobjHistoryItems);
		while (objEnum1.hasMoreElements())
		{
			final clsHistoryItem objCalorieUnit = objEnum1.nextElement();
			objDateCal.setTime(objCalorieUnit.getDate());
			// Two dates match when year, month and day of month agree in the default time zone,
			// whatever the time of day.
			if (objDateCal.get(Calendar.YEAR) == objDateCache.get(Calendar.YEAR) && objDateCal.get(Calendar.MONTH) == objDateCache.get(Calendar.MONTH) && objDateCal.get(Calendar.DATE) == objDateCache.get(Calendar.DATE))
			{
				objDeleteUnits.add(objCalorieUnit.getHistoryID());
			}
		}

		final Enumeration<Integer> objEnum2 = Collections.enumeration(objDeleteUnits);
		while(objEnum2.hasMoreElements())
		{
			final int intHistoryID = objEnum2.nextElement();
			// Each deletion looks the ID up again from the start, so where two items share an ID,
			// the first match in the list is the one removed.
			deleteCalorie(intHistoryID);
		}
	}

	public double totalCalorie()
	{
		double dblTotalCalorie = 0;

		final Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
		while (objEnum.hasMoreElements())
		{
			final clsHistoryItem objCalorieUnit = objEnum.nextElement();
			dblTotalCalorie += objCalorieUnit.getCalorie();
		}

		return dblTotalCalorie;
	}

	/**
	 * Sums only items on the same calendar day as dtmDate; a day with no items gives 0.
	 */
	public double totalCalorie(Date dtmDate)
	{
		Calendar objDateCal = Calendar.getInstance();
		Calendar objDateCache = Calendar.getInstance();
		objDateCache.setTime(dtmDate);
		double dblTotalCalorie = 0;

		final Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
		while (objEnum.hasMoreElements())
		{
			final clsHistoryItem objCalorieUnit = objEnum.nextElement();
			objDateCal.setTime(objCalorieUnit.getDate());
			if (objDateCal.get(Calendar.YEAR) == objDateCache.get(Calendar.YEAR) && objDateCal.get(Calendar.MONTH) == objDateCache.get(Calendar.MONTH) && objDateCal.get(Calendar.DATE) == objDateCache.get(Calendar.DATE))
			{
				dblTotalCalorie += objCalorieUnit.getCalorie();
			}
		}

		return dblTotalCalorie;
	}

	/**
	 * Returns the position in the list's current order, which the select methods change by
	 * sorting; -1 when no item has the ID.
	 */
	public int getRowIndex(int intHistoryID)
	{
		int intIndex = 0;
		final Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
		while (objEnum.hasMoreElements())
		{
			final clsHistoryItem objCalorieUnit = objEnum.nextElement();
			if (objCalorieUnit.getHistoryID() == intHistoryID)
			{
				return intIndex;
			}
			intIndex += 1;
		}

		return -1;
	}


	public clsHistoryItem getHistoryItem(int intHistoryID)
	{
		final Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
		while (objEnum.hasMoreElements())
		{
			final clsHistoryItem objHistoryItem = objEnum.nextElement();
			if (objHistoryItem.getHistoryID() == intHistoryID)
			{
				return objHistoryItem;
			}
		}

		// Reached when no item has the ID, so callers must check for null before use.
		return null;
	}

	/**
	 * Builds one summary item per run of consecutive items on the same day after sorting by
	 * intSortOrder, so two items of one day only merge when they end up adjacent. Each summary
	 * takes the ID and date of the first item in its run, the formatted date as title, the run's
	 * calorie sum and an empty memo. For example, sorted items (3, day 1, 100), (5, day 1, 200),
	 * (7, day 2, 50) give (3, day 1, 300) and (7, day 2, 50).
	 */
	public ArrayList<clsHistoryItem> selectDayTotalHistories(int intSortOrder)
	{
		final Calendar objDateCal = Calendar.getInstance();
		final Calendar objDateCache = Calendar.getInstance();
		final Locale objSelectedlocale = Locale.getDefault();
		final String strDateFormat;
		// Only a default locale equal to Locale.JAPAN gets year first; every other locale gets
		// month, day, year.
		if (objSelectedlocale.equals(Locale.JAPAN))
		{
			strDateFormat = "yyyy/MM/dd";
		}
		else
		{
			strDateFormat = "MM/dd/yyyy";
		}

		final ArrayList<clsHistoryItem> objTotalItems = new ArrayList<>();
		int intRecCount = 0;
		int intHistoryIDCache = 0;
		Date dtmDateCache = null;
		double dblTotalCalorie = 0;

		// Sorting reorders the stored list itself, not a copy.
		Collections.sort(mobjHistoryItems, new clsHistoryItemComparator(intSortOrder));

		final Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
		while (objEnum.hasMoreElements())
		{
			final clsHistoryItem objHistoryItem = objEnum.nextElement();

			// The first item seeds the run, so its date is compared with itself and its calorie
			// starts the sum.
			if (intRecCount == 0)
			{
				intHistoryIDCache = objHistoryItem.getHistoryID();
				dtmDateCache = objHistoryItem.getDate();
			}

			objDateCal.setTime(objHistoryItem.getDate());
			objDateCache.setTime(dtmDateCache);

			if (objDateCal.get(Calendar.YEAR) == objDateCache.get(Calendar.YEAR) && objDateCal.get(Calendar.MONTH) == objDateCache.get(Calendar.MONTH) && objDateCal.get(Calendar.DATE) == objDateCache.get(Calendar.DATE))
			{
				dblTotalCalorie += objHistoryItem.getCalorie();
			}
			else
			{
				// A day change closes the run held in the cache: its total is emitted and the
				// current item starts a new run with its own calorie.
				String strTitle;
				try
				{
					strTitle = new SimpleDateFormat(strDateFormat).format(dtmDateCache);
				} catch (Exception e)
				{
					// If formatting throws, Date.toString supplies the title instead.
					strTitle = dtmDateCache.toString();
				}

				objTotalItems.add(new clsHistoryItem(intHistoryIDCache, dtmDateCache, strTitle, dblTotalCalorie, ""));

				intHistoryIDCache = objHistoryItem.getHistoryID();
				dtmDateCache = objHistoryItem.getDate();
				dblTotalCalorie = objHistoryItem.getCalorie();
			}

			intRecCount += 1;
		}

		// The loop emits a run only when the next day begins, so the last run is added here; an
		// empty list returns an empty result.
		if (intRecCount != 0)
		{
			String strTitle;
			try
			{
				strTitle = DateFormat.format(strDateFormat, dtmDateCache).toString();
			} catch (Exception e)
			{
				strTitle = dtmDateCache.toString();
			}

			objTotalItems.add(new clsHistoryItem(intHistoryIDCache, dtmDateCache, strTitle , dblTotalCalorie, ""));
		}

		return objTotalItems;
	}


	/**
	 * Returns new item objects built from the stored ones for the given day, in the order set by
	 * intSortOrder.
	 */
	public ArrayList<clsHistoryItem> selectOneDayHistories(Date dtmDate, int intSortOrder)
	{
		final Calendar objDateCal = Calendar.getInstance();
		final Calendar objDateCache = Calendar.getInstance();
		objDateCache.setTime(dtmDate);

		final ArrayList<clsHistoryItem> objDayItems = new ArrayList<>();
		Collections.sort(mobjHistoryItems, new clsHistoryItemComparator(intSortOrder));

		final Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
		while (objEnum.hasMoreElements())
		{
			final clsHistoryItem objHistoryItem = objEnum.nextElement();

			objDateCal.setTime(objHistoryItem.getDate());

			if (objDateCal.get(Calendar.YEAR) == objDateCache.get(Calendar.YEAR) && objDateCal.get(Calendar.MONTH) == objDateCache.get(Calendar.MONTH) && objDateCal.get(Calendar.DATE) == objDateCache.get(Calendar.DATE))
			{
				objDayItems.add(new clsHistoryItem(objHistoryItem.getHistoryID(), objHistoryItem.getDate(), objHistoryItem.getTitle(), objHistoryItem.getCalorie(), objHistoryItem.getMemo()));
			}
		}

		return objDayItems;
	}

	public ArrayList<clsHistoryItem> selectOneDayHistoriesWithTotal(Date dtmDate, int intSortOrder, Context context)
	{
		final Calendar objDateCal = Calendar.getInstance();
		final Calendar objDateCache = Calendar.getInstance();
		objDateCache.setTime(dtmDate);
		double dblTotalCalorie = 0;

		final ArrayList<clsHistoryItem> objDayItems = new ArrayList<>();
		Collections.sort(mobjHistoryItems, new clsHistoryItemComparator(intSortOrder));

		final Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
		while (objEnum.hasMoreElements())
		{
			final clsHistoryItem objHistoryItem = objEnum.nextElement();

			objDateCal.setTime(objHistoryItem.getDate());

			if (objDateCal.get(Calendar.YEAR) == objDateCache.get(Calendar.YEAR) && objDateCal.get(Calendar.MONTH) == objDateCache.get(Calendar.MONTH) && objDateCal.get(Calendar.DATE) == objDateCache.get(Calendar.DATE))
			{
				objDayItems.add(new clsHistoryItem(objHistoryItem.getHistoryID(), objHistoryItem.getDate(), objHistoryItem.getTitle(), objHistoryItem.getCalorie(), objHistoryItem.getMemo()));
				dblTotalCalorie += objHistoryItem.getCalorie();
			}
		}

		// The total row is appended last with ID -9999, the given date, a label from resources and
		// the day's sum; it goes only into the returned list, not the stored one.
		objDayItems.add(new clsHistoryItem(-9999, dtmDate, context.getString(R.string.label_name_Logs_Total), dblTotalCalorie, ""));

		return objDayItems;
	}

	public ArrayList<clsHistoryItem> selectOneDayHistoriesWithAd(Date dtmDate, int intSortOrder, Context context)
	{
		final Calendar objDateCal = Calendar.getInstance();
		final Calendar objDateCache = Calendar.getInstance();
		objDateCache.setTime(dtmDate);

		final ArrayList<clsHistoryItem> objDayItems = new ArrayList<>();
		Collections.sort(mobjHistoryItems, new clsHistoryItemComparator(intSortOrder));

		final Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
		while (objEnum.hasMoreElements())
		{
			final clsHistoryItem objHistoryItem = objEnum.nextElement();

			objDateCal.setTime(objHistoryItem.getDate());

			if (objDateCal.get(Calendar.YEAR) == objDateCache.get(Calendar.YEAR) && objDateCal.get(Calendar.MONTH) == objDateCache.get(Calendar.MONTH) && objDateCal.get(Calendar.DATE) == objDateCache.get(Calendar.DATE))
			{
				objDayItems.add(new clsHistoryItem(objHistoryItem.getHistoryID(), objHistoryItem.getDate(), objHistoryItem.getTitle(), objHistoryItem.getCalorie(), objHistoryItem.getMemo()));
			}
		}

		// Appends a row with ID -9998, zero calories, and title and memo from resources, only to
		// the returned list.
		objDayItems.add(new clsHistoryItem(-9998, dtmDate, context.getString(R.string.label_name_Logs_Ad_Title), 0, context.getString(R.string.label_name_Logs_Ad_Detail)));

		return objDayItems;
	}

	/**
	 * Appends each file line to the current list without clearing it first; if the file is missing
	 * or unreadable the exception is printed and any items read so far stay.
	 */
	public void read(final Context objContext)
	{
		try
		{
			final BufferedReader objReader = new BufferedReader(new InputStreamReader(objContext.openFileInput(mstrHISTORY_ITEMS_FILE_NAME)));

			while (true)
			{
				final String strline = objReader.readLine();
				if (strline != null)
				{
					// Each line is parsed on its own, so one bad line is skipped without stopping
					// the rest.
					addCalorie(strline);
				}
				else
				{
					break;
				}
			}

			objReader.close();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Parses one line written by SerializeHistories: id, date, title, calorie, memo. Tabs become
	 * newlines and unit separators (U+001F) commas again. A line that fails to parse is printed
	 * and skipped, and any extra fields are ignored.
	 */
	public void addCalorie(final String strSerializeHistory)
	{
		try
		{
			final String strDateFormat = "yyyy/MM/dd HH:mm:ss";
			final SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat(strDateFormat, Locale.US);
			final String[] strSplits = strSerializeHistory.split(",");

			addCalorie(Integer.valueOf(strSplits[0]), objSimpleDateFormat.parse(strSplits[1]), strSplits[2].replace("\t", "\n").replace("\u001F", ","), Double.valueOf(strSplits[3]), strSplits[4].replace("\t", "\n").replace("\u001F", ","));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the whole file with the current list, and an empty list writes an empty file;
	 * String.getBytes here and the InputStreamReader in read both use the platform default
	 * charset.
	 */
	public void write(final Context objContext)
	{
		String strSerializedHistories;
		FileOutputStream objOutput;
		try
		{
			strSerializedHistories = SerializeHistories();

			objOutput = objContext.openFileOutput(mstrHISTORY_ITEMS_FILE_NAME, Context.MODE_PRIVATE);
			objOutput.write(strSerializedHistories.getBytes());
			objOutput.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Produces one line per item: id, date, title, calorie and memo, each followed by a comma,
	 * then a NUL character and a newline; the NUL lands in a sixth field that addCalorie ignores.
	 * An empty list gives an empty string.
	 */
	public String SerializeHistories()
	{
		if (mobjHistoryItems.size() != 0)
		{
			final String strDateFormat = "yyyy/MM/dd HH:mm:ss";
			final StringBuffer strBuffer = new StringBuffer();

			final Enumeration<clsHistoryItem> objEnum = Collections.enumeration(mobjHistoryItems);
			while (objEnum.hasMoreElements())
			{
				final clsHistoryItem objTarget = objEnum.nextElement();
				strBuffer.append(Integer.toString(objTarget.getHistoryID()) + ",");
				// A fixed locale keeps the digits and calendar that read parses, whatever the
				// device's locale.
				strBuffer.append(new SimpleDateFormat(strDateFormat, Locale.US).format(objTarget.getDate()) + ",");
				// Newlines in title and memo are stored as tabs so each item stays on one line for
				// readLine, and commas as unit separators (U+001F) so the fields split where they
				// were written.
				strBuffer.append(objTarget.getTitle().replace("\n", "\t").replace(",", "\u001F") + ",");
				// Double.toString output such as 250.0 is what Double.valueOf reads back in
				// addCalorie.
				strBuffer.append(Double.toString(objTarget.getCalorie()) + ",");
				strBuffer.append(objTarget.getMemo().replace("\n", "\t").replace(",", "\u001F") + ",");
				strBuffer.append("\0\n");
			}
			return strBuffer.toString();
		}
		else
		{
			return "";
		}
	}
}
