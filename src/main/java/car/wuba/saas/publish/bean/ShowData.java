package car.wuba.saas.publish.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One wheel row: the label shown, the value behind it and, for a year, the rows of its months.
 */
public class ShowData implements Serializable {
    public String mLabel;
    public Object mValue;
    /**
     * Neither constructor sets mList, so it is null until filled; check before iterating.
     */
    public ArrayList<ShowData> mList;

    public ShowData() {
    }

    public ShowData(String label, Object value) {
        mLabel = label;
        mValue = value;
    }
}
