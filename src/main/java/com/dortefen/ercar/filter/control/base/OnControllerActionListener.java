/*
 * Contract for receiving back presses and named routing actions with a bundle; Action holds the
 * names ControllerStack compares against.
 */
package com.dortefen.ercar.filter.control.base;

import android.os.Bundle;

public interface OnControllerActionListener {

	public boolean onBack();

	public boolean onControllerAction(String action, Bundle params);

	public class Action {// 该类路由接口

		public static final String BACK = "back";
		public static final String FORWARD = "forward";
		public static final String SELECT = "select";
		public static final String SELECT_TO_PREVIOUS = "select_to_previous";
	}
}
