/*
 * Reads and writes ImageUrlResponse as a JSON object with one required string key, imageUrl.
 * Unknown keys are skipped when reading, and a missing or null imageUrl throws instead of
 * producing an object.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImageUrlResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImageUrlResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imageUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "imageUrl")

  /**
   * Capacity 38 equals 21 + 16 + 1, the length of the built text.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ImageUrlResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): ImageUrlResponse {
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null fails here with unexpectedNull. If the key is repeated, the last value wins.
        0 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
            "imageUrl", reader)
      }
    }
    reader.endObject()
    // An absent key leaves imageUrl null and is reported as missingProperty, which is a different
    // error from the null case above.
    return ImageUrlResponse(
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ImageUrlResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.endObject()
  }
}
