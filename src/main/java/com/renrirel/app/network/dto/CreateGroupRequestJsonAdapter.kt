/*
 * Maps CreateGroupRequest to and from JSON with the keys name and clientId. fromJson records in a
 * bit mask whether the defaulted clientId was read. It then calls the primary constructor, or a
 * cached reflective constructor that lets Kotlin apply the default. toJson writes both keys,
 * including clientId when it is null.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateGroupRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateGroupRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "clientId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clientId")

  /**
   * Volatile makes a constructor found on one thread visible to others; if two threads race, the
   * lookup simply happens twice.
   */
  @Volatile
  private var constructorRef: Constructor<CreateGroupRequest>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CreateGroupRequest").append(')') }

  public override fun fromJson(reader: JsonReader): CreateGroupRequest {
    var name: String? = null
    var clientId: String? = null
    // Bit 1 stands for clientId, parameter index 1, and a set bit means "use the default";
    // starting at -1 marks every parameter as defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> {
          // Any value, even JSON null, counts as present, so an explicit null replaces the
          // default: -1 and the inverse of 2 gives 0xfffffffd.
          clientId = nullableStringAdapter.fromJson(reader)
          // $mask is inverted
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with only bit 1 cleared, meaning clientId was read and no default is
    // needed.
    return if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CreateGroupRequest(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          clientId = clientId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          CreateGroupRequest::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, Int::class.javaPrimitiveType!!,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the constructor which defaults to fill in, and the trailing null fills the
      // marker slot; name is still required on this path.
      localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          clientId,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CreateGroupRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("clientId")
    nullableStringAdapter.toJson(writer, value_.clientId)
    writer.endObject()
  }
}
