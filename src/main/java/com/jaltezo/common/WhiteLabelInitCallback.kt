/*
 * Takes a Fuel result of parsed white-label data, stores it in WhiteLabel's shared fields and
 * resumes a waiting coroutine. On success the prefetch list and string map are replaced, and the
 * logo, flag, intro-image and locale values are read from map keys before the coroutine resumes
 * with the raw response. On failure the coroutine resumes with the FuelError as an exception, and
 * WhiteLabel is left unchanged.
 */
package com.jaltezo.common

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.result.Result
import com.jaltezo.common.data.models.JalteZoSDKWhiteLabelData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class WhiteLabelInitCallback(private val continuation : Continuation<Response>) : Function3<Request, Response, Result<JalteZoSDKWhiteLabelData, FuelError>, Unit> {
    override fun invoke(request: Request, response: Response, result: Result<JalteZoSDKWhiteLabelData, FuelError>) {
        when (result) {
            is Result.Success -> {
                val data = result.value

                // Clearing first means the new data replaces, not merges with, entries from an
                // earlier call.
                WhiteLabel.prefetchResources.clear()
                WhiteLabel.prefetchResources.addAll(data.prefetchResources)

                val whiteLabelStrings = data.whiteLabelStrings

                WhiteLabel.strings.clear()
                WhiteLabel.strings.putAll(whiteLabelStrings)

                WhiteLabel.logoUrl = whiteLabelStrings["app_main_logo_url"]
                WhiteLabel.darkLogoUrl = whiteLabelStrings["app_main_logo_dark_url"]
				// toBoolean returns true only for "true" in any letter case, so "TRUE" gives true,
				// "yes" gives false, and a missing key leaves null.
				WhiteLabel.showStepProgressBar = whiteLabelStrings["show_step_progress_bar"]?.toBoolean()

				WhiteLabel.showCustomerLogo = whiteLabelStrings["show_customer_logo"]?.toBoolean()

                WhiteLabel.skipIntroScreen = whiteLabelStrings["skip_intro_screen"]?.toBoolean()

                WhiteLabel.imgIntroUrl = whiteLabelStrings["app_intro_image_url"]

                WhiteLabel.locale = whiteLabelStrings["locale"]

                // Resuming comes last so the suspended caller sees every field already set.
                continuation.resume(response)
            }

            is Result.Failure -> {
                val error = result.error
                continuation.resumeWithException(error)
            }
        }
    }
}
