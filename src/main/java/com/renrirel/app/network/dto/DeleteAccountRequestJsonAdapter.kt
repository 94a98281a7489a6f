/*
 * Converts between JSON objects and DeleteAccountRequest values with Moshi. fromJson reads the
 * single "password" key through a String adapter and skips any other key. toJson writes that key
 * back as a one-field object.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteAccountRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteAccountRequest>() {
    /**
     * Index 0 is the only matching branch in fromJson; any other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "password")

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("DeleteAccountRequest").append(')') }

    override fun fromJson(reader: JsonReader): DeleteAccountRequest {
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null password throws unexpectedNull; if the key occurs twice, the
                    // last value is kept.
                    password = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("password", "password", reader)
                }
            }
        }
        reader.endObject()
        // Reached after endObject; a body without a password key throws missingProperty here, so
        // no request is built without one.
        return DeleteAccountRequest(
            password = password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    /**
     * A null value_ throws rather than emitting JSON null; wrapping the adapter with nullSafe()
     * allows it.
     */
    override fun toJson(writer: JsonWriter, value_: DeleteAccountRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }
}
