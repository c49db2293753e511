/*
 * A non-instantiable holder whose nested class exposes one non-final static int id.
 */
package resources;

public final class Resources2 {
    private Resources2() {}

    public static final class ResourceIds {
        private ResourceIds() {}

        public static int resourceId = 2131362549;
    }
}
