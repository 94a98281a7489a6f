/*
 * Reads and writes VaultDto as a JSON object of nine named properties, using Moshi's streaming
 * reader and writer. fromJson matches each incoming name against the options table and decodes its
 * value with one of two shared delegate adapters. It also keeps a bitmask recording whether
 * keyVersion, the only property allowed to be absent, was seen. Once the object closes, that mask
 * chooses between calling the VaultDto constructor directly and calling a second constructor
 * through reflection, which is looked up once and cached. toJson writes all nine properties back
 * in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VaultDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VaultDto>() {
    /**
     * The order of these names fixes the indexes selectName returns: case 0 is userId and case 8
     * is recoveryKdfIterations. Reordering the strings without renumbering the when branches would
     * send values into the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId",
            "keyVersion", "publicKey", "encryptedPrivateKeyByPassword", "passwordSalt",
            "passwordKdfIterations", "encryptedPrivateKeyByRecovery", "recoverySalt",
            "recoveryKdfIterations")

    /**
     * A single String adapter with no qualifier annotations serves all six string properties, for
     * both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userId")

    /**
     * Shared by keyVersion and both iteration counts.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "keyVersion")

    @Volatile
    private var constructorRef: Constructor<VaultDto>? = null

    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("VaultDto").append(')')
        }

    override fun fromJson(reader: JsonReader): VaultDto {
        var userId: String? = null
        // Starts at 0 rather than null because, when the key is absent, this value still goes into
        // the primitive int parameter of the reflective constructor. Reflection cannot pass null
        // into a primitive parameter.
        var keyVersion: Int? = 0
        var publicKey: String? = null
        var encryptedPrivateKeyByPassword: String? = null
        var passwordSalt: String? = null
        var passwordKdfIterations: Int? = null
        var encryptedPrivateKeyByRecovery: String? = null
        var recoverySalt: String? = null
        var recoveryKdfIterations: Int? = null
        // Starts with all bits set, and bit 1 is cleared once keyVersion is read. A bit that is
        // still set makes the reflective constructor use that parameter's default instead of the
        // passed value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is rejected here, as it is for every property. A repeated
                // name overwrites the value read earlier.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                        "userId", reader)
                1 -> {
                    keyVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "keyVersion", "keyVersion", reader)
                    // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd, which is the value checked
                    // after the loop.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> publicKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "publicKey", "publicKey", reader)
                3 -> encryptedPrivateKeyByPassword = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("encryptedPrivateKeyByPassword",
                        "encryptedPrivateKeyByPassword", reader)
                4 -> passwordSalt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "passwordSalt", "passwordSalt", reader)
                5 -> passwordKdfIterations = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "passwordKdfIterations", "passwordKdfIterations", reader)
                6 -> encryptedPrivateKeyByRecovery = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("encryptedPrivateKeyByRecovery",
                        "encryptedPrivateKeyByRecovery", reader)
                7 -> recoverySalt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "recoverySalt", "recoverySalt", reader)
                8 -> recoveryKdfIterations = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "recoveryKdfIterations", "recoveryKdfIterations", reader)
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffd only when keyVersion was read; if the key never appeared,
        // mask0 stays -1 and the reflective branch runs. Every other property is required on both
        // paths and throws missingProperty when absent.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return VaultDto(
                userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
                keyVersion = keyVersion as Int,
                publicKey = publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
                encryptedPrivateKeyByPassword = encryptedPrivateKeyByPassword ?:
                        throw Util.missingProperty("encryptedPrivateKeyByPassword",
                        "encryptedPrivateKeyByPassword", reader),
                passwordSalt = passwordSalt ?: throw Util.missingProperty("passwordSalt",
                        "passwordSalt", reader),
                passwordKdfIterations = passwordKdfIterations ?: throw Util.missingProperty("passwordKdfIterations",
                        "passwordKdfIterations", reader),
                encryptedPrivateKeyByRecovery = encryptedPrivateKeyByRecovery ?:
                        throw Util.missingProperty("encryptedPrivateKeyByRecovery",
                        "encryptedPrivateKeyByRecovery", reader),
                recoverySalt = recoverySalt ?: throw Util.missingProperty("recoverySalt",
                        "recoverySalt", reader),
                recoveryKdfIterations = recoveryKdfIterations ?: throw Util.missingProperty("recoveryKdfIterations",
                        "recoveryKdfIterations", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<VaultDto> = this.constructorRef ?:
                    VaultDto::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stored so that later calls skip the getDeclaredConstructor lookup.
                this.constructorRef = it
            }
            // The arguments mirror the looked-up parameter list: the nine values, then the mask,
            // then null for the marker slot. keyVersion here is the placeholder 0, and it is not
            // used because its mask bit is still set.
            return localConstructor.newInstance(
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                keyVersion,
                publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
                encryptedPrivateKeyByPassword ?: throw Util.missingProperty("encryptedPrivateKeyByPassword",
                        "encryptedPrivateKeyByPassword", reader),
                passwordSalt ?: throw Util.missingProperty("passwordSalt", "passwordSalt", reader),
                passwordKdfIterations ?: throw Util.missingProperty("passwordKdfIterations",
                        "passwordKdfIterations", reader),
                encryptedPrivateKeyByRecovery ?: throw Util.missingProperty("encryptedPrivateKeyByRecovery",
                        "encryptedPrivateKeyByRecovery", reader),
                recoverySalt ?: throw Util.missingProperty("recoverySalt", "recoverySalt", reader),
                recoveryKdfIterations ?: throw Util.missingProperty("recoveryKdfIterations",
                        "recoveryKdfIterations", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Always writes all nine names, including keyVersion, even though fromJson accepts input
     * without it. A null value throws, so callers that need to write null must wrap the adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: VaultDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("keyVersion")
        intAdapter.toJson(writer, value_.keyVersion)
        writer.name("publicKey")
        stringAdapter.toJson(writer, value_.publicKey)
        writer.name("encryptedPrivateKeyByPassword")
        stringAdapter.toJson(writer, value_.encryptedPrivateKeyByPassword)
        writer.name("passwordSalt")
        stringAdapter.toJson(writer, value_.passwordSalt)
        writer.name("passwordKdfIterations")
        intAdapter.toJson(writer, value_.passwordKdfIterations)
        writer.name("encryptedPrivateKeyByRecovery")
        stringAdapter.toJson(writer, value_.encryptedPrivateKeyByRecovery)
        writer.name("recoverySalt")
        stringAdapter.toJson(writer, value_.recoverySalt)
        writer.name("recoveryKdfIterations")
        intAdapter.toJson(writer, value_.recoveryKdfIterations)
        writer.endObject()
    }
}
