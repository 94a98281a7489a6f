/*
 * Converts LikerDto to and from a JSON object with the string fields userId, displayName and
 * reaction. fromJson reads the fields in any order, skips unknown names and rejects explicit
 * nulls. It builds the object directly when both displayName and reaction were read, and otherwise
 * goes through a cached reflective constructor that fills in defaults. toJson writes all three
 * fields in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LikerDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LikerDto>() {
  /**
   * selectName returns the position of a name in this list, so this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "displayName",
      "reaction")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  /**
   * Holds the constructor after the first reflective lookup, so later partial payloads skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<LikerDto>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("LikerDto").append(')') }

  override fun fromJson(reader: JsonReader): LikerDto {
    var userId: String? = null
    var displayName: String? = null
    var reaction: String? = null
    // Every bit starts set. Bit 1 is cleared when displayName is read and bit 2 when reaction is
    // read; userId has no bit because it is required.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
        }
        1 -> {
          displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "displayName", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          reaction = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reaction",
              "reaction", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 means bits 1 and 2 were both cleared, so the casts below never see null; if only
    // displayName arrived, mask0 stays 0xfffffffd and the else branch runs.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are present.
      return LikerDto(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        displayName = displayName as String,
        reaction = reaction as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LikerDto> = this.constructorRef ?:
          LikerDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The bits still set in mask0 tell the synthetic constructor which null arguments to replace
      // with defaults, and the trailing null fills its marker parameter.
      return localConstructor.newInstance(
          userId ?: throw Util.missingProperty("userId", "userId", reader),
          displayName,
          reaction,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LikerDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("reaction")
    stringAdapter.toJson(writer, value_.reaction)
    writer.endObject()
  }
}
