/*
 * Converts HerbierSpeciesDto to and from a JSON object with five keys, delegating each value to a
 * String, nullable String or Int adapter from the supplied Moshi. On reading, fromJson records
 * which keys were present in a bit mask. When all five keys are present it calls the constructor
 * directly; otherwise it calls a cached constructor that fills the missing values with their
 * declared Kotlin defaults. On writing, toJson emits all five keys in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HerbierSpeciesDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HerbierSpeciesDto>() {
  /**
   * selectName returns the index of the matched key in this list, so the order here must match the
   * when branches 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "scientificName",
      "commonName", "emoji", "flowerCount")

  /**
   * One nullable adapter serves both id and emoji, so a JSON null for either is kept as null
   * rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "id")

  /**
   * This adapter can still return null for a JSON null, which is why scientificName and commonName
   * are checked with unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "scientificName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "flowerCount")

  @Volatile
  private var constructorRef: Constructor<HerbierSpeciesDto>? = null

  /**
   * The capacity of 39 is the exact length of the resulting text: 21 + 17 + 1 characters.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("HerbierSpeciesDto").append(')')
    }

  override fun fromJson(reader: JsonReader): HerbierSpeciesDto {
    var id: String? = null
    var scientificName: String? = null
    var commonName: String? = null
    var emoji: String? = null
    // This 0 is only a placeholder: if the key is absent, its mask bit stays set and the
    // constructor uses the declared default instead.
    var flowerCount: Int = 0
    // Starts with every bit set; each key read clears its own bit (id 0x1 through flowerCount
    // 0x10). A repeated key clears the same bit again, and its last value wins.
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
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          scientificName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scientificName", "scientificName", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          commonName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commonName", "commonName", reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          emoji = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          flowerCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flowerCount", "flowerCount", reader)
          mask0 = mask0 and 0x10.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means the low five bits are all cleared. For example, JSON with only
    // scientificName and commonName leaves 0xfffffff9, which sends the call to the defaults path
    // with bits 0, 3 and 4 still set.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters specified, call the constructor directly.
      return HerbierSpeciesDto(
          id = id,
          scientificName = scientificName!!,
          commonName = commonName!!,
          emoji = emoji,
          flowerCount = flowerCount
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("DEPRECATION")
      val localConstructor: Constructor<HerbierSpeciesDto> = this.constructorRef ?:
          HerbierSpeciesDto::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          id,
          scientificName,
          commonName,
          emoji,
          flowerCount,
          mask0,
          null
      )
    }
  }

  /**
   * Whether a null id or emoji appears in the output depends on the writer's serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: HerbierSpeciesDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("scientificName")
    stringAdapter.toJson(writer, value_.scientificName)
    writer.name("commonName")
    stringAdapter.toJson(writer, value_.commonName)
    writer.name("emoji")
    nullableStringAdapter.toJson(writer, value_.emoji)
    writer.name("flowerCount")
    intAdapter.toJson(writer, value_.flowerCount)
    writer.endObject()
  }
}
