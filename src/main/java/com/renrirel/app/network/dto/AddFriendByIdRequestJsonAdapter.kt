/*
 * Reads and writes AddFriendByIdRequest as a JSON object holding the required string userId.
 * Parsing walks the keys once, skipping unknown ones, and rejects the object when userId is null
 * or never appears.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AddFriendByIdRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AddFriendByIdRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  public override fun toString(): String = "GeneratedJsonAdapter(AddFriendByIdRequest)"

  public override fun fromJson(reader: JsonReader): AddFriendByIdRequest {
    var userId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws immediately; a duplicate key overwrites the earlier value.
        0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"other":1} skips the unknown key, leaves userId null and throws missingProperty
    // here.
    return AddFriendByIdRequest(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: AddFriendByIdRequest?) {
    // Writing requires a non-null object; the output then holds exactly the userId key.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value.userId)
    writer.endObject()
  }
}
