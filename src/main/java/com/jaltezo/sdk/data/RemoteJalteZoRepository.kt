/*
 * Sends each backend call through Fuel and suspends the caller with suspendCoroutine until the
 * response callback resumes it. Each private function builds a multipart form or a query, adds the
 * authorization header, parses the JSON body with Gson into a model type, and maps failures to
 * JalteZoError. The overrides at the end delegate one-to-one to these functions. State is shared
 * through JalteZoInternal. initializeSDK stores the token that later calls send as a bearer token,
 * and startJourney or resumeJourney store the journey id and steps that the video URL and
 * acknowledgement calls read. So initializeSdk must succeed first, then updateHeaders or
 * submitStepData, before any step or video call.
 */
package com.jaltezo.sdk.data

import androidx.lifecycle.MutableLiveData

import com.github.kittinunf.fuel.core.BlobDataPart
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.InlineDataPart
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.requests.upload
import com.github.kittinunf.fuel.core.response
import com.github.kittinunf.result.Result
import com.google.gson.Gson
import com.jaltezo.common.Constants
import com.jaltezo.common.log.Log
import com.jaltezo.common.log.TraceLog
import com.jaltezo.common.metrics.JalteZoSDKMinimalistMetricLogger
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.data.models.BillingTransactionRequest
import com.jaltezo.sdk.data.models.JalteZoError
import com.jaltezo.sdk.data.models.InitializeSDKResponse
import com.jaltezo.sdk.data.models.JourneyInfo
import com.jaltezo.sdk.data.models.JourneySummaryInternal
import com.jaltezo.sdk.data.models.ProcessStepAsyncResponse
import com.jaltezo.sdk.data.models.RemoteResponse
import com.jaltezo.sdk.data.models.StartJourneyResponse
import com.jaltezo.sdk.data.models.Step
import com.jaltezo.sdk.data.models.UploadDataUrlResponse
import com.jaltezo.sdk.data.models.UploadVideoStatus

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Reader

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * This class uses Fuel multipart or query requests and wraps each one in suspendCoroutine. Each
 * callback resumes the continuation once, either with the parsed value or with an JalteZoError.
 * Authorised calls read the bearer token that initializeSDK stored in JalteZoInternal.redirectUrl.
 */
internal open class RemoteJalteZoRepository: JaltezoApiService {

    /**
     * Form part and query key names. Some endpoints take camelCase and others snake_case for the
     * same value: completeJourney and pauseJourney send JOURNEY_ID_KEY, while resumeJourney,
     * billing and the video calls use journey_id.
     */
    companion object {
        /**
         * Header name used by every authorised call. initializeSDK puts the raw API key under it,
         * and all later calls put "Bearer " followed by JalteZoInternal.redirectUrl.
         */
        const val AUTHORIZATION_KEY = "authorization"
        /**
         * Read only by recordBillingTransaction, alongside the other billing keys below.
         */
        private const val ENVIRONMENT_ID_KEY = "environment_id"
        const val JOURNEY_DEF_ID_KEY = "journeyDefId"
        const val LOCALE_KEY = "locale"
        const val USER_ID_KEY = "userId"
        const val REFERENCE_NO_KEY = "referenceNo"
        const val APP_METADATA_KEY = "appMetadata"
        const val RESPONSE_VERSION_KEY = "response_version"
        const val ADDITIONAL_DATA_KEY = "additionalData"
        const val JOURNEY_ID_KEY = "journeyId"
        const val SNAKE_JOURNEY_ID_KEY = "journey_id"
        const val STEP_ID_KEY = "stepId"
        const val ATTEMPT_ID_KEY = "attemptId"
        const val STEP_TYPE_KEY = "stepType"
        /**
         * Blob part name for step image bytes, in both processStepWithImages and
         * processStepWithBlankImage.
         */
        const val IMAGE_KEY = "image"
        /**
         * The value sent under this key is always stepType.toString() + "_" + id, so a step id of
         * 3 gives "<type>_3". In fetchStep a null stepType gives "null_3".
         */
        const val IMAGE_NAME_KEY = "imageName"
        /**
         * Sent as whatever string the caller passes to processStep. It is not converted from a
         * Boolean here.
         */
        private const val IS_SKIPPED_KEY = "isSkipped"
        private const val BIOMETRIC_IMAGE_KEY = "biometricImage"
        /**
         * Part added only when processStep receives non-null nfcFields.
         */
        private const val NFC_FIELDS_KEY = "nfcFields"
        /**
         * Carries Gson JSON of JalteZoInternal.extraParams in startJourney, and only when
         * extraParams is non-null.
         */
        private const val APPLICANT_DETAILS_KEY = "applicant_details"
        /**
         * This key and the ones below are read only by recordBillingTransaction.
         */
        private const val TRANSACTION_TYPE_KEY = "transaction_type"
        private const val SNAKE_USER_ID_KEY = "user_id"
        private const val SNAKE_STEP_ID_KEY = "step_id"
        private const val REQUEST_ID_KEY = "request_id"
        private const val VENDOR_KEY = "vendor"
    }

