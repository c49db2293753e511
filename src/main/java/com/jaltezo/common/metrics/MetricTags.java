/*
 * Defines tag strings that mark where in the SDK an event was reported. Each public tag joins a
 * two-letter class code, a three-letter method code and a two-digit occurrence number: AC for the
 * document view model, AAA for onFrameProcessFailed and 01 give AC_AAA_01. The private constants
 * record those codes, but the public values are written as literals, so editing a private code
 * leaves every tag unchanged.
 */
package com.jaltezo.common.metrics;

import org.jetbrains.annotations.NotNull;

public final class MetricTags {
    @NotNull
    private static final String JalteZoSDKDocumentViewModel = "AC";
    @NotNull
    public static final String JalteZoSDKDocumentViewModel_onFrameProcessFailed_01 = "AC_AAA_01";
    @NotNull
    private static final String JalteZoSDKErrorFeedbackFragment = "AB";
    @NotNull
    public static final String JalteZoSDKErrorFeedbackFragment_initGUI_01 = "AB_AAA_01";
    @NotNull
    private static final String JalteZoSDKJourneyViewModel = "AA";
    @NotNull
    public static final String JalteZoSDKJourneyViewModel_getStepVideoUploadUrlAndUploadVideo_01 = "AA_AAA_01";
    /**
     * Method codes restart at AAA in each class, so startVideoCompression gets AAB here, while AAA
     * also appears under other class codes.
     */
    @NotNull
    public static final String JalteZoSDKJourneyViewModel_startVideoCompression_01 = "AA_AAB_01";
    @NotNull
    public static final String JalteZoSDKJourneyViewModel_startVideoCompression_02 = "AA_AAB_02";
    @NotNull
    private static final String JalteZoSDKScanDocumentFromNFCFragment = "AD";
    @NotNull
    public static final String JalteZoSDKScanDocumentFromNFCFragment_NFCDocumentReaderCallback_onError_01 = "AD_AAA_01";
    /**
     * The occurrence number separates two reports from the same method, 01 and 02.
     */
    @NotNull
    public static final String JalteZoSDKScanDocumentFromNFCFragment_NFCDocumentReaderCallback_onError_02 = "AD_AAA_02";
    @NotNull
    private static final String JalteZoSDKSelfieFragment = "AE";
    @NotNull
    public static final String JalteZoSDKSelfieFragment_onFaceDetected_01 = "AE_AAA_01";
    @NotNull
    private static final String JalteZoSDKSelfieViewModel = "AF";
    @NotNull
    public static final String JalteZoSDKSelfieViewModel_onFrameProcessFailed_01 = "AF_AAA_01";
    @NotNull
    public static final String JalteZoSDKSelfieViewModel_stopEncoderAndStartCompression_onEncodeFinished_01 = "AF_AAB_01";
    @NotNull
    public static final String JalteZoSDKSelfieViewModel_stopEncoderAndStartCompression_onEncodeFinished_02 = "AF_AAB_02";
    /**
     * Several method codes share the value AAA, so a tag is unique only together with its class
     * prefix.
     */
    @NotNull
    private static final String NFCDocumentReaderCallback_onError = "AAA";
    @NotNull
    private static final String getStepVideoUploadUrlAndUploadVideo = "AAA";
    /**
     * Singleton handle; the private constructor prevents any other instance.
     */
    @NotNull
    public static final MetricTags INSTANCE = new MetricTags();
    @NotNull
    private static final String initGUI = "AAA";
    @NotNull
    private static final String onFaceDetected = "AAA";
    @NotNull
    private static final String startVideoCompression_ = "AAB";
    @NotNull
    private static final String stopEncoderAndStartCompression_onEncodeFinished = "AAB";

    private MetricTags() {
    }
}
