/*
 * Reads and writes a species reference as a JSON object with three required string fields, id,
 * scientificName and commonName, all through one string adapter obtained from the Moshi instance.
 * fromJson collects each field into a nullable local and skips any other key. It builds
 * SpeciesRefDto only after the object is closed, and fails if a field was null or absent. toJson
 * writes the same three names in a fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

public class SpeciesRefDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SpeciesRefDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "scientificName",
      "commonName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Capacity 35 matches the result exactly: 21 characters for the prefix, 13 for SpeciesRefDto and
   * 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SpeciesRefDto").append(')') }

  public override fun fromJson(reader: JsonReader): SpeciesRefDto {
    var id: String? = null
    var scientificName: String? = null
    var commonName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null fails at once here, while a missing key fails only after
        // the loop; a repeated key simply overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> scientificName = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("scientificName", "scientificName", reader)
        2 -> commonName = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("commonName", "commonName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SpeciesRefDto(
        id = id ?: throw missingProperty("id", "id", reader),
        scientificName = scientificName ?: throw missingProperty("scientificName",
            "scientificName", reader),
        commonName = commonName ?: throw missingProperty("commonName", "commonName", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SpeciesRefDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("scientificName")
    stringAdapter.toJson(writer, value_.scientificName)
    writer.name("commonName")
    stringAdapter.toJson(writer, value_.commonName)
    writer.endObject()
  }
}
