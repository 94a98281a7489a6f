/*
 * Converts CreateCommentRequest to and from JSON. fromJson records which names appeared by
 * clearing one bit of mask0 per options index. If all five appeared, it calls the primary
 * constructor. Otherwise it calls a reflective constructor that takes the mask, so absent fields
 * get their declared defaults. That constructor is looked up once and kept in constructorRef.
 * Every field is nullable, so no key is required and JSON null is accepted everywhere.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateCommentRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateCommentRequest>() {
  /**
   * Index i from selectName both picks the branch and names the mask bit i that the branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("body", "replyToId",
      "encryptionVersion", "encryptedBody", "mentionedUserIds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "body")

  /**
   * Uses the boxed Integer type so that a JSON null can be read as a Kotlin null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "encryptionVersion")

  /**
   * Built as the parameterized type List<String>, so each element is read as a string.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "mentionedUserIds")

  /**
   * Volatile, so a constructor stored by one thread is visible to others. Two threads may both
   * look it up, but they store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<CreateCommentRequest>? = null

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CreateCommentRequest").append(')') }

  public override fun fromJson(reader: JsonReader): CreateCommentRequest {
    var body: String? = null
    var replyToId: String? = null
    var encryptionVersion: Int? = null
    var encryptedBody: String? = null
    var mentionedUserIds: List<String>? = null
    // -1 has all 32 bits set. Each name that is read clears its own bit, even when its value is
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // body
          body = nullableStringAdapter.fromJson(reader)
          // Clears bit 0, the bit worth 1.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // replyToId
          replyToId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // encryptionVersion
          encryptionVersion = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // encryptedBody
          encryptedBody = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // mentionedUserIds
          mentionedUserIds = nullableListOfStringAdapter.fromJson(reader)
          // Clears bit 4, the bit worth 16, the last of the five tracked bits.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with its low five bits cleared, so equality means every key was present.
    // For example, JSON containing only "body" leaves mask0 at 0xfffffffe and takes the reflective
    // branch.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      CreateCommentRequest(
          body = body,
          replyToId = replyToId,
          encryptionVersion = encryptionVersion,
          encryptedBody = encryptedBody,
          mentionedUserIds = mentionedUserIds
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<CreateCommentRequest> = this.constructorRef ?: kotlin.run {
        kotlin.run {
          // The parameters are the five fields in declaration order, then the int mask, then the
          // marker type. This is the shape Kotlin gives a constructor that fills in default
          // values.
          val tempConstructor = CreateCommentRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              Int::class.javaObjectType, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          tempConstructor
        }
              .also { this.constructorRef = it }
      }
      // Kotlin uses the declared default for each parameter whose mask bit is still set. Since
      // every default here is null, an absent key ends up null, as its local already was.
      localConstructor.newInstance(
          body,
          replyToId,
          encryptionVersion,
          encryptedBody,
          mentionedUserIds,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all five names in a fixed order, passing null values to the nullable adapters. A null
   * request is rejected.
   */
  public override fun toJson(writer: JsonWriter, value_: CreateCommentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("body")
    nullableStringAdapter.toJson(writer, value_.body)
    writer.name("replyToId")
    nullableStringAdapter.toJson(writer, value_.replyToId)
    writer.name("encryptionVersion")
    nullableIntAdapter.toJson(writer, value_.encryptionVersion)
    writer.name("encryptedBody")
    nullableStringAdapter.toJson(writer, value_.encryptedBody)
    writer.name("mentionedUserIds")
    nullableListOfStringAdapter.toJson(writer, value_.mentionedUserIds)
    writer.endObject()
  }
}
