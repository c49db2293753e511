/*
 * Subclassing TypeToken keeps the StartJourneyResponse type argument available to Gson at runtime.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.StartJourneyResponse

class StartJourneyResponseType : TypeToken<StartJourneyResponse>()
