/*
 * The callbacks that LogDispatcher fans out, one per report method and called with the same
 * arguments. The throwables may be null, and each call runs on the thread that reported the event.
 */
package app.logging;

import javax.annotation.Nullable;

import com.facebook.soloader.SoFileLoader;
import com.facebook.soloader.SoSource;

public interface LogListener {
    void onFatal(@Nullable Throwable t);

    void onError(@Nullable Throwable t);

    void onWarning(@Nullable Throwable t);

    void onSoftException(@Nullable Throwable t, boolean cause);

    void onLoadSo(SoFileLoader unpacker, String libraryName, int flags);

    void onSoSourceUpdate(SoSource source);

    void onLibraryLoad(String libraryName, int flags);

    void onLibraryDependency(String libraryName, @Nullable String dependencyName, int flags);

    void onCleanup();

    void onDiagnostic(com.facebook.soloader.recovery.RecoveryStrategy diagnostic);

    void onHardException(@Nullable Throwable t, boolean cause);

    void onUnexpectedError(@Nullable Throwable t);
}
