/*
 * Captures JourneySummaryInternal as a Gson TypeToken, so its generic type survives at runtime.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.JourneySummaryInternal

class JourneySummaryInternalType : TypeToken<JourneySummaryInternal>()
