/*
 * Turns media statistics into "create" and "stats" events, keeping session state in a single
 * shared object. prepareSession must run first: until it stores attendee and config info,
 * toCreateEvents drops every item. toStatsEvents serializes each stats item into compact JSON.
 * Once a peer has a string list, values that match the item's settingsJson statsMap are left out,
 * and keys and array strings become indices into that peer's list. The first snapshot of a peer
 * only creates the empty list, so interning starts with the second.
 */
package net.evvotec.anymeeting.janus.data.model.mapper

import analytics.ConfigSource
import analytics.MediaStats
import analytics.MediaStatsAudioIn
import analytics.MediaStatsAudioOut
import analytics.MediaStatsVideoIn
import analytics.MediaStatsVideoOut
import analytics.RemoteConfig2
import app.janus.event.NodeEventInitialPayload
import belmevan.BelmeVanCreateStatsEvent
import belmevan.BelmeVanStatsEvent
import belmevan.BelmeVanStatsExtra
import belmevan.BelmeVanStatsExtra.StatIceServers
import belmevan.BelmeVanStatsExtra.StatsAttendee
import belmevan.BelmeVanStatsExtra.StatsConfig
import app.json.toJsonObject
import app.json.toMap
import kotlin.math.max
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.longOrNull
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser
import janus.settings.NodeConnectionInfo
import app.janus.state.StatsTracker

object BelmeVanStatsMapper {

    /**
     * Set by prepareSession; together with sessionInfo it must be non-null for any create event to
     * be produced.
     */
    private var clientInfo: StatsAttendee? = null
    private var sessionInfo: StatsConfig? = null

    /**
     * Maps a peerId to the strings interned so far, and a string's position in the list is the
     * index that replaces it in the output. An entry exists only after that peer's first snapshot
     * has been serialized.
     */
    private val stringLists = mutableMapOf<String, MutableList<String>>()

    /**
     * Only the MutableMap type is checked at runtime; the key and value types are not.
     */
    private fun Any?.asMutableMap() = this as? MutableMap<String, Any?>

    /**
     * The iterator is the block's receiver, so the block can call remove() on the current entry
     * without breaking the iteration.
     */
    private fun MutableMap<String, Any?>.forEachEntry(
        block: MutableIterator<Map.Entry<String, Any?>>.(Map.Entry<String, Any?>) -> Unit,
    ) {
        val it = entries.iterator()
        while (it.hasNext()) {
            it.block(it.next())
        }
    }

    fun prepareSession(
        data: NodeEventInitialPayload,
        nodeConnectionInfo: NodeConnectionInfo,
        network: String,
        protocol: String,
    ) {
        // host is true only when attendeeType is exactly "host".
        this.clientInfo = StatsAttendee(
            name = nodeConnectionInfo.attendantLoginInfo.screenName,
            email = nodeConnectionInfo.attendantLoginInfo.email,
            host = nodeConnectionInfo.attendantLoginInfo.attendeeType == "host",
        )

        this.sessionInfo = StatsConfig(
            iceServers = data.iceServers.map {
                StatIceServers(
                    credential = it.credential,
                    username = it.username,
                    url = it.url,
                )
            },
            iceTransportPolicy = network,
            sdpSemantics = protocol,
        )
    }

    /**
     * Every RemoteConfig2 item except MediaStatsAudioIn gives one create event, and any item is
     * dropped while clientInfo or sessionInfo is null. start is the wall-clock time at mapping,
     * and id joins userId and roomId with a slash.
     */
    fun toCreateEvents(stats: Collection<ConfigSource>): List<BelmeVanCreateStatsEvent> =
        stats
            .filterIsInstance<RemoteConfig2>()
            .filter { it !is MediaStatsAudioIn }
            .mapNotNull {
                BelmeVanCreateStatsEvent(
                    env = StatsTracker.sessionId,
                    text = "create:" + mediaType(it),
                    extra = if (clientInfo != null && sessionInfo != null) {
                        JsonParser.config.encodeToJsonElement(
                            value = BelmeVanStatsExtra(
                                attendee = clientInfo ?: return@mapNotNull null,
                                config = sessionInfo ?: return@mapNotNull null,
                                url = it.peerId,
                                start = System.currentTimeMillis(),
                                id = "${StatsTracker.userId}/${StatsTracker.roomId}",
                            )
                        )
                    } else {
                        return@mapNotNull null
                    },
                    items = buildTags(it),
                    session = StatsTracker.roomId,
                )
            }

