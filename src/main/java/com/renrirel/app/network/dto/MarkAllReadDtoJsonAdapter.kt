/*
 * Converts MarkAllReadDto to and from a JSON object with one integer field, updated, which has a
 * default. fromJson skips unknown names and rejects null. It then uses the plain constructor when
 * updated was read, or a cached reflective constructor that applies the default when it was not.
 * toJson always writes updated.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MarkAllReadDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MarkAllReadDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("updated")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "updated")

  @Volatile
  private var constructorRef: Constructor<MarkAllReadDto>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MarkAllReadDto").append(')') }

  override fun fromJson(reader: JsonReader): MarkAllReadDto {
    // Starts at 0 only because an Int local cannot be null; when the key is absent, the default
    // comes from the constructor and not from this value.
    var updated: Int = 0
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
          updated = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updated", "updated",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means reading updated cleared bit 0; an object such as {} leaves mask0 at -1 and
    // takes the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are present.
      return MarkAllReadDto(
        updated = updated
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MarkAllReadDto> = this.constructorRef ?:
          MarkAllReadDto::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Because bit 0 is still set, the synthetic constructor ignores the 0 passed here and
      // applies the declared default.
      return localConstructor.newInstance(
          updated,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MarkAllReadDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("updated")
    intAdapter.toJson(writer, value_.updated)
    writer.endObject()
  }
}
