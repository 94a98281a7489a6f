/*
 * Converts SpeciesProposalDto to and from a JSON object with ten named fields. fromJson reads the
 * keys in any order into local variables and records which of the four defaultable fields were
 * present in a bit mask. If all four were present, it calls the constructor directly. Otherwise it
 * passes the mask to a reflectively found constructor, cached in constructorRef, so that absent
 * fields get their declared defaults. toJson always writes all ten keys in one fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// Moshi adapter for SpeciesProposalDto.
internal class SpeciesProposalDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SpeciesProposalDto>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * in fromJson match, so reordering this list requires renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id", "flowerId", "proposedBy", "proposedByName", "species", "status", "thankedAt",
      "createdAt", "encryptionVersion", "encryptedSpecies")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * This adapter is used only for thankedAt and encryptedSpecies, which are the only fields where
   * a JSON null is accepted and stored rather than rejected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "thankedAt")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "encryptionVersion")

  /**
   * The constructor is looked up on first use and reused afterwards; concurrent first calls may
   * each look it up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<SpeciesProposalDto>? = null

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("SpeciesProposalDto").append(')')
  }

  override fun fromJson(reader: JsonReader): SpeciesProposalDto {
    var id: String? = null
    var flowerId: String? = null
    var proposedBy: String? = null
    var proposedByName: String? = null
    var species: String? = null
    var status: String? = null
    var thankedAt: String? = null
    var createdAt: String? = null
    var encryptionVersion: Int = 0
    var encryptedSpecies: String? = null
    // Every bit starts set, and each set bit means "use the default". Reading proposedByName,
    // thankedAt, encryptionVersion or encryptedSpecies clears bit 3, 6, 8 or 9, matching that
    // parameter's position in the constructor.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // A key not in options is skipped together with its value, so unknown fields are ignored
          // instead of failing.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required field throws at once. If a key is repeated, the
        // later value overwrites the earlier one.
        0 -> id = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> flowerId = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("flowerId", "flowerId", reader)
        2 -> proposedBy = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("proposedBy", "proposedBy", reader)
        3 -> {
          proposedByName = stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("proposedByName", "proposedByName", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> species = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("species", "species", reader)
        5 -> status = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("status", "status", reader)
        6 -> {
          thankedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> createdAt = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
        8 -> {
          // The local starts at 0, but that value is only used when bit 8 is cleared here;
          // otherwise the constructor applies its own default.
          encryptionVersion = intAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("encryptionVersion", "encryptionVersion", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          encryptedSpecies = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffcb7 is all ones with bits 3, 6, 8 and 9 cleared, which means every
    // defaultable field was read. If only thankedAt is missing, mask0 is 0xfffffcf7, and the
    // reflection branch runs.
    @Suppress("KotlinConstantConditions")
    if (mask0 == 0xfffffcb7.toInt()) {
      // All-args-except-defaults call
      return SpeciesProposalDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          flowerId = flowerId ?: throw Util.missingProperty("flowerId", "flowerId", reader),
          proposedBy = proposedBy ?: throw Util.missingProperty("proposedBy", "proposedBy",
              reader),
          proposedByName = proposedByName as String,
          species = species ?: throw Util.missingProperty("species", "species", reader),
          status = status ?: throw Util.missingProperty("status", "status", reader),
          thankedAt = thankedAt,
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          encryptionVersion = encryptionVersion,
          encryptedSpecies = encryptedSpecies
      )
    } else {
      // Reflection call
      val localConstructor: Constructor<SpeciesProposalDto> = this.constructorRef ?:
          SpeciesProposalDto::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.java,
              String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Required fields still throw missingProperty when they are absent. The mask tells the
      // constructor which of the passed values to replace with defaults, and the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          flowerId ?: throw Util.missingProperty("flowerId", "flowerId", reader),
          proposedBy ?: throw Util.missingProperty("proposedBy", "proposedBy", reader),
          proposedByName,
          species ?: throw Util.missingProperty("species", "species", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          thankedAt,
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          encryptionVersion,
          encryptedSpecies,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null value is rejected rather than written; callers needing nullable output must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SpeciesProposalDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("flowerId")
    stringAdapter.toJson(writer, value_.flowerId)
    writer.name("proposedBy")
    stringAdapter.toJson(writer, value_.proposedBy)
    writer.name("proposedByName")
    stringAdapter.toJson(writer, value_.proposedByName)
    writer.name("species")
    stringAdapter.toJson(writer, value_.species)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("thankedAt")
    nullableStringAdapter.toJson(writer, value_.thankedAt)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("encryptionVersion")
    intAdapter.toJson(writer, value_.encryptionVersion)
    writer.name("encryptedSpecies")
    nullableStringAdapter.toJson(writer, value_.encryptedSpecies)
    writer.endObject()
  }
}
