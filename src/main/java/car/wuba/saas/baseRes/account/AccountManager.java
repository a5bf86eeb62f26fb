package car.wuba.saas.baseRes.account;

import java.io.File;

import car.wuba.saas.baseRes.application.BaseApp;

/**
 * Keeps the files of each signed-in user apart: a directory per uid under the app's files dir.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private AccountManager() {
    }

    /**
     * Makes the directory of the user who is now signed in (uid 0 when signed out).
     */
    public void resetUserDirs(long uid) {
        // For example, uid 42 gives <filesDir>/users/42.
        File dir = new File(BaseApp.getInstance().getFilesDir(), "users" + File.separator + uid);
        // The result is ignored: an existing directory and a failed mkdirs both leave things as
        // they are, and nothing is thrown.
        dir.mkdirs();
    }
}
