/*
 * Converts InviteMemberRequest to and from a JSON object whose only required key is userId.
 * Unknown keys are skipped, and a missing or null userId ends reading with an exception.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InviteMemberRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InviteMemberRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "userId")

  /**
   * Capacity 41 equals 21 + 19 + 1, the length of the built text.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InviteMemberRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): InviteMemberRequest {
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null is rejected here rather than stored, so userId stays null only when the key
        // never appears.
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "userId", reader)
      }
    }
    reader.endObject()
    // A missing userId throws missingProperty with the reader's current path.
    return InviteMemberRequest(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InviteMemberRequest?) {
    // Nulls are refused; only an adapter wrapped with nullSafe() writes a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }
}
