/*
 * Maps BlockedUserDto to and from a JSON object with Moshi. fromJson accepts keys in any order,
 * skips unknown ones, and tracks in a bit mask which of displayName, avatarUrl and blockedAt
 * arrived; toJson writes all four keys in a fixed order. If any of those three is absent, a
 * synthetic constructor found by reflection and cached in constructorRef receives the mask and
 * supplies the defaults.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class BlockedUserDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BlockedUserDto>() {
  /**
   * selectName returns the index in this list: 0 for userId through 3 for blockedAt, and -1 for
   * any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "displayName",
      "avatarUrl", "blockedAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "avatarUrl")

  /**
   * Volatile so that a constructor found on one thread is visible to others; a race on first use
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<BlockedUserDto>? = null

  /**
   * 36 = 21 prefix characters + 14 for the class name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BlockedUserDto").append(')')
    }

  override fun fromJson(reader: JsonReader): BlockedUserDto {
    var userId: String? = null
    var displayName: String? = null
    var avatarUrl: String? = null
    var blockedAt: String? = null
    // Starts with all bits set; reading a field clears its bit, and any bit still set tells the
    // defaults constructor to use the default for that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // userId
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
        }
        1 -> {
          // displayName
          displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
              "displayName", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // avatarUrl
          avatarUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // blockedAt
          blockedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blockedAt",
              "blockedAt", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 1, 2 and 3 cleared is 0xfffffff1; JSON with only userId and displayName leaves
    // 0xfffffffd, so the else branch defaults avatarUrl and blockedAt.
    if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BlockedUserDto(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        displayName = displayName!!,
        avatarUrl = avatarUrl,
        blockedAt = blockedAt!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<BlockedUserDto> = this.constructorRef ?:
          BlockedUserDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        userId ?: throw Util.missingProperty("userId", "userId", reader),
        displayName,
        avatarUrl,
        blockedAt,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * avatarUrl goes through the nullable adapter, so a null value is passed to the writer instead
   * of being rejected.
   */
  override fun toJson(writer: JsonWriter, value_: BlockedUserDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("avatarUrl")
    nullableStringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("blockedAt")
    stringAdapter.toJson(writer, value_.blockedAt)
    writer.endObject()
  }
}
