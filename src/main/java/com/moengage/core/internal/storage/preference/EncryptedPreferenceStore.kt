/*
 * Stores typed values in SharedPreferences as encrypted strings. Each put method packs its value
 * into a byte buffer that starts with a 4-byte type id, and putEncryptedBytes encrypts that
 * payload with the lazily fetched secret key and saves the ciphertext as a string under the same
 * key. Reads run the other way through getEncryptedValue, which decrypts, reads the type id and
 * decodes the rest; each typed getter keeps the result only if it has the expected Kotlin type.
 * Every get and put catches any Throwable and logs it, so a failed read returns the default and a
 * failed write throws nothing.
 */
package com.moengage.core.internal.storage.preference

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Build
import androidx.annotation.RequiresApi
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.security.CryptoHelper
import com.moengage.core.internal.storage.KeyManager
import crypto.format.ValueType
import security.CryptographyFailedException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import javax.crypto.SecretKey

/**
 * Every entry this class writes is a ciphertext string, so reading the same preferences with the
 * platform's typed getters such as getInt would not give back the stored values.
 */
@RequiresApi(Build.VERSION_CODES.M)
internal class EncryptedPreferenceStore(
    private val encryptedSharedPrefAliasKey: String,
    private val preferences: SharedPreferences
) : PreferenceStorage {

    private val logTag = "Core_EncryptedSharedPreferenceImpl"

    /**
     * Resolved on the first get or put rather than at construction; if getKey throws, the
     * exception reaches that method's catch, and lazy tries again on the next access.
     */
    private val secretKey: SecretKey by lazy { KeyManager().getKey(encryptedSharedPrefAliasKey) }

    @SuppressLint("ApplySharedPref")
    override fun clear() {
        // commit blocks until the cleared file is written, unlike the apply used by remove and
        // putRawString; the lint suppression above is for this call.
        preferences.edit()?.clear()?.commit()
    }

    override fun remove(key: String) {
        preferences.edit()?.remove(key)?.apply()
    }

    /**
     * The returned preferences hold ciphertext strings, not the plain values.
     */
    override fun getSharedPreferences(): SharedPreferences = preferences

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {

        var value = defaultValue
        try {
            // A missing key gives null and a value of another type, such as an Int stored under
            // this key, fails the safe cast, so both return defaultValue.
            value = getEncryptedValue(key) as? Boolean ?: defaultValue
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag getBoolean(): " }
        }

        return value
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        var value = defaultValue
        try {
            value = getEncryptedValue(key) as? Float ?: defaultValue
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag getFloat(): " }
        }

        return value
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        var value = defaultValue
        try {
            value = getEncryptedValue(key) as? Int ?: defaultValue
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag getInt(): " }
        }

        return value
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        var value = defaultValue
        try {
            value = getEncryptedValue(key) as? Long ?: defaultValue
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag getLong(): " }
        }

        return value
    }

    override fun getString(key: String, defaultValue: String?): String? {
        var value = defaultValue
        try {
            value = getEncryptedValue(key) as? String ?: defaultValue
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag getString(): " }
        }

        return value
    }

    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        var value = defaultValue
        try {
            // The safe cast checks only that the result is a Set; getEncryptedValue builds sets of
            // Strings alone, which is why the unchecked cast holds.
            @Suppress("UNCHECKED_CAST")
            value = getEncryptedValue(key) as? Set<String> ?: defaultValue
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag getStringSet(): " }
        }

        return value
    }

    override fun putBoolean(key: String, value: Boolean) {
        try {
            // Sizes are exact, 4 bytes for the type id plus 1 for the flag, so array() returns the
            // whole payload with no trailing zeros.
            val bytes = ByteBuffer.allocate(5)
            bytes.putInt(ValueType.BOOLEAN.id)
            bytes.put(if (value) 1.toByte() else 0.toByte())
            putEncryptedBytes(key, bytes.array())
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag putBoolean(): " }
        }
    }

    override fun putFloat(key: String, value: Float) {
        try {
            // 4-byte type id plus 4-byte float.
            val bytes = ByteBuffer.allocate(8)
            bytes.putInt(ValueType.FLOAT.id)
            bytes.putFloat(value)
            putEncryptedBytes(key, bytes.array())
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag putFloat(): " }
        }
    }

    override fun putInt(key: String, value: Int) {
        try {
            // 4-byte type id plus 4-byte int.
            val bytes = ByteBuffer.allocate(8)
            bytes.putInt(ValueType.INT.id)
            bytes.putInt(value)
            putEncryptedBytes(key, bytes.array())
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag putInt(): " }
        }
    }

    override fun putLong(key: String, value: Long) {
        try {
            // 4-byte type id plus 8-byte long.
            val bytes = ByteBuffer.allocate(12)
            bytes.putInt(ValueType.LONG.id)
            bytes.putLong(value)
            putEncryptedBytes(key, bytes.array())
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag putLong(): " }
        }
    }

    override fun putString(key: String, value: String) {
        try {
            // The stored length counts UTF-8 bytes, not characters; for example "héllo" encodes to
            // 6 bytes, giving a buffer of 4 + 4 + 6 = 14.
            val stringBytes = value.toByteArray(StandardCharsets.UTF_8)
            val length = stringBytes.size
            val bytes = ByteBuffer.allocate(length + 4 + 4)
            bytes.putInt(ValueType.STRING.id)
            bytes.putInt(length)
            bytes.put(stringBytes)
            putEncryptedBytes(key, bytes.array())
        } catch (ex: Throwable) {
            Logger.print { "$logTag putString(): " }
        }
    }

    override fun putStringSet(key: String, stringSet: Set<String>) {
        try {
            val stringBytes = stringSet
                .map { it.toByteArray(StandardCharsets.UTF_8) }
            // Each element costs a 4-byte length prefix plus its bytes, so {"a", "bc"} sums to 5 +
            // 6 = 11, and the 4-byte type id makes 15. No element count is written, so the reader
            // loops until the buffer is used up, and an empty set is just the type id.
            val length = stringBytes.sumOf { it.size + 4 }
            val bytes = ByteBuffer.allocate(length + 4)
            bytes.putInt(ValueType.STRING_SET.id)
            stringBytes.forEach {
                bytes.putInt(it.size)
                bytes.put(it)
            }
            putEncryptedBytes(key, bytes.array())
        } catch (ex: Throwable) {
            Logger.print(1, ex) { "$logTag putStringSet(): " }
        }
    }

    // Stored payload: a 4-byte type id followed by the encoded value.
    @Throws(CryptographyFailedException::class)
    private fun getEncryptedValue(key: String): Any? {
        // A key with no entry returns null, which every typed getter turns into its default.
        val cipherText = getRawString(key) ?: return null
        // Decryption failures propagate to the calling getter's catch.
        val bytes = CryptoHelper.decrypt(secretKey, cipherText)
        val byteBuffer = ByteBuffer.wrap(bytes)
        byteBuffer.position(0)
        // The leading int selects the decoder; later reads consume bytes in the same big-endian
        // order the put methods wrote them.
        return when (ValueType.fromId(byteBuffer.int)) {
            ValueType.BOOLEAN -> byteBuffer.get().toInt() != 0
            ValueType.INT -> byteBuffer.int
            ValueType.FLOAT -> byteBuffer.float
            ValueType.LONG -> byteBuffer.long
            ValueType.STRING -> {
                val size = byteBuffer.int
                var slice = byteBuffer.slice()
                byteBuffer.limit(size)
                StandardCharsets.UTF_8.decode(slice).toString()
            }
            ValueType.STRING_SET -> {
                // LinkedHashSet keeps the elements in the order they were written.
                val set = LinkedHashSet<String>()
                while (byteBuffer.hasRemaining()) {
                    val size = byteBuffer.int
                    // The slice starts at the current element and is capped at its length. Then
                    // the parent position skips past it, so the next int read is the following
                    // element's length prefix.
                    var slice = byteBuffer.slice()
                    slice.limit(size)
                    byteBuffer.position(byteBuffer.position() + size)
                    set.add(StandardCharsets.UTF_8.decode(slice).toString())
                }
                set
            }
            else -> {
                // Any type id not matched above decodes to null, so the getter returns its
                // default.
                null
            }
        }
    }

    @Throws(CryptographyFailedException::class)
    private fun putEncryptedBytes(key: String, bytes: ByteArray) {
        // Replaces any earlier entry under the same key with the new ciphertext.
        putRawString(key, CryptoHelper.encrypt(secretKey, bytes))
    }

    private fun getRawString(key: String): String? {
        return preferences.getString(key, null)
    }

    private fun putRawString(key: String, value: String) {
        // apply writes to disk asynchronously, but getRawString sees the new value at once.
        preferences.edit()?.putString(key, value)?.apply()
    }
}
