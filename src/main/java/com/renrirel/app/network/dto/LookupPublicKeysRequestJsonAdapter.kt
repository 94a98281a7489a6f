/*
 * Maps LookupPublicKeysRequest to and from a JSON object whose single required field, userIds, is
 * an array of strings. fromJson skips unknown names and throws when userIds is null or missing.
 * toJson writes only that field.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LookupPublicKeysRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LookupPublicKeysRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userIds")

  /**
   * Built from a parameterized List<String> type, so Moshi resolves a list adapter whose elements
   * are read as strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "userIds")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("LookupPublicKeysRequest").append(')') }

  override fun fromJson(reader: JsonReader): LookupPublicKeysRequest {
    var userIds: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          userIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userIds",
              "userIds", reader)
        }
      }
    }
    reader.endObject()
    // An empty array is accepted and gives an empty list; only an absent userIds key reaches
    // missingProperty.
    return LookupPublicKeysRequest(
      userIds = userIds ?: throw Util.missingProperty("userIds", "userIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LookupPublicKeysRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userIds")
    listOfStringAdapter.toJson(writer, value_.userIds)
    writer.endObject()
  }
}
