package com.dortefen.ercar.utils;

/**
 * Holds the deep link (cardealertong:// or wubacst://) to open once the user has signed in, and the
 * names of the extras a finished sign-in hands back to ActionLisenterCenter's receivers.
 */
public class CSTJumpController {
    public static final String IS_LOGIN_SUCCESS = "isLoginSuccess";
    public static final String HYBRID_ACTION_BEAN = "hybridActionBean";

    /**
     * There is one instance for the whole app, built when the class loads.
     */
    private static final CSTJumpController INSTANCE = new CSTJumpController();

    private String loginCallbackUrl;

    public static CSTJumpController getInstance() {
        return INSTANCE;
    }

    /** A later link replaces an earlier one that was not opened yet. */
    public void addLoginRecever(String callbackUrl) {
        // Only the newest link is held, and passing null clears it.
        loginCallbackUrl = callbackUrl;
    }
}