    fun toStatsEvents(stats: MediaStats): List<BelmeVanStatsEvent> =
        stats.items.mapNotNull {
            // An exception from any item drops only that item, and so does a missing statsMap,
            // through the return inside the builder.
            runCatching {
                if (it !is RemoteConfig2 || it is MediaStatsAudioIn) {
                    null
                } else {
                    BelmeVanStatsEvent(
                        env = StatsTracker.sessionId,
                        text = "stats:" + mediaType(it),
                        extra = serializeStats(it) ?: return@mapNotNull null,
                        items = buildTags(it),
                        session = StatsTracker.roomId,
                    )
                }
            }.getOrNull()
        }

    /**
     * For a video-in item with feedId 7, the tags are the connection key, "C.7" and the peerId;
     * null entries are left out.
     */
    private fun buildTags(stats: ConfigSource): List<String> = listOfNotNull(
        StatsTracker.connectionKey,
        (stats as? MediaStatsVideoIn)?.let { "C.${it.feedId}" },
        stats.peerId,
    )

    /**
     * Any other RemoteConfig2 type falls back to "video-rx".
     */
    private fun mediaType(stats: ConfigSource): String = when (stats) {
        is MediaStatsAudioOut -> "audio"
        is MediaStatsVideoOut -> if (stats.screen) "screen" else "video"
        is MediaStatsVideoIn -> if (stats.screen) "screen-rx" else "video-rx"
        else -> "video-rx"
    }

    private fun serializeStats(stats: RemoteConfig2): String? {
        val prev = stringLists[stats.peerId]
        // Without a statsMap in featuresJson the item yields no event.
        val m1 = stats.featuresJson?.get("statsMap")?.toMap()?.asMutableMap() ?: return null
        // The statsMap in settingsJson is read only once the peer already has a string list.
        val m2 = (if (prev == null) null else stats.settingsJson?.get("statsMap")?.toMap())
        // With an earlier snapshot only the changed values are sent
        var diff = false
        if (m2 != null && prev != null) {
            diff = true
            // Removes from m1 every value equal to the one in m2; diff also turns on string
            // interning further down.
            pruneUnchanged(m1, m2)
        }

        // Lift the entries of nested maps up into their stats object
        for (inner in m1.values) {
            val innerMap = inner.asMutableMap() ?: continue
            val unwrapped = mutableMapOf<String, Any?>()
            // A nested map is removed and its entries are collected into its stats object after
            // the loop, which keeps the map from changing while it is iterated. For example,
            // {"x":1,"sub":{"y":2}} becomes {"x":1,"y":2}. Only one level is lifted, and a lifted
            // key overwrites an existing key with the same name.
            innerMap.forEachEntry {
                it.value.asMutableMap()?.let { nested ->
                    remove()
                    unwrapped += nested
                }
            }
            innerMap += unwrapped
        }

        // t is the largest timestamp in microseconds, taken from "timestampUs" or else the first
        // key containing that text; objects with no timestamp count as 0.
        val t = m1.values.fold(0L) {
                acc, inner ->
            val innerMap = inner.asMutableMap()
            val timestamp = innerMap?.let {
                timestampValue(it["timestampUs"]
                    ?: it.keys.find { k -> k.contains("timestampUs") }?.let { k -> it[k] })
            } ?: 0L
            max(acc, timestamp)
        }

        // Each stats object keeps its timestamp only as an offset from the newest one
        m1.values.forEach {
            val innerMap = it.asMutableMap()
            // The timestamp key is removed from every object. An object at 4_998_000 with t =
            // 5_000_000 gets t = -2 (milliseconds, truncated), and an object equal to t gets no
            // offset.
            val i = innerMap?.let { map ->
                timestampValue(map.remove("timestampUs")
                    ?: map.keys.find { k -> k.contains("timestampUs") }?.let { map.remove(it) })
            }
            if (i != null && i != t) {
                it.asMutableMap()?.put("t", JsonPrimitive((i - t) / 1_000))
            }
        }

        if (diff) {
            // Records the list size before interning, so indices from s upward are the strings new
            // in this snapshot.
            val s = prev!!.size
            internStrings(m1, prev)
            // Only the strings added by this snapshot are sent
            m1["strings"] = buildJsonArray {
                for (index in s until prev.size) {
                    add(JsonPrimitive(prev[index]))
                }
            }
        }

        // Runs after pruning, so stats objects left with no changed values disappear.
        cleanupEmpty(m1)

        m1["t"] = JsonPrimitive(t / 1_000)

        if (prev == null) {
            stringLists[stats.peerId] = mutableListOf()
        }

        // Removes the quotes around keys made of word characters, so "12":5 is written as 12:5.
        return JsonParser.config.encodeToString(m1.toJsonObject())
            .replace("\"(\\w+)\":".toRegex(), "$1:")
    }

