/*
 * Converts the sync pull reply between JSON and SyncPullResponse: serverTime is a string, flowers
 * is a list of FlowerDto, and deletedIds is a list of strings. The three sub-adapters are resolved
 * once in the constructor and reused by every read and write. fromJson accepts keys in any order,
 * ignores unknown ones, and requires all three to be present and non-null. toJson rejects a null
 * reply.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class SyncPullResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SyncPullResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("serverTime", "flowers",
      "deletedIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serverTime")

  /**
   * The parameterized List type makes Moshi decode each array item with the FlowerDto adapter
   * rather than as an untyped value.
   */
  private val listOfFlowerDtoAdapter: JsonAdapter<List<FlowerDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FlowerDto::class.java),
      emptySet(), "flowers")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "deletedIds")

  /**
   * Capacity 38 is the exact length: 21 prefix characters, 16 for SyncPullResponse and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SyncPullResponse").append(')') }

  public override fun fromJson(reader: JsonReader): SyncPullResponse {
    var serverTime: String? = null
    var flowers: List<FlowerDto>? = null
    var deletedIds: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> serverTime = stringAdapter.fromJson(reader) ?: throw unexpectedNull("serverTime",
            "serverTime", reader)
        1 -> flowers = listOfFlowerDtoAdapter.fromJson(reader) ?: throw
            unexpectedNull("flowers", "flowers", reader)
        2 -> deletedIds = listOfStringAdapter.fromJson(reader) ?: throw
            unexpectedNull("deletedIds", "deletedIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object is closed before the required-field checks. An empty array for flowers or
    // deletedIds passes, since only null or absence fails.
    reader.endObject()
    return SyncPullResponse(
        serverTime = serverTime ?: throw missingProperty("serverTime", "serverTime", reader),
        flowers = flowers ?: throw missingProperty("flowers", "flowers", reader),
        deletedIds = deletedIds ?: throw missingProperty("deletedIds", "deletedIds", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SyncPullResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serverTime")
    stringAdapter.toJson(writer, value_.serverTime)
    writer.name("flowers")
    listOfFlowerDtoAdapter.toJson(writer, value_.flowers)
    writer.name("deletedIds")
    listOfStringAdapter.toJson(writer, value_.deletedIds)
    writer.endObject()
  }
}
