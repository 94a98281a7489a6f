/*
 * Converts FlowerDto to and from JSON with Moshi. fromJson reads each known name into a local and
 * clears one mask bit for each defaulted field it meets. After the object closes, it calls the
 * plain constructor if every defaulted field appeared; otherwise it calls a constructor found by
 * reflection, which takes the mask and supplies the declared defaults for the fields whose bits
 * remain set. Required strings fail on a JSON null while reading and on absence while building.
 * toJson writes the fields in declaration order through the same element adapters.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * All element adapters are fetched from moshi once, when this adapter is built, and reused by
 * every read and write.
 */
@kotlin.Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier", "LocalVariableName", "RedundantSetter", "PublicApiImplicitType")
class FlowerDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FlowerDto>() {
  /**
   * Indexes returned by selectName follow this order; index n is also bit n of mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "ownerId",
      "takenAt",
      "imageUrl",
      "thumbnailUrl",
      "photos",
      "latitude",
      "longitude",
      "accuracyM",
      "notes",
      "species",
      "tags",
      "needsIdentification",
      "encryptionVersion",
      "encryptedPayload",
      "encryptedGps",
      "wrappedContentKey",
      "wrappedGpsKey")

  /**
   * One String adapter serves the five required strings; a null it returns becomes an error at the
   * call site.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The element type is built with Types so the adapter knows it reads PhotoDto items rather than
   * a raw list.
   */
  private val listOfPhotoDtoAdapter: JsonAdapter<List<PhotoDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PhotoDto::class.java),
      emptySet(), "photos")

  /**
   * The boxed Double type lets a JSON null come back as null; latitude, longitude and accuracyM
   * share this adapter.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

  /**
   * Shared by notes, species and the four encryption strings, all of which keep an explicit JSON
   * null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "notes")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "needsIdentification")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "encryptionVersion")

  @Volatile
  private var constructorRef: Constructor<FlowerDto>? = null

  /**
   * 31 is the length of the text built, so the builder needs no growth.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("FlowerDto").append(')') }

  /**
   * Every field lands in a nullable local first, so a missing required field can be told apart
   * from a present one when the object is built.
   */
  override fun fromJson(reader: JsonReader): FlowerDto {
    var id: String? = null
    var ownerId: String? = null
    var takenAt: String? = null
    var imageUrl: String? = null
    var thumbnailUrl: String? = null
    var photos: List<PhotoDto>? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var accuracyM: Double? = null
    var notes: String? = null
    var species: String? = null
    var tags: List<String>? = null
    // Placeholders for the primitive parameters; a set mask bit makes the default replace them.
    var needsIdentification: Boolean? = false
    var encryptionVersion: Int? = 0
    var encryptedPayload: String? = null
    var encryptedGps: String? = null
    var wrappedContentKey: String? = null
    var wrappedGpsKey: String? = null
    // Each defaulted parameter, from photos (bit 0x20) to wrappedGpsKey (bit 0x20000), keeps its
    // bit set until read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the name in options, or -1 for any other name.
      when (reader.selectName(options)) {
        // A present but null required string fails here with unexpectedNull; an absent one only
        // fails after the loop, with missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> ownerId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ownerId", "ownerId", reader)
        2 -> takenAt = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("takenAt", "takenAt", reader)
        3 -> imageUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
        4 -> thumbnailUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
        5 -> {
          photos = listOfPhotoDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("photos", "photos", reader)
          // Index n clears bit 1 shl n: photos is index 5, and 1 shl 5 is 0x20. The five required
          // fields, indexes 0 to 4, never touch the mask.
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          // An explicit null clears the bit too, so null is kept rather than the default.
          latitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          longitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          accuracyM = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          notes = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          species = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        // Unlike notes, tags rejects a JSON null, since the field is a non-null list.
        11 -> {
          tags = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("tags", "tags", reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        // If needsIdentification is absent its bit stays set and the constructor applies the
        // declared default, false.
        12 -> {
          needsIdentification = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("needsIdentification", "needsIdentification", reader)
          mask0 = mask0 and 0x00001000.inv()
        }
        // Example: "encryptionVersion": 1 stores 1 and clears 0x2000, bit 13; without the key the
        // local keeps 0 and the mask decides.
        13 -> {
          encryptionVersion = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("encryptionVersion", "encryptionVersion", reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          encryptedPayload = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          encryptedGps = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        16 -> {
          wrappedContentKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00010000.inv()
        }
        17 -> {
          wrappedGpsKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00020000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -262113 is -1 with bits 0x20 through 0x20000 cleared, so every defaulted field was present
    // and the primary constructor applies.
    if (mask0 == -262113) {
      // The casts and !! hold here: each defaulted non-null field had its bit cleared only after a
      // non-null value was stored.
      return FlowerDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ownerId = ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
        takenAt = takenAt ?: throw Util.missingProperty("takenAt", "takenAt", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        thumbnailUrl = thumbnailUrl ?:
            throw Util.missingProperty("thumbnailUrl", "thumbnailUrl", reader),
        photos = photos as List<PhotoDto>,
        latitude = latitude,
        longitude = longitude,
        accuracyM = accuracyM,
        notes = notes,
        species = species,
        tags = tags as List<String>,
        needsIdentification = needsIdentification!!,
        encryptionVersion = encryptionVersion!!,
        encryptedPayload = encryptedPayload,
        encryptedGps = encryptedGps,
        wrappedContentKey = wrappedContentKey,
        wrappedGpsKey = wrappedGpsKey
      )
    } else {
      // Example: JSON with only the five required fields leaves mask0 at -1, so this path runs and
      // the constructor fills in empty lists, nulls, false and 0.
      val localConstructor: Constructor<FlowerDto> = this.constructorRef ?:
          FlowerDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
          String::class.java, String::class.java, List::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments go in parameter order, then mask0, then null for the marker. The type list above
      // must match FlowerDto's parameters one for one, so adding or moving a field means changing
      // options, the locals, the bits and both constructor calls together.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
          takenAt ?: throw Util.missingProperty("takenAt", "takenAt", reader),
          imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
          thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnailUrl", reader),
          photos,
          latitude,
          longitude,
          accuracyM,
          notes,
          species,
          tags,
          needsIdentification,
          encryptionVersion,
          encryptedPayload,
          encryptedGps,
          wrappedContentKey,
          wrappedGpsKey,
          mask0,
          null
      )
    }
  }

  /**
   * Names are written in options order; when nulls are written too, reading the output back takes
   * the all-present path above.
   */
  override fun toJson(writer: JsonWriter, value_: FlowerDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every non-null field is written, defaulted or not, so the output does not lean on the
    // reader's defaults.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("ownerId")
    stringAdapter.toJson(writer, value_.ownerId)
    writer.name("takenAt")
    stringAdapter.toJson(writer, value_.takenAt)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("photos")
    listOfPhotoDtoAdapter.toJson(writer, value_.photos)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.name("accuracyM")
    nullableDoubleAdapter.toJson(writer, value_.accuracyM)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.name("species")
    nullableStringAdapter.toJson(writer, value_.species)
    writer.name("tags")
    listOfStringAdapter.toJson(writer, value_.tags)
    writer.name("needsIdentification")
    booleanAdapter.toJson(writer, value_.needsIdentification)
    writer.name("encryptionVersion")
    intAdapter.toJson(writer, value_.encryptionVersion)
    writer.name("encryptedPayload")
    nullableStringAdapter.toJson(writer, value_.encryptedPayload)
    writer.name("encryptedGps")
    nullableStringAdapter.toJson(writer, value_.encryptedGps)
    writer.name("wrappedContentKey")
    nullableStringAdapter.toJson(writer, value_.wrappedContentKey)
    writer.name("wrappedGpsKey")
    nullableStringAdapter.toJson(writer, value_.wrappedGpsKey)
    writer.endObject()
  }
}
