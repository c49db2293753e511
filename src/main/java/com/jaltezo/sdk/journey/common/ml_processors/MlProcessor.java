/*
 * Generic ML Kit processor that can be started and stopped, and turns an InputImage into an
 * asynchronous Task of T.
 */
package com.jaltezo.sdk.journey.common.ml_processors;

import annotations.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

public interface MlProcessor<T> {

    @NonNull Task<T> process(@NonNull InputImage inputImage);

    void start();

    void stop();

}
