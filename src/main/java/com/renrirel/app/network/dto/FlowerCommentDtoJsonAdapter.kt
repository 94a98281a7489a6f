/*
 * Converts FlowerCommentDto to and from JSON objects with Moshi, using seventeen property names.
 * Reading matches each name against a prebuilt option table and decodes the value with a delegate
 * adapter for its type. For each property whose constructor parameter has a default, it also
 * clears a bit in an integer mask. Once the object closes, the mask decides between a direct
 * constructor call and a reflective call to the defaults constructor, whose lookup is cached on
 * the adapter. Writing emits all seventeen properties in a fixed order through the same delegates.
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
 * All delegate adapters below are obtained from the given Moshi instance once, when this adapter
 * is constructed.
 */
class FlowerCommentDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FlowerCommentDto>() {
  /**
   * A name's position in this list is the index selectName returns, and the mask bits in fromJson
   * use the same positions. Inserting a name here shifts every later branch and every mask
   * constant.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "flowerId", "authoredBy",
      "authorName", "body", "canDelete", "canEdit", "createdAt", "editedAt", "replyToId",
      "replyToAuthorName", "replyToBody", "mentions", "encryptionVersion", "encryptedBody",
      "replyToEncryptionVersion", "replyToEncryptedBody")

  /**
   * One adapter serves id, flowerId, authoredBy, authorName, body and createdAt. The branches
   * reject a null result from it with unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "canDelete")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "editedAt")

  /**
   * The parameterized List<CommentMentionDto> type makes Moshi decode each element with the
   * CommentMentionDto adapter.
   */
  private val listOfCommentMentionDtoAdapter: JsonAdapter<List<CommentMentionDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CommentMentionDto::class.java),
      emptySet(), "mentions")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "encryptionVersion")

  /**
   * javaObjectType asks for the boxed integer type, so this adapter can yield null, unlike
   * intAdapter, which uses the primitive mapping.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "replyToEncryptionVersion")

  @Volatile
  private var constructorRef: Constructor<FlowerCommentDto>? = null

  /**
   * 38 is the exact length of the resulting text, so the builder never has to grow.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FlowerCommentDto").append(')')
    }

  /**
   * Throws if id, flowerId, authoredBy, body or createdAt is absent, or if any non-nullable
   * property arrives as JSON null. Unknown names are skipped, and a repeated name keeps its last
   * value.
   */
  override fun fromJson(reader: JsonReader): FlowerCommentDto {
    var id: String? = null
    var flowerId: String? = null
    var authoredBy: String? = null
    var authorName: String? = null
    var body: String? = null
    // These placeholders are only passed on when the name is absent; in that case the bit stays
    // set and the constructor's own default replaces them.
    var canDelete: Boolean? = false
    var canEdit: Boolean? = false
    var createdAt: String? = null
    var editedAt: String? = null
    var replyToId: String? = null
    var replyToAuthorName: String? = null
    var replyToBody: String? = null
    var mentions: List<CommentMentionDto>? = null
    var encryptionVersion: Int? = 0
    var encryptedBody: String? = null
    var replyToEncryptionVersion: Int? = null
    var replyToEncryptedBody: String? = null
    // All 32 bits start set. Each defaulted parameter clears the bit at its position, e.g.
    // authorName at position 3 clears 0x8 through the mask 0xfffffff7.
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
          // Required property: only null is rejected here, and absence is caught after the loop by
          // missingProperty.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          flowerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flowerId",
              "flowerId", reader)
        }
        2 -> {
          authoredBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authoredBy",
              "authoredBy", reader)
        }
        3 -> {
          authorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorName",
              "authorName", reader)
          // Optional property, so its presence is recorded in the mask rather than checked at the
          // end, yet a JSON null is still rejected.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
        }
        5 -> {
          canDelete = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canDelete",
              "canDelete", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          canEdit = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canEdit",
              "canEdit", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
        }
        8 -> {
          // A JSON null is stored as is and still clears the bit, so an explicit null overrides
          // the constructor default, whereas an absent name keeps it.
          editedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          replyToId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          replyToAuthorName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          replyToBody = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          // Only a null list is rejected here; the list adapter decodes the elements.
          mentions = listOfCommentMentionDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mentions",
              "mentions", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          encryptionVersion = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("encryptionVersion",
              "encryptionVersion", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          encryptedBody = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          // An absent name and an explicit null both leave null here, but only the explicit null
          // clears bit 15.
          replyToEncryptionVersion = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          replyToEncryptedBody = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        else -> {
        }
      }
    }
    // Consumes the closing brace so the reader stands after this object for its caller.
    reader.endObject()
    // Bits 0, 1, 2, 4 and 7 (the required properties) and bits 17 to 31 are never cleared. The low
    // byte 0x97 covers bits 0, 1, 2, 4 and 7, so 0xfffe0097 means every defaulted property at
    // positions 3 to 16 was read, which also keeps the !! below from failing.
    if (mask0 == 0xfffe0097.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FlowerCommentDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        flowerId = flowerId ?: throw Util.missingProperty("flowerId", "flowerId", reader),
        authoredBy = authoredBy ?: throw Util.missingProperty("authoredBy", "authoredBy", reader),
        authorName = authorName!!,
        body = body ?: throw Util.missingProperty("body", "body", reader),
        canDelete = canDelete!!,
        canEdit = canEdit!!,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        editedAt = editedAt,
        replyToId = replyToId,
        replyToAuthorName = replyToAuthorName,
        replyToBody = replyToBody,
        mentions = mentions!!,
        encryptionVersion = encryptionVersion!!,
        encryptedBody = encryptedBody,
        replyToEncryptionVersion = replyToEncryptionVersion,
        replyToEncryptedBody = replyToEncryptedBody
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FlowerCommentDto> = this.constructorRef ?:
          FlowerCommentDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which arguments to replace with their defaults,
      // and the trailing null fills the marker slot. Argument order must match the parameter types
      // in the lookup above, and required properties are still checked here.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          flowerId ?: throw Util.missingProperty("flowerId", "flowerId", reader),
          authoredBy ?: throw Util.missingProperty("authoredBy", "authoredBy", reader),
          authorName,
          body ?: throw Util.missingProperty("body", "body", reader),
          canDelete,
          canEdit,
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          editedAt,
          replyToId,
          replyToAuthorName,
          replyToBody,
          mentions,
          encryptionVersion,
          encryptedBody,
          replyToEncryptionVersion,
          replyToEncryptedBody,
          mask0,
          null
      )
    }
  }

  /**
   * A null value is rejected rather than written as JSON null; the exception text points to
   * nullSafe for that.
   */
  override fun toJson(writer: JsonWriter, `value`: FlowerCommentDto?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Properties are written in the same order as the option table. A null passed to a nullable
    // delegate may be dropped together with its name when the writer does not serialize nulls.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, `value`.id)
    writer.name("flowerId")
    stringAdapter.toJson(writer, `value`.flowerId)
    writer.name("authoredBy")
    stringAdapter.toJson(writer, `value`.authoredBy)
    writer.name("authorName")
    stringAdapter.toJson(writer, `value`.authorName)
    writer.name("body")
    stringAdapter.toJson(writer, `value`.body)
    writer.name("canDelete")
    booleanAdapter.toJson(writer, `value`.canDelete)
    writer.name("canEdit")
    booleanAdapter.toJson(writer, `value`.canEdit)
    writer.name("createdAt")
    stringAdapter.toJson(writer, `value`.createdAt)
    writer.name("editedAt")
    nullableStringAdapter.toJson(writer, `value`.editedAt)
    writer.name("replyToId")
    nullableStringAdapter.toJson(writer, `value`.replyToId)
    writer.name("replyToAuthorName")
    nullableStringAdapter.toJson(writer, `value`.replyToAuthorName)
    writer.name("replyToBody")
    nullableStringAdapter.toJson(writer, `value`.replyToBody)
    writer.name("mentions")
    // Each mention element is written by the CommentMentionDto adapter behind this list adapter.
    listOfCommentMentionDtoAdapter.toJson(writer, `value`.mentions)
    writer.name("encryptionVersion")
    intAdapter.toJson(writer, `value`.encryptionVersion)
    writer.name("encryptedBody")
    nullableStringAdapter.toJson(writer, `value`.encryptedBody)
    writer.name("replyToEncryptionVersion")
    nullableIntAdapter.toJson(writer, `value`.replyToEncryptionVersion)
    writer.name("replyToEncryptedBody")
    nullableStringAdapter.toJson(writer, `value`.replyToEncryptedBody)
    writer.endObject()
  }
}
