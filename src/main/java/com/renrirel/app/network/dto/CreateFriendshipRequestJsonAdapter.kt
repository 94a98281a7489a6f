/*
 * Reads and writes CreateFriendshipRequest as a JSON object with a single email key, parsed
 * through Moshi's String adapter. fromJson ignores other keys but requires email to be present and
 * non-null, while toJson always emits it.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CreateFriendshipRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateFriendshipRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CreateFriendshipRequest").append(')') }

  public override fun fromJson(reader: JsonReader): CreateFriendshipRequest {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is email. -1 covers any name not in options, and both its name and value are
      // skipped so the reader stays aligned on the next key.
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CreateFriendshipRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  /**
   * The parameter is nullable to fit the JsonAdapter signature, but a null value is rejected, so
   * callers must wrap the adapter with nullSafe() for optional values.
   */
  public override fun toJson(writer: JsonWriter, value_: CreateFriendshipRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
