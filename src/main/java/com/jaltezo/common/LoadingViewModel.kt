/*
 * Adds an observable loading flag and message on top of CommonViewModel, passing the application
 * and theme to it. Showing sets both values at once on the calling thread. Hiding posts them, so
 * it can run on any thread and takes effect later on the main thread.
 */
package com.jaltezo.common

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.jaltezo.common.data.models.JalteZoSDKThemeInternal

open class LoadingViewModel(
    application: Application,
    var preferredTheme: JalteZoSDKThemeInternal = JalteZoSDKThemeInternal.SYSTEM_DEFAULT
) : CommonViewModel(
    application,
    preferredTheme
) {

    val isLoading = MutableLiveData<Boolean>()
    val loadingMessage = MutableLiveData<String>()
    fun hideProgressIndicator() {
        this.isLoading.postValue(false)
        this.loadingMessage.postValue("")
    }

    /**
     * Uses setValue, so this must be called on the main thread. A null message is stored as an
     * empty string.
     */
    fun showProgressIndicator(message: String? = null) {
        this.isLoading.value = true
        this.loadingMessage.value = message ?: ""
    }
}
