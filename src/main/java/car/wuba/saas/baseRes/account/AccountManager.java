package car.wuba.saas.baseRes.account;

import java.io.File;

import car.wuba.saas.baseRes.application.BaseApp;

/**
 * Keeps each signed-in user's files apart: one directory per uid under the app's files dir.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private AccountManager() {
    }

    /** Makes the directory of the user now signed in (uid 0: nobody). */
    public void resetUserDirs(long uid) {
        new File(BaseApp.getInstance().getFilesDir(), "users" + File.separator + uid).mkdirs();
    }
}
