/*
 * Converts FriendProfileDto to and from JSON objects with Moshi, handing each property to a
 * per-type adapter fetched once when the adapter is built. fromJson accepts keys in any order and
 * records in a bitmask which defaulted properties arrived. It then calls the primary constructor,
 * or, when some of those properties are absent, a reflective defaults constructor that is looked
 * up once and cached. toJson writes all nine properties in one fixed order.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class FriendProfileDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FriendProfileDto>() {
  /**
   * The index of each name here is the value selectName returns in fromJson, so reordering this
   * list changes which branch handles each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName",
      "avatarUrl", "memberSince", "friendsSince", "mutualFriendsCount", "visibleFlowerCount",
      "commonSpecies", "sharedFlowers")

  /**
   * One adapter serves id, displayName, memberSince and friendsSince; a null result is rejected by
   * the caller, not by this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * avatarUrl may be null, so fromJson stores this adapter's result without any null check.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "avatarUrl")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "mutualFriendsCount")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "commonSpecies")

  private val listOfFlowerDtoAdapter: JsonAdapter<List<FlowerDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FlowerDto::class.java),
      emptySet(), "sharedFlowers")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FriendProfileDto").append(')') }

  /**
   * Volatile makes a stored constructor visible to other threads; concurrent first calls may each
   * perform the lookup, and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<FriendProfileDto>? = null

  override fun fromJson(reader: JsonReader): FriendProfileDto {
    var id: String? = null
    var displayName: String? = null
    var avatarUrl: String? = null
    var memberSince: String? = null
    var friendsSince: String? = null
    // The counts start at 0 only so that they are non-null; when a key is absent, its mask bit
    // stays set and the constructor substitutes its own default.
    var mutualFriendsCount: Int? = 0
    var visibleFlowerCount: Int? = 0
    var commonSpecies: List<String>? = null
    var sharedFlowers: List<FlowerDto>? = null
    // All bits set means every defaulted parameter is still unset; each branch clears the bit
    // whose position equals that parameter's index, e.g. avatarUrl at index 2 clears 0x4.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and an explicit JSON null for a non-null
        // property throws at once.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
            "displayName", reader)
        2 -> {
          avatarUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> memberSince = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberSince",
            "memberSince", reader)
        4 -> friendsSince = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("friendsSince",
            "friendsSince", reader)
        5 -> {
          mutualFriendsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mutualFriendsCount",
              "mutualFriendsCount", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          visibleFlowerCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleFlowerCount",
              "visibleFlowerCount", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          commonSpecies = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("commonSpecies", "commonSpecies", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          sharedFlowers = listOfFlowerDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("sharedFlowers", "sharedFlowers", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe1b is -1 with bits 2, 5, 6, 7 and 8 cleared (0x4+0x20+0x40+0x80+0x100 = 0x1e4), so
    // all five defaulted properties were read.
    if (mask0 == 0xfffffe1b.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FriendProfileDto(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
          avatarUrl = avatarUrl,
          memberSince = memberSince ?: throw Util.missingProperty("memberSince", "memberSince", reader),
          friendsSince = friendsSince ?: throw Util.missingProperty("friendsSince", "friendsSince",
              reader),
          mutualFriendsCount = mutualFriendsCount!!,
          visibleFlowerCount = visibleFlowerCount!!,
          commonSpecies = commonSpecies!!,
          sharedFlowers = sharedFlowers!!
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        FriendProfileDto::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Required properties still throw if absent; the mask tells the constructor which parameters
    // to replace with defaults, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
        avatarUrl,
        memberSince ?: throw Util.missingProperty("memberSince", "memberSince", reader),
        friendsSince ?: throw Util.missingProperty("friendsSince", "friendsSince", reader),
        mutualFriendsCount,
        visibleFlowerCount,
        commonSpecies,
        sharedFlowers,
        mask0,
        null
    )
  }

  /**
   * Every property is written, including a null avatarUrl, through the same adapters used for
   * reading, so the keys match the options names.
   */
  override fun toJson(writer: JsonWriter, value_: FriendProfileDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("avatarUrl")
    nullableStringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("memberSince")
    stringAdapter.toJson(writer, value_.memberSince)
    writer.name("friendsSince")
    stringAdapter.toJson(writer, value_.friendsSince)
    writer.name("mutualFriendsCount")
    intAdapter.toJson(writer, value_.mutualFriendsCount)
    writer.name("visibleFlowerCount")
    intAdapter.toJson(writer, value_.visibleFlowerCount)
    writer.name("commonSpecies")
    listOfStringAdapter.toJson(writer, value_.commonSpecies)
    writer.name("sharedFlowers")
    listOfFlowerDtoAdapter.toJson(writer, value_.sharedFlowers)
    writer.endObject()
  }
}
