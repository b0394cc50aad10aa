/*
 * Orders clsHistoryItem objects by their date and time: ascending by default, or descending when
 * built with clsSettingsController.mintSORT_ORDER_DESC.
 */
package FenleZo.CalorieAdder;

import java.text.SimpleDateFormat;
import java.util.Comparator;

public class clsHistoryItemComparator implements Comparator<clsHistoryItem> {
    //variables
    int mintSortOrder;

    //Constructors
    //with no argument
    //SortOrder default is 0 -> Ascend order.
    public clsHistoryItemComparator()
    {
        //Initializer
        mintSortOrder = clsSettingsController.mintSORT_ORDER_ASC;

        return;
    }

    //Constructors with Argument
    //SortOrder is given by Argument.
    public clsHistoryItemComparator(int intSortOrder)
    {
        mintSortOrder = intSortOrder;

        return;
    }

    @Override
    public int compare(clsHistoryItem objFirstItem, clsHistoryItem objSecondItem)
    {
        int intCompareResult = 0;

        // Digits from year down to second make string order follow time order; milliseconds are
        // dropped, so items within the same second compare equal.
        SimpleDateFormat objSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        String strFirstItem;
        String strSecondItem;
        strFirstItem = objSimpleDateFormat.format(objFirstItem.getDate());
        strSecondItem = objSimpleDateFormat.format(objSecondItem.getDate());

        intCompareResult = strFirstItem.compareTo(strSecondItem);

        if(mintSortOrder == clsSettingsController.mintSORT_ORDER_DESC)
        {
            // Any sort order other than DESC keeps ascending order.
            intCompareResult = -1 * intCompareResult;
        }

        return intCompareResult;
    }

}
