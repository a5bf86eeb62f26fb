/*
 * Checkbox that changes its left compound padding by Android version: API 16 gets a fixed 60 px,
 * and every other level adds 15 px to the inherited value.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class IMCheckBox extends CheckBox {

	public IMCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMCheckBox(Context context) {
		super(context);
	}

	@Override
	public int getCompoundPaddingLeft() {
		int padding = super.getCompoundPaddingLeft();
		if (getAndroidSDKVersion() < 16) {
			padding += 15;
		} else if (getAndroidSDKVersion() == 16) {
			padding = 60;
		} else {
			padding += 15;
		}
		return padding;
	}

	/**
	 * Parses the Build.VERSION.SDK string; a parse failure returns 0, which takes the below-16
	 * branch and adds 15.
	 */
	private int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}
}
