/*
 * Pairs a camera's deviceId with its facing, both kept as strings.
 */
package com.jaltezo.sdk.data.models

data class DeviceCameraInfo(
    val deviceId: String,
    val facing: String
)
