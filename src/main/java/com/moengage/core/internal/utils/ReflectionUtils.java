package com.moengage.core.internal.utils;

import com.moengage.core.internal.logger.CoreLoggerKt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every failure is logged and turned into a null return, so callers cannot tell a failed lookup
 * from a method that returned null.
 */
public final class ReflectionUtils {

    private static final String TAG = "Core_ReflectionUtils";

    /**
     * Throws so that even reflective construction of this holder fails.
     */
    private ReflectionUtils(){
        throw new IllegalStateException("This class cannot be instantiated");
    }

    /**
     * As this is a very generic utility, we can invoke:
     * An instance method, by targetObject + methodName + param class + param objects,
     * A static method, by class + methodName + param class + param objects
     * A field, by class + fieldName.
     * A Class.
     * To get the return objects, you can cast it into the appropriate object.
     * */
    private static Object invokeReflective(
            Object targetObject,
            Class<?> classOfInterest,
            String classNameOfInterest,
            String methodNameOfInterest,
            String fieldNameOfInterest,
            Class<?> []paramClass,
            Object []paramObject
    ) {
        // The class to act on comes from classOfInterest first, then from targetObject's runtime
        // class, then from loading classNameOfInterest by name.
        try {
            Class<?> cls;

            // check class
            if (classOfInterest == null) {
                if (targetObject != null){
                    cls = targetObject.getClass();
                } else {
                    cls = Class.forName(classNameOfInterest);
                }
            } else {
                cls = classOfInterest;
            }

            // if field, return field
            if (fieldNameOfInterest != null) {
                // Only public fields, including inherited ones, are found; the Field object itself
                // is returned, not its value.
                return cls.getField(fieldNameOfInterest);
            }

            // if method, return invoked method
            if (methodNameOfInterest != null) {
                // Only public methods match, and paramClass must match the declared parameter
                // types exactly; a null paramClass means no parameters.
                Method method = cls.getMethod(methodNameOfInterest, paramClass);
                // For a static method targetObject is null and ignored; for an instance method a
                // null target throws and ends up in the generic catch.
                return method.invoke(targetObject, paramObject);
            }

            // neither field nor method requested, return the class itself
            return cls;
        } catch (NoSuchMethodException e) {
            // A missing method is logged without the exception, while access and invocation
            // failures below keep the stack trace.
            CoreLoggerKt.log(1, () -> methodNotFoundMessage(methodNameOfInterest));
        } catch (IllegalAccessException e) {
            CoreLoggerKt.logError(1, e, () -> illegalAccessMessage());
        } catch (InvocationTargetException e) {
            // Thrown when the invoked method itself throws; its exception is the cause of e.
            CoreLoggerKt.logError(1, e, () -> invocationTargetMessage());
        } catch (ClassNotFoundException e) {
            CoreLoggerKt.log(1, () -> classNotFoundMessage(classNameOfInterest));
        } catch (Exception e) {
            // Catches the rest, such as NoSuchFieldException, a null target, or wrong argument
            // types or counts.
            CoreLoggerKt.logError(1, e, () -> unexpectedErrorMessage());
        }

        return null;
    }

    /**
     * We can call any instance method and return whatever it returns
     * */
    public static Object invokeInstanceMethod(
            Object targetObject,
            String methodNameOfInterest,
            Class<?> []paramClass,
            Object []paramObject
    ) {
        // A null class and class name make the target's runtime class the one searched.
        return invokeReflective(
                targetObject,
                null,
                null,
                methodNameOfInterest,
                null,
                paramClass,
                paramObject
        );
    }

    /**
     * We can call any static method by class name and return whatever it returns
     * */
    public static Object invokeStaticMethod(
            String classNameOfInterest,
            String methodNameOfInterest,
            Class<?> []paramClass,
            Object []paramObject
    ) {
        // A null target both makes the class load by name and lets Method.invoke treat the method
        // as static.
        return invokeReflective(
                null,
                null,
                classNameOfInterest,
                methodNameOfInterest,
                null,
                paramClass,
                paramObject
        );
    }

    //region Log messages
    private static String methodNotFoundMessage(String methodNameOfInterest) {
        return TAG + " invocationHelper() : Method not found. Method: " + methodNameOfInterest;
    }

    private static String illegalAccessMessage() {
        return TAG + " invocationHelper() : IllegalAccessException ";
    }

    private static String invocationTargetMessage() {
        return TAG + " invocationHelper() : InvocationTargetException ";
    }

    private static String classNotFoundMessage(String classNameOfInterest) {
        return TAG + " invocationHelper() : Class not found. Class name: " + classNameOfInterest;
    }

    private static String unexpectedErrorMessage() {
        // Ends in a trailing space; the message text is carried by the logged exception.
        return TAG + " invocationHelper() : ";
    }
    //endregion
}
