/*
 * Builds and shows a themed Android dialog from the alert_view layout. Builder gathers text,
 * resource ids, styles, listeners and size margins through chained setters that only store values.
 * create() then inflates the layout, hides every part that was not configured, wires the three
 * buttons, the optional checkbox and the optional edit field, and sizes the window from the screen
 * width. Each button's click handler passes the view to WmdaAgent.onViewClick, then calls the
 * caller's IOnClickListener and/or dismisses the dialog. initializeAlert configures a Builder with
 * a fixed white style in one call, creates the dialog, adds back-key handling and shows it.
 */
package com.dortefen.bangbang.uicomponents;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import car.wuba.saas.tools.DensityUtil;

import com.dortefen.wmda.autobury.WmdaAgent;

public class IMAlert extends Dialog {

	/**
	 * Setters must be called before create(), which reads the fields once. The button and layout
	 * fields are filled by create() itself, so getPositive_bt, getNegative_bt and setTitleSize
	 * only see views after create() has run.
	 */
	public static class Builder {
		private Context mContext;
		private CharSequence mTitle;
		private int mTitleGravity;
		private String mMessage;
		private View mContentView;
		private View layout;
		private int mIcon;
		private String mPositiveBtnText;
		private IOnClickListener mPositiveBtnClickListener;
		private String mNegativeBtnText;
		private IOnClickListener mNegativeBtnClickListener;
		private String mNeutralBtnText;
		private IOnClickListener mNeutralBtnClickListener;
		/**
		 * Null leaves the negative button as the layout and the button logic set it; any other
		 * value is passed straight to setVisibility in create().
		 */
		private Integer mNegativeButtonVisible;
		private int titleTopDrawable = 0;
		private int alertTheme = 0;
		private int buttonStyle;
		private int titleStyle;
		private int messageStyle;
		/**
		 * A margin in pixels that is subtracted from the screen width, not a width itself; 0
		 * selects the default margin.
		 */
		private float dialogWidth;
		/**
		 * A margin subtracted from the screen height for the background layout; 0 leaves that
		 * layout's height as inflated.
		 */
		private float dialogHeight;
		private int mMessageGravity;
		private boolean onlyContentFlag;
		private boolean isLinkedTitle;
		private Button positive_bt;
		private Button negative_bt;
		/**
		 * Only Boolean.TRUE turns on the edit field; null and false both leave it off.
		 */
		private Boolean mEditable;
		private String mEditTextHint;
		private int mEditTextMaxLength;
		private Integer buttonTextColor = null;
		private Integer dialog_dividing_line_color = null;
		private Integer cancelButtonTextColor = null;
		private Boolean mIsShowCheckbox ;
		private String mCheckBoxText;
		private IOnCheckboxStateChangedListener mCheckboxListener;
		/**
		 * Read only by the positive button's handler, and only when a positive listener is set;
		 * false keeps the dialog open after that listener runs.
		 */
		private Boolean isDefaultDismiss = true;
		
		/**
		 * Holds the positive Button only after create() has run with positive text; otherwise it
		 * is null unless set here.
		 */
		public Button getPositive_bt() {
			return positive_bt;
		}

		public void setPositive_bt(Button positive_bt) {
			this.positive_bt = positive_bt;
		}

		public Button getNegative_bt() {
			return negative_bt;
		}

		public void setNegative_bt(Button negative_bt) {
			this.negative_bt = negative_bt;
		}

		public int getTitleTopDrawable() {
			return titleTopDrawable;
		}

		public void setTitleTopDrawable(int titleTopDrawable) {
			this.titleTopDrawable = titleTopDrawable;
		}


		/**
		 * Example: on a 1080 px wide screen, 200 gives a window and background 880 px wide.
		 */
		public Builder setDialogWidth(int dialogWidth)
        {
            this.dialogWidth = dialogWidth;
            return this;
        }

        /**
         * Applied only to the background layout's height, not to the window attributes; e.g. a
         * 1920 px screen and 400 give 1520 px.
         */
        public Builder setDialogHigh(int dialogHeight)
        {
            this.dialogHeight = dialogHeight;
            return this;
        }
        
        /**
         * When show is true, create() reveals the checkbox row. A null text keeps the layout's
         * label, and a null listener means state changes are not reported.
         */
        public Builder setShowCheckbox(boolean show, String text,IOnCheckboxStateChangedListener checkboxListener){
        	mIsShowCheckbox = show;
        	mCheckBoxText = text;
        	mCheckboxListener = checkboxListener;
            return this;
        }

		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * A drawable resource id, set as the background of each button that has text, when greater
		 * than zero. The fallback negative button keeps its single-button background.
		 */
		public Builder setButtonStyle(int buttonStyle) {
			this.buttonStyle = buttonStyle;
			return this;
		}

