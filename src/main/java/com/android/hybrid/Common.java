/*
 * Groups constants shared by the hybrid package: integer view types, string alert types that name
 * the kind of popup a protocol describes, string action names, and toast and loading state
 * strings. The builders read these values; for example, the dialog builder sets the dialog alert
 * type on every protocol it builds.
 */
package com.android.hybrid;

public class Common {

    /**
     * Integer view types. The dialog builder's setViewType stores its int as a decimal string, so
     * TYPE_TWO is sent as "2".
     */
    public static class ViewType{

        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;

    }

    public static class AlertType{

        public static final String TYPE_DIALOG = "dialog";
        public static final String TYPE_TOAST = "toast";
        public static final String TYPE_LOADING = "loading";
        public static final String TYPE_PICKER = "pickerView";
        public static final String TYPE_IMAGEVERIFY = "imageVerify";
        public static final String TYPE_PHONEVERIFY = "phoneVerify";
    }


    /**
     * Action names are plain strings. ACTION_PHONE_VERIFY and AlertType.TYPE_PHONEVERIFY hold the
     * same text, so a value alone does not show which group it came from.
     */
    public static class ActionType{

        public static final String ACTION_SAVE_DRAFT = "save_draft";
        public static final String ACTION_PHONE_VERIFY= "phoneVerify";
        public static final String ACTION_GALLERY = "goGallery";
        public static final String ACTION_SDK_PAY = "goPaySDK";
        public static final String ACTION_ZHIMA_PAY = "goZhiMa";
        public static final String ACTION_SERVER_PAY = "goServerPay";
        public static final String ACTION_START_ACTIVITY = "startActivity";
        public static final String ACTION_WEBVIEW = "startWebView";
        public static final String ACTION_OPEN_CHROME = "goOutWebView";
        public static final String ACTION_CANCEL = "cancel";
        public static final String ACTION_EXIT = "exit";
        public static final String ACTION_FINISH = "finishActivity";
        public static final String ACTION_CONFIRM = "confirm";
        public static final String ACTION_SMS = "sendSMS";
        public static final String ACTION_CALL = "callPhone";
        public static final String ACTION_RELOGIN = "reLogin";

    }


    /**
     * Loose strings for toast kinds and for the loading show or dismiss state, kept outside the
     * nested groups.
     */
    public static final String TOAST_SUCCESS = "prompt";
    public static final String TOAST_FAIL = "error";
    public static final String TOAST_WARM = "warn";
    public static final String LOADING_SHOW = "show";
    public static final String LOADING_DISMISS = "dismiss";




}