    /**
     * Backing field for the overridden request property. Nothing in this class reads or writes it
     * apart from that property's accessors.
     */
    private var pendingRequest: com.github.kittinunf.fuel.core.requests.b_2? = null

    /**
     * Requests a step's current state from the process-step endpoint without any image payload and
     * returns the parsed Step. It backs getStep.
     */
    private suspend fun fetchStep(
        id: Int,
        stepType: Step.StepType?,
        attemptId: Long
    ): Step = suspendCoroutine { cont ->
        Log.recordMethod()
        // The final let adds a stepType part only when stepType is non-null. Otherwise it returns
        // the builder unchanged, so the form simply omits that field.
        val request = F2.b_2.x(Constants.PROCESS_STEP_ASYNC_URL)
            .timeout(Constants.HTTP_REQUEST_TIMEOUT)
            .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
            .upload()
            .add(JourneyIdParamPoll)
            .add { InlineDataPart(id.toString(), STEP_ID_KEY) }
            .add { InlineDataPart(attemptId.toString(), ATTEMPT_ID_KEY) }
            .add(IsSkippedParam)
            .add(IsJaltezoSdkParamDocument)
            .add { InlineDataPart(stepType.toString() + "_" + id, IMAGE_NAME_KEY) }
            .let { request ->
                stepType?.let { type ->
                    request.add { InlineDataPart(type.name, STEP_TYPE_KEY) }
                } ?: request
            }
        // redirectUrl is read when this line runs, so the token from the most recent initializeSDK
        // success is the one sent.
        request.header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")

        // A new Gson instance per call. The anonymous deserializer below captures it.
        val g = Gson()

        // Fuel calls deserialize with a reader over the response body. The callback receives
        // Success with the parsed Step, or Failure for network or HTTP errors.
        request.response(object : ResponseDeserializable<Step> {
            override fun deserialize(reader: Reader): Step? {
                // StepTypeAlt supplies the runtime Type that Gson parses the body into.
                return g.fromJson(reader, StepTypeAlt().type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {

                    val step: Step = result.value

                    // Resumes the coroutine that called getStep, so the Step becomes that suspend
                    // call's return value.
                    cont.resume(step)
                }
                is Result.Failure -> {

                    val error: FuelError = result.error

                    // fromFuelError converts the Fuel error. The video functions instead build a
                    // JalteZoError with the fixed code "internal_server_error".
                    cont.resumeWithException(
                        JalteZoError.Companion.fromFuelError(error)
                    )
                }
            }
        }
    }

    /**
     * Uploads a recorded video file as the request body and reports progress through status. The
     * sequence is Started, then InProgress percentages, then Finished or Failed. The caller's
     * suspension ends only after the final status is posted.
     */
    private suspend fun uploadVideoRecording(
        id: String,
        recordId: String,
        file: File,
        status: MutableLiveData<UploadVideoStatus>
    ) = suspendCoroutine<Unit> { cont ->
        Log.recordMethod()

        // Posted before the request is built, so observers see Started even if building the
        // request throws into the catch below.
        status.postValue(UploadVideoStatus.Started)

        try {
            // Progress is the fraction of bytes sent. For example, 256 of 1024 bytes gives 0.25,
            // which is posted as 25. toInt truncates, so 0.999 is posted as 99.
            val request = F2.b_2.B(recordId).body(file).requestProgress { readBytes, totalBytes ->
                val progress = readBytes.toFloat() / totalBytes.toFloat()

                // postValue hands the value to the main thread. LiveData may coalesce rapid posts,
                // so observers can skip intermediate percentages and see only the latest one.
                status.postValue(UploadVideoStatus.InProgress((progress * 100).toInt()))

            }
            request.header(mapOf("Content-Type" to ""))
            // Read and connect timeouts share Constants.HTTP_REQUEST_TIMEOUT, as in most calls
            // here.
            request.timeout(Constants.HTTP_REQUEST_TIMEOUT)
                .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
                .V(NoOpRequestHandler)
                .response { _, response, result ->

                    TraceLog("Selfie_Upload", "Completed with result: " + response.p())

                    // Any Failure, whatever its HTTP status, marks the upload Failed.
                    when (result) {
                        is Result.Success -> {

                            // Finished is posted before resume, so observers update before the
                            // suspended caller continues.
                            status.postValue(UploadVideoStatus.Finished)

                            cont.resume(Unit)
                        }
                        is Result.Failure -> {

                            val error: FuelError = result.error

                            // Failed is posted before the exception is raised, so the UI state
                            // changes even if the caller does not catch it.
                            status.postValue(UploadVideoStatus.Failed)

                            // Only Fuel's message is kept. The code is always
                            // "internal_server_error" here, unlike calls that use fromFuelError.
                            cont.resumeWithException(
                                JalteZoError("internal_server_error", error.message)
                            )
                        }
                    }
                }


        } catch (e: Exception) {
            // Covers only exceptions thrown synchronously inside the try while the request is
            // being set up. Failures that happen later arrive through Result.Failure in the
            // callback.
            status.postValue(UploadVideoStatus.Failed)
            cont.resumeWithException(
                JalteZoError("internal_server_error", e.message)
            )
        }
    }

    /**
     * Tells the backend that the video for recordId has been uploaded. It sends journey_id and
     * record_id as query parameters. The body is parsed as UploadDataUrlResponse, but its contents
     * are never inspected.
     */
    private suspend fun acknowledgeVideoUploaded(id: String, recordId: String): Boolean =
        suspendCoroutine { cont ->
            Log.recordMethod()
            // The journey id is read from JalteZoInternal rather than from the id parameter, which
            // is not used in this method.
            val journeyId = JalteZoInternal.journeyInfo.journeyId

            // journeyId comes from the state set by startJourney or resumeJourney, so one of those
            // must have succeeded first.
            val params = listOf(
                SNAKE_JOURNEY_ID_KEY to journeyId,
                "record_id" to recordId
            )

            F2.b_2.z(Constants.ACKNOWLEDGE_DATA_UPLOADED_URL, params)
                .timeout(Constants.HTTP_REQUEST_TIMEOUT)
                .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
                .header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")
                .V(NoOpRequestListener)
                .also { request ->
                    val g = Gson()
                    // UploadDataUrlResponseType supplies the Gson target type. A body that Gson
                    // cannot parse surfaces as Failure.
                    request.response(object : ResponseDeserializable<UploadDataUrlResponse> {
                        override fun deserialize(reader: Reader): UploadDataUrlResponse? {
                            return g.fromJson(reader, UploadDataUrlResponseType().type)
                        }
                    }) { _, _, result ->
                        when (result) {
                            is Result.Success -> {


                                // The function never returns false. It either resumes with true or
                                // throws a JalteZoError.
                                cont.resume(true)
                            }
                            is Result.Failure -> {

                                val error: FuelError = result.error

                                // Same fixed error code as the video upload path, with Fuel's
                                // message attached.
                                cont.resumeWithException(
                                    JalteZoError("internal_server_error", error.message)
                                )
                            }
                        }
                    }
                }
        }

    /**
     * Posts the journey id under the camelCase key to the completion endpoint and returns the
     * parsed RemoteResponse. It backs fetchResult.
     */
    private suspend fun completeJourney(id: String): RemoteResponse = suspendCoroutine { cont ->
        Log.recordMethod()
        // Unlike startJourney, this form carries no appMetadata or response version part.
        val request = F2.b_2.x(Constants.COMPLETE_JOURNEY_URL)
            .timeout(Constants.HTTP_REQUEST_TIMEOUT)
            .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
            .upload()
            .add { InlineDataPart(id, JOURNEY_ID_KEY) }
            .add(IsJaltezoSdkParamStart)
        // Authorization is added after the form parts. Fuel sends all headers and parts together
        // when response is called.
        request.header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")

        val g = Gson()

        // RemoteResponseTypeAlt is the target type here. pauseJourney and billing parse
        // RemoteResponse through different type providers.
        request.response(object : ResponseDeserializable<RemoteResponse> {
            override fun deserialize(reader: Reader): RemoteResponse? {
                return g.fromJson(reader, RemoteResponseTypeAlt().type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {

                    val remoteResponse: RemoteResponse = result.value

                    cont.resume(remoteResponse)
                }
                is Result.Failure -> {

                    val error: FuelError = result.error
                    // A null Fuel message becomes the text "null" in this trace line.
                    TraceLog("completeJourney", "completeJourney error responseObject " + error.message + " ")

                    // The error is logged before the continuation resumes, so the log is written
                    // even if the caller cancels.
                    Log.log(error)

                    cont.resumeWithException(
                        JalteZoError.Companion.fromFuelError(error)
                    )
                }
            }
        }
    }

    /**
     * Fetches the journey summary by appending the id as a path segment. For example, id "abc"
     * gives GET_JOURNEY_SUMMARY + "/abc". The query always carries isJaltezoSdk=true and
     * responseVersion=3. It uses JOURNEY_SUMMARY_REQUEST_TIMEOUT and, unlike the other calls, sets
     * no read timeout.
     */
    private suspend fun getJourneySummary(id: String): JourneySummaryInternal =
        suspendCoroutine { cont ->
            TraceLog("JourneySummary", "getJourneySummary($id)")
          F2.b_2.j(Constants.GET_JOURNEY_SUMMARY + "/" + id, listOf("isJaltezoSdk" to "true", "responseVersion" to "3"))
              .header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")
              .timeout(Constants.JOURNEY_SUMMARY_REQUEST_TIMEOUT)
              .also { request ->
                  val g = Gson()
                  // JourneySummaryInternalType gives Gson the target type for the summary body.
                  request.response(object : ResponseDeserializable<JourneySummaryInternal> {
                      override fun deserialize(reader: Reader): JourneySummaryInternal? {
                          return g.fromJson(reader, JourneySummaryInternalType().type)
                      }
                  }) { _, _, result ->
                      when (result) {
                          is Result.Success -> {

                              val remoteResponse: JourneySummaryInternal = result.value

                              // The parsed summary is returned as is. Unlike startJourney, it is
                              // not stored in JalteZoInternal.
                              cont.resume(remoteResponse)
                          }
                          is Result.Failure -> {

                              val error: FuelError = result.error

                              // Both network and HTTP failures go through fromFuelError.
                              cont.resumeWithException(JalteZoError.Companion.fromFuelError(error))
                          }
                      }
                  }
              }
        }

    /**
     * Asks the backend for an upload address for a step's selfie video and returns the response
     * only when it contains one. It backs uploadDataUrl.
     */
    private suspend fun getStepVideoUploadUrl(
        id: Int,
        stepType: Step.StepType,
        attemptId: Long
    ): UploadDataUrlResponse = suspendCoroutine { cont ->
        Log.recordMethod()
        TraceLog("processStep", "id: $id")

        // Read from shared state rather than passed in, so it reflects the journey set by the last
        // start or resume.
        val journeyId = JalteZoInternal.journeyInfo.journeyId


        // Values are typed Any, so stepType and attemptId are sent as their toString forms. The
        // literal "step_id" equals SNAKE_STEP_ID_KEY, but changing that constant would not change
        // it here.
        val params: List<Pair<String, Any>> = listOf(
            SNAKE_JOURNEY_ID_KEY to journeyId,
            "step_id" to id,
            "step_type" to stepType,
            "attempt_id" to attemptId,
            "data_role" to "selfie_video"
        )

        // Unlike the multipart calls, every parameter travels in the query list.
        val request = F2.b_2.v(Constants.GET_UPLOAD_DATA_URL, params)
            .timeout(Constants.HTTP_REQUEST_TIMEOUT)
            .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
            .header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")
            .V(NoOpRequestCallback)

        val g = Gson()

        request.response(object : ResponseDeserializable<UploadDataUrlResponse> {
            override fun deserialize(reader: Reader): UploadDataUrlResponse? {
                // UploadDataUrlResponseTypeAlt differs from the type used by
                // acknowledgeVideoUploaded for the same model.
                return g.fromJson(reader, UploadDataUrlResponseTypeAlt().type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {

                    val remoteResponse = result.value

                    // A successful HTTP response whose uploadUrl is null or "" is still turned
                    // into an error. Callers of uploadDataUrl can therefore rely on the returned
                    // uploadUrl being non-empty.
                    when (remoteResponse.uploadUrl.isNullOrEmpty()) {
                        // The message is fixed text. The server body is not included.
                        true -> cont.resumeWithException(
                            JalteZoError(
                                "internal_server_error",
                                "An unexpected error occurred at server side while processing the request. Please contact technical support for further assistance."
                            )
                        )
                        false -> cont.resume(remoteResponse)
                    }
                }
                is Result.Failure -> {

                    val error = result.error

                    cont.resumeWithException(JalteZoError.Companion.fromFuelError(error))
                }
            }
        }
    }

    /**
     * Authenticates with the API key and stores the returned token for all later calls. It backs
     * initializeSdk.
     */
    private suspend fun initializeSDK(apiKey: String): InitializeSDKResponse =
        suspendCoroutine { cont ->
            Log.recordMethod()

            val request = F2.b_2.x("https://api.identity-platform.example/journey/client-sdk/authenticate")
                .timeout(Constants.HTTP_REQUEST_TIMEOUT)
                .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
                .upload()
            // The only call that sends the API key itself, with no "Bearer " prefix.
            request.header(AUTHORIZATION_KEY, apiKey)

            val g = Gson()

            request.response(object : ResponseDeserializable<InitializeSDKResponse> {
                override fun deserialize(reader: Reader): InitializeSDKResponse? {
                    // InitializeSDKResponseType gives Gson the target type for the authentication
                    // body.
                    return g.fromJson(reader, InitializeSDKResponseType().type)
                }
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {

                        val initializeSDKResponse: InitializeSDKResponse = result.value

                        // The token returned here becomes JalteZoInternal.redirectUrl, which every
                        // later call sends as "Bearer <token>". This call must succeed before any
                        // other request in this class can be authorised.
                        JalteZoInternal.redirectUrl = initializeSDKResponse.authorizationToken

                        // Runs after redirectUrl is assigned, so the metric logger receives the
                        // new token together with JalteZoInternal.sessionId.
                        JalteZoSDKMinimalistMetricLogger.init(JalteZoInternal.sessionId, JalteZoInternal.redirectUrl)

                        // The response is returned even though its token has already been stored.
                        cont.resume(initializeSDKResponse)
                    }
                    is Result.Failure -> {

                        val error: FuelError = result.error

                        // On failure redirectUrl keeps its previous value, because nothing in this
                        // branch writes it.
                        cont.resumeWithException(
                            JalteZoError.Companion.fromFuelError(error)
                        )
                    }
                }
            }
        }

    /**
     * Resumes an existing journey by id and sends hashMap as the JSON appMetadata part. It updates
     * shared journey state exactly as startJourney does. It backs submitStepData.
     */
    private suspend fun resumeJourney(
        id: String,
        hashMap: HashMap<String, String>
    ): Step.ProcessingStep? =
        suspendCoroutine { cont ->
            Log.recordMethod()

            // The journey id goes under journey_id here, not the camelCase key used by complete
            // and pause.
            val request = F2.b_2.x(Constants.RESUME_JOURNEY_URL)
                .timeout(Constants.HTTP_REQUEST_TIMEOUT)
                .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
                .upload()
                .add { InlineDataPart(id, SNAKE_JOURNEY_ID_KEY) }
                .add(IsJaltezoSdkParamStatus)
                .add(ResponseVersionThreeAltParam)
                .add { InlineDataPart(Gson().toJson(hashMap), APP_METADATA_KEY) }
            request.header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")

            val g = Gson()

            // StartJourneyResponseTypeAlt is the parse type. startJourney parses the same model
            // through StartJourneyResponseType.
            request.response(object : ResponseDeserializable<StartJourneyResponse> {
                override fun deserialize(reader: Reader): StartJourneyResponse? {
                    return g.fromJson(reader, StartJourneyResponseTypeAlt().type)
                }
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {

                        val payload: StartJourneyResponse = result.value

                        // The stored journey id comes from the server response, not from the id
                        // argument. Later video calls read this value.
                        JalteZoInternal.journeyInfo = JourneyInfo(payload.journeySummary.journeyId)
                        // Stored before the summary is posted, so observers of summaryLiveData
                        // that read JalteZoInternal.steps see the new list.
                        JalteZoInternal.steps = payload.journeySummary.steps

                        // postValue is asynchronous, so observers may receive the summary after
                        // the caller has already resumed.
                        JalteZoInternal.summaryLiveData.postValue(payload.journeySummary)

                        // Only the first step is handed back; the full list is stored in
                        // JalteZoInternal.steps just above. If steps is null or empty the result
                        // is null.
                        cont.resume(payload.journeySummary.steps?.firstOrNull())
                    }
                    is Result.Failure -> {

                        val error: FuelError = result.error
                        // Logs the Fuel message before mapping it. A null message prints as
                        // "null".
                        TraceLog("resumeJourney", "resumeJourney error responseObject " + error.message + " ")

                        Log.log(error)

                        cont.resumeWithException(
                            JalteZoError.Companion.fromFuelError(error)
                        )
                    }
                }
            }
        }

    /**
     * Starts a new journey and stores its id, steps and summary in JalteZoInternal. It returns
     * true on success or throws. It backs updateHeaders, which passes its map in as appMetadata.
     */
    private suspend fun startJourney(hashMap: HashMap<String, String>): Boolean =
        suspendCoroutine { cont ->


            val request = F2.b_2.x(Constants.START_JOURNEY_ASYNC_URL)
                .timeout(Constants.HTTP_REQUEST_TIMEOUT)
                .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
                .upload()
                .add(JourneyDefIdParam)
                .add { InlineDataPart(Gson().toJson(hashMap), APP_METADATA_KEY) }
                .add(IsJaltezoSdkParam)
                .add(ResponseVersionThreeParam)
                .let { request ->
                    JalteZoInternal.referenceNo?.let { referenceNo ->
                        request.add { InlineDataPart(referenceNo, REFERENCE_NO_KEY) }
                    } ?: request
                }
                .let { request ->
                    JalteZoInternal.locale?.let { locale ->
                        request.add { InlineDataPart(locale, LOCALE_KEY) }
                    } ?: request
                }
                .let { request ->
                    JalteZoInternal.extraParams?.let { extraParams ->
                        request.add { InlineDataPart(Gson().toJson(extraParams), APPLICANT_DETAILS_KEY) }
                    } ?: request
                }
            // Added after the optional parts. Each let above either adds a part or passes the
            // builder on unchanged, so a null referenceNo, locale or extraParams just omits that
            // field.
            request.header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")

            val g = Gson()

            request.response(object : ResponseDeserializable<StartJourneyResponse> {
                override fun deserialize(reader: Reader): StartJourneyResponse? {
                    // StartJourneyResponseType gives Gson the target type for the journey body.
                    return g.fromJson(reader, StartJourneyResponseType().type)
                }
            }) { _, _, result ->
                when (result) {
                    is Result.Success -> {

                        val data: StartJourneyResponse = result.value

                        // Overwrites any earlier journey id, so step and video calls made
                        // afterwards target this journey.
                        JalteZoInternal.journeyInfo = JourneyInfo(data.journeySummary.journeyId)
                        JalteZoInternal.steps = data.journeySummary.steps

                        // Observers receive the summary on the main thread, possibly after the
                        // caller's true has returned.
                        JalteZoInternal.summaryLiveData.postValue(data.journeySummary)

                        // The function never resumes with false. Failure always throws.
                        cont.resume(true)
                    }
                    is Result.Failure -> {

                        val error: FuelError = result.error

                        Log.log(error)

                        // toString on the nullable message yields "null" when Fuel provides none.
                        TraceLog("SJ-ERR", error.message.toString())

                        cont.resumeWithException(
                            JalteZoError.Companion.fromFuelError(error)
                        )
                    }
                }
            }
        }

    /**
     * Same request shape as completeJourney, but sent to the pause endpoint with a different
     * static parameter and parse type. It backs fetchFlow.
     */
    private suspend fun pauseJourney(id: String): RemoteResponse = suspendCoroutine { cont ->
        Log.recordMethod()
        val request = F2.b_2.x(Constants.PAUSE_JOURNEY_URL)
            .timeout(Constants.HTTP_REQUEST_TIMEOUT)
            .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
            .upload()
            .add { InlineDataPart(id, JOURNEY_ID_KEY) }
            .add(IsJaltezoSdkParamFetch)
        request.header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")

        val g = Gson()

        request.response(object : ResponseDeserializable<RemoteResponse> {
            override fun deserialize(reader: Reader): RemoteResponse? {
                // RemoteResponseType is the parse type for the pause response.
                return g.fromJson(reader, RemoteResponseType().type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {

                    val remoteResponse: RemoteResponse = result.value

                    // The parsed response is returned as is, with no change to JalteZoInternal.
                    cont.resume(remoteResponse)
                }
                is Result.Failure -> {

                    val error: FuelError = result.error
                    TraceLog("completeJourney", "completeJourney error responseObject " + error.message + " ")
                    Log.log(error)
                    cont.resumeWithException(
                        JalteZoError.Companion.fromFuelError(error)
                    )
                }
            }
        }
    }

    /**
     * Submits a step with a generated placeholder image instead of captured data and returns the
     * parsed Step. It backs loadStep.
     */
    private suspend fun processStepWithBlankImage(id: Int, stepType: Step.StepType): Step =
        suspendCoroutine { cont ->
            Log.recordMethod()
            // The step is submitted with a 1x1 placeholder JPEG as its image
            val blankBitmap = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)
            // The JPEG is encoded fully in memory, and its bytes then back an input stream that
            // the blob part reads when the request is sent.
            val baos = ByteArrayOutputStream()
            blankBitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, baos)
            val blankImageStream = ByteArrayInputStream(baos.toByteArray())

            // The header is set before upload() here. The builder keeps it either way.
            val request = F2.b_2.x(Constants.PROCESS_STEP_ASYNC_URL)
                .timeout(Constants.HTTP_REQUEST_TIMEOUT)
                .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
                .header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")
                .upload()
                .add(JourneyIdParamUpload)
                .add { InlineDataPart(id.toString(), STEP_ID_KEY) }
                .add { InlineDataPart(stepType.name, STEP_TYPE_KEY) }
                .add { BlobDataPart(blankImageStream, IMAGE_KEY) }
                .add { InlineDataPart(stepType.toString() + "_" + id, IMAGE_NAME_KEY) }
                .add(ResponseVersionTwoParam)
                .add(IsJaltezoSdkParamPoll)

            val g = Gson()

            // The completion callback first closes both streams, for success and failure alike. A
            // close exception is only logged and does not stop the continuation from resuming.
            request.response(object : ResponseDeserializable<Step> {
                override fun deserialize(reader: Reader): Step? {
                    // StepType, rather than StepTypeAlt as in fetchStep, supplies the parse type.
                    val alt = StepType().type
                    return g.fromJson(reader, alt)
                }
            }) { _, _, result ->
                try { baos.close(); blankImageStream.close() } catch (e: Exception) { com.jaltezo.common.log.Log.log(e) }
                when (result) {
                    is Result.Success -> {
                        val remoteResponse: Step = result.value
                        cont.resume(remoteResponse)
                    }
                    is Result.Failure -> {
                        val error: FuelError = result.error
                        Log.log(error)
                        cont.resumeWithException(
                            JalteZoError.Companion.fromFuelError(error)
                        )
                    }
                }
            }
        }

    /**
     * Submits step data with optional image, biometric image and NFC parts, and returns the
     * server's success flag. It backs processStep. For example, a null image and non-null
     * nfcFields send no image part but do send nfcFields.
     */
    private suspend fun processStepWithImages(
        id: Int,
        stepType: Step.StepType,
        image: ByteArray?,
        biometricImage: ByteArray?,
        nfcFields: String?,
        additionalData: String,
        isSkipped: String,
        attemptId: Long
    ): Boolean = suspendCoroutine { cont ->

        Log.recordMethod()
        TraceLog("processStep", "id: $id")

        // Kept as vars outside the builder so the let blocks can create the streams and the
        // callback can close them. A stream left null is skipped by the safe-call close.
        var inputStream: ByteArrayInputStream? = null
         // Same lifecycle as inputStream, for the biometric image bytes.
         var biometricInputStream: ByteArrayInputStream? = null

        // Required parts come first. Each optional part is added only when its argument is
        // non-null.
        val request = F2.b_2.x(Constants.PROCESS_STEP_ASYNC_URL)
            .timeout(Constants.HTTP_REQUEST_TIMEOUT)
            .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
            .header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")
            .upload()

            .add(JourneyIdParam)

            .add { InlineDataPart(id.toString(), STEP_ID_KEY) }

            .add { InlineDataPart(attemptId.toString(), ATTEMPT_ID_KEY) }

            .add { InlineDataPart(stepType.name, STEP_TYPE_KEY) }

            .add { InlineDataPart(additionalData, ADDITIONAL_DATA_KEY) }

            .add { InlineDataPart(isSkipped, IS_SKIPPED_KEY) }

            .let { upload ->
                image?.let { image ->

                    inputStream = ByteArrayInputStream(image)

                    // The !! cannot fail. inputStream is assigned just above and never reset to
                    // null, and the add lambda runs only after that assignment.
                    upload.add { BlobDataPart(inputStream!!, IMAGE_KEY) }
                } ?: upload
            }

            .let { upload ->
                biometricImage?.let { biometricImage ->
                    biometricInputStream = ByteArrayInputStream(biometricImage)

                    // The same reasoning as for inputStream covers this !!.
                    upload.add { BlobDataPart(biometricInputStream!!, BIOMETRIC_IMAGE_KEY) }
                } ?: upload

            }

            .let { upload ->
                nfcFields?.let { nfcFields ->
                    upload.add { InlineDataPart(nfcFields, NFC_FIELDS_KEY) }
                } ?: upload

            }

            .add { InlineDataPart(stepType.toString() + "_" + id, IMAGE_NAME_KEY) }

            .add(IsJaltezoSdkParamUpload)

            .V(NoOpRequestConsumer)

        val g = Gson()

        // Only the success field of ProcessStepAsyncResponse is used. The rest of the parsed body
        // is dropped.
        request.response(object : ResponseDeserializable<ProcessStepAsyncResponse> {
            override fun deserialize(reader: Reader): ProcessStepAsyncResponse? {
                return  g.fromJson(reader, ProcessStepAsyncResponseType().type)
            }
        }) { _, _, result ->

            try {
                // Streams are closed before the result is handled, so they are released whether
                // the upload succeeded or failed.
                inputStream?.close()
                biometricInputStream?.close()
            } catch (e: Exception) { com.jaltezo.common.log.Log.log(e) }

            when (result) {
                is Result.Success -> {

                    val remoteResponse = result.value

                    // A 2xx response whose success is false yields false rather than an exception.
                    // Callers must check the Boolean.
                    cont.resume(remoteResponse.success)
                }
                is Result.Failure -> {
                    val error = result.error


                    Log.log(error)


                    cont.resumeWithException(
                        JalteZoError.Companion.fromFuelError(error)
                    )
                }
            }
        }
    }

    /**
     * Records a billing transaction as a multipart form and returns the parsed RemoteResponse. It
     * backs submitBillingTransaction.
     */
    private suspend fun recordBillingTransaction(
        request: BillingTransactionRequest
    ): RemoteResponse = suspendCoroutine { cont ->
        Log.recordMethod()
        // Fuel's add mutates the request and returns it, so the discarded results inside the let
        // still accumulate every part on r.
        val billingRequest = F2.b_2.x(Constants.BILLING_TRANSACTION_API_URL)
            .timeout(Constants.HTTP_REQUEST_TIMEOUT)
            .timeoutRead(Constants.HTTP_REQUEST_TIMEOUT)
            .upload()
            .let { r ->
                r.add { InlineDataPart(request.transactionType, TRANSACTION_TYPE_KEY) }
                r.add { InlineDataPart(request.journeyId, SNAKE_JOURNEY_ID_KEY) }
                r.add { InlineDataPart(request.stepId, SNAKE_STEP_ID_KEY) }
                r.add { InlineDataPart(request.requestId, REQUEST_ID_KEY) }
                r.add { InlineDataPart(request.vendor, VENDOR_KEY) }
                r.add { InlineDataPart(request.environmentId, ENVIRONMENT_ID_KEY) }
                r.add(IsJaltezoSdkParamSubmit)
                // userId is the only optional field. The block ends with r, so the let yields the
                // request whether or not the part was added.
                request.userId?.let { id -> r.add { InlineDataPart(id, SNAKE_USER_ID_KEY) }; r }
                    ?: r
            }
        // The bearer header is added after all the form parts.
        billingRequest.header(AUTHORIZATION_KEY, "Bearer ${JalteZoInternal.redirectUrl}")

        val g = Gson()

        billingRequest.response(object : ResponseDeserializable<RemoteResponse> {
            override fun deserialize(reader: Reader): RemoteResponse? {
                // RemoteResponseTypeSecondary is the parse type, different from the complete and
                // pause calls.
                return g.fromJson(reader, RemoteResponseTypeSecondary().type)
            }
        }) { _, _, result ->
            when (result) {
                is Result.Success -> {

                    val remoteResponse: RemoteResponse = result.value

                    cont.resume(remoteResponse)
                }
                is Result.Failure -> {

                    val error: FuelError = result.error

                    TraceLog("recordNFCTransaction", "recordNFCTransaction error responseObject " + error.message + " ")

                    // The error is logged before the caller receives it through
                    // resumeWithException.
                    Log.log(error)

                    cont.resumeWithException(
                        JalteZoError.Companion.fromFuelError(error)
                    )
                }
            }
        }
    }

    //JaltezoApiService implementation
    override suspend fun fetchFlow(id: String) = pauseJourney(id)

    /**
     * Like every override below, this only forwards to the private implementation.
     */
    override suspend fun fetchJourneySummary(id: String) = getJourneySummary(id)

    /**
     * Returns the server's success flag, which can be false without any exception being thrown.
     */
    override suspend fun processStep(
        id: Int,
        stepType: Step.StepType,
        image: ByteArray?,
        biometricImage: ByteArray?,
        nfcFields: String?,
        additionalData: String,
        isSkipped: String,
        attemptId: Long
    ) = processStepWithImages(id, stepType, image, biometricImage, nfcFields, additionalData, isSkipped, attemptId)

    /**
     * A null stepType omits the stepType part, and the image name then begins with "null".
     */
    override suspend fun getStep(
        id: Int,
        stepType: Step.StepType?,
        attemptId: Long
    ) = fetchStep(id, stepType, attemptId)

    /**
     * Throws when the server omits uploadUrl, so a returned response always carries one.
     */
    override suspend fun uploadDataUrl(
        id: Int,
        stepType: Step.StepType,
        attemptId: Long
    ) = getStepVideoUploadUrl(id, stepType, attemptId)

    /**
     * Progress and the final status are reported through status as well as through normal return
     * or exception.
     */
    override suspend fun uploadVideo(
        id: String,
        recordId: String,
        file: File,
        status: MutableLiveData<UploadVideoStatus>
    ) = uploadVideoRecording(id, recordId, file, status)

    /**
     * Sends a placeholder image, so no captured bytes are needed.
     */
    override suspend fun loadStep(id: Int, stepType: Step.StepType) =
        processStepWithBlankImage(id, stepType)

    /**
     * Completes the journey by id.
     */
    override suspend fun fetchResult(id: String) = completeJourney(id)

    /**
     * Reads and writes pendingRequest directly, with no other effect.
     */
    override var request: com.github.kittinunf.fuel.core.requests.b_2?
        get() = pendingRequest
        set(value) { pendingRequest = value }

    /**
     * Forwards the billing request unchanged.
     */
    override suspend fun submitBillingTransaction(request: BillingTransactionRequest) = recordBillingTransaction(request)

    /**
     * Starts a journey and sends headers as its appMetadata JSON. It replaces the journey state
     * held in JalteZoInternal.
     */
    override suspend fun updateHeaders(headers: HashMap<String, String>) = startJourney(headers)

    /**
     * Must succeed before the other calls, because it stores the bearer token they send.
     */
    override suspend fun initializeSdk(apiKey: String) = initializeSDK(apiKey)

    /**
     * Resumes the journey and returns its first step, or null when the server reports no steps.
     */
    override suspend fun submitStepData(
        journeyId: String,
        appMetadata: HashMap<String, String>
    ) = resumeJourney(journeyId, appMetadata)

    /**
     * Returns true or throws. The id argument is ignored in favour of the stored journey id.
     */
    override suspend fun verifyStep(id: String, recordId: String) =
        acknowledgeVideoUploaded(id, recordId)
}
