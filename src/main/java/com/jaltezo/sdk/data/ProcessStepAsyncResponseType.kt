/*
 * Captures ProcessStepAsyncResponse as a Gson TypeToken, so responses deserialize into that type.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.ProcessStepAsyncResponse

class ProcessStepAsyncResponseType : TypeToken<ProcessStepAsyncResponse>()
