/*
 * Converts UpdateVaultPasswordRequest to and from a JSON object with three required keys: two
 * strings and one int. The constructor builds a name table and gets from the supplied Moshi the
 * string and int adapters that each value is handed to. fromJson matches names against that table
 * and collects values in nullable locals. It builds the request only after the whole object is
 * read, while toJson writes the three keys in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateVaultPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateVaultPasswordRequest>() {
    /**
     * Order matters here: selectName returns the index of the matched name, so the branches 0, 1
     * and 2 in fromJson refer to these entries in this exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("encryptedPrivateKeyByPassword", "passwordSalt", "passwordKdfIterations")

    /**
     * Both string fields, encryptedPrivateKeyByPassword and passwordSalt, share this one adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "encryptedPrivateKeyByPassword")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "passwordKdfIterations")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("UpdateVaultPasswordRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateVaultPasswordRequest {
        var encryptedPrivateKeyByPassword: String? = null
        var passwordSalt: String? = null
        var passwordKdfIterations: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any known key throws at once rather than being stored. A key
                // that appears twice keeps its later value, because the local is simply
                // reassigned.
                0 -> encryptedPrivateKeyByPassword = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("encryptedPrivateKeyByPassword", "encryptedPrivateKeyByPassword", reader)
                1 -> passwordSalt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("passwordSalt", "passwordSalt", reader)
                2 -> passwordKdfIterations = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("passwordKdfIterations", "passwordKdfIterations", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so an object holding only passwordSalt
        // reports encryptedPrivateKeyByPassword as missing first. This runs after endObject, so
        // the whole object has already been consumed.
        return UpdateVaultPasswordRequest(
            encryptedPrivateKeyByPassword = encryptedPrivateKeyByPassword
                ?: throw Util.missingProperty("encryptedPrivateKeyByPassword", "encryptedPrivateKeyByPassword", reader),
            passwordSalt = passwordSalt
                ?: throw Util.missingProperty("passwordSalt", "passwordSalt", reader),
            passwordKdfIterations = passwordKdfIterations
                ?: throw Util.missingProperty("passwordKdfIterations", "passwordKdfIterations", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateVaultPasswordRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("encryptedPrivateKeyByPassword")
        stringAdapter.toJson(writer, value_.encryptedPrivateKeyByPassword)
        writer.name("passwordSalt")
        stringAdapter.toJson(writer, value_.passwordSalt)
        writer.name("passwordKdfIterations")
        intAdapter.toJson(writer, value_.passwordKdfIterations)
        writer.endObject()
    }
}
