/*
 * Converts EncryptedFlowerGps to and from a JSON object with latitude, longitude and accuracyM
 * fields, rejecting a missing or null latitude or longitude. fromJson reads the fields in any
 * order into locals and records in an int mask whether accuracyM was seen. It then builds the
 * object either through the normal constructor or through the Kotlin synthetic defaults
 * constructor, which is found by reflection and cached in constructorRef.
 */
package com.renrirel.app.crypto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EncryptedFlowerGpsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EncryptedFlowerGps>() {
  /**
   * Indexes returned by selectName follow this order: 0 latitude, 1 longitude, 2 accuracyM; names
   * not listed here give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
      "accuracyM")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
      emptySet(), "latitude")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "accuracyM")

  /**
   * Volatile so a constructor cached by one thread is seen by others; two threads racing here just
   * both perform the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<EncryptedFlowerGps>? = null

  override fun toString(): String = "GeneratedJsonAdapter(EncryptedFlowerGps)"

  public override fun fromJson(reader: JsonReader): EncryptedFlowerGps {
    var latitude: Double? = null
    var longitude: Double? = null
    var accuracyM: Double? = null
    // Every bit starts set; bit 2 (value 4) stands for accuracyM, and a bit still set tells the
    // defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        2 -> {
          accuracyM = nullableDoubleAdapter.fromJson(reader)
          // Nullable value, clear the default value flag (even if null)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // Example: {"latitude":1.0,"longitude":2.0} leaves the mask at -1, so this test fails and the
    // reflective path below gives accuracyM its default of null.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return EncryptedFlowerGps(
          latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          accuracyM = accuracyM
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantExplicitType", "LocalVariableName")
    val localConstructor: Constructor<EncryptedFlowerGps> = this.constructorRef ?:
        EncryptedFlowerGps::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
        Double::class.javaPrimitiveType, Double::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter.
    return localConstructor.newInstance(
        latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        accuracyM,
        mask0,
        null
    )
  }

  /**
   * Writes all three names in fixed order, passing a null accuracyM on to nullableDoubleAdapter.
   */
  public override fun toJson(writer: JsonWriter, value_: EncryptedFlowerGps?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("accuracyM")
    nullableDoubleAdapter.toJson(writer, value_.accuracyM)
    writer.endObject()
  }
}