		public Builder setButtonDividingLineColor(int dividingLineColor) {
			this.dialog_dividing_line_color = dividingLineColor;
			return this;
		}

		/**
		 * Applied to both the positive and negative buttons; setCancelButtonTextColor is applied
		 * later in create() and overrides it on the negative button.
		 */
		public Builder setButtonTextColor(int buttonTextColor) {
			this.buttonTextColor = buttonTextColor;
			return this;
		}

		public Builder setCancelButtonTextColor(int cancelButtonTextColor) {
			this.cancelButtonTextColor = cancelButtonTextColor;
			return this;
		}

		/**
		 * Values of zero or below make create() fall back to R.style.alert_style.
		 */
		public Builder setAlertTheme(int theme) {
			alertTheme = theme;
			return this;
		}

		public Builder setTitleStyle(int titleStyle) {
			this.titleStyle = titleStyle;
			return this;
		}

		public Builder setMessageStyle(int messageStyle) {
			this.messageStyle = messageStyle;
			return this;
		}

		public Builder setIcon(int iconId) {
			mIcon = iconId;
			return this;
		}

		/**
		 * The resource is resolved at call time through mContext, and its text is kept as a
		 * CharSequence.
		 */
		public Builder setTitle(int titleId) {
			mTitle = mContext.getText(titleId);
			return this;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public Builder setTitleGravity(int titleGravity) {
			this.mTitleGravity = titleGravity;
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setMessageGravity(int messageGravity) {
			this.mMessageGravity = messageGravity;
			return this;
		}

		public Builder setMessage(int messageId) {
			mMessage = (String) mContext.getText(messageId);
			return this;
		}

		/**
		 * When true, create() inflates alert_edit_text, and that field replaces any view given to
		 * setContentView.
		 */
		public Builder setEditable(Boolean editable) {
			this.mEditable = editable;
			return this;
		}
		
		/**
		 * Values above zero install an InputFilter.LengthFilter; the default 0 leaves input
		 * unlimited.
		 */
		public Builder setEditTextMaxLength(int maxLength) {
			this.mEditTextMaxLength = maxLength;
			return this;
		}
		
		public Builder setEditeTextHint(String hint) {
			this.mEditTextHint = hint;
			return this;
		}
		
		public Builder setEditeTextHint(int hintId) {
			mEditTextHint = (String) mContext.getText(hintId);
			return this;
		}

		/**
		 * create() appends this view below the message inside the content layout, unless
		 * setEditable(true) replaces it.
		 */
		public Builder setContentView(View contentView) {
			mContentView = contentView;
			return this;
		}

		public Builder setPositiveButton(int textId,
				IOnClickListener listener) {
			mPositiveBtnText = (String) mContext.getText(textId);
			mPositiveBtnClickListener = listener;
			return this;
		}
		
		/**
		 * Passing false keeps the dialog open after the positive listener runs, so that listener
		 * has to dismiss it. With no positive listener, the button still dismisses.
		 */
		public Builder setPositiveButtonDefaultNoDismiss(boolean isDefaultDismiss) {
			this.isDefaultDismiss = isDefaultDismiss;
			return this;
		}

		public Builder setPositiveButton(String text,
				IOnClickListener listener) {
			mPositiveBtnText = text;
			mPositiveBtnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId,
				IOnClickListener listener) {
			mNegativeBtnText = (String) mContext.getText(textId);
			mNegativeBtnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				IOnClickListener listener) {
			mNegativeBtnText = text;
			mNegativeBtnClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(int textId, IOnClickListener listener) {
			mNeutralBtnText = (String) mContext.getText(textId);
			mNeutralBtnClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(String text, IOnClickListener listener) {
			mNeutralBtnText = text;
			mNeutralBtnClickListener = listener;
			return this;
		}

		/**
		 * When true, create() hides the title row, the dividing line and the button row, leaving
		 * only the message and content area.
		 */
		public Builder setOnlyContentView(boolean b) {
			onlyContentFlag = b;
			return this;
		}

		/**
		 * Gives the title LinkMovementMethod so that link spans in a CharSequence title respond to
		 * taps.
		 */
		public Builder setLinkedTitle() {
			isLinkedTitle = true;
			return this;
		}

		/**
		 * Each section either fills a view or hides it, so the layout shows only what the setters
		 * provided. Order matters where later steps overwrite backgrounds set earlier, as the
		 * single-button and negative-visibility steps do.
		 */
		@SuppressLint("InflateParams")
		public IMAlert create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (alertTheme <= 0) {
				alertTheme = R.style.alert_style;
			}
			// Final so that the click handlers below can dismiss this same dialog.
			final IMAlert dialog = new IMAlert(mContext, alertTheme);

			layout = inflater.inflate(R.layout.alert_view, null);
			if (mIcon == 0) {
				layout.findViewById(R.id.im_alert_icon).setVisibility(View.GONE);
			} else {
				((ImageView) layout.findViewById(R.id.im_alert_icon))
						.setImageResource(mIcon);
			}

			// A null or whitespace-only title, such as "  ", hides the title view entirely.
			if (mTitle == null || mTitle.toString().trim().length() == 0) {
				layout.findViewById(R.id.im_alert_title).setVisibility(View.GONE);
			} else {
				TextView title = (TextView) layout.findViewById(R.id.im_alert_title);
				// The style is applied before the text; a gravity of 0 keeps the layout's own
				// gravity.
				if (titleStyle > 0) {
					title.setTextAppearance(mContext, titleStyle);
				}
				title.setText(mTitle);
				if (0 != mTitleGravity) {
					title.setGravity(mTitleGravity);
				}
				if (isLinkedTitle) {
					title.setMovementMethod(LinkMovementMethod.getInstance());
				}
				
				if (0 != titleTopDrawable) {
					((TextView)(layout.findViewById(R.id.im_alert_title)))
					.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getResources().getDrawable(titleTopDrawable), null, null);
				}
			}
			
			if (dialog_dividing_line_color != null) {
				((IMView) (layout.findViewById(R.id.alert_dialog_dividing_line_id))).setBackgroundColor(dialog_dividing_line_color);
			}
			
			// The neutral button dismisses before calling its listener. The listener receives the
			// root layout rather than the clicked button, so it can still look up views such as
			// the edit field.
			if (mNeutralBtnText != null) {
				Button neutral = (Button) layout.findViewById(R.id.im_alert_neutral);
				if (buttonStyle > 0) {
					neutral.setBackgroundResource(buttonStyle);
				}
				neutral.setText(mNeutralBtnText);
				if (mNeutralBtnClickListener != null) {
					neutral.setOnClickListener(new android.view.View.OnClickListener() {

						public void onClick(View view) {
							WmdaAgent.onViewClick(view);
							dialog.dismiss();
							mNeutralBtnClickListener.onClick(layout,
									DialogInterface.BUTTON_NEUTRAL);
						}
					});
				} else {
					neutral.setOnClickListener(new android.view.View.OnClickListener() {

						public void onClick(View view) {
							WmdaAgent.onViewClick(view);
							dialog.dismiss();
						}
					});
				}
			} else {
				// Without neutral text, the neutral button's separator line is hidden along with
				// it.
				layout.findViewById(R.id.im_alert_neutral).setVisibility(View.GONE);
				layout.findViewById(R.id.im_alert_second_line).setVisibility(View.GONE);
			}

			if (mPositiveBtnText != null) {
				positive_bt = (Button) layout.findViewById(R.id.im_alert_positive);
				if (buttonStyle > 0) {
					positive_bt.setBackgroundResource(buttonStyle);
				}
				positive_bt.setText(mPositiveBtnText);
				if (buttonTextColor != null) {
					positive_bt.setTextColor(buttonTextColor);
				}
				// Unlike the neutral and negative buttons, the positive listener runs before
				// dismissal, and dismissal then depends on isDefaultDismiss.
				if (mPositiveBtnClickListener != null) {
					positive_bt
							.setOnClickListener(new android.view.View.OnClickListener() {

								public void onClick(View view) {
									WmdaAgent.onViewClick(view);
									mPositiveBtnClickListener.onClick(layout,
											DialogInterface.BUTTON_POSITIVE);
								    if( isDefaultDismiss ){
	                                    dialog.dismiss();
								    }
								}
							});	
				} else {
					positive_bt.setOnClickListener(new android.view.View.OnClickListener() 
					{
						public void onClick(View view) 
						{
							WmdaAgent.onViewClick(view);
							dialog.dismiss();
						}
					});
				}
			} else {
				// With no positive text, the negative button is the only one in the row. It takes
				// the single-button background and the separator is hidden.
				layout.findViewById(R.id.im_alert_positive).setVisibility(View.GONE);
				layout.findViewById(R.id.im_alert_single_line).setVisibility(View.GONE);
				layout.findViewById(R.id.im_alert_negative).setBackgroundResource(
						R.drawable.alert_single_button_background);
			}

			if (mNegativeBtnText != null) {
				negative_bt = (Button) layout.findViewById(R.id.im_alert_negative);
				if (buttonStyle > 0) {
					negative_bt.setBackgroundResource(buttonStyle);
				}
				negative_bt.setText(mNegativeBtnText);
				if (buttonTextColor != null) {
					negative_bt.setTextColor(buttonTextColor);
				}
				// Applied after buttonTextColor, so the cancel colour wins when both are set.
				if (cancelButtonTextColor != null) {
					negative_bt.setTextColor(cancelButtonTextColor);
				}
				if (mNegativeBtnClickListener != null) {
					negative_bt.setOnClickListener(new android.view.View.OnClickListener() {

						public void onClick(View view) {
							WmdaAgent.onViewClick(view);
							dialog.dismiss();
							mNegativeBtnClickListener.onClick(layout,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				} else {
					negative_bt.setOnClickListener(new android.view.View.OnClickListener() {

						public void onClick(View view) {
							WmdaAgent.onViewClick(view);
							dialog.dismiss();
						}
					});
				}
			} else {
				((Button) (layout.findViewById(R.id.im_alert_negative))).setText("取消");
				// With no negative text, the button still shows, with the fixed label set above
				// and a handler that only dismisses.
				layout.findViewById(R.id.im_alert_negative).setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View view) {
						WmdaAgent.onViewClick(view);
						dialog.dismiss();
					}
				});
				layout.findViewById(R.id.im_alert_negative).setBackgroundResource(
						R.drawable.alert_single_button_background);
			}

			// Whatever value is passed, this hides the separator and gives the positive button the
			// single-button background. For example, View.VISIBLE keeps the negative button but
			// still drops the line.
			if (mNegativeButtonVisible != null) {
				layout.findViewById(R.id.im_alert_negative).setVisibility(
						mNegativeButtonVisible);
				layout.findViewById(R.id.im_alert_single_line)
						.setVisibility(View.GONE);
				layout.findViewById(R.id.im_alert_positive).setBackgroundResource(
						R.drawable.alert_single_button_background);
			}

			// The message style is applied before the text; a gravity of 0 keeps the layout's
			// gravity.
			if (mMessage != null) {
				TextView tv = (TextView) layout.findViewById(R.id.im_alert_message);
				if (messageStyle > 0) {
					tv.setTextAppearance(mContext, messageStyle);
				}
				((TextView) layout.findViewById(R.id.im_alert_message))
						.setText(mMessage);
				if (0 != mMessageGravity) {
					((TextView) layout.findViewById(R.id.im_alert_message))
							.setGravity(mMessageGravity);
				}
			} else {
				layout.findViewById(R.id.im_alert_message).setVisibility(View.GONE);
			}
			
			// mEditable is a Boolean with no default, so null is treated as not editable;
			// initializeAlert always sets it to false.
			if(mEditable != null && mEditable){
				mContentView = inflater.inflate(R.layout.alert_edit_text, null);
				if(mEditTextHint != null){
					((EditText)mContentView).setHint(mEditTextHint);
				}
				if(mEditTextMaxLength > 0){
					InputFilter[] filters={new InputFilter.LengthFilter(mEditTextMaxLength)};
					((EditText)mContentView).setFilters(filters);
				}
			}
			
			// Only Boolean.TRUE shows the row; the null checks on cb skip the text and listener
			// when the layout has no such checkbox.
			if(null != mIsShowCheckbox && mIsShowCheckbox){
				layout.findViewById(R.id.im_alert_checkbox_ll).setVisibility(View.VISIBLE);
				CheckBox cb = (CheckBox) layout.findViewById(R.id.im_alert_checkbox);
				if(null != cb){
					if(null != mCheckBoxText){
						cb.setText(mCheckBoxText);
					}
				}
				if(null != cb && null != mCheckboxListener){
					cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							mCheckboxListener.onCheckboxStateChanged(buttonView, isChecked);
						}
					});
				}
				
			}
			
			// The message view is reset to full width and wrap height before the custom view is
			// appended below it in the content layout.
			if (mContentView != null) {
				layout.findViewById(R.id.im_alert_message).setLayoutParams(
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
				((LinearLayout) layout.findViewById(R.id.im_alert_content_layout))
						.addView(mContentView, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
			}

			// The layout is installed before the window attributes are read and changed below.
			dialog.setContentView(layout);
			
			if (onlyContentFlag) {
				layout.findViewById(R.id.ll_title).setVisibility(View.GONE);
				layout.findViewById(R.id.alert_dialog_dividing_line_id).setVisibility(View.GONE);
				layout.findViewById(R.id.ll_button).setVisibility(View.GONE);
			}
			// Both sizes come from the resources' display metrics, in pixels.
			DisplayMetrics d = mContext.getResources().getDisplayMetrics();

			int screenWidth = d.widthPixels;
			int screenHigh = d.heightPixels;

			if (mMessage != null) {
				TextView mMessageTv = (TextView) layout.findViewById(R.id.im_alert_message);
			}		
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			// The default width is the screen width minus DensityUtil.dip2px(mContext, 50); e.g.
			// 1080 px minus 150 gives 930 px.
			if (dialogWidth != 0.0F) {
				params.width = (int) (screenWidth - dialogWidth);
			} else {
				params.width = screenWidth - DensityUtil.dip2px(mContext, 50);
			}

			dialog.getWindow().setAttributes(params);

			// The background layout is given the same width as the window. Its height changes only
			// when setDialogHigh was called with a non-zero value.
			IMLinearLayout layout_calibration = (IMLinearLayout) layout
					.findViewById(R.id.background);

			if (dialogWidth != 0.0F) {
				layout_calibration.getLayoutParams().width = (int) (screenWidth - dialogWidth);
			} else {
				layout_calibration.getLayoutParams().width = screenWidth- DensityUtil.dip2px(mContext, 50);
			}
			if (dialogHeight != 0.0F) {
				layout_calibration.getLayoutParams().height = (int) (screenHigh - dialogHeight);
			}
			return dialog;
		}
		
		/**
		 * Any value, even View.VISIBLE, triggers the separator and background changes in create().
		 */
		public Builder setIsShowNegativeButton(int isShow) {
			mNegativeButtonVisible = isShow;
			return this;
		}
		
			
		/**
		 * Must be called after create(), since layout is only assigned there. The size is in
		 * TextView's default unit, scaled pixels.
		 */
		public void setTitleSize(int size){
			TextView title = (TextView) layout.findViewById(R.id.im_alert_title);
			if(title != null)
				title.setTextSize(size);
		}
				
		public interface IOnCheckboxStateChangedListener {
			void onCheckboxStateChanged(CompoundButton buttonView,
					boolean isChecked);
		}

	}

	/**
	 * which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; view is the
	 * dialog's inflated root layout, not the button.
	 */
	public interface IOnClickListener {
		void onClick(View view, int which);
	}
	

	public IMAlert(Context context) {
		super(context);
	}

	/**
	 * The constructor create() uses, passing the chosen theme.
	 */
	public IMAlert(Context context, int theme) {
		super(context, theme);
	}

	public IMAlert(Context context, boolean cancelable, final OnCancelListener listener) {
		super(context, cancelable, listener);
	}

	/**
	 * listener must not be null, because it is cloned before use. The positive button gets
	 * listener itself, and the negative button gets the clone after setPositive(false).
	 */
	public static void initializeAlert(Context context, CharSequence title, String content,
			String ok, String cancel,View contentLayout,final IMAlertClickListener listener)
	{
		Builder itemAd = new Builder(context);
		IMAlertClickListener cancelListerner = (IMAlertClickListener) (listener.clone());	
		itemAd.setEditable(false)
							.setTitle(title)
							.setTitleStyle(R.style.custom_alert_title_style)
							.setAlertTheme(R.style.custom_white_alert_style)
							.setButtonStyle(R.drawable.alert_white_button_background)
							.setMessage(content)
							.setContentView(contentLayout)
							.setPositiveButton(ok, listener);
	
		// A null or empty cancel label hides the negative button through setIsShowNegativeButton,
		// which also gives the positive button the single-button background.
		if(!TextUtils.isEmpty(cancel)){
			cancelListerner.setPositive(false);
			itemAd.setNegativeButton(cancel, cancelListerner);
		}else{
			itemAd.setIsShowNegativeButton(View.GONE );
		}
		IMAlert alert = itemAd.create();
		// Back key events with a repeat count of 0 dismiss the dialog; returning false lets
		// Dialog's own key handling run as well.
		alert.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getRepeatCount() == 0) {
						dialog.dismiss();
					}
				}
				return false;
			}
		});
		
		alert.show();	
	}
}
