/*
 * Captures the same UploadDataUrlResponse type as UploadDataUrlResponseType, for Gson to
 * deserialize into.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.UploadDataUrlResponse

class UploadDataUrlResponseTypeAlt : TypeToken<UploadDataUrlResponse>()
