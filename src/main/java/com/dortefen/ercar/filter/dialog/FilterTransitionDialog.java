/*
 * Positions a filter dialog's window directly below a filter tab and sizes it to fill the space
 * down to the bottom of the screen. The top is the tab's on-screen Y plus a bar height and the
 * filter layout height. The height is the content area plus the status bar minus that top, with
 * separate formulas for a listed set of device models or a missing content view. The context is
 * cast to Activity, so it must be one.
 */
package com.dortefen.ercar.filter.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dortefen.ercar.R;
import com.dortefen.ercar.utils.StatusBarManager;

import java.lang.reflect.Field;

public class FilterTransitionDialog extends TransitionDialog {

	private Context mContext;

	public FilterTransitionDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public void configWindow(View filterTab) {
		// The status bar height here comes from StatusBarManager, while the height calculation
		// further down uses getStatusBarHeight instead.
		int topBarHeight = new StatusBarManager((Activity) mContext).getStatusBarHeight();
		configWindow(filterTab, topBarHeight);
	}


	public void configWindow(View filterTab, int topBarHeight) {
		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		WindowManager.LayoutParams lp = window.getAttributes();

		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// Assignment replaces any flags already set on these attributes. Touches outside the
		// window go to windows behind it.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;// 允许点击触摸外部

		lp.format = PixelFormat.TRANSLUCENT; // 背景透明
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 窗口宽度为充满全屏
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		topBarHeight += mContext.getResources().getDimensionPixelSize(R.dimen.tradeline_filter_layout_height);
		// 设置window位置
		int[] tabLoc=new int[2];
		filterTab.getLocationOnScreen(tabLoc);
		// For example, a tab at Y 300 with a bar of 60 and a filter height of 120 gives a window
		// top of 300 + 180 = 480.
		int screenY = tabLoc[1] + topBarHeight;
		lp.x = 0;// 设置默认位置为左边缘
		lp.y = screenY;// 设置顶边缘
		int winHeight = 0;
		Display display = window.getWindowManager().getDefaultDisplay();
		String brand = Build.BRAND;
		String model = Build.MODEL;
		if ("meizu".equalsIgnoreCase(brand) && (model.contains("M35")||model.equalsIgnoreCase("MX4") || "MX3".equalsIgnoreCase(model)||"MX2".equalsIgnoreCase(model)||"m1".equalsIgnoreCase(model)
				||"M045".equalsIgnoreCase(model)||"M040".equalsIgnoreCase(model)||"M463C".equalsIgnoreCase(model))){
			// For the listed brand and models, the height is the display height minus the top
			// minus the combined bar height plus 10 px.
			winHeight = display.getHeight() - screenY - (topBarHeight + 10);
		} else {
			// 弹出窗口高度：内容区高度加状态栏高度，再减去窗口顶边位置
			View view = ((Activity)mContext).findViewById(android.R.id.content);
			if (view!=null){
				// For example, content of 1860 px plus a 60 px status bar minus a 480 px top gives
				// a window 1440 px tall.
				winHeight = (view.getHeight() + getStatusBarHeight(mContext)) - screenY;
			}else {
				winHeight = display.getHeight() - screenY;
			}
		}

		lp.height = winHeight;// 设置window高度

		window.setAttributes(lp);
	}

	/**
	 * Reads the platform's internal status_bar_height dimension id by reflection and converts it
	 * to pixels. Any failure, such as a missing class or field, is printed and returns 0.
	 */
	private int getStatusBarHeight(Context context){

		int result = 0;

		try{

			Class<?> c = Class.forName("com.android.internal.R$dimen");

			Object o = c.newInstance();

			Field field = c.getField("status_bar_height");

			int x = Integer.parseInt(field.get(o).toString());

			result = context.getResources().getDimensionPixelSize(x);

		} catch (Exception e){

			e.printStackTrace();
		}

		return result;
	}
}
