/*
 * Helpers for trigger evaluation: copying user attributes with SDK, platform and app details
 * added, choosing one of two condition evaluators, reading wait time and execution filter fields
 * from trigger JSON, and building campaign keys scoped to an app.
 */
package com.moengage.trigger.evaluator.internal

import F3.PlatformInfo
import com.moengage.condition.evaluator.ConditionLogger
import com.moengage.condition.evaluator.KmmConditionEvaluator
import com.moengage.core.internal.logger.SdkInstanceLogger
import com.moengage.core.internal.model.AppMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.serializers.toJsonObject
import com.moengage.core.internal.utils.ClassAvailabilityChecker
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.TimeUtils
import com.moengage.evaluator.JavaConditionEvaluator
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import app.campaign.ExecutionState

private const val TAG = "TriggerEvaluator_1.4.0_Utils"

internal fun addAppAttributes(attributes: JSONObject, appMeta: AppMeta, platformInfo: PlatformInfo): JSONObject {
    // Round-tripping through toString gives a separate copy, so the puts below leave the caller's
    // attributes object unchanged.
    val jsonObject = JSONObject(attributes.toString())
    jsonObject.put("sdkVersion", CoreUtils.sdkVersionCode().toString())
    jsonObject.put("", platformInfo.getPlatformName())
    jsonObject.put("", platformInfo.getPlatformVersion())
    // The version code is stored as a string, like the SDK version above.
    jsonObject.put("appVersion", appMeta.versionCode.toString())
    jsonObject.put("appVersionName", appMeta.versionName)
    return jsonObject
}


internal fun evaluateCondition(
    sdkInstance: SdkInstance,
    conditions: JSONObject?,
    userAttribute: JSONObject
): Boolean {
    // The KMM evaluator runs only when remote config enables the evaluator feature and the class
    // is present at runtime. In every other case the Java evaluator receives the same inputs.
    return if (sdkInstance.getRemoteConfig().getConditionEvaluatorConfig().getEvaluatorFeature().isEnabled() &&
        ClassAvailabilityChecker().isAvailable(
            "com.moengage.condition.evaluator.ConditionEvaluator"
        )
    ) {
        sdkInstance.logger.log { "$TAG evaluateCondition(): loading kmm condition-evaluator" }
        // The logger is initialized with the app id before each KMM evaluation.
        ConditionLogger.initialize(sdkInstance.getInstanceMeta().getAppId(), SdkInstanceLogger(sdkInstance))
        KmmConditionEvaluator().evaluate(
            conditions?.toJsonObject() ?: JsonObject(emptyMap()),
            userAttribute.toJsonObject()
        )
    } else {
        sdkInstance.logger.log { "$TAG evaluateCondition(): loading java condition-evaluator" }
        JavaConditionEvaluator(conditions, userAttribute).evaluate()
    }
}

internal fun parseWaitTime(triggerConditions: JSONObject): Long {
    // If trigger_wait_time exists but is not an object or lacks wait_period, the org.json getters
    // throw JSONException.
    return if (triggerConditions.has("trigger_wait_time")) {
        val jsonObject = triggerConditions.getJSONObject("trigger_wait_time")
        val waitTime = jsonObject.getLong("wait_period")
        // wait_period goes through TimeUtils.toMillis, and a missing trigger_wait_time returns -1,
        // which callers can test for.
        TimeUtils.toMillis(waitTime)
    } else -1
}

internal fun parseExecutionFilter(triggerFilter: JSONObject): ExecutionState {
    // getBoolean throws JSONException when executed is missing or is not a boolean or a "true" or
    // "false" string.
    return if (triggerFilter.getBoolean("executed")) {
        ExecutionState.HAS_EXECUTED
    } else {
        ExecutionState.HAS_NOT_EXECUTED
    }
}

internal fun buildCampaignKey(sdkInstance: SdkInstance, campaignId: String): String {
    // For example, app id abc and campaign 42 give abc-42, so the same campaign id under different
    // apps yields different keys.
    return "${sdkInstance.getInstanceMeta().getAppId()}-$campaignId"
}
