/*
 * Extension helpers that classify campaigns by their in-app type and convert a campaign payload
 * into the config meta subtype used to display it. The two isNonIntrusive checks compare against
 * the same literal, one reading it from a payload and one from a campaign's meta.
 * toInAppConfigMeta picks the meta class from the payload's runtime type and its inAppType, taking
 * the app id from the given SDK instance.
 */
package com.moengage.inapp.internal

import campaign.Campaign
import types.CampaignType
import model.CampaignPayload
import model.HtmlCampaignPayload
import model.InAppCampaignPayload
import model.NudgeCampaignPayload
import meta.HtmlConfigMeta
import meta.InAppConfigMeta
import meta.NonIntrusiveConfigMeta
import meta.NudgeConfigMeta
import com.moengage.core.internal.model.SdkInstance

/**
 * Exact, case-sensitive string match, so any other spelling or casing counts as intrusive.
 */
internal fun CampaignPayload.isNonIntrusive(): Boolean {
    return this.inAppType == "NON_INTRUSIVE"
}

internal fun Campaign.isHtmlCampaign(): Boolean {
    return this.campaignMeta.campaignType == CampaignType.HTML
}

internal fun Campaign.isNonIntrusive(): Boolean {
    return this.campaignMeta.inAppType == "NON_INTRUSIVE"
}

/**
 * Non-intrusive payloads get NonIntrusiveConfigMeta, the only branch that carries dismissInterval;
 * nudge and HTML payloads embed the whole payload rather than copying fields. Any other
 * CampaignPayload subtype throws ClassCastException, so callers must pass one of the three handled
 * types.
 */
internal fun CampaignPayload.toInAppConfigMeta(sdkInstance: SdkInstance): InAppConfigMeta = when (this) {
    is InAppCampaignPayload -> {
        // For example, an InAppCampaignPayload with inAppType "NON_INTRUSIVE" yields
        // NonIntrusiveConfigMeta, while "POP_UP" or any other value falls to the plain
        // InAppConfigMeta.
        if (this.inAppType == "NON_INTRUSIVE") {
            NonIntrusiveConfigMeta(
                appId = sdkInstance.appConfig.appId,
                campaignId = campaignId,
                position = position,
                showCount = showCount,
                dismissInterval = dismissInterval,
                campaignRules = campaignRules,
                inAppType = inAppType,
                template = template,
                campaignName = campaignName,
                popUpConfig = popUpConfig,
            )
        } else {
            InAppConfigMeta(
                appId = sdkInstance.appConfig.appId,
                campaignId = campaignId,
                position = position,
                showCount = showCount,
                campaignRules = campaignRules,
                inAppType = inAppType,
                template = template,
                campaignName = campaignName,
                popUpConfig = popUpConfig,
            )
        }
    }

    is NudgeCampaignPayload -> {
        NudgeConfigMeta(
            appId = sdkInstance.appConfig.appId,
            nudgePosition = position,
            campaignPayload = this,
            containerId = containerId,
        )
    }

    is HtmlCampaignPayload -> {
        HtmlConfigMeta(
            appId = sdkInstance.appConfig.appId,
            campaignPayload = this,
            position = position,
        )
    }

    else -> throw ClassCastException("Can't convert provided CampaignPayload to InAppConfigMeta")
}
