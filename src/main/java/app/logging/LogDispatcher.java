/*
 * Broadcasts logging and library-loading events to every registered LogListener through static
 * methods. The listeners sit in an array inside an AtomicReference. Registration swaps in a longer
 * copy, so each report reads one snapshot and iterates it without locking. A null reference means
 * no listeners, and then every report does nothing. Listeners run in registration order on the
 * reporting thread. A listener added twice is called twice. An exception thrown by a listener
 * propagates out of the report method, and later listeners are skipped.
 */
package app.logging;

import javax.annotation.Nullable;

import com.facebook.soloader.SoFileLoader;
import com.facebook.soloader.SoSource;

import java.util.concurrent.atomic.AtomicReference;

public class LogDispatcher {
    private static final AtomicReference<LogListener[]> listeners = new AtomicReference<>();

    public static void addListener(LogListener listener) {
        // Copy-on-write append, retried until no other thread replaced the array
        while (true) {
            var listeners_ = listeners.get();

            LogListener[] listenersArr;
            if (listeners_ == null) {
                listenersArr = new LogListener[]{listener};
            } else {
                listenersArr = new LogListener[listeners_.length + 1];
                System.arraycopy(listeners_, 0, listenersArr, 0, listeners_.length);
                listenersArr[listeners_.length] = listener;
            }

            // The compare is by reference. If another thread stored a different array after the
            // get, this fails and the loop rebuilds from the new array, so no concurrent
            // registration is lost. From null the result has one element; from two listeners it
            // has three, with the newcomer last.
            if (listeners.compareAndSet(listeners_, listenersArr))
                break;
        }
    }

    /**
     * Reading the reference once gives a fixed snapshot. A listener added during the loop is not
     * called for this event, and clearing during the loop does not stop it.
     */
    public static void reportUnexpectedError(@Nullable Throwable t) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onUnexpectedError(t);
        }
    }

    public static void reportCleanup() {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onCleanup();
        }
    }

    /**
     * The throwable and the cause flag are passed to each listener unchanged.
     */
    public static void reportSoftException(@Nullable Throwable t, boolean cause) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onSoftException(t, cause);
        }
    }

    public static void reportLibraryLoad(String libraryName, int flags) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onLibraryLoad(libraryName, flags);
        }
    }

    public static void reportHardException(@Nullable Throwable t, boolean cause) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onHardException(t, cause);
        }
    }

    /**
     * Only the dependency name may be null. The library name and flags pass through as given.
     */
    public static void reportLibraryDependency(
        String libraryName, @Nullable String dependencyName, int flags
    ) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onLibraryDependency(libraryName, dependencyName, flags);
        }
    }

    public static void reportError(@Nullable Throwable t) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onError(t);
        }
    }

    /**
     * The recovery strategy object is handed to listeners as is. Any changes one listener makes to
     * it are seen by the listeners after it.
     */
    public static void reportDiagnostic(com.facebook.soloader.recovery.RecoveryStrategy diagnostic) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onDiagnostic(diagnostic);
        }
    }

    public static void reportFatal(@Nullable Throwable t) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onFatal(t);
        }
    }

    public static void reportSoLoad(SoFileLoader unpacker, String libraryName, int flags) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onLoadSo(unpacker, libraryName, flags);
        }
    }

    public static void reportWarning(@Nullable Throwable t) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onWarning(t);
        }
    }

    public static void reportSoSourceUpdate(SoSource source) {
        var listeners_ = listeners.get();
        if (listeners_ != null) {
            for (var listener : listeners_)
                listener.onSoSourceUpdate(source);
        }
    }

    /**
     * If an addListener call races with this, its compare-and-set fails against null and it
     * retries. The new listener then ends up as the only entry.
     */
    public static void clearListeners() {
        listeners.set(null);
    }
}
