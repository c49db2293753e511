/*
 * Names a document category with an image id; URL, type and side count may be null.
 */
package com.jaltezo.sdk.data.models

data class DocumentCategory(
    val documentName: String,
    val documentImageId: Int,
    val documentImageUrl: String? = null,
    val documentCategoryType: DocumentCategoryType? = null,
    val documentSidesCount: Int? = null
)
