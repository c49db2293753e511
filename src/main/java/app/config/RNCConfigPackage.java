/*
 * Registers one native module, RNCConfigModule, bound to the application context, with React
 * Native, and supplies no JavaScript modules or view managers.
 */
package app.config;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lugg.RNCConfig.RNCConfigModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNCConfigPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(
      ReactApplicationContext reactContext
  ) {
    // A new module instance is created each time the host asks this package for its native
    // modules.
    return Arrays.<NativeModule>asList(new RNCConfigModule(reactContext));
  }

  public List<Class<? extends JavaScriptModule>> createJSModules() {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // An empty list here means the package adds no native UI components.
    return Collections.emptyList();
  }
}
