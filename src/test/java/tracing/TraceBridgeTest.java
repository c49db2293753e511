/*
 * Drives TraceBridge's static forwarding in both states. With no delegate, wrapRunnable returns
 * its argument unchanged, isTracing is false and lookups give null. With a recording delegate set,
 * each call reaches it, and the null arguments show which calls stop before it. clearDelegate
 * resets the static delegate after each test so it cannot leak into later tests in the same JVM.
 */
package tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The trace hook: values pass through without a delegate, and go to the delegate once one is set. */
public class TraceBridgeTest {

	@After
	public void clearDelegate() {
		TraceBridge.setDelegate(null);
	}

	@Test
	public void passesThroughWithoutDelegateAndHandsOverToIt() {
		Runnable task = () -> { };
		assertSame(task, TraceBridge.wrapRunnable(task, "task"));
		assertFalse(TraceBridge.isTracing());
		assertNull(TraceBridge.lookupTraceValue("key"));

		List<String> calls = new ArrayList<>();
		Runnable wrapped = () -> { };
		TraceBridge.setDelegate(new TraceBridge.TraceDelegate() {
			@Override public Runnable wrapRunnable(Runnable runnable, String name) { calls.add("wrap " + name); return wrapped; }
			@Override public void reportThrowable(Object traceObject, Throwable throwable) { calls.add("report " + throwable.getMessage()); }
			@Override public Object lookupTraceValue(String key) { return "value of " + key; }
			@Override public Object setTraceValue(Object traceValue, String value) { calls.add("set " + value); return traceValue; }
			@Override public void removeTraceValue(Object traceObject) { calls.add("remove"); }
			@Override public boolean isTracing() { return true; }
		});

		// A null name reaches the delegate as an empty string, which the recorded "wrap " with
		// nothing after it proves.
		assertSame(wrapped, TraceBridge.wrapRunnable(task, null));
		// A null runnable gives null without calling the delegate; the list holds only one wrap
		// entry.
		assertNull(TraceBridge.wrapRunnable(null, "none"));
		assertTrue(TraceBridge.isTracing());
		assertEquals("value of key", TraceBridge.lookupTraceValue("key"));
		TraceBridge.reportThrowable("trace", new RuntimeException("boom"));
		// A null trace object stops before the delegate, so no "report dropped" entry is recorded.
		TraceBridge.reportThrowable(null, new RuntimeException("dropped"));
		TraceBridge.setTraceValue("trace", "v");
		TraceBridge.removeTraceValue("trace");
		// The expected list pins down both which calls reached the delegate and their order.
		assertEquals(List.of("wrap ", "report boom", "set v", "remove"), calls);
	}
}
