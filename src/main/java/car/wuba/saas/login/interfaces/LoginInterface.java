package car.wuba.saas.login.interfaces;

import android.content.Context;

/**
 * The login operations the app calls; results come back through CarLogin's callbacks.
 */
public interface LoginInterface {

    void openLoginPage(Context context);

    @Deprecated
    void doCancelLogin(Context context);

    /**
     * The result comes back through LoginCallback.onLogout.
     */
    void doLogout(Context context);

    boolean isLogin(Context context);

    /** Checks the signed-in user's PPU, or opens the login page when nobody is signed in. */
    void doCheckPPU(Context context);

    /**
     * The result comes back through CarLogin.BindPhoneCallback.
     */
    void doBindPhone(Context context);
}
