/*
 * Wraps one mutable journey id; equality compares only that id.
 */
package com.jaltezo.sdk.data.models

data class JourneyStartedInfo(
    var journeyId: String
);
