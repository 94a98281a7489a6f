/*
 * Reads and writes UpsertFlowerKeysRequest as a JSON object whose single required key, grants,
 * holds an array. Each array element is handed to the list adapter that Moshi supplies for
 * List<FlowerKeyGrantRequest>, so the element parsing rules live in Moshi's adapter for
 * FlowerKeyGrantRequest.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UpsertFlowerKeysRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpsertFlowerKeysRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("grants")

    /**
     * Built from a parameterized type so that Moshi can resolve the element type; a plain List
     * class would lose FlowerKeyGrantRequest to erasure.
     */
    private val listOfFlowerKeyGrantRequestAdapter: JsonAdapter<List<FlowerKeyGrantRequest>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FlowerKeyGrantRequest::class.java),
            emptySet(),
            "grants",
        )

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("UpsertFlowerKeysRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): UpsertFlowerKeysRequest {
        var grants: List<FlowerKeyGrantRequest>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and yields an empty list; only a JSON null or an
                // absent key fails.
                0 -> grants = listOfFlowerKeyGrantRequestAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("grants", "grants", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UpsertFlowerKeysRequest(
            grants = grants ?: throw Util.missingProperty("grants", "grants", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpsertFlowerKeysRequest?) {
        // toJson has no null path of its own, so a null request throws instead of writing JSON
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grants")
        listOfFlowerKeyGrantRequestAdapter.toJson(writer, value_.grants)
        writer.endObject()
    }
}
