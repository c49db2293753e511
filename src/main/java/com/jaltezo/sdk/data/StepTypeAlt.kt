/*
 * Captures the same Step type as StepType, so Gson can deserialize into Step.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.Step

class StepTypeAlt : TypeToken<Step>()
