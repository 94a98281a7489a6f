/*
 * Converts ReorderPhotosRequest to and from a JSON object whose single key, photoIds, holds an
 * array of strings. A list adapter built once in the constructor handles the elements. This class
 * handles only the surrounding object, extra keys, and a null or missing photoIds.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ReorderPhotosRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReorderPhotosRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("photoIds")

  /**
   * Types.newParameterizedType keeps the String element type, which List::class.java alone would
   * lose, so Moshi supplies an adapter that reads each array element as a string.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "photoIds")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ReorderPhotosRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ReorderPhotosRequest {
    var photoIds: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and yields an empty list; only a JSON null here throws.
        0 -> photoIds = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("photoIds", "photoIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReorderPhotosRequest(
        photoIds = photoIds ?: throw Util.missingProperty("photoIds", "photoIds", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ReorderPhotosRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("photoIds")
    listOfStringAdapter.toJson(writer, value_.photoIds)
    writer.endObject()
  }
}