    /**
     * Leaf values equal to the previous value are removed, while a key missing from prev has pv
     * null and stays unless its value is null. A nested map is pruned recursively and removed once
     * empty, but if prev has no map under its key, it is kept unless it was already empty.
     */
    private fun pruneUnchanged(current:MutableMap<String, Any?>, prev:Map<String, Any?>?) {
        if (prev == null) return
        val it = current.entries.iterator()
        while (it.hasNext()) {
            val i = it.next()
            val v = i.value
            val pv = prev[i.key]
            val unchanged = v.asMutableMap()?.let { inner ->
                pruneUnchanged(inner, pv.asMutableMap())
                inner.isEmpty()
            } ?: (v == pv)
            if (unchanged) {
                it.remove()
            }
        }
    }

    /**
     * Doubles are truncated to Long, and any other type gives null.
     */
    private fun timestampValue(value: Any?): Long? = when (value) {
        is JsonPrimitive -> value.longOrNull ?: value.doubleOrNull?.toLong()
        is Long -> value
        else -> null
    }

    private fun internStrings(node: Any?, collect: MutableList<String>) {
        // Adds a string once and returns its index
        fun intern(str: String): Int {
            // The list never holds duplicates, so each string keeps the index it got first; with
            // ["a","b"], intern("b") is 1 and intern("c") appends at 2.
            if (!collect.contains(str)) {
                collect += str
            }
            return collect.indexOf(str)
        }

        if (node is MutableMap<*, *>) {
            node.asMutableMap()?.let { mutable ->
                // Keys are replaced by their index in the string list
                val moved = mutableMapOf<String, Any?>()
                val iterator = mutable.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    // The key is interned before the contents of its value, so indices follow a
                    // depth-first order.
                    val index = intern(entry.key)
                    internStrings(entry.value, collect)
                    // Entries are removed while iterating and re-inserted after the loop under
                    // their index keys, so the map is not modified outside its iterator.
                    iterator.remove()
                    moved[index.toString()] = entry.value
                }
                for ((key, value) in moved) {
                    mutable[key] = value
                }
            }
        } else if (node is MutableCollection<*>) {
            // String elements are replaced by their index in the string list
            val replacements = ArrayList<Any>()
            val iterator = node.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                // String elements become numeric index primitives and null elements are dropped;
                // other elements are re-added unchanged, without recursing into them.
                if (element is JsonPrimitive && element.isString) {
                    replacements += JsonPrimitive(intern(element.content))
                } else if (element != null) {
                    replacements += element
                }
                iterator.remove()
            }
            for (element in replacements) {
                (node as MutableCollection<Any>).add(element)
            }
        }
    }

    // Recursively removes nested maps and collections that are empty
    private fun cleanupEmpty(map: MutableMap<String, Any?>) {
        // Works bottom-up, so a map emptied by the removal of its children is removed as well. The
        // top-level map itself is never removed.
        map.forEachEntry {
            val v = it.value
            val inner = v.asMutableMap()
            when {
                inner != null -> {
                    cleanupEmpty(inner)
                    if (inner.isEmpty()) remove()
                }
                v is Collection<*> && v.isEmpty() -> remove()
            }
        }
    }
}
