/*
 * Build settings for a release build; being static final primitives and strings, they are inlined
 * into calling code at compile time.
 */
package app.config2;

public final class BuildConfigValues {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "default";

    public static final String VERSION_NAME = "1.4.0";

    public static final String TRIGGER_EVALUATOR_PACKAGE = "com.moengage.trigger.evaluator";

}
