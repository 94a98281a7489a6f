/*
 * Converts ForgotPasswordRequest to and from a JSON object with a single email field. The reader
 * loop ignores unknown names and keeps the last email value it sees. Reading fails if email is
 * null or missing. Writing emits only that one name.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [ForgotPasswordRequest].
 */
class ForgotPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ForgotPasswordRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("email")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ForgotPasswordRequest").append(')')
    }

    /**
     * A repeated email key overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): ForgotPasswordRequest {
        var email: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // An explicit null is rejected at once, separately from the missing-key check
                // below.
                0 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)
                else -> Unit
            }
        }
        reader.endObject()
        // Reached after the whole object is consumed, so a missing email is reported only once all
        // fields have been scanned.
        return ForgotPasswordRequest(
            email ?: throw Util.missingProperty("email", "email", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ForgotPasswordRequest?) {
        // Null values are rejected; callers needing null support must use nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("email"); stringAdapter.toJson(writer, value.email)
        writer.endObject()
    }
}
