/*
 * Reads and writes CreateAlbumRequest as a JSON object. fromJson collects each known key into a
 * local and records in a bit mask which optional keys appeared. It then picks a constructor: the
 * plain one when all optional keys were seen, otherwise a cached reflective defaults constructor
 * that lets absent parameters take their declared defaults. toJson writes all five names in
 * declaration order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateAlbumRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateAlbumRequest>() {
  /**
   * Positions 0 to 4 match the when branches in fromJson and the constructor parameter order.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("name", "clientId", "groupId", "collaborative", "permissionMode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "groupId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "collaborative")

  // Cached synthetic defaults constructor, looked up on first use.
  @Volatile
  private var constructorRef: Constructor<CreateAlbumRequest>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CreateAlbumRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): CreateAlbumRequest {
    var name: String? = null
    var clientId: String? = null
    var groupId: String? = null
    var collaborative: Boolean? = null
    var permissionMode: String? = null
    // With all bits set, every parameter still uses its default; bit n stands for constructor
    // parameter n.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
            "clientId", reader)
        2 -> {
          groupId = nullableStringAdapter.fromJson(reader)
          // Clears bit 2 (value 4), which marks groupId as supplied even when the JSON value was
          // null; the next two branches clear bits 3 and 4 the same way.
          mask0 = mask0 and (0xfffffffb).toInt()
        }
        3 -> {
          collaborative = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffff7).toInt()
        }
        4 -> {
          permissionMode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffef).toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared, so this branch runs only when groupId,
    // collaborative and permissionMode all appeared.
    if (mask0 == (0xffffffe3).toInt()) {
      return CreateAlbumRequest(
          name = name ?: throw Util.missingProperty("name", "name", reader),
          clientId = clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
          groupId = groupId,
          collaborative = collaborative,
          permissionMode = permissionMode
      )
    } else {
      // For example, a body with only name and clientId leaves mask0 at -1, so all three optional
      // parameters take their defaults. The constructor is looked up on first need and then kept
      // in the volatile field.
      val localConstructor: Constructor<CreateAlbumRequest> = this.constructorRef
          ?: CreateAlbumRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Boolean::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter that the defaults constructor signature
      // requires.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
          groupId,
          collaborative,
          permissionMode,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CreateAlbumRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("clientId")
    stringAdapter.toJson(writer, value_.clientId)
    writer.name("groupId")
    // Optional fields go to the writer even when they are null, and the writer's null setting
    // decides whether such a name is emitted.
    nullableStringAdapter.toJson(writer, value_.groupId)
    writer.name("collaborative")
    nullableBooleanAdapter.toJson(writer, value_.collaborative)
    writer.name("permissionMode")
    nullableStringAdapter.toJson(writer, value_.permissionMode)
    writer.endObject()
  }
}
