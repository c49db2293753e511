package com.jaltezo.sdk.journey.menu

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.jaltezo.common.LoadingViewModel
import com.jaltezo.sdk.JalteZoInternal

class JourneyViewModel(application: Application) : LoadingViewModel(application,
    JalteZoInternal.theme) {
    /**
     * The factory ignores modelClass and always builds a JourneyViewModel with the given
     * application, themed from JalteZoInternal.theme.
     */
    class JourneyViewModelFactory(
        private val application: Application
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return JourneyViewModel(application) as T
        }
    }
}
