/*
 * Finds the React Native call invoker holder through reflection, so neither accessor is linked at
 * compile time: first a getJSCallInvokerHolder method on the context, then the same method on the
 * object that getCatalystInstance returns.
 */
package com.swmansion.worklets;

import androidx.annotation.OptIn;

import app.stability.ReactNativeApi;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.turbomodule.core.CallInvokerHolderImpl;

public class CallInvokerUtils {
    @OptIn(markerClass = ReactNativeApi.class)
    public static CallInvokerHolderImpl getCallInvokerHolder(ReactApplicationContext reactContext) {
        try {
            // Look the holder up on the context itself first
            java.lang.reflect.Method getCallInvokerMethod = reactContext.getClass().getMethod("getJSCallInvokerHolder");
            // Any failure here, including a missing method or a failed cast, sends control to the
            // fallback, and this first exception is dropped.
            return (CallInvokerHolderImpl) getCallInvokerMethod.invoke(reactContext);
        } catch (Exception e) {
            // Fall back to the holder of the catalyst instance
            try {
                java.lang.reflect.Method getCatalystInstanceMethod = reactContext.getClass().getMethod("getCatalystInstance");
                Object catalystInstance = getCatalystInstanceMethod.invoke(reactContext);

                java.lang.reflect.Method getJsCallInvokerHolderMethod = catalystInstance.getClass().getMethod("getJSCallInvokerHolder");
                // If the catalyst instance is null, this call fails and is wrapped in the
                // RuntimeException below, with only this second failure as its cause.
                return (CallInvokerHolderImpl) getJsCallInvokerHolderMethod.invoke(catalystInstance);
            } catch (Exception fallbackException) {
                // Neither lookup worked
                throw new RuntimeException("Failed to get JSCallInvokerHolder", fallbackException);
            }
        }
    }
}
