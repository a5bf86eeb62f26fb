package car.wuba.saas.rn;

import car.wuba.saas.baseRes.application.BaseApp;

import java.io.File;

/**
 * Where the RN bundles are kept: the app's cache folder "rn", one folder per bundle.
 */
class FileUtil {

    static File getCacheFile(String folder, String name) {
        // Example: folder "home_1.2" and name "index.jsbundle" give
        // <cache>/rn/home_1.2/index.jsbundle.
        File dir = new File(new File(BaseApp.getInstance().getCacheDir(), "rn"), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }
}
