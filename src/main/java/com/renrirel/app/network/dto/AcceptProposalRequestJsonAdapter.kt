/*
 * Converts AcceptProposalRequest to and from a JSON object with one optional key,
 * encryptedPayload. Reading records in a bitmask which keys arrived, then builds the object
 * through the plain constructor or a cached reflective defaults constructor; writing names the key
 * and hands the value, null or not, to a nullable string adapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AcceptProposalRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AcceptProposalRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("encryptedPayload")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "encryptedPayload")

  /**
   * Cached reflective constructor; volatile so a reference stored by one thread is seen by others,
   * and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AcceptProposalRequest>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(AcceptProposalRequest)"

  public override fun fromJson(reader: JsonReader): AcceptProposalRequest {
    var encryptedPayload: String? = null
    // A set bit 0 means encryptedPayload was not read and its default applies; starting at -1
    // marks every bit absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          encryptedPayload = nullableStringAdapter.fromJson(reader)
          // Clearing bit 0 records that the key was present, even when its value was JSON null;
          // e.g. -1 becomes 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: input {} leaves the mask at -1, so the else branch runs and encryptedPayload takes
    // its declared default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters, use the primary constructor
      return AcceptProposalRequest(
        encryptedPayload = encryptedPayload
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AcceptProposalRequest> =
          this.constructorRef ?:
          AcceptProposalRequest::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          encryptedPayload,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, `value`: AcceptProposalRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("encryptedPayload")
    nullableStringAdapter.toJson(writer, value.encryptedPayload)
    writer.endObject()
  }
}
