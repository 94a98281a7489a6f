/*
 * Converts UpsertVaultRequest objects to and from JSON objects through Moshi. fromJson matches
 * each name against a fixed option list and decodes the value with a shared per-type adapter. It
 * also records in a bit mask which of the two defaulted fields, keyVersion and force, actually
 * appeared. When both appeared it calls the constructor directly; otherwise it passes the mask to
 * a constructor found by reflection and cached in constructorRef, so absent defaulted fields take
 * their declared defaults. toJson writes all nine fields in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpsertVaultRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpsertVaultRequest>() {
    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * must follow this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("keyVersion",
            "publicKey", "encryptedPrivateKeyByPassword", "passwordSalt",
            "passwordKdfIterations", "encryptedPrivateKeyByRecovery",
            "recoverySalt", "recoveryKdfIterations", "force")

    /**
     * The same instance decodes keyVersion and both iteration counts; the name passed is only the
     * first field that uses it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "keyVersion")

    /**
     * Shared by all six String fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "publicKey")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "force")

    /**
     * Filled on the first fromJson call that needs the defaults constructor; volatile so other
     * threads see it, and concurrent first calls merely look it up more than once.
     */
    @Volatile
    private var constructorRef: Constructor<UpsertVaultRequest>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("UpsertVaultRequest")
            append(')') }

    override fun fromJson(reader: JsonReader): UpsertVaultRequest {
        // Non-null starting values let keyVersion and force be passed to the primitive int and
        // boolean parameters of the reflective constructor even when absent; mask0 decides whether
        // the constructor keeps them.
        var keyVersion: Int? = 0
        var publicKey: String? = null
        var encryptedPrivateKeyByPassword: String? = null
        var passwordSalt: String? = null
        var passwordKdfIterations: Int? = null
        var encryptedPrivateKeyByRecovery: String? = null
        var recoverySalt: String? = null
        var recoveryKdfIterations: Int? = null
        var force: Boolean? = false
        // Every bit set means every parameter defaults; reading keyVersion clears bit 0 and
        // reading force clears bit 8, while required fields leave the mask untouched.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for names not in options; a name repeated in the JSON is decoded again
            // and the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader positioned at the next name,
                    // so extra fields in the input do not break decoding.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here because every field is non-null; an absent
                    // field is caught only after the loop.
                    keyVersion = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("keyVersion", "keyVersion", reader)

                    mask0 = mask0 and 1.inv()
                }
                1 -> publicKey = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("publicKey", "publicKey", reader)

                2 -> encryptedPrivateKeyByPassword = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("encryptedPrivateKeyByPassword",
                            "encryptedPrivateKeyByPassword", reader)

                3 -> passwordSalt = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("passwordSalt", "passwordSalt", reader)

                4 -> passwordKdfIterations = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("passwordKdfIterations",
                            "passwordKdfIterations", reader)

                5 -> encryptedPrivateKeyByRecovery = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("encryptedPrivateKeyByRecovery",
                            "encryptedPrivateKeyByRecovery", reader)

                6 -> recoverySalt = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("recoverySalt", "recoverySalt", reader)

                7 -> recoveryKdfIterations = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("recoveryKdfIterations",
                            "recoveryKdfIterations", reader)

                8 -> {
                    force = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("force", "force", reader)

                    // Bit 8 matches force's position as the ninth constructor parameter.
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        // endObject runs before the missing-field checks, so malformed trailing JSON fails first.
        reader.endObject()
        // 0xfffffefe is -1 with bits 0 and 8 cleared, meaning both defaulted fields were read.
        // Example: JSON without force leaves mask0 at 0xfffffffe, so the else branch runs and bit
        // 8 tells the constructor to apply force's default.
        if (mask0 == 0xfffffefe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UpsertVaultRequest(
                keyVersion = keyVersion!!,
                
                    publicKey = publicKey ?: throw Util.missingProperty("publicKey",
                    "publicKey", reader),
                
                    encryptedPrivateKeyByPassword =
                    encryptedPrivateKeyByPassword ?: throw
                    Util.missingProperty("encryptedPrivateKeyByPassword",
                    "encryptedPrivateKeyByPassword", reader),
                
                    passwordSalt = passwordSalt ?: throw Util.missingProperty("passwordSalt",
                    "passwordSalt", reader),
                
                    passwordKdfIterations =
                    passwordKdfIterations ?: throw
                    Util.missingProperty("passwordKdfIterations",
                    "passwordKdfIterations", reader),
                
                    encryptedPrivateKeyByRecovery =
                    encryptedPrivateKeyByRecovery ?: throw
                    Util.missingProperty("encryptedPrivateKeyByRecovery",
                    "encryptedPrivateKeyByRecovery", reader),
                
                    recoverySalt = recoverySalt ?: throw Util.missingProperty("recoverySalt",
                    "recoverySalt", reader),
                
                    recoveryKdfIterations =
                    recoveryKdfIterations ?: throw
                    Util.missingProperty("recoveryKdfIterations",
                    "recoveryKdfIterations", reader),
                
                force = force!! 
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
                UpsertVaultRequest::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Required fields still throw via Util.missingProperty when absent; mask0 and a null
            // marker fill the two trailing parameters that the lookup above asked for.
            return localConstructor.newInstance(
                keyVersion,
                
                publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
                
                encryptedPrivateKeyByPassword ?: throw
                        Util.missingProperty("encryptedPrivateKeyByPassword",
                        "encryptedPrivateKeyByPassword", reader),
                
                passwordSalt ?: throw Util.missingProperty("passwordSalt", "passwordSalt",
                        reader),
                
                passwordKdfIterations ?: throw
                        Util.missingProperty("passwordKdfIterations", "passwordKdfIterations",
                        reader),
                
                encryptedPrivateKeyByRecovery ?: throw
                        Util.missingProperty("encryptedPrivateKeyByRecovery",
                        "encryptedPrivateKeyByRecovery", reader),
                
                recoverySalt ?: throw Util.missingProperty("recoverySalt", "recoverySalt",
                        reader),
                
                recoveryKdfIterations ?: throw
                        Util.missingProperty("recoveryKdfIterations", "recoveryKdfIterations",
                        reader),
                
                force,
                mask0,
                // DefaultConstructorMarker
                null
            )
        }
    }

    /**
     * Writes all nine fields on every call, defaulted ones included, so the output always contains
     * keyVersion and force.
     */
    override fun toJson(writer: JsonWriter, value_: UpsertVaultRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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
        writer.name("force")
        booleanAdapter.toJson(writer, value_.force)
        writer.endObject()
    }
}
