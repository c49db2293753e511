/*
 * Supplies the intro screen's texts and decides whether the intro is skipped. Title, subtitle,
 * button and footer texts are each read from white-label strings when the view model is built and
 * seeded into LiveData. The headline is rebuilt on every read. The nested factory is how callers
 * obtain an instance bound to the application.
 */
package com.jaltezo.sdk.intro

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.jaltezo.common.LoadingViewModel
import com.jaltezo.common.WhiteLabel
import com.jaltezo.common.extensions.getWhiteLabelString
import com.jaltezo.sdk.JalteZoInternal
import com.jaltezo.sdk.ResourceIds

class IntroViewModel(application: Application) :
    LoadingViewModel(application, JalteZoInternal.theme) {


    /**
     * Read once at construction, so a later white-label change is not reflected unless a new value
     * is posted.
     */
    val title: MutableLiveData<String> =
        MutableLiveData<String>(getApplication<Application>().getWhiteLabelString(ResourceIds.string.introTitle))
    val subtitle: MutableLiveData<String> =
        MutableLiveData<String>(getApplication<Application>().getWhiteLabelString(ResourceIds.string.introSubtitle))

    // Determine whether to skip the intro screen (based on configuration or flow)
    val isSkipIntro: Boolean = (WhiteLabel.skipIntroScreen == true ||
            JalteZoInternal.initJourneyAction == JalteZoInternal.InitJourneyAction.RESUME_JOURNEY)


    /**
     * Joins the start and end strings with one space, for example "Welcome" and "aboard" give
     * "Welcome aboard". Both are re-read on each access.
     */
    val headline: String
        get() = getApplication<Application>().getWhiteLabelString(
            ResourceIds.string.introHeadlineStart
        ) + " " + getApplication<Application>().getWhiteLabelString(ResourceIds.string.introHeadlineEnd)
    val buttonText: MutableLiveData<String> =
        MutableLiveData<String>(getApplication<Application>().getWhiteLabelString(ResourceIds.string.introButton))
    val footerText: MutableLiveData<String> =
        MutableLiveData<String>(getApplication<Application>().getWhiteLabelString(ResourceIds.string.introFooter))

    class IntroViewModelFactory(private val application: Application) :
        ViewModelProvider.AndroidViewModelFactory(application) {
        // Ignores modelClass and extras and always builds an IntroViewModel from the stored
        // application.
        override fun <T : ViewModel> create(
            modelClass: Class<T>,
            extras: CreationExtras
        ): T {
            @Suppress("UNCHECKED_CAST")
            return IntroViewModel(application) as T
        }
    }
}
