package com.jaltezo.sdk.data;

import androidx.lifecycle.MutableLiveData;

import com.github.kittinunf.fuel.core.requests.b_2;
import com.jaltezo.sdk.data.models.BillingTransactionRequest;
import com.jaltezo.sdk.data.models.InitializeSDKResponse;
import com.jaltezo.sdk.data.models.JourneySummaryInternal;
import com.jaltezo.sdk.data.models.RemoteResponse;
import com.jaltezo.sdk.data.models.Step;
import com.jaltezo.sdk.data.models.UploadDataUrlResponse;
import com.jaltezo.sdk.data.models.UploadVideoStatus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * HTTP client for the JalteZo API.
 */
public interface JaltezoApiService {
    /**
     * Sets the Fuel request used by this client.
     */
    void setRequest(@Nullable b_2 r);

    /**
     * Gets the Fuel request used by this client.
     */
    @Nullable
    b_2 getRequest();

    /**
     * Initializes the SDK with the given client key.
     */
    @Nullable
    Object initializeSdk(@NotNull String clientKey,@NotNull Continuation<? super InitializeSDKResponse> $completion);

    /**
     * set custom headers on the request
     */
    @Nullable
    Object updateHeaders(@NotNull HashMap<String,String> headers,@NotNull Continuation<? super Boolean> $completion);

    /**
     * fetch Step instance from API by stepId
     */
    @Nullable
    Object loadStep(int stepId, @NotNull Step.StepType stepType, @NotNull Continuation<? super Step> $completion);

    /**
     * request an upload data url for a step
     */
    @Nullable
    Object uploadDataUrl(int stepId, @NotNull Step.StepType stepType, long timeTake, @NotNull Continuation<? super UploadDataUrlResponse> $completion);

    /**
     * process step instance to API with some predefined processing parameters
     */
    @Nullable
    Object processStep(int stepId, @NotNull Step.StepType stepType, @Nullable byte[] front, @Nullable byte[] back, @Nullable String attachment, @NotNull String metaData, @NotNull String inputSource, long timeTake, @NotNull Continuation<? super Boolean> $completion);

    /**
     * submit step data to API
     */
    @Nullable
    Object submitStepData(@NotNull String journeyId,@NotNull HashMap<String,String> params,@NotNull Continuation<? super Step.ProcessingStep> $completion);

    /**
     * verify step info by sending custom stepData to API
     */
    @Nullable
    Object verifyStep(@NotNull String stepId,@NotNull String stepVerificationData,@NotNull Continuation<? super Boolean> $completion);

    /**
     * fetch step information from API by step id
     */
    @Nullable
    Object getStep(int stepId,@Nullable Step.StepType stepType, long uuid, @NotNull Continuation<? super Step> $completion);

    /**
     * upload video by using JalteZo sdk API
     */
    @Nullable
    Object uploadVideo(@NotNull String sessionId,@NotNull String stepId,@NotNull File file,@NotNull MutableLiveData<UploadVideoStatus> uploadInfo,@NotNull Continuation<? super Unit> $completion);

    /**
     * fetch journey summary from API by journey id
     */
    @Nullable
    Object fetchJourneySummary(@NotNull String journeyId, @NotNull Continuation<? super JourneySummaryInternal> $completion);

    /**
     * fetch result from API by journey id
     */
    @Nullable
    Object fetchResult(@NotNull String journeyId,@NotNull Continuation<? super RemoteResponse> $completion);

    /**
     * fetch flow data from API by flow id
     */
    @Nullable
    Object fetchFlow(@NotNull String flowId,@NotNull Continuation<? super RemoteResponse> $completion);

    /**
     * this method is used to submit a billing transaction to JalteZo API
     */
    @Nullable
    Object submitBillingTransaction(@NotNull BillingTransactionRequest transaction,@NotNull Continuation<? super RemoteResponse> $completion);

    /**
     * Applies default arguments for processStep when a caller omits back or attachment; mask bits
     * say which were omitted.
     */
    final class ProcessStepDefaults {
        // Bit 8 of the mask defaults back to null, bit 0x10 defaults attachment to null.
        public static Object processStepWithDefaults(JaltezoApiService service, int stepId, Step.StepType stepType, byte[] front, byte[] back, String attachment, String metaData, String inputSource, long timeTake, Continuation continuation, int mask, Object marker) {
            // A non-null marker means a super call with default arguments was requested, which
            // this path refuses rather than silently dropping defaults.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: processStep");
            }

            // Mask 0x18 passes null for both back and attachment; mask 8 nulls only back, 0x10
            // only attachment. Other bits are ignored, so front, metaData and inputSource are
            // always passed as given.
            return service.processStep(stepId, stepType, front,
                    (mask & 8) != 0 ? null : back,
                    (mask & 0x10) != 0 ? null : attachment,
                    metaData, inputSource, timeTake, continuation
            );
        }
    }


}
