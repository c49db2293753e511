/*
 * Gives Gson the full type JalteZoSDKWhiteLabelData to deserialize into.
 */
package com.jaltezo.common

import com.google.gson.reflect.TypeToken
import com.jaltezo.common.data.models.JalteZoSDKWhiteLabelData

internal class WhiteLabelDataTypeToken : TypeToken<JalteZoSDKWhiteLabelData>()
