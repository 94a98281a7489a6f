/*
 * Reads and writes AlbumDto as a JSON object through Moshi, passing each property to an adapter
 * for its type. fromJson matches keys against a fixed options table and collects values into
 * locals. It also records in a bit mask which optional properties arrived. When all of them
 * arrived it calls the constructor directly; otherwise it reflectively calls Kotlin's
 * default-argument constructor so the absent ones take their declared defaults. toJson writes the
 * properties in a fixed order, and the reflective constructor is looked up once and cached in a
 * volatile field shared by later calls.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@kotlin.Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier", "LocalVariableName", "RedundantSetter", "PublicApiImplicitType")
class AlbumDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlbumDto>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "ownerId",
      "name",
      "clientId",
      "groupId",
      "permissionMode",
      "canEdit",
      "flowerIds",
      "flowers",
      "coverFlowerId",
      "permissions",
      "createdAt")

  /**
   * Non-null adapter: fromJson turns a JSON null read through it into an unexpectedNull error
   * instead of storing it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "clientId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "canEdit")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "flowerIds")

  private val listOfFlowerDtoAdapter: JsonAdapter<List<FlowerDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FlowerDto::class.java),
      emptySet(), "flowers")

  private val listOfAlbumPermissionDtoAdapter: JsonAdapter<List<AlbumPermissionDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AlbumPermissionDto::class.java),
      emptySet(), "permissions")

  /**
   * Set on the first read that lacks an optional property; concurrent readers may each look it up,
   * but they store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AlbumDto>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("AlbumDto").append(')') }

  override fun fromJson(reader: JsonReader): AlbumDto {
    var id: String? = null
    var ownerId: String? = null
    var name: String? = null
    var clientId: String? = null
    var groupId: String? = null
    var permissionMode: String? = null
    // Starts as false rather than null so the primitive boolean slot of the reflective constructor
    // never gets null; when the key is absent, its mask bit tells the constructor to use the
    // default instead.
    var canEdit: Boolean? = false
    var flowerIds: List<String>? = null
    var flowers: List<FlowerDto>? = null
    var coverFlowerId: String? = null
    var permissions: List<AlbumPermissionDto>? = null
    var createdAt: String? = null
    // All bits start set; each optional property that is present clears its bit (bit n matches
    // constructor parameter n), so a set bit means "use the default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required properties without defaults clear no mask bit; if they are absent,
        // missingProperty catches that after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> ownerId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ownerId", "ownerId", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // An explicit JSON null is accepted here and still clears the bit, so a present null
        // overrides the default.
        3 -> {
          clientId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          groupId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          permissionMode = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("permissionMode", "permissionMode", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          canEdit = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("canEdit", "canEdit", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          flowerIds = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("flowerIds", "flowerIds", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          flowers = listOfFlowerDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("flowers", "flowers", reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          coverFlowerId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          permissions = listOfAlbumPermissionDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("permissions", "permissions", reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> createdAt = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("createdAt", "createdAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2041 is -1 with bits 3 through 10 (0x7F8 = 2040) cleared, meaning every optional property
    // was present. Example: if coverFlowerId is missing, bit 9 stays set, mask0 is -1529, and the
    // reflective path runs.
    if (mask0 == -2041) {
      return AlbumDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ownerId = ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        clientId = clientId,
        groupId = groupId,
        permissionMode = permissionMode as String,
        canEdit = canEdit!!,
        flowerIds = flowerIds as List<String>,
        flowers = flowers as List<FlowerDto>,
        coverFlowerId = coverFlowerId,
        permissions = permissions as List<AlbumPermissionDto>,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
      )
    } else {
      // The parameter list is the twelve property types followed by the int mask and the marker
      // type, which is the shape of Kotlin's default-argument constructor.
      val localConstructor: Constructor<AlbumDto> = this.constructorRef ?:
          AlbumDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, List::class.java, List::class.java, String::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Optional values that were never read are passed as null or false; the constructor ignores
      // them because their mask bits are set. The final null fills the marker slot.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          ownerId ?: throw Util.missingProperty("ownerId", "ownerId", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          clientId,
          groupId,
          permissionMode,
          canEdit,
          flowerIds,
          flowers,
          coverFlowerId,
          permissions,
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected outright; callers that need null written must wrap the adapter with
   * nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: AlbumDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each property is passed to the writer in the same order as the options table, and nullable
    // ones are passed even when null.
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("ownerId")
    stringAdapter.toJson(writer, value_.ownerId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("clientId")
    nullableStringAdapter.toJson(writer, value_.clientId)
    writer.name("groupId")
    nullableStringAdapter.toJson(writer, value_.groupId)
    writer.name("permissionMode")
    stringAdapter.toJson(writer, value_.permissionMode)
    writer.name("canEdit")
    booleanAdapter.toJson(writer, value_.canEdit)
    writer.name("flowerIds")
    listOfStringAdapter.toJson(writer, value_.flowerIds)
    writer.name("flowers")
    listOfFlowerDtoAdapter.toJson(writer, value_.flowers)
    writer.name("coverFlowerId")
    nullableStringAdapter.toJson(writer, value_.coverFlowerId)
    writer.name("permissions")
    listOfAlbumPermissionDtoAdapter.toJson(writer, value_.permissions)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
