/*
 * Hands React Native one native module, CSTRNComponent, built on the React application context,
 * and no view managers.
 */
package car.wuba.saas.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The app's package for RN: the CSTRNComponent module, no views of its own.
 */
public class CSTReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module is made on each call and wrapped in an immutable one-item list.
        return Collections.<NativeModule>singletonList(new CSTRNComponent(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list means the package adds no native views to React Native.
        return Collections.emptyList();
    }
}
