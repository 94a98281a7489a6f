/*
 * Converts UpdateGroupRequest to and from JSON, with name as its only key. fromJson skips unknown
 * keys and keeps the last value if name repeats. A JSON null for name, or a missing name, ends in
 * an exception from Util, so no object is built without it.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UpdateGroupRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateGroupRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The capacity 40 is 21 + 18 + 1, the exact length of the built text.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UpdateGroupRequest").append(')') }

  public override fun fromJson(reader: JsonReader): UpdateGroupRequest {
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here at once, before the missing-property check after the loop is
        // reached.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpdateGroupRequest(
      name = name ?: throw Util.missingProperty("name", "name", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateGroupRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }
}
