package car.wuba.saas.login;

/**
 * What the login module tells the app: the outcome of a login, logout or PPU check, and of binding a phone.
 */
public class CarLogin {

    /**
     * Set with LoginManager.setLoginCallback. A login succeeds only once the VIP info is loaded: onBefore
     * when that request starts, then onLoginSuccess or onGetVipInfoFail.
     */
    public interface LoginCallback {

        void onBefore();

        void onLoginSuccess(boolean success, String msg);

        void onLoginFail(boolean success, String msg);

        /** The user left the login page without signing in. */
        void onExitLogin();

        /**
         * Result of doLogout.
         */
        void onLogout(boolean success, String msg);

        /** A failed PPU check while no activity is shown. */
        void onCheckPPU(boolean success, String msg);

        void onGetVipInfoFail(String msg);
    }

    /**
     * Result of doBindPhone.
     */
    public interface BindPhoneCallback {

        void onBindSuccess(boolean success, String msg);

        void onBindFail(boolean success, String msg);
    }
}
