/*
 * Converts MyIdentificationRequestDto to and from a JSON object with the keys "flower" and
 * "proposals", passing each value to an adapter taken from Moshi at construction. While reading,
 * fromJson records in a bit mask whether the defaulted proposals key appeared. It then builds the
 * object directly, or through Kotlin's default-argument constructor, which is looked up once and
 * cached.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MyIdentificationRequestDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyIdentificationRequestDto>() {
  /**
   * selectName returns 0 for "flower" and 1 for "proposals", matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("flower", "proposals")

  private val flowerDtoAdapter: JsonAdapter<FlowerDto> = moshi.adapter(FlowerDto::class.java,
      emptySet(), "flower")

  private val listOfSpeciesProposalDtoAdapter: JsonAdapter<List<SpeciesProposalDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SpeciesProposalDto::class.java),
      emptySet(), "proposals")

  /**
   * Volatile so that a constructor cached on one thread is visible to others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MyIdentificationRequestDto>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("MyIdentificationRequestDto").append(')')
    }

  override fun fromJson(reader: JsonReader): MyIdentificationRequestDto {
    var flower: FlowerDto? = null
    var proposals: List<SpeciesProposalDto>? = null
    // Starts with all bits set; clearing bit 1 (value 2) marks proposals as supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> flower = flowerDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flower",
            "flower", reader)
        1 -> {
          proposals = listOfSpeciesProposalDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("proposals",
              "proposals", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when proposals was read, e.g. -1 with bit 2 cleared gives 0xfffffffd; an explicit
    // null has already thrown, so the cast never sees null.
    if (mask0 == 0xfffffffd.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return MyIdentificationRequestDto(
        flower = flower ?: throw Util.missingProperty("flower", "flower", reader),
        proposals = proposals as List<SpeciesProposalDto>,
      )
    }
    // With proposals absent the mask stays -1, so bit 1 tells the synthetic constructor to use the
    // declared empty list instead of the null passed.
    val localConstructor: Constructor<MyIdentificationRequestDto> = this.constructorRef ?:
        MyIdentificationRequestDto::class.java.getDeclaredConstructor(FlowerDto::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      flower ?: throw Util.missingProperty("flower", "flower", reader),
      proposals,
      mask0,
      null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: MyIdentificationRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("flower")
    flowerDtoAdapter.toJson(writer, value_.flower)
    writer.name("proposals")
    listOfSpeciesProposalDtoAdapter.toJson(writer, value_.proposals)
    writer.endObject()
  }
}
