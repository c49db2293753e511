/*
 * Subclassing TypeToken keeps the Step type argument available to Gson at runtime.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.Step

class StepType : TypeToken<Step>()
