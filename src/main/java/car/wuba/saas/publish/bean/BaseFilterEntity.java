package car.wuba.saas.publish.bean;

import java.io.Serializable;

/**
 * An entry of the letter-sorted list: its name and the letter it sorts under.
 */
public class BaseFilterEntity implements Serializable {
    /**
     * Serializable, so entries can travel in Intent extras; both fields stay null until set.
     */
    private String mName;
    private String sortLetter;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
