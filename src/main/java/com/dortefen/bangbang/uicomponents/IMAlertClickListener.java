package com.dortefen.bangbang.uicomponents;

/**
 * A button listener of IMAlert that knows whether it serves the positive button; IMAlert.initializeAlert clones the
 * one it is given for the cancel button and marks the copy not positive.
 */
public abstract class IMAlertClickListener implements IMAlert.IOnClickListener, Cloneable {

    /**
     * A fresh listener counts as positive.
     */
    private boolean mPositive = true;

    public boolean isPositive() {
        return mPositive;
    }

    public void setPositive(boolean positive) {
        mPositive = positive;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy: it shares the subclass's fields, and only mPositive is then changed
            // on it.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because this class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
