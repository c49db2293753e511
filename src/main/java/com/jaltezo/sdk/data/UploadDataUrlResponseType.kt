/*
 * Subclassing TypeToken keeps the UploadDataUrlResponse type argument available to Gson at
 * runtime.
 */
package com.jaltezo.sdk.data

import com.google.gson.reflect.TypeToken
import com.jaltezo.sdk.data.models.UploadDataUrlResponse

class UploadDataUrlResponseType : TypeToken<UploadDataUrlResponse>()
