/*
 * Supplies React module metadata as a non-null map of ReactModuleInfo keyed by String.
 */
package app.modules;

import annotations.NotNull;

import com.facebook.react.module.model.ReactModuleInfo;

import java.util.Map;

public interface ReactModuleInfoProvider {
  @NotNull
  Map<String, ReactModuleInfo> getReactModuleInfos();
}
