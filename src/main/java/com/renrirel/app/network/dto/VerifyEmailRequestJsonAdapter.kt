/*
 * Converts VerifyEmailRequest to and from a JSON object with one token property. fromJson skips
 * unknown names, rejects an explicit null token and throws missingProperty when token never
 * appears. toJson writes only the token field and refuses a null request.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyEmailRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerifyEmailRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "token")

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("VerifyEmailRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): VerifyEmailRequest {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // If token appears more than once, the last value read wins.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
                        reader)
            }
        }
        reader.endObject()
        // The required-property check runs only after endObject, so an object without a token
        // fails once the whole object has been read.
        return VerifyEmailRequest(
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    /**
     * A null request throws, so callers that need null output must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: VerifyEmailRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.endObject()
    }
}
