/*
 * Annotation placed on a type to list native module classes, each a subtype of NativeModule; it
 * exists only in source and is dropped before class files are written.
 */
package talnono;

import com.facebook.react.bridge.NativeModule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS})
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface ReactModuleList {
    // There is no default, so every use must give the list, which may be empty.
    Class<? extends NativeModule>[] nativeModules();
}
