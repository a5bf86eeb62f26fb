/*
 * Loads a React Native script into a Catalyst instance only after loading a shared base bundle
 * first, so a split bundle can use code defined in that base. loadScript chooses between asset
 * loaders and file loaders from the path prefixes. When no base file exists on disk, it falls back
 * to an asset copy of the base found by existAssetBaseBundle, then loads its own bundle. The
 * constructors only fill the path fields that those two methods read.
 */
package car.wuba.saas.rn;

import car.wuba.saas.baseRes.application.BaseApp;

import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;

import java.io.File;
import java.io.IOException;

/**
 * 解决需要先加载common.bundle再加载当前bundle问题
 */
public class BaseBundleLoader extends JSBundleLoader {

    // 当前Bundle文件路径
    private String bundleLocation;

    // bundle资源路径
    private String BUNDLE_ASSET_FOLDER;

    // 基础bundle资源名
    private String BASE_BUNDLE_NAME;

    // 基础bundle所在路径
    private String BASE_BUNDLE_ASSET = "";

    BaseBundleLoader(String bundleLocation) {
        this.bundleLocation = bundleLocation;
        File currentFile = FileUtil.getCacheFile("index.jsbundle", "index.jsbundle");
        BUNDLE_ASSET_FOLDER = currentFile.getParent();
        BASE_BUNDLE_NAME = "common.bundle";
        BASE_BUNDLE_ASSET = currentFile.getParent() + File.separator;//目的保持末尾是/
    }

    BaseBundleLoader(String bundleLocation, String BUNDLE_ASSET_FOLDER, String BASE_BUNDLE_NAME, String BASE_BUNDLE_ASSET) {
        this.bundleLocation = bundleLocation;
        this.BUNDLE_ASSET_FOLDER = BUNDLE_ASSET_FOLDER;
        this.BASE_BUNDLE_NAME = BASE_BUNDLE_NAME;
        this.BASE_BUNDLE_ASSET = BASE_BUNDLE_ASSET;
    }

    /**
     * 检查assets中是否有当前的依赖文件
     */
    private boolean existAssetBaseBundle() {
        try {
            // Lists the asset folder for the base name; an IOException from the listing is treated
            // as the base being absent.
            String[] assets = BaseApp.getInstance().getAssets().list(BUNDLE_ASSET_FOLDER);

            for (String asset : assets) {
                if (BASE_BUNDLE_NAME.equals(asset)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String loadScript(CatalystInstanceImpl instance) {
        try {
            if (bundleLocation.startsWith("assets://") && BASE_BUNDLE_NAME.startsWith("assets://")) {
                createAssetLoader(BaseApp.getInstance(), BASE_BUNDLE_NAME, false).loadScript(instance);

                createAssetLoader(BaseApp.getInstance(), bundleLocation, false).loadScript(instance);
            } else {
                File baseFile = new File(BASE_BUNDLE_NAME);

                if (baseFile.exists()) {
                    JSBundleLoader.createFileLoader(baseFile.getPath()).loadScript(instance);
                } else {
                    if (existAssetBaseBundle()) {
                        createAssetLoader(BaseApp.getInstance(), BASE_BUNDLE_ASSET, false).loadScript(instance);
                    }
                }

                createFileLoader(bundleLocation).loadScript(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because the return sits in finally, the bundle location is returned even when a load
            // threw, and the exception is only printed.
            return bundleLocation;
        }
    }
}
