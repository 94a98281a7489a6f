/*
 * Converts AlbumPermissionDto to and from a JSON object with keys userId and canEdit, using String
 * and Boolean adapters fetched from Moshi once at construction. fromJson gathers keys in any order
 * into nullable locals, skips unknown keys, and builds the DTO only after the object closes;
 * toJson writes both keys in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AlbumPermissionDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlbumPermissionDto>() {
  /**
   * selectName returns the index in this list, so 0 is userId and 1 is canEdit, or -1 when the key
   * matches neither.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "canEdit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "canEdit")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AlbumPermissionDto").append(')')
    }

  public override fun fromJson(reader: JsonReader): AlbumPermissionDto {
    var userId: String? = null
    var canEdit: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here with unexpectedNull, separately from a key that
        // never appears.
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
            reader)
        1 -> canEdit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canEdit",
            "canEdit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object leaves its local null, so missingProperty throws; a repeated
    // key keeps the last value read.
    return AlbumPermissionDto(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        canEdit = canEdit ?: throw Util.missingProperty("canEdit", "canEdit", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AlbumPermissionDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("canEdit")
    booleanAdapter.toJson(writer, value_.canEdit)
    writer.endObject()
  }
}
