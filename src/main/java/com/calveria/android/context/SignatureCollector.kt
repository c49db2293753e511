/*
 * Hashes each of the app's own signing certificates and returns the hashes joined by commas. On
 * Android 9 and later it reads signing info, and otherwise falls back to the older signatures
 * field. Any failure is reported under the signature tag and yields an empty string.
 */
package com.calveria.android.context

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.text.TextUtils
import com.calveria.android.reporting.ErrorReporter
import com.calveria.android.signature.SignatureHasher
import kotlinx.coroutines.CoroutineScope

internal class SignatureCollector(private val context: Context) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        val signatures = mutableListOf<String>()
        try {
            val pm = context.packageManager
            val packageName = context.packageName
            // This stays null below Android 9, which triggers the fallback lookup.
            var packageInfoSignatures: Array<Signature>? = null
            // Android 9+ supports apkContentsSigners
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfoSignatures = pm.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ).signingInfo.apkContentsSigners
            }
            // Fallback: older devices use deprecated signatures field
            if (packageInfoSignatures == null) {
                packageInfoSignatures =
                    context.packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            }
            // Hash each certificate
            packageInfoSignatures?.forEach { signature ->
                val hash = SignatureHasher.Hasher.hash(
                    signature.toByteArray(),
                    SignatureUtils.getTag()
                )
                // Skipping empty hashes keeps blank entries out of the comma-joined result.
                if (!TextUtils.isEmpty(hash)) {
                    signatures.add(hash)
                }
            }
        } catch (throwable: Throwable) {
            ErrorReporter.forTag(SignatureUtils.getTag()).report(throwable)
            // Any hashes collected before the failure are discarded, not returned.
            return ""
        }
        // For example, hashes "a" and "b" give "a,b", while no certificates give an empty string.
        return TextUtils.join(",", signatures)
    }
}
