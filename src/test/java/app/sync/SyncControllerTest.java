/*
 * Builds SyncScheduleStore and SyncController as dynamic proxies that answer only getNextSyncTime
 * (42) and getStore, returning null for every other call. SyncTimeHelper.nextSyncTimeOf must then
 * reach the store's 42 through the controller.
 */
package app.sync;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class SyncControllerTest {

    @Test
    public void nextSyncTimeComesFromTheStoreWhenTheControllerHasNone() {
        SyncScheduleStore store = (SyncScheduleStore) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SyncScheduleStore.class },
                (proxy, method, args) -> method.getName().equals("getNextSyncTime") ? 42L : null);
        SyncController controller = (SyncController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SyncController.class },
                (proxy, method, args) -> method.getName().equals("getStore") ? store : null);

        assertEquals(42L, SyncController.SyncTimeHelper.nextSyncTimeOf(controller));
    }
}
