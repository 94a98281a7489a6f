/*
 * Converts UpsertFlowerKeysResponse to and from a JSON object with one required integer key,
 * saved, and hands the number itself to Moshi's Int adapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpsertFlowerKeysResponseJsonAdapter(moshi: Moshi) : JsonAdapter<UpsertFlowerKeysResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("saved")

    /**
     * The int adapter rejects a number that is not a whole number, such as 2.5, rather than
     * truncating it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "saved")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("UpsertFlowerKeysResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): UpsertFlowerKeysResponse {
        var saved: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"saved":3,"note":"x"} the result has saved = 3 and note is skipped, while
                // {"saved":null} throws here.
                0 -> saved = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("saved", "saved", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // saved is still null here only when the key never appeared, as in an empty object {}.
        return UpsertFlowerKeysResponse(
            saved = saved ?: throw Util.missingProperty("saved", "saved", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpsertFlowerKeysResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("saved")
        intAdapter.toJson(writer, value_.saved)
        writer.endObject()
    }
}
