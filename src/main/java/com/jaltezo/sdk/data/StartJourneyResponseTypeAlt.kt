/*
 * Captures the same StartJourneyResponse type as StartJourneyResponseType, for Gson to deserialize
 * into.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.StartJourneyResponse

class StartJourneyResponseTypeAlt : TypeToken<StartJourneyResponse>()
