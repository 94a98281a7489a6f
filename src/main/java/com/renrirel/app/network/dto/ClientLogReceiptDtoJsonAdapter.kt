/*
 * Converts ClientLogReceiptDto to and from a JSON object holding id and createdAt strings via
 * Moshi. fromJson reads keys in any order, skips unknown ones, and throws when either field is
 * null or missing; toJson writes both keys in order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class ClientLogReceiptDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ClientLogReceiptDto>() {
  /**
   * Index 0 maps to id and index 1 to createdAt in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * 41 = 21 prefix characters + 19 for the class name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ClientLogReceiptDto").append(')')
    }

  override fun fromJson(reader: JsonReader): ClientLogReceiptDto {
    var id: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // createdAt
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A non-null local here shows that its key appeared with a non-null value; a key repeated in
    // the JSON keeps its last value.
    return ClientLogReceiptDto(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
    )
  }

  /**
   * Null input throws instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: ClientLogReceiptDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
