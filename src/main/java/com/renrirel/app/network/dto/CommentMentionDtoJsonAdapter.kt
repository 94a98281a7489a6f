/*
 * Converts CommentMentionDto to and from a JSON object one key at a time. fromJson matches each
 * key against a fixed option list and reads both values as non-null strings through one shared
 * string adapter. It skips any other key. toJson writes both fields in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CommentMentionDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentMentionDto>() {
  /**
   * The index order here drives the when in fromJson: 0 is userId, 1 is displayName, and
   * selectName returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "displayName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CommentMentionDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): CommentMentionDto {
    var userId: String? = null
    var displayName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, while a repeated key keeps the last value read.
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "userId", reader)
        1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
            "displayName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is reported here, only after the whole object has been consumed.
    return CommentMentionDto(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CommentMentionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.endObject()
  }
}
