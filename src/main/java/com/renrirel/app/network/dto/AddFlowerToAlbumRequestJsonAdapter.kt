/*
 * Reads and writes AddFlowerToAlbumRequest as a JSON object with one required string key,
 * flowerId. Unknown keys are skipped, and a missing or null flowerId fails the read instead of
 * producing an object.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AddFlowerToAlbumRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddFlowerToAlbumRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("flowerId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "flowerId")

  public override fun toString(): String = "GeneratedJsonAdapter(AddFlowerToAlbumRequest)"

  public override fun fromJson(reader: JsonReader): AddFlowerToAlbumRequest {
    var flowerId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once; a repeated key keeps the last value read.
        0 -> flowerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flowerId",
            "flowerId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence can only be detected after the whole object is consumed, so the missing-key check
    // runs here.
    return AddFlowerToAlbumRequest(
        flowerId = flowerId ?: throw Util.missingProperty("flowerId", "flowerId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: AddFlowerToAlbumRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("flowerId")
    stringAdapter.toJson(writer, value.flowerId)
    writer.endObject()
  }
}
