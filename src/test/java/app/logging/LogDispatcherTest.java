/*
 * Checks that LogDispatcher forwards each report to the matching method on every registered
 * listener, in registration order, and stops once listeners are cleared. The listeners are dynamic
 * proxies, so every interface method is recorded without a listener class. The @After hook clears
 * the static listener list so no test leaves listeners behind for another.
 */
package app.logging;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class LogDispatcherTest {

    @After
    public void clear() {
        LogDispatcher.clearListeners();
    }

    private static LogListener recorder(String name, List<String> calls) {
        return (LogListener) Proxy.newProxyInstance(LogListener.class.getClassLoader(),
                new Class<?>[] { LogListener.class }, (proxy, method, args) -> {
                    // Only the listener name and method name are recorded; the arguments are
                    // ignored.
                    calls.add(name + "." + method.getName());
                    return null;
                });
    }

    @Test
    public void eachReportReachesItsMethodOnEveryListenerInOrderUntilCleared() {
        List<String> calls = new ArrayList<>();
        LogDispatcher.addListener(recorder("a", calls));
        LogDispatcher.addListener(recorder("b", calls));
        Throwable t = new RuntimeException();

        LogDispatcher.reportFatal(t);
        LogDispatcher.reportError(t);
        LogDispatcher.reportWarning(t);
        LogDispatcher.reportSoftException(t, true);
        LogDispatcher.reportHardException(t, false);
        LogDispatcher.reportUnexpectedError(t);
        // Null and zero arguments suffice, since only which method is called gets checked.
        LogDispatcher.reportSoLoad(null, "libx.so", 0);
        LogDispatcher.reportSoSourceUpdate(null);
        LogDispatcher.reportLibraryLoad("libx.so", 0);
        LogDispatcher.reportLibraryDependency("libx.so", "liby.so", 0);
        LogDispatcher.reportCleanup();
        LogDispatcher.reportDiagnostic(null);

        List<String> expected = new ArrayList<>();
        // For each report, "a" comes before "b", the order in which they were added.
        for (String m : Arrays.asList("onFatal", "onError", "onWarning", "onSoftException", "onHardException",
                "onUnexpectedError", "onLoadSo", "onSoSourceUpdate", "onLibraryLoad", "onLibraryDependency",
                "onCleanup", "onDiagnostic")) {
            expected.add("a." + m);
            expected.add("b." + m);
        }
        assertEquals(expected, calls);

        LogDispatcher.clearListeners();
        LogDispatcher.reportFatal(t);
        // The count is unchanged, so after clearing, a report reaches no listener.
        assertEquals(expected.size(), calls.size());
    }
}
