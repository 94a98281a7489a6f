/*
 * Converts ReactionRequest to and from a JSON object whose single key is "reaction". fromJson
 * walks the object's names, matches each one against the options table and hands value decoding to
 * a String adapter taken from the Moshi instance. toJson writes the same key back through that
 * adapter. Both directions reject a null, and parsing also rejects an absent key.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * // com/renrirel/app/network/dto/ReactionRequest.kt
 *
 * @JsonClass(generateAdapter = true)
 * data class ReactionRequest(
 *     val reaction: String,
 * )
 * ```
 */
@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType",
    "LocalVariableName", "RedundantVisibilityModifier")
public class ReactionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ReactionRequest>() {
  /**
   * selectName returns index 0 for "reaction" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reaction")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "reaction")

  /**
   * The capacity of 37 is the exact length: 21 for the prefix, 15 for the name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ReactionRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ReactionRequest {
    var reaction: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> reaction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reaction",
            "reaction", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReactionRequest(
        reaction = reaction ?: throw Util.missingProperty("reaction", "reaction", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ReactionRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reaction")
    stringAdapter.toJson(writer, value_.reaction)
    writer.endObject()
  }
}
