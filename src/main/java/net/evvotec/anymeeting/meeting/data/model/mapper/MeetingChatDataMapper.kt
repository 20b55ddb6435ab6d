/*
 * Converts chat text between the `:shortname:` form carried by the `app.chat` types and the
 * unicode emoji held by the `chat.model` types. At construction, the embedded JSON table is parsed
 * with Gson into one shortname-to-emoji map, which every method then reads and none changes.
 * Incoming records go through `mapChatMessage`, which drops incomplete ones and turns codes into
 * emoji. Text typed by the user goes the other way in `toOutgoingMessage`, which turns emoji back
 * into codes and stamps the current time. `mapMessages` takes such outgoing messages and restores
 * their emoji, so outgoing text passes through both directions of the same map.
 */
package net.evvotec.anymeeting.meeting.data.model.mapper

import app.chat.ChatMessage as ChatMessageResponse
import app.chat.ChatMessageToSend
import chat.model.ChatMessage
import chat.model.Emoji
import chat.model.UndeliveredChatMessage
import com.google.gson.Gson
import app.chat.ChatRecipient
import java.util.Date

/**
 * The Gson argument is a plain constructor parameter, not a property, so it is used only while the
 * init block runs and is not kept afterwards. Each new instance parses the whole embedded emoji
 * table again, because the map lives in the instance while the JSON text and the regex live in the
 * companion object. Construction therefore costs a full JSON parse. A mapper that is shared and
 * reused avoids paying that cost for each message. If Gson cannot parse the table, the exception
 * escapes the constructor and no mapper is created.
 */
class MeetingChatDataMapper(gson: Gson) {

    /**
     * Maps each shortname such as ":joy:" to its emoji text. It is filled once in init and is
     * read-only afterwards. `transformMessageEmojisToUnicode` looks codes up by key, and
     * `toOutgoingMessage` walks its entries to search for values. Each key appears only once, so
     * when the JSON lists the same shortname several times, only one emoji survives per code. The
     * other variants of that symbol are neither produced for incoming text nor recognised in
     * outgoing text.
     */
    private val emojiMap: Map<String, String>

    /**
     * Runs before any method can be called, so `emojiMap` is always filled when `mapChatMessage`,
     * `toOutgoingMessage` or `mapMessages` read it. Because the property is a `val` assigned here,
     * Kotlin requires this single assignment to happen during construction, and the map can never
     * be swapped later.
     */
    init {
        // Passing `Array<Emoji>::class.java` gives Gson the element type directly. No TypeToken is
        // needed, as it would be for a generic `List`. The JSON root is an array of objects, and
        // each object becomes one `Emoji` in source order. That order matters in the next step,
        // where later entries override earlier ones.
        val emojis = gson.fromJson(emojisJsonData, Array<Emoji>::class.java)
        // `toMap` keeps the first position of each key but the last value seen for it. For
        // example, ":sunglasses:" first appears with 😎 and again near the end with 🕶️. The
        // resulting map holds only 🕶️, so an incoming ":sunglasses:" is shown as 🕶️. In the
        // outgoing direction, only 🕶️ is turned back into ":sunglasses:", and a typed 😎 passes
        // through unchanged. The same last-wins rule applies to every repeated code, such as
        // ":snowman:", ":umbrella:", ":cloud:" and ":warning:".
        emojiMap = emojis.map { it.shortName to it.emoji }.toMap()
    }

    /**
     * Returns null instead of a partial model when a required field is missing, so callers must
     * filter or skip null results. A record is accepted only when it has message text and a time,
     * and either is marked as a notification or carries an attendant name. Only the message body
     * goes through emoji conversion. The attendant name, the respondent name and the other fields
     * are copied unchanged, apart from the defaults applied to the name and the two boolean flags.
     */
    fun mapChatMessage(chatMessage: ChatMessageResponse): ChatMessage? {
        // The field is copied into a local `val` so that Kotlin can smart-cast it to non-null
        // after the check below. It can then be passed straight to
        // `transformMessageEmojisToUnicode`, which accepts only a non-null `String`. Reading the
        // property directly would not allow that smart cast.
        val message = chatMessage.message
        // Copied into a local for the same reason as `message`. The value takes part in the
        // acceptance check and is then reused for the name argument, so both uses see the same
        // value.
        val attendantName = chatMessage.attendantName
        // Three conditions must all hold. First, the text is present. Second, the record is a
        // notification or has a sender name. Third, the time is present. `isNotification == true`
        // treats both null and false as "not a notification". For example, `isNotification=null`
        // with `attendantName=null` is rejected. `isNotification=true` with `attendantName=null`,
        // `message="hi :joy:"` and a time is accepted and yields the name "" and the message "hi
        // 😂".
        return if (message != null
            && (chatMessage.isNotification == true || attendantName != null)
            && chatMessage.time != null) {
            // Argument order follows the `ChatMessage` constructor's positional parameters, so
            // adding, removing or reordering fields there requires changing this call. The name
            // falls back to "" only for notifications, because a non-notification with a null name
            // was already rejected above. Both boolean flags default to false when absent.
            // `time!!` cannot throw here, because the condition above only lets this branch run
            // after `time` has been checked as non-null.
            ChatMessage(
                    chatMessage.email,
                    chatMessage.attendantId,
                    chatMessage.imageUrl,
                    transformMessageEmojisToUnicode(message),
                    attendantName ?: "",
                    chatMessage.time!!,
                    chatMessage.isUserMessage,
                    chatMessage.isNotification ?: false,
                    chatMessage.senderSupportsPrivateMeetingChat ?: false,
                    chatMessage.respondId,
                    chatMessage.respondantName,
                    chatMessage.translationParams
            )
        } else null
    }

    /**
     * Produces the message to send from the text the user typed. Every emoji that is a value in
     * `emojiMap` is rewritten as its shortname, and the send time is set to the device clock in
     * epoch milliseconds at the moment of the call. A null recipient gives null for both the id
     * and the name fields. The input text itself is never checked for emptiness, so an empty
     * string produces a message with empty text.
     */
    fun toOutgoingMessage(message: String, recipient: ChatRecipient?): ChatMessageToSend {
        // A local copy is needed because `String` is immutable and each `replace` returns a new
        // string that must be carried into the next iteration.
        var text = message
        // Walks the whole map for every message, with one full-text scan per entry. The cost grows
        // with both the table size and the message length. Iteration follows the map's insertion
        // order, which is the first-appearance order from the JSON. When one emoji's text contains
        // another's, the entry met first rewrites the shared characters, and the other entry no
        // longer finds its full sequence.
        emojiMap.forEach {
            // Performs a literal replacement of every occurrence, not a regex, so emoji characters
            // need no escaping. The inserted shortnames are plain ASCII inside colons, and no
            // emoji value is contained in any shortname. Text produced by earlier iterations is
            // therefore never rewritten by later ones. For example, "great 👍👍" becomes "great
            // :thumbsup::thumbsup:".
            text = text.replace(it.value, it.key)
        }
        // `Date().time` reads the current wall-clock time in milliseconds since the epoch, so two
        // calls in the same millisecond share a timestamp. Only the recipient's `id` and `name`
        // are taken from it; both are passed as null when no recipient is given.
        return ChatMessageToSend(text, Date().time,
                recipient?.id, recipient?.name)
    }

    /**
     * Converts messages built by `toOutgoingMessage` into display models, turning their shortnames
     * back into emoji and keeping each original timestamp. Order and count are preserved
     * one-to-one, and an empty list yields an empty list. The round trip is not always exact. A
     * ":sunglasses:" typed literally by the user becomes 🕶️ here. A 😎 that was left alone on the
     * way out stays 😎.
     */
    fun mapMessages(messageList: List<ChatMessageToSend>): List<UndeliveredChatMessage> {
        // `map` builds a new list and leaves the input list untouched. A message's recipient
        // fields are not carried into the result, because `UndeliveredChatMessage` is built from
        // only the text and the time.
        return messageList.map {
            // Applies the same decoding as incoming messages, so outgoing and received text look
            // alike. For example, "ok :thumbsup:" becomes "ok 👍", and "ok :nosuchcode:" stays
            // unchanged because unknown codes are left as they are.
            val messageText = transformMessageEmojisToUnicode(it.message)
            // The time passed here is the one stamped when the message was built. It is not the
            // time of this call, so the display model keeps the original send time.
            UndeliveredChatMessage(messageText, it.time)
        }
    }

    // Replaces :shortname: codes with their unicode emoji, leaving unknown codes as they are
    private fun transformMessageEmojisToUnicode(message: String): String =
            shortnameRegex.replace(message) { emojiMap[it.value] ?: it.value }

    /**
     * Holds the values shared by all instances. The regex is compiled once per class load, and the
     * JSON text is a compile-time constant. Neither depends on the Gson passed to a particular
     * instance.
     */
    companion object {
        /**
         * Matches one colon, then one or more lowercase letters, digits, underscores or hyphens,
         * then a colon. This covers codes such as ":e-mail:", ":non-potable_water:" and ":8ball:",
         * but not capitalised ones such as ":Joy:". Matching runs left to right without overlaps,
         * so the closing colon of one match cannot open the next. For example, "a:b:joy:" matches
         * ":b:" first, which turns it into "a🅱️joy:", and ":joy:" is never seen. Text like
         * "10:30:45" matches ":30:", which is not in the map, so the text stays unchanged.
         */
        private val shortnameRegex = ":[a-z0-9_-]+:".toRegex()
        /**
         * A raw triple-quoted string keeps the emoji characters and quotes as written, with no
         * escape processing, and `const` requires it to be a compile-time constant. Each object
         * pairs an "emoji" value with a "shortname". Several shortnames appear more than once,
         * usually later in the list with a different form of the same symbol. The map built in
         * init keeps the last of these. Moving, adding or removing a repeated entry therefore
         * changes which form is shown for incoming text and which form is recognised in outgoing
         * text.
         */
        private const val emojisJsonData = """[
  {
    "emoji": "😂",
    "shortname": ":joy:"
  },
  {
    "emoji": "❤️",
    "shortname": ":heart:"
  },
  {
    "emoji": "😍",
    "shortname": ":heart_eyes:"
  },
  {
    "emoji": "😭",
    "shortname": ":sob:"
  },
  {
    "emoji": "😊",
    "shortname": ":blush:"
  },
  {
    "emoji": "😒",
    "shortname": ":unamused:"
  },
  {
    "emoji": "😘",
    "shortname": ":kissing_heart:"
  },
  {
    "emoji": "💕",
    "shortname": ":two_hearts:"
  },
  {
    "emoji": "😩",
    "shortname": ":weary:"
  },
  {
    "emoji": "👌",
    "shortname": ":ok_hand:"
  },
  {
    "emoji": "😔",
    "shortname": ":pensive:"
  },
  {
    "emoji": "😏",
    "shortname": ":smirk:"
  },
  {
    "emoji": "😁",
    "shortname": ":grin:"
  },
  {
    "emoji": "♻",
    "shortname": ":recycle:"
  },
  {
    "emoji": "😉",
    "shortname": ":wink:"
  },
  {
    "emoji": "👍",
    "shortname": ":thumbsup:"
  },
  {
    "emoji": "🙏",
    "shortname": ":pray:"
  },
  {
    "emoji": "😌",
    "shortname": ":relieved:"
  },
  {
    "emoji": "🎶",
    "shortname": ":notes:"
  },
  {
    "emoji": "😳",
    "shortname": ":flushed:"
  },
  {
    "emoji": "🙌",
    "shortname": ":raised_hands:"
  },
  {
    "emoji": "🙈",
    "shortname": ":see_no_evil:"
  },
  {
    "emoji": "😢",
    "shortname": ":cry:"
  },
  {
    "emoji": "😎",
    "shortname": ":sunglasses:"
  },
  {
    "emoji": "✌️",
    "shortname": ":v:"
  },
  {
    "emoji": "👀",
    "shortname": ":eyes:"
  },
  {
    "emoji": "😅",
    "shortname": ":sweat_smile:"
  },
  {
    "emoji": "✨",
    "shortname": ":sparkles:"
  },
  {
    "emoji": "😴",
    "shortname": ":sleeping:"
  },
  {
    "emoji": "😄",
    "shortname": ":smile:"
  },
  {
    "emoji": "💜",
    "shortname": ":purple_heart:"
  },
  {
    "emoji": "💔",
    "shortname": ":broken_heart:"
  },
  {
    "emoji": "😑",
    "shortname": ":expressionless:"
  },
  {
    "emoji": "💖",
    "shortname": ":sparkling_heart:"
  },
  {
    "emoji": "💙",
    "shortname": ":blue_heart:"
  },
  {
    "emoji": "😕",
    "shortname": ":confused:"
  },
  {
    "emoji": "💁",
    "shortname": ":information_desk_person:"
  },
  {
    "emoji": "😜",
    "shortname": ":stuck_out_tongue_winking_eye:"
  },
  {
    "emoji": "😞",
    "shortname": ":disappointed:"
  },
  {
    "emoji": "😋",
    "shortname": ":yum:"
  },
  {
    "emoji": "😐",
    "shortname": ":neutral_face:"
  },
  {
    "emoji": "😪",
    "shortname": ":sleepy:"
  },
  {
    "emoji": "👏",
    "shortname": ":clap:"
  },
  {
    "emoji": "💘",
    "shortname": ":cupid:"
  },
  {
    "emoji": "💗",
    "shortname": ":heartpulse:"
  },
  {
    "emoji": "💞",
    "shortname": ":revolving_hearts:"
  },
  {
    "emoji": "⬅️",
    "shortname": ":arrow_left:"
  },
  {
    "emoji": "🙊",
    "shortname": ":speak_no_evil:"
  },
  {
    "emoji": "✋",
    "shortname": ":raised_hand:"
  },
  {
    "emoji": "💋",
    "shortname": ":kiss:"
  },
  {
    "emoji": "👉",
    "shortname": ":point_right:"
  },
  {
    "emoji": "🌸",
    "shortname": ":cherry_blossom:"
  },
  {
    "emoji": "😱",
    "shortname": ":scream:"
  },
  {
    "emoji": "🔥",
    "shortname": ":fire:"
  },
  {
    "emoji": "😡",
    "shortname": ":rage:"
  },
  {
    "emoji": "😃",
    "shortname": ":smiley:"
  },
  {
    "emoji": "🎉",
    "shortname": ":tada:"
  },
  {
    "emoji": "😫",
    "shortname": ":tired_face:"
  },
  {
    "emoji": "📷",
    "shortname": ":camera:"
  },
  {
    "emoji": "🌹",
    "shortname": ":rose:"
  },
  {
    "emoji": "😝",
    "shortname": ":stuck_out_tongue_closed_eyes:"
  },
  {
    "emoji": "💪",
    "shortname": ":muscle:"
  },
  {
    "emoji": "💀",
    "shortname": ":skull:"
  },
  {
    "emoji": "☀️",
    "shortname": ":sunny:"
  },
  {
    "emoji": "💛",
    "shortname": ":yellow_heart:"
  },
  {
    "emoji": "😤",
    "shortname": ":triumph:"
  },
  {
    "emoji": "🌚",
    "shortname": ":new_moon_with_face:"
  },
  {
    "emoji": "😆",
    "shortname": ":laughing:"
  },
  {
    "emoji": "😓",
    "shortname": ":sweat:"
  },
  {
    "emoji": "👈",
    "shortname": ":point_left:"
  },
  {
    "emoji": "✔️",
    "shortname": ":heavy_check_mark:"
  },
  {
    "emoji": "😻",
    "shortname": ":heart_eyes_cat:"
  },
  {
    "emoji": "😀",
    "shortname": ":grinning:"
  },
  {
    "emoji": "😷",
    "shortname": ":mask:"
  },
  {
    "emoji": "💚",
    "shortname": ":green_heart:"
  },
  {
    "emoji": "👋",
    "shortname": ":wave:"
  },
  {
    "emoji": "😣",
    "shortname": ":persevere:"
  },
  {
    "emoji": "💓",
    "shortname": ":heartbeat:"
  },
  {
    "emoji": "▶️",
    "shortname": ":arrow_forward:"
  },
  {
    "emoji": "◀️",
    "shortname": ":arrow_backward:"
  },
  {
    "emoji": "↪️",
    "shortname": ":arrow_right_hook:"
  },
  {
    "emoji": "↩️",
    "shortname": ":leftwards_arrow_with_hook:"
  },
  {
    "emoji": "👑",
    "shortname": ":crown:"
  },
  {
    "emoji": "😚",
    "shortname": ":kissing_closed_eyes:"
  },
  {
    "emoji": "😛",
    "shortname": ":stuck_out_tongue:"
  },
  {
    "emoji": "😥",
    "shortname": ":disappointed_relieved:"
  },
  {
    "emoji": "😇",
    "shortname": ":innocent:"
  },
  {
    "emoji": "🎧",
    "shortname": ":headphones:"
  },
  {
    "emoji": "✅",
    "shortname": ":white_check_mark:"
  },
  {
    "emoji": "😖",
    "shortname": ":confounded:"
  },
  {
    "emoji": "➡",
    "shortname": ":arrow_right:"
  },
  {
    "emoji": "😠",
    "shortname": ":angry:"
  },
  {
    "emoji": "😬",
    "shortname": ":grimacing:"
  },
  {
    "emoji": "🌟",
    "shortname": ":star2:"
  },
  {
    "emoji": "🔫",
    "shortname": ":gun:"
  },
  {
    "emoji": "🙋",
    "shortname": ":raising_hand:"
  },
  {
    "emoji": "👎",
    "shortname": ":thumbsdown:"
  },
  {
    "emoji": "💃",
    "shortname": ":dancer:"
  },
  {
    "emoji": "🎵",
    "shortname": ":musical_note:"
  },
  {
    "emoji": "😶",
    "shortname": ":no_mouth:"
  },
  {
    "emoji": "💫",
    "shortname": ":dizzy:"
  },
  {
    "emoji": "✊",
    "shortname": ":fist:"
  },
  {
    "emoji": "👇",
    "shortname": ":point_down:"
  },
  {
    "emoji": "🔴",
    "shortname": ":red_circle:"
  },
  {
    "emoji": "🙅",
    "shortname": ":no_good:"
  },
  {
    "emoji": "💥",
    "shortname": ":boom:"
  },
  {
    "emoji": "©️",
    "shortname": ":copyright:"
  },
  {
    "emoji": "💭",
    "shortname": ":thought_balloon:"
  },
  {
    "emoji": "👅",
    "shortname": ":tongue:"
  },
  {
    "emoji": "💩",
    "shortname": ":poop:"
  },
  {
    "emoji": "😰",
    "shortname": ":cold_sweat:"
  },
  {
    "emoji": "💎",
    "shortname": ":gem:"
  },
  {
    "emoji": "🙆",
    "shortname": ":ok_woman:"
  },
  {
    "emoji": "🍕",
    "shortname": ":pizza:"
  },
  {
    "emoji": "😹",
    "shortname": ":joy_cat:"
  },
  {
    "emoji": "🌞",
    "shortname": ":sun_with_face:"
  },
  {
    "emoji": "🍃",
    "shortname": ":leaves:"
  },
  {
    "emoji": "💦",
    "shortname": ":sweat_drops:"
  },
  {
    "emoji": "🐧",
    "shortname": ":penguin:"
  },
  {
    "emoji": "💤",
    "shortname": ":zzz:"
  },
  {
    "emoji": "🚶",
    "shortname": ":walking:"
  },
  {
    "emoji": "✈️",
    "shortname": ":airplane:"
  },
  {
    "emoji": "🎈",
    "shortname": ":balloon:"
  },
  {
    "emoji": "⭐",
    "shortname": ":star:"
  },
  {
    "emoji": "🎀",
    "shortname": ":ribbon:"
  },
  {
    "emoji": "☑️",
    "shortname": ":ballot_box_with_check:"
  },
  {
    "emoji": "😟",
    "shortname": ":worried:"
  },
  {
    "emoji": "🔞",
    "shortname": ":underage:"
  },
  {
    "emoji": "😨",
    "shortname": ":fearful:"
  },
  {
    "emoji": "🍀",
    "shortname": ":four_leaf_clover:"
  },
  {
    "emoji": "🌺",
    "shortname": ":hibiscus:"
  },
  {
    "emoji": "🎤",
    "shortname": ":microphone:"
  },
  {
    "emoji": "👐",
    "shortname": ":open_hands:"
  },
  {
    "emoji": "👻",
    "shortname": ":ghost:"
  },
  {
    "emoji": "🌴",
    "shortname": ":palm_tree:"
  },
  {
    "emoji": "‼️",
    "shortname": ":bangbang:"
  },
  {
    "emoji": "💅",
    "shortname": ":nail_care:"
  },
  {
    "emoji": "❌",
    "shortname": ":x:"
  },
  {
    "emoji": "👽",
    "shortname": ":alien:"
  },
  {
    "emoji": "🙇",
    "shortname": ":bow:"
  },
  {
    "emoji": "☁",
    "shortname": ":cloud:"
  },
  {
    "emoji": "⚽",
    "shortname": ":soccer:"
  },
  {
    "emoji": "👼",
    "shortname": ":angel:"
  },
  {
    "emoji": "👯",
    "shortname": ":dancers:"
  },
  {
    "emoji": "❗",
    "shortname": ":exclamation:"
  },
  {
    "emoji": "❄️",
    "shortname": ":snowflake:"
  },
  {
    "emoji": "☝️",
    "shortname": ":point_up:"
  },
  {
    "emoji": "😙",
    "shortname": ":kissing_smiling_eyes:"
  },
  {
    "emoji": "🌈",
    "shortname": ":rainbow:"
  },
  {
    "emoji": "💟",
    "shortname": ":heart_decoration:"
  },
  {
    "emoji": "💝",
    "shortname": ":gift_heart:"
  },
  {
    "emoji": "🎁",
    "shortname": ":gift:"
  },
  {
    "emoji": "🍻",
    "shortname": ":beers:"
  },
  {
    "emoji": "😧",
    "shortname": ":anguished:"
  },
  {
    "emoji": "🌍",
    "shortname": ":earth_africa:"
  },
  {
    "emoji": "🎥",
    "shortname": ":movie_camera:"
  },
  {
    "emoji": "⚓",
    "shortname": ":anchor:"
  },
  {
    "emoji": "⚡",
    "shortname": ":zap:"
  },
  {
    "emoji": "✖️",
    "shortname": ":heavy_multiplication_x:"
  },
  {
    "emoji": "🏃",
    "shortname": ":runner:"
  },
  {
    "emoji": "🌻",
    "shortname": ":sunflower:"
  },
  {
    "emoji": "🌎",
    "shortname": ":earth_americas:"
  },
  {
    "emoji": "💐",
    "shortname": ":bouquet:"
  },
  {
    "emoji": "🐶",
    "shortname": ":dog:"
  },
  {
    "emoji": "💰",
    "shortname": ":moneybag:"
  },
  {
    "emoji": "🌿",
    "shortname": ":herb:"
  },
  {
    "emoji": "👫",
    "shortname": ":couple:"
  },
  {
    "emoji": "🍂",
    "shortname": ":fallen_leaf:"
  },
  {
    "emoji": "🌷",
    "shortname": ":tulip:"
  },
  {
    "emoji": "🎂",
    "shortname": ":birthday:"
  },
  {
    "emoji": "🐱",
    "shortname": ":cat:"
  },
  {
    "emoji": "☕",
    "shortname": ":coffee:"
  },
  {
    "emoji": "😵",
    "shortname": ":dizzy_face:"
  },
  {
    "emoji": "👆",
    "shortname": ":point_up_2:"
  },
  {
    "emoji": "😮",
    "shortname": ":open_mouth:"
  },
  {
    "emoji": "😯",
    "shortname": ":hushed:"
  },
  {
    "emoji": "🏀",
    "shortname": ":basketball:"
  },
  {
    "emoji": "🎄",
    "shortname": ":christmas_tree:"
  },
  {
    "emoji": "💍",
    "shortname": ":ring:"
  },
  {
    "emoji": "🌝",
    "shortname": ":full_moon_with_face:"
  },
  {
    "emoji": "😲",
    "shortname": ":astonished:"
  },
  {
    "emoji": "👭",
    "shortname": ":two_women_holding_hands:"
  },
  {
    "emoji": "💸",
    "shortname": ":money_with_wings:"
  },
  {
    "emoji": "😿",
    "shortname": ":crying_cat_face:"
  },
  {
    "emoji": "🙉",
    "shortname": ":hear_no_evil:"
  },
  {
    "emoji": "💨",
    "shortname": ":dash:"
  },
  {
    "emoji": "🌵",
    "shortname": ":cactus:"
  },
  {
    "emoji": "♨️",
    "shortname": ":hotsprings:"
  },
  {
    "emoji": "☎️",
    "shortname": ":telephone:"
  },
  {
    "emoji": "🍁",
    "shortname": ":maple_leaf:"
  },
  {
    "emoji": "👸",
    "shortname": ":princess:"
  },
  {
    "emoji": "💆",
    "shortname": ":massage:"
  },
  {
    "emoji": "💌",
    "shortname": ":love_letter:"
  },
  {
    "emoji": "🏆",
    "shortname": ":trophy:"
  },
  {
    "emoji": "🙍",
    "shortname": ":person_frowning:"
  },
  {
    "emoji": "🇺🇸",
    "shortname": ":us:"
  },
  {
    "emoji": "🎊",
    "shortname": ":confetti_ball:"
  },
  {
    "emoji": "🌼",
    "shortname": ":blossom:"
  },
  {
    "emoji": "👄",
    "shortname": ":lips:"
  },
  {
    "emoji": "🍟",
    "shortname": ":fries:"
  },
  {
    "emoji": "🍩",
    "shortname": ":doughnut:"
  },
  {
    "emoji": "😦",
    "shortname": ":frowning:"
  },
  {
    "emoji": "🌊",
    "shortname": ":ocean:"
  },
  {
    "emoji": "💣",
    "shortname": ":bomb:"
  },
  {
    "emoji": "🆗",
    "shortname": ":ok:"
  },
  {
    "emoji": "🌀",
    "shortname": ":cyclone:"
  },
  {
    "emoji": "🚀",
    "shortname": ":rocket:"
  },
  {
    "emoji": "☔",
    "shortname": ":umbrella:"
  },
  {
    "emoji": "💏",
    "shortname": ":couplekiss:"
  },
  {
    "emoji": "💑",
    "shortname": ":couple_with_heart:"
  },
  {
    "emoji": "🍭",
    "shortname": ":lollipop:"
  },
  {
    "emoji": "🎬",
    "shortname": ":clapper:"
  },
  {
    "emoji": "🐷",
    "shortname": ":pig:"
  },
  {
    "emoji": "😈",
    "shortname": ":smiling_imp:"
  },
  {
    "emoji": "👿",
    "shortname": ":imp:"
  },
  {
    "emoji": "😽",
    "shortname": ":kissing_cat:"
  },
  {
    "emoji": "💢",
    "shortname": ":anger:"
  },
  {
    "emoji": "🎼",
    "shortname": ":musical_score:"
  },
  {
    "emoji": "🎅",
    "shortname": ":santa:"
  },
  {
    "emoji": "🌏",
    "shortname": ":earth_asia:"
  },
  {
    "emoji": "🏈",
    "shortname": ":football:"
  },
  {
    "emoji": "🎸",
    "shortname": ":guitar:"
  },
  {
    "emoji": "🐼",
    "shortname": ":panda_face:"
  },
  {
    "emoji": "💬",
    "shortname": ":speech_balloon:"
  },
  {
    "emoji": "🍓",
    "shortname": ":strawberry:"
  },
  {
    "emoji": "😼",
    "shortname": ":smirk_cat:"
  },
  {
    "emoji": "🍌",
    "shortname": ":banana:"
  },
  {
    "emoji": "🍉",
    "shortname": ":watermelon:"
  },
  {
    "emoji": "⛄",
    "shortname": ":snowman:"
  },
  {
    "emoji": "😸",
    "shortname": ":smile_cat:"
  },
  {
    "emoji": "🔝",
    "shortname": ":top:"
  },
  {
    "emoji": "🍆",
    "shortname": ":eggplant:"
  },
  {
    "emoji": "🔮",
    "shortname": ":crystal_ball:"
  },
  {
    "emoji": "🍴",
    "shortname": ":fork_and_knife:"
  },
  {
    "emoji": "📲",
    "shortname": ":calling:"
  },
  {
    "emoji": "📱",
    "shortname": ":iphone:"
  },
  {
    "emoji": "⛅",
    "shortname": ":partly_sunny:"
  },
  {
    "emoji": "⚠️",
    "shortname": ":warning:"
  },
  {
    "emoji": "🙀",
    "shortname": ":scream_cat:"
  },
  {
    "emoji": "🔸",
    "shortname": ":small_orange_diamond:"
  },
  {
    "emoji": "👶",
    "shortname": ":baby:"
  },
  {
    "emoji": "🐾",
    "shortname": ":feet:"
  },
  {
    "emoji": "🍺",
    "shortname": ":beer:"
  },
  {
    "emoji": "🍷",
    "shortname": ":wine_glass:"
  },
  {
    "emoji": "⭕",
    "shortname": ":o:"
  },
  {
    "emoji": "📹",
    "shortname": ":video_camera:"
  },
  {
    "emoji": "🐰",
    "shortname": ":rabbit:"
  },
  {
    "emoji": "🍹",
    "shortname": ":tropical_drink:"
  },
  {
    "emoji": "🚬",
    "shortname": ":smoking:"
  },
  {
    "emoji": "👾",
    "shortname": ":space_invader:"
  },
  {
    "emoji": "🍑",
    "shortname": ":peach:"
  },
  {
    "emoji": "🐍",
    "shortname": ":snake:"
  },
  {
    "emoji": "🐢",
    "shortname": ":turtle:"
  },
  {
    "emoji": "🍒",
    "shortname": ":cherries:"
  },
  {
    "emoji": "😗",
    "shortname": ":kissing:"
  },
  {
    "emoji": "🐸",
    "shortname": ":frog:"
  },
  {
    "emoji": "🌌",
    "shortname": ":milky_way:"
  },
  {
    "emoji": "🚨",
    "shortname": ":rotating_light:"
  },
  {
    "emoji": "🐣",
    "shortname": ":hatching_chick:"
  },
  {
    "emoji": "📕",
    "shortname": ":closed_book:"
  },
  {
    "emoji": "🍬",
    "shortname": ":candy:"
  },
  {
    "emoji": "🍔",
    "shortname": ":hamburger:"
  },
  {
    "emoji": "🐻",
    "shortname": ":bear:"
  },
  {
    "emoji": "🐯",
    "shortname": ":tiger:"
  },
  {
    "emoji": "⏩",
    "shortname": ":fast_forward:"
  },
  {
    "emoji": "🍦",
    "shortname": ":icecream:"
  },
  {
    "emoji": "🍍",
    "shortname": ":pineapple:"
  },
  {
    "emoji": "🌾",
    "shortname": ":ear_of_rice:"
  },
  {
    "emoji": "💉",
    "shortname": ":syringe:"
  },
  {
    "emoji": "🚮",
    "shortname": ":put_litter_in_its_place:"
  },
  {
    "emoji": "🍫",
    "shortname": ":chocolate_bar:"
  },
  {
    "emoji": "📺",
    "shortname": ":tv:"
  },
  {
    "emoji": "💊",
    "shortname": ":pill:"
  },
  {
    "emoji": "🐙",
    "shortname": ":octopus:"
  },
  {
    "emoji": "🎃",
    "shortname": ":jack_o_lantern:"
  },
  {
    "emoji": "🍇",
    "shortname": ":grapes:"
  },
  {
    "emoji": "😺",
    "shortname": ":smiley_cat:"
  },
  {
    "emoji": "💿",
    "shortname": ":cd:"
  },
  {
    "emoji": "🍸",
    "shortname": ":cocktail:"
  },
  {
    "emoji": "🍰",
    "shortname": ":cake:"
  },
  {
    "emoji": "🎮",
    "shortname": ":video_game:"
  },
  {
    "emoji": "⬇️",
    "shortname": ":arrow_down:"
  },
  {
    "emoji": "🚫",
    "shortname": ":no_entry_sign:"
  },
  {
    "emoji": "💄",
    "shortname": ":lipstick:"
  },
  {
    "emoji": "🐳",
    "shortname": ":whale:"
  },
  {
    "emoji": "📝",
    "shortname": ":memo:"
  },
  {
    "emoji": "®️",
    "shortname": ":registered:"
  },
  {
    "emoji": "🍪",
    "shortname": ":cookie:"
  },
  {
    "emoji": "🐬",
    "shortname": ":dolphin:"
  },
  {
    "emoji": "👨",
    "shortname": ":man:"
  },
  {
    "emoji": "🐥",
    "shortname": ":hatched_chick:"
  },
  {
    "emoji": "🐒",
    "shortname": ":monkey:"
  },
  {
    "emoji": "📚",
    "shortname": ":books:"
  },
  {
    "emoji": "👹",
    "shortname": ":japanese_ogre:"
  },
  {
    "emoji": "💂",
    "shortname": ":guardsman:"
  },
  {
    "emoji": "📢",
    "shortname": ":loudspeaker:"
  },
  {
    "emoji": "✂️",
    "shortname": ":scissors:"
  },
  {
    "emoji": "👧",
    "shortname": ":girl:"
  },
  {
    "emoji": "🎓",
    "shortname": ":mortar_board:"
  },
  {
    "emoji": "🇫🇷",
    "shortname": ":fr:"
  },
  {
    "emoji": "⚾️",
    "shortname": ":baseball:"
  },
  {
    "emoji": "🚦",
    "shortname": ":vertical_traffic_light:"
  },
  {
    "emoji": "👩",
    "shortname": ":woman:"
  },
  {
    "emoji": "🎆",
    "shortname": ":fireworks:"
  },
  {
    "emoji": "🌠",
    "shortname": ":stars:"
  },
  {
    "emoji": "🆘",
    "shortname": ":sos:"
  },
  {
    "emoji": "🍄",
    "shortname": ":mushroom:"
  },
  {
    "emoji": "😾",
    "shortname": ":pouting_cat:"
  },
  {
    "emoji": "🛅",
    "shortname": ":left_luggage:"
  },
  {
    "emoji": "👠",
    "shortname": ":high_heel:"
  },
  {
    "emoji": "🎯",
    "shortname": ":dart:"
  },
  {
    "emoji": "🏊",
    "shortname": ":swimmer:"
  },
  {
    "emoji": "🔑",
    "shortname": ":key:"
  },
  {
    "emoji": "👙",
    "shortname": ":bikini:"
  },
  {
    "emoji": "👪",
    "shortname": ":family:"
  },
  {
    "emoji": "✏",
    "shortname": ":pencil2:"
  },
  {
    "emoji": "🐘",
    "shortname": ":elephant:"
  },
  {
    "emoji": "💧",
    "shortname": ":droplet:"
  },
  {
    "emoji": "🌱",
    "shortname": ":seedling:"
  },
  {
    "emoji": "🍎",
    "shortname": ":apple:"
  },
  {
    "emoji": "🆒",
    "shortname": ":cool:"
  },
  {
    "emoji": "📞",
    "shortname": ":telephone_receiver:"
  },
  {
    "emoji": "💵",
    "shortname": ":dollar:"
  },
  {
    "emoji": "🏡",
    "shortname": ":house_with_garden:"
  },
  {
    "emoji": "📖",
    "shortname": ":book:"
  },
  {
    "emoji": "💇",
    "shortname": ":haircut:"
  },
  {
    "emoji": "💻",
    "shortname": ":computer:"
  },
  {
    "emoji": "💡",
    "shortname": ":bulb:"
  },
  {
    "emoji": "❓",
    "shortname": ":question:"
  },
  {
    "emoji": "👦",
    "shortname": ":boy:"
  },
  {
    "emoji": "🔐",
    "shortname": ":closed_lock_with_key:"
  },
  {
    "emoji": "🙎",
    "shortname": ":person_with_pouting_face:"
  },
  {
    "emoji": "🍊",
    "shortname": ":tangerine:"
  },
  {
    "emoji": "🌅",
    "shortname": ":sunrise:"
  },
  {
    "emoji": "🍗",
    "shortname": ":poultry_leg:"
  },
  {
    "emoji": "🚘",
    "shortname": ":oncoming_automobile:"
  },
  {
    "emoji": "🍧",
    "shortname": ":shaved_ice:"
  },
  {
    "emoji": "🇮🇹",
    "shortname": ":it:"
  },
  {
    "emoji": "🐦",
    "shortname": ":bird:"
  },
  {
    "emoji": "🇬🇧",
    "shortname": ":gb:"
  },
  {
    "emoji": "🌛",
    "shortname": ":first_quarter_moon_with_face:"
  },
  {
    "emoji": "👓",
    "shortname": ":eyeglasses:"
  },
  {
    "emoji": "🐐",
    "shortname": ":goat:"
  },
  {
    "emoji": "👵",
    "shortname": ":older_woman:"
  },
  {
    "emoji": "⚫",
    "shortname": ":black_circle:"
  },
  {
    "emoji": "🌑",
    "shortname": ":new_moon:"
  },
  {
    "emoji": "👬",
    "shortname": ":two_men_holding_hands:"
  },
  {
    "emoji": "⚪",
    "shortname": ":white_circle:"
  },
  {
    "emoji": "🛃",
    "shortname": ":customs:"
  },
  {
    "emoji": "🐠",
    "shortname": ":tropical_fish:"
  },
  {
    "emoji": "🏠",
    "shortname": ":house:"
  },
  {
    "emoji": "🔃",
    "shortname": ":arrows_clockwise:"
  },
  {
    "emoji": "🌜",
    "shortname": ":last_quarter_moon_with_face:"
  },
  {
    "emoji": "📍",
    "shortname": ":round_pushpin:"
  },
  {
    "emoji": "🌕",
    "shortname": ":full_moon:"
  },
  {
    "emoji": "🍋",
    "shortname": ":lemon:"
  },
  {
    "emoji": "🍼",
    "shortname": ":baby_bottle:"
  },
  {
    "emoji": "✉️",
    "shortname": ":envelope:"
  },
  {
    "emoji": "🍝",
    "shortname": ":spaghetti:"
  },
  {
    "emoji": "🎐",
    "shortname": ":wind_chime:"
  },
  {
    "emoji": "🍥",
    "shortname": ":fish_cake:"
  },
  {
    "emoji": "🌲",
    "shortname": ":evergreen_tree:"
  },
  {
    "emoji": "🆙",
    "shortname": ":up:"
  },
  {
    "emoji": "⬆️",
    "shortname": ":arrow_up:"
  },
  {
    "emoji": "↗️",
    "shortname": ":arrow_upper_right:"
  },
  {
    "emoji": "↘️",
    "shortname": ":arrow_lower_right:"
  },
  {
    "emoji": "↙️",
    "shortname": ":arrow_lower_left:"
  },
  {
    "emoji": "🎭",
    "shortname": ":performing_arts:"
  },
  {
    "emoji": "👃",
    "shortname": ":nose:"
  },
  {
    "emoji": "🐽",
    "shortname": ":pig_nose:"
  },
  {
    "emoji": "🐟",
    "shortname": ":fish:"
  },
  {
    "emoji": "👳",
    "shortname": ":man_with_turban:"
  },
  {
    "emoji": "🐨",
    "shortname": ":koala:"
  },
  {
    "emoji": "👂",
    "shortname": ":ear:"
  },
  {
    "emoji": "✳️",
    "shortname": ":eight_spoked_asterisk:"
  },
  {
    "emoji": "🔹",
    "shortname": ":small_blue_diamond:"
  },
  {
    "emoji": "🚿",
    "shortname": ":shower:"
  },
  {
    "emoji": "🐛",
    "shortname": ":bug:"
  },
  {
    "emoji": "🍜",
    "shortname": ":ramen:"
  },
  {
    "emoji": "🎩",
    "shortname": ":tophat:"
  },
  {
    "emoji": "👰",
    "shortname": ":bride_with_veil:"
  },
  {
    "emoji": "⛽",
    "shortname": ":fuelpump:"
  },
  {
    "emoji": "🏁",
    "shortname": ":checkered_flag:"
  },
  {
    "emoji": "🐴",
    "shortname": ":horse:"
  },
  {
    "emoji": "⌚",
    "shortname": ":watch:"
  },
  {
    "emoji": "🐵",
    "shortname": ":monkey_face:"
  },
  {
    "emoji": "🚼",
    "shortname": ":baby_symbol:"
  },
  {
    "emoji": "🆕",
    "shortname": ":new:"
  },
  {
    "emoji": "🆓",
    "shortname": ":free:"
  },
  {
    "emoji": "🎇",
    "shortname": ":sparkler:"
  },
  {
    "emoji": "🌽",
    "shortname": ":corn:"
  },
  {
    "emoji": "🎾",
    "shortname": ":tennis:"
  },
  {
    "emoji": "⏰",
    "shortname": ":alarm_clock:"
  },
  {
    "emoji": "🔋",
    "shortname": ":battery:"
  },
  {
    "emoji": "❕",
    "shortname": ":grey_exclamation:"
  },
  {
    "emoji": "🐺",
    "shortname": ":wolf:"
  },
  {
    "emoji": "🗿",
    "shortname": ":moyai:"
  },
  {
    "emoji": "🐮",
    "shortname": ":cow:"
  },
  {
    "emoji": "📣",
    "shortname": ":mega:"
  },
  {
    "emoji": "👴",
    "shortname": ":older_man:"
  },
  {
    "emoji": "👗",
    "shortname": ":dress:"
  },
  {
    "emoji": "🔗",
    "shortname": ":link:"
  },
  {
    "emoji": "🐔",
    "shortname": ":chicken:"
  },
  {
    "emoji": "🐋",
    "shortname": ":whale2:"
  },
  {
    "emoji": "↖",
    "shortname": ":arrow_upper_left:"
  },
  {
    "emoji": "🌳",
    "shortname": ":deciduous_tree:"
  },
  {
    "emoji": "🍱",
    "shortname": ":bento:"
  },
  {
    "emoji": "📌",
    "shortname": ":pushpin:"
  },
  {
    "emoji": "🔜",
    "shortname": ":soon:"
  },
  {
    "emoji": "🔁",
    "shortname": ":repeat:"
  },
  {
    "emoji": "🐉",
    "shortname": ":dragon:"
  },
  {
    "emoji": "🐹",
    "shortname": ":hamster:"
  },
  {
    "emoji": "⛳",
    "shortname": ":golf:"
  },
  {
    "emoji": "🏄",
    "shortname": ":surfer:"
  },
  {
    "emoji": "🐭",
    "shortname": ":mouse:"
  },
  {
    "emoji": "🌒",
    "shortname": ":waxing_crescent_moon:"
  },
  {
    "emoji": "🚙",
    "shortname": ":blue_car:"
  },
  {
    "emoji": "🅰️",
    "shortname": ":a:"
  },
  {
    "emoji": "⁉️",
    "shortname": ":interrobang:"
  },
  {
    "emoji": "🈹",
    "shortname": ":u5272:"
  },
  {
    "emoji": "🔌",
    "shortname": ":electric_plug:"
  },
  {
    "emoji": "🌓",
    "shortname": ":first_quarter_moon:"
  },
  {
    "emoji": "♋",
    "shortname": ":cancer:"
  },
  {
    "emoji": "🔱",
    "shortname": ":trident:"
  },
  {
    "emoji": "🍞",
    "shortname": ":bread:"
  },
  {
    "emoji": "👮",
    "shortname": ":cop:"
  },
  {
    "emoji": "🍵",
    "shortname": ":tea:"
  },
  {
    "emoji": "🎣",
    "shortname": ":fishing_pole_and_fish:"
  },
  {
    "emoji": "🌔",
    "shortname": ":waxing_gibbous_moon:"
  },
  {
    "emoji": "🚲",
    "shortname": ":bike:"
  },
  {
    "emoji": "👤",
    "shortname": ":bust_in_silhouette:"
  },
  {
    "emoji": "🍚",
    "shortname": ":rice:"
  },
  {
    "emoji": "📻",
    "shortname": ":radio:"
  },
  {
    "emoji": "🐤",
    "shortname": ":baby_chick:"
  },
  {
    "emoji": "⤵️",
    "shortname": ":arrow_heading_down:"
  },
  {
    "emoji": "🌘",
    "shortname": ":waning_crescent_moon:"
  },
  {
    "emoji": "↕",
    "shortname": ":arrow_up_down:"
  },
  {
    "emoji": "🌗",
    "shortname": ":last_quarter_moon:"
  },
  {
    "emoji": "🔘",
    "shortname": ":radio_button:"
  },
  {
    "emoji": "🐑",
    "shortname": ":sheep:"
  },
  {
    "emoji": "👱",
    "shortname": ":person_with_blond_hair:"
  },
  {
    "emoji": "🌖",
    "shortname": ":waning_gibbous_moon:"
  },
  {
    "emoji": "🔒",
    "shortname": ":lock:"
  },
  {
    "emoji": "🍏",
    "shortname": ":green_apple:"
  },
  {
    "emoji": "👺",
    "shortname": ":japanese_goblin:"
  },
  {
    "emoji": "➰",
    "shortname": ":curly_loop:"
  },
  {
    "emoji": "🚩",
    "shortname": ":triangular_flag_on_post:"
  },
  {
    "emoji": "🔄",
    "shortname": ":arrows_counterclockwise:"
  },
  {
    "emoji": "🐎",
    "shortname": ":racehorse:"
  },
  {
    "emoji": "🍤",
    "shortname": ":fried_shrimp:"
  },
  {
    "emoji": "🌄",
    "shortname": ":sunrise_over_mountains:"
  },
  {
    "emoji": "🌋",
    "shortname": ":volcano:"
  },
  {
    "emoji": "🐓",
    "shortname": ":rooster:"
  },
  {
    "emoji": "📥",
    "shortname": ":inbox_tray:"
  },
  {
    "emoji": "💒",
    "shortname": ":wedding:"
  },
  {
    "emoji": "🍣",
    "shortname": ":sushi:"
  },
  {
    "emoji": "〰",
    "shortname": ":wavy_dash:"
  },
  {
    "emoji": "🍨",
    "shortname": ":ice_cream:"
  },
  {
    "emoji": "⏪",
    "shortname": ":rewind:"
  },
  {
    "emoji": "🍅",
    "shortname": ":tomato:"
  },
  {
    "emoji": "🐇",
    "shortname": ":rabbit2:"
  },
  {
    "emoji": "✴️",
    "shortname": ":eight_pointed_black_star:"
  },
  {
    "emoji": "🔺",
    "shortname": ":small_red_triangle:"
  },
  {
    "emoji": "🔆",
    "shortname": ":high_brightness:"
  },
  {
    "emoji": "➕",
    "shortname": ":heavy_plus_sign:"
  },
  {
    "emoji": "👲",
    "shortname": ":man_with_gua_pi_mao:"
  },
  {
    "emoji": "🏪",
    "shortname": ":convenience_store:"
  },
  {
    "emoji": "👥",
    "shortname": ":busts_in_silhouette:"
  },
  {
    "emoji": "🐞",
    "shortname": ":beetle:"
  },
  {
    "emoji": "🔻",
    "shortname": ":small_red_triangle_down:"
  },
  {
    "emoji": "⤴️",
    "shortname": ":arrow_heading_up:"
  },
  {
    "emoji": "📛",
    "shortname": ":name_badge:"
  },
  {
    "emoji": "🛀",
    "shortname": ":bath:"
  },
  {
    "emoji": "⛔",
    "shortname": ":no_entry:"
  },
  {
    "emoji": "🐊",
    "shortname": ":crocodile:"
  },
  {
    "emoji": "🌰",
    "shortname": ":chestnut:"
  },
  {
    "emoji": "🐕",
    "shortname": ":dog2:"
  },
  {
    "emoji": "🐈",
    "shortname": ":cat2:"
  },
  {
    "emoji": "🔨",
    "shortname": ":hammer:"
  },
  {
    "emoji": "🍖",
    "shortname": ":meat_on_bone:"
  },
  {
    "emoji": "🐚",
    "shortname": ":shell:"
  },
  {
    "emoji": "⛵",
    "shortname": ":sailboat:"
  },
  {
    "emoji": "🅱️",
    "shortname": ":b:"
  },
  {
    "emoji": "Ⓜ️",
    "shortname": ":m:"
  },
  {
    "emoji": "🐩",
    "shortname": ":poodle:"
  },
  {
    "emoji": "♒",
    "shortname": ":aquarius:"
  },
  {
    "emoji": "🍲",
    "shortname": ":stew:"
  },
  {
    "emoji": "👖",
    "shortname": ":jeans:"
  },
  {
    "emoji": "🍯",
    "shortname": ":honey_pot:"
  },
  {
    "emoji": "🎹",
    "shortname": ":musical_keyboard:"
  },
  {
    "emoji": "🔓",
    "shortname": ":unlock:"
  },
  {
    "emoji": "✒",
    "shortname": ":black_nib:"
  },
  {
    "emoji": "🗽",
    "shortname": ":statue_of_liberty:"
  },
  {
    "emoji": "💲",
    "shortname": ":heavy_dollar_sign:"
  },
  {
    "emoji": "🏂",
    "shortname": ":snowboarder:"
  },
  {
    "emoji": "💮",
    "shortname": ":white_flower:"
  },
  {
    "emoji": "👔",
    "shortname": ":necktie:"
  },
  {
    "emoji": "💠",
    "shortname": ":diamond_shape_with_a_dot_inside:"
  },
  {
    "emoji": "♈",
    "shortname": ":aries:"
  },
  {
    "emoji": "🚺",
    "shortname": ":womens:"
  },
  {
    "emoji": "🐜",
    "shortname": ":ant:"
  },
  {
    "emoji": "♏",
    "shortname": ":scorpius:"
  },
  {
    "emoji": "🌇",
    "shortname": ":city_sunset:"
  },
  {
    "emoji": "⏳",
    "shortname": ":hourglass_flowing_sand:"
  },
  {
    "emoji": "🅾️",
    "shortname": ":o2:"
  },
  {
    "emoji": "🐲",
    "shortname": ":dragon_face:"
  },
  {
    "emoji": "🐌",
    "shortname": ":snail:"
  },
  {
    "emoji": "📀",
    "shortname": ":dvd:"
  },
  {
    "emoji": "👕",
    "shortname": ":shirt:"
  },
  {
    "emoji": "🎲",
    "shortname": ":game_die:"
  },
  {
    "emoji": "➖",
    "shortname": ":heavy_minus_sign:"
  },
  {
    "emoji": "🎎",
    "shortname": ":dolls:"
  },
  {
    "emoji": "♐",
    "shortname": ":sagittarius:"
  },
  {
    "emoji": "🎱",
    "shortname": ":8ball:"
  },
  {
    "emoji": "🚌",
    "shortname": ":bus:"
  },
  {
    "emoji": "🍮",
    "shortname": ":custard:"
  },
  {
    "emoji": "🎌",
    "shortname": ":crossed_flags:"
  },
  {
    "emoji": "〽️",
    "shortname": ":part_alternation_mark:"
  },
  {
    "emoji": "🐫",
    "shortname": ":camel:"
  },
  {
    "emoji": "🍛",
    "shortname": ":curry:"
  },
  {
    "emoji": "🚂",
    "shortname": ":steam_locomotive:"
  },
  {
    "emoji": "🏥",
    "shortname": ":hospital:"
  },
  {
    "emoji": "🇯🇵",
    "shortname": ":jp:"
  },
  {
    "emoji": "🔷",
    "shortname": ":large_blue_diamond:"
  },
  {
    "emoji": "🎋",
    "shortname": ":tanabata_tree:"
  },
  {
    "emoji": "🔔",
    "shortname": ":bell:"
  },
  {
    "emoji": "♌",
    "shortname": ":leo:"
  },
  {
    "emoji": "♊",
    "shortname": ":gemini:"
  },
  {
    "emoji": "🍐",
    "shortname": ":pear:"
  },
  {
    "emoji": "🔶",
    "shortname": ":large_orange_diamond:"
  },
  {
    "emoji": "♉",
    "shortname": ":taurus:"
  },
  {
    "emoji": "🌐",
    "shortname": ":globe_with_meridians:"
  },
  {
    "emoji": "🚪",
    "shortname": ":door:"
  },
  {
    "emoji": "🕕",
    "shortname": ":clock6:"
  },
  {
    "emoji": "🚔",
    "shortname": ":oncoming_police_car:"
  },
  {
    "emoji": "🌂",
    "shortname": ":closed_umbrella:"
  },
  {
    "emoji": "🎷",
    "shortname": ":saxophone:"
  },
  {
    "emoji": "⛪",
    "shortname": ":church:"
  },
  {
    "emoji": "🚴",
    "shortname": ":bicyclist:"
  },
  {
    "emoji": "♓",
    "shortname": ":pisces:"
  },
  {
    "emoji": "🍡",
    "shortname": ":dango:"
  },
  {
    "emoji": "♑",
    "shortname": ":capricorn:"
  },
  {
    "emoji": "🏢",
    "shortname": ":office:"
  },
  {
    "emoji": "🚣",
    "shortname": ":rowboat:"
  },
  {
    "emoji": "👒",
    "shortname": ":womans_hat:"
  },
  {
    "emoji": "👞",
    "shortname": ":mans_shoe:"
  },
  {
    "emoji": "🏩",
    "shortname": ":love_hotel:"
  },
  {
    "emoji": "🗻",
    "shortname": ":mount_fuji:"
  },
  {
    "emoji": "🐪",
    "shortname": ":dromedary_camel:"
  },
  {
    "emoji": "👜",
    "shortname": ":handbag:"
  },
  {
    "emoji": "⌛",
    "shortname": ":hourglass:"
  },
  {
    "emoji": "❎",
    "shortname": ":negative_squared_cross_mark:"
  },
  {
    "emoji": "🎺",
    "shortname": ":trumpet:"
  },
  {
    "emoji": "🏫",
    "shortname": ":school:"
  },
  {
    "emoji": "🐄",
    "shortname": ":cow2:"
  },
  {
    "emoji": "👷",
    "shortname": ":construction_worker:"
  },
  {
    "emoji": "🚽",
    "shortname": ":toilet:"
  },
  {
    "emoji": "🐖",
    "shortname": ":pig2:"
  },
  {
    "emoji": "❔",
    "shortname": ":grey_question:"
  },
  {
    "emoji": "🔰",
    "shortname": ":beginner:"
  },
  {
    "emoji": "🎻",
    "shortname": ":violin:"
  },
  {
    "emoji": "🔛",
    "shortname": ":on:"
  },
  {
    "emoji": "💳",
    "shortname": ":credit_card:"
  },
  {
    "emoji": "🆔",
    "shortname": ":id:"
  },
  {
    "emoji": "㊙",
    "shortname": ":secret:"
  },
  {
    "emoji": "🎡",
    "shortname": ":ferris_wheel:"
  },
  {
    "emoji": "🎳",
    "shortname": ":bowling:"
  },
  {
    "emoji": "♎",
    "shortname": ":libra:"
  },
  {
    "emoji": "♍",
    "shortname": ":virgo:"
  },
  {
    "emoji": "💈",
    "shortname": ":barber:"
  },
  {
    "emoji": "👛",
    "shortname": ":purse:"
  },
  {
    "emoji": "🎢",
    "shortname": ":roller_coaster:"
  },
  {
    "emoji": "🐀",
    "shortname": ":rat:"
  },
  {
    "emoji": "📅",
    "shortname": ":date:"
  },
  {
    "emoji": "🏉",
    "shortname": ":rugby_football:"
  },
  {
    "emoji": "🐏",
    "shortname": ":ram:"
  },
  {
    "emoji": "🔼",
    "shortname": ":arrow_up_small:"
  },
  {
    "emoji": "🔲",
    "shortname": ":black_square_button:"
  },
  {
    "emoji": "📴",
    "shortname": ":mobile_phone_off:"
  },
  {
    "emoji": "🗼",
    "shortname": ":tokyo_tower:"
  },
  {
    "emoji": "㊗",
    "shortname": ":congratulations:"
  },
  {
    "emoji": "👘",
    "shortname": ":kimono:"
  },
  {
    "emoji": "🇷🇺",
    "shortname": ":ru:"
  },
  {
    "emoji": "🚢",
    "shortname": ":ship:"
  },
  {
    "emoji": "🔎",
    "shortname": ":mag_right:"
  },
  {
    "emoji": "🔍",
    "shortname": ":mag:"
  },
  {
    "emoji": "🚒",
    "shortname": ":fire_engine:"
  },
  {
    "emoji": "🕦",
    "shortname": ":clock1130:"
  },
  {
    "emoji": "🚓",
    "shortname": ":police_car:"
  },
  {
    "emoji": "🃏",
    "shortname": ":black_joker:"
  },
  {
    "emoji": "🌉",
    "shortname": ":bridge_at_night:"
  },
  {
    "emoji": "🚖",
    "shortname": ":oncoming_taxi:"
  },
  {
    "emoji": "📆",
    "shortname": ":calendar:"
  },
  {
    "emoji": "🏇",
    "shortname": ":horse_racing:"
  },
  {
    "emoji": "🐅",
    "shortname": ":tiger2:"
  },
  {
    "emoji": "👢",
    "shortname": ":boot:"
  },
  {
    "emoji": "🚑",
    "shortname": ":ambulance:"
  },
  {
    "emoji": "🔳",
    "shortname": ":white_square_button:"
  },
  {
    "emoji": "🐗",
    "shortname": ":boar:"
  },
  {
    "emoji": "🎒",
    "shortname": ":school_satchel:"
  },
  {
    "emoji": "➿",
    "shortname": ":loop:"
  },
  {
    "emoji": "💷",
    "shortname": ":pound:"
  },
  {
    "emoji": "ℹ",
    "shortname": ":information_source:"
  },
  {
    "emoji": "🐂",
    "shortname": ":ox:"
  },
  {
    "emoji": "🍙",
    "shortname": ":rice_ball:"
  },
  {
    "emoji": "🆚",
    "shortname": ":vs:"
  },
  {
    "emoji": "🔚",
    "shortname": ":end:"
  },
  {
    "emoji": "🅿️",
    "shortname": ":parking:"
  },
  {
    "emoji": "👡",
    "shortname": ":sandal:"
  },
  {
    "emoji": "⛺",
    "shortname": ":tent:"
  },
  {
    "emoji": "💺",
    "shortname": ":seat:"
  },
  {
    "emoji": "🚕",
    "shortname": ":taxi:"
  },
  {
    "emoji": "💼",
    "shortname": ":briefcase:"
  },
  {
    "emoji": "📰",
    "shortname": ":newspaper:"
  },
  {
    "emoji": "🎪",
    "shortname": ":circus_tent:"
  },
  {
    "emoji": "🔯",
    "shortname": ":six_pointed_star:"
  },
  {
    "emoji": "🚹",
    "shortname": ":mens:"
  },
  {
    "emoji": "🏰",
    "shortname": ":european_castle:"
  },
  {
    "emoji": "🔦",
    "shortname": ":flashlight:"
  },
  {
    "emoji": "🌁",
    "shortname": ":foggy:"
  },
  {
    "emoji": "⏫",
    "shortname": ":arrow_double_up:"
  },
  {
    "emoji": "🎍",
    "shortname": ":bamboo:"
  },
  {
    "emoji": "🎫",
    "shortname": ":ticket:"
  },
  {
    "emoji": "🚁",
    "shortname": ":helicopter:"
  },
  {
    "emoji": "💽",
    "shortname": ":minidisc:"
  },
  {
    "emoji": "🚍",
    "shortname": ":oncoming_bus:"
  },
  {
    "emoji": "🍈",
    "shortname": ":melon:"
  },
  {
    "emoji": "🏤",
    "shortname": ":european_post_office:"
  },
  {
    "emoji": "🔟",
    "shortname": ":keycap_ten:"
  },
  {
    "emoji": "📓",
    "shortname": ":notebook:"
  },
  {
    "emoji": "🔕",
    "shortname": ":no_bell:"
  },
  {
    "emoji": "🍢",
    "shortname": ":oden:"
  },
  {
    "emoji": "🎏",
    "shortname": ":flags:"
  },
  {
    "emoji": "🎠",
    "shortname": ":carousel_horse:"
  },
  {
    "emoji": "🐡",
    "shortname": ":blowfish:"
  },
  {
    "emoji": "📈",
    "shortname": ":chart_with_upwards_trend:"
  },
  {
    "emoji": "🍠",
    "shortname": ":sweet_potato:"
  },
  {
    "emoji": "🎿",
    "shortname": ":ski:"
  },
  {
    "emoji": "🕛",
    "shortname": ":clock12:"
  },
  {
    "emoji": "📶",
    "shortname": ":signal_strength:"
  },
  {
    "emoji": "🚧",
    "shortname": ":construction:"
  },
  {
    "emoji": "📡",
    "shortname": ":satellite:"
  },
  {
    "emoji": "💶",
    "shortname": ":euro:"
  },
  {
    "emoji": "👚",
    "shortname": ":womans_clothes:"
  },
  {
    "emoji": "📒",
    "shortname": ":ledger:"
  },
  {
    "emoji": "🐆",
    "shortname": ":leopard:"
  },
  {
    "emoji": "🔅",
    "shortname": ":low_brightness:"
  },
  {
    "emoji": "🕒",
    "shortname": ":clock3:"
  },
  {
    "emoji": "🏬",
    "shortname": ":department_store:"
  },
  {
    "emoji": "🚚",
    "shortname": ":truck:"
  },
  {
    "emoji": "🍶",
    "shortname": ":sake:"
  },
  {
    "emoji": "🚃",
    "shortname": ":railway_car:"
  },
  {
    "emoji": "🚤",
    "shortname": ":speedboat:"
  },
  {
    "emoji": "📼",
    "shortname": ":vhs:"
  },
  {
    "emoji": "🕐",
    "shortname": ":clock1:"
  },
  {
    "emoji": "⏬",
    "shortname": ":arrow_double_down:"
  },
  {
    "emoji": "🐃",
    "shortname": ":water_buffalo:"
  },
  {
    "emoji": "🔽",
    "shortname": ":arrow_down_small:"
  },
  {
    "emoji": "💴",
    "shortname": ":yen:"
  },
  {
    "emoji": "🔇",
    "shortname": ":mute:"
  },
  {
    "emoji": "🎽",
    "shortname": ":running_shirt_with_sash:"
  },
  {
    "emoji": "♿",
    "shortname": ":wheelchair:"
  },
  {
    "emoji": "🕑",
    "shortname": ":clock2:"
  },
  {
    "emoji": "📎",
    "shortname": ":paperclip:"
  },
  {
    "emoji": "🏧",
    "shortname": ":atm:"
  },
  {
    "emoji": "🎦",
    "shortname": ":cinema:"
  },
  {
    "emoji": "🔭",
    "shortname": ":telescope:"
  },
  {
    "emoji": "🎑",
    "shortname": ":rice_scene:"
  },
  {
    "emoji": "📘",
    "shortname": ":blue_book:"
  },
  {
    "emoji": "📮",
    "shortname": ":postbox:"
  },
  {
    "emoji": "📧",
    "shortname": ":e-mail:"
  },
  {
    "emoji": "🐁",
    "shortname": ":mouse2:"
  },
  {
    "emoji": "🚄",
    "shortname": ":bullettrain_side:"
  },
  {
    "emoji": "🉐",
    "shortname": ":ideograph_advantage:"
  },
  {
    "emoji": "🔩",
    "shortname": ":nut_and_bolt:"
  },
  {
    "emoji": "🆖",
    "shortname": ":ng:"
  },
  {
    "emoji": "🏨",
    "shortname": ":hotel:"
  },
  {
    "emoji": "🚾",
    "shortname": ":wc:"
  },
  {
    "emoji": "🏮",
    "shortname": ":izakaya_lantern:"
  },
  {
    "emoji": "🔂",
    "shortname": ":repeat_one:"
  },
  {
    "emoji": "📬",
    "shortname": ":mailbox_with_mail:"
  },
  {
    "emoji": "📉",
    "shortname": ":chart_with_downwards_trend:"
  },
  {
    "emoji": "📗",
    "shortname": ":green_book:"
  },
  {
    "emoji": "🚜",
    "shortname": ":tractor:"
  },
  {
    "emoji": "⛲",
    "shortname": ":fountain:"
  },
  {
    "emoji": "🚇",
    "shortname": ":metro:"
  },
  {
    "emoji": "📋",
    "shortname": ":clipboard:"
  },
  {
    "emoji": "📵",
    "shortname": ":no_mobile_phones:"
  },
  {
    "emoji": "🕓",
    "shortname": ":clock4:"
  },
  {
    "emoji": "🚭",
    "shortname": ":no_smoking:"
  },
  {
    "emoji": "🎰",
    "shortname": ":slot_machine:"
  },
  {
    "emoji": "🕔",
    "shortname": ":clock5:"
  },
  {
    "emoji": "🛁",
    "shortname": ":bathtub:"
  },
  {
    "emoji": "📜",
    "shortname": ":scroll:"
  },
  {
    "emoji": "🚉",
    "shortname": ":station:"
  },
  {
    "emoji": "🍘",
    "shortname": ":rice_cracker:"
  },
  {
    "emoji": "🏦",
    "shortname": ":bank:"
  },
  {
    "emoji": "🔧",
    "shortname": ":wrench:"
  },
  {
    "emoji": "🈯️",
    "shortname": ":u6307:"
  },
  {
    "emoji": "🚛",
    "shortname": ":articulated_lorry:"
  },
  {
    "emoji": "📄",
    "shortname": ":page_facing_up:"
  },
  {
    "emoji": "⛎",
    "shortname": ":ophiuchus:"
  },
  {
    "emoji": "📊",
    "shortname": ":bar_chart:"
  },
  {
    "emoji": "🚷",
    "shortname": ":no_pedestrians:"
  },
  {
    "emoji": "🇨🇳",
    "shortname": ":cn:"
  },
  {
    "emoji": "📳",
    "shortname": ":vibration_mode:"
  },
  {
    "emoji": "🕙",
    "shortname": ":clock10:"
  },
  {
    "emoji": "🕘",
    "shortname": ":clock9:"
  },
  {
    "emoji": "🚅",
    "shortname": ":bullettrain_front:"
  },
  {
    "emoji": "🚐",
    "shortname": ":minibus:"
  },
  {
    "emoji": "🚊",
    "shortname": ":tram:"
  },
  {
    "emoji": "🕗",
    "shortname": ":clock8:"
  },
  {
    "emoji": "🈳",
    "shortname": ":u7a7a:"
  },
  {
    "emoji": "🚥",
    "shortname": ":traffic_light:"
  },
  {
    "emoji": "🚵",
    "shortname": ":mountain_bicyclist:"
  },
  {
    "emoji": "🔬",
    "shortname": ":microscope:"
  },
  {
    "emoji": "🏯",
    "shortname": ":japanese_castle:"
  },
  {
    "emoji": "🔖",
    "shortname": ":bookmark:"
  },
  {
    "emoji": "📑",
    "shortname": ":bookmark_tabs:"
  },
  {
    "emoji": "👝",
    "shortname": ":pouch:"
  },
  {
    "emoji": "🆎",
    "shortname": ":ab:"
  },
  {
    "emoji": "📃",
    "shortname": ":page_with_curl:"
  },
  {
    "emoji": "🎴",
    "shortname": ":flower_playing_cards:"
  },
  {
    "emoji": "🕚",
    "shortname": ":clock11:"
  },
  {
    "emoji": "📠",
    "shortname": ":fax:"
  },
  {
    "emoji": "🕖",
    "shortname": ":clock7:"
  },
  {
    "emoji": "💱",
    "shortname": ":currency_exchange:"
  },
  {
    "emoji": "🔉",
    "shortname": ":sound:"
  },
  {
    "emoji": "💹",
    "shortname": ":chart:"
  },
  {
    "emoji": "🆑",
    "shortname": ":cl:"
  },
  {
    "emoji": "💾",
    "shortname": ":floppy_disk:"
  },
  {
    "emoji": "🏣",
    "shortname": ":post_office:"
  },
  {
    "emoji": "🔈",
    "shortname": ":speaker:"
  },
  {
    "emoji": "🗾",
    "shortname": ":japan:"
  },
  {
    "emoji": "🈺",
    "shortname": ":u55b6:"
  },
  {
    "emoji": "🀄",
    "shortname": ":mahjong:"
  },
  {
    "emoji": "📨",
    "shortname": ":incoming_envelope:"
  },
  {
    "emoji": "📙",
    "shortname": ":orange_book:"
  },
  {
    "emoji": "🚻",
    "shortname": ":restroom:"
  },
  {
    "emoji": "🈚️",
    "shortname": ":u7121:"
  },
  {
    "emoji": "🈶",
    "shortname": ":u6709:"
  },
  {
    "emoji": "📐",
    "shortname": ":triangular_ruler:"
  },
  {
    "emoji": "🚋",
    "shortname": ":train:"
  },
  {
    "emoji": "🈸",
    "shortname": ":u7533:"
  },
  {
    "emoji": "🚎",
    "shortname": ":trolleybus:"
  },
  {
    "emoji": "🈷",
    "shortname": ":u6708:"
  },
  {
    "emoji": "📔",
    "shortname": ":notebook_with_decorative_cover:"
  },
  {
    "emoji": "🈲",
    "shortname": ":u7981:"
  },
  {
    "emoji": "🈵",
    "shortname": ":u6e80:"
  },
  {
    "emoji": "📯",
    "shortname": ":postal_horn:"
  },
  {
    "emoji": "🏭",
    "shortname": ":factory:"
  },
  {
    "emoji": "🚸",
    "shortname": ":children_crossing:"
  },
  {
    "emoji": "🚆",
    "shortname": ":train2:"
  },
  {
    "emoji": "📏",
    "shortname": ":straight_ruler:"
  },
  {
    "emoji": "📟",
    "shortname": ":pager:"
  },
  {
    "emoji": "🉑",
    "shortname": ":accept:"
  },
  {
    "emoji": "🈴",
    "shortname": ":u5408:"
  },
  {
    "emoji": "🔏",
    "shortname": ":lock_with_ink_pen:"
  },
  {
    "emoji": "🕜",
    "shortname": ":clock130:"
  },
  {
    "emoji": "🈂️",
    "shortname": ":sa:"
  },
  {
    "emoji": "📤",
    "shortname": ":outbox_tray:"
  },
  {
    "emoji": "🔀",
    "shortname": ":twisted_rightwards_arrows:"
  },
  {
    "emoji": "📫",
    "shortname": ":mailbox:"
  },
  {
    "emoji": "🚈",
    "shortname": ":light_rail:"
  },
  {
    "emoji": "🕤",
    "shortname": ":clock930:"
  },
  {
    "emoji": "🚏",
    "shortname": ":busstop:"
  },
  {
    "emoji": "📂",
    "shortname": ":open_file_folder:"
  },
  {
    "emoji": "📁",
    "shortname": ":file_folder:"
  },
  {
    "emoji": "🚰",
    "shortname": ":potable_water:"
  },
  {
    "emoji": "📇",
    "shortname": ":card_index:"
  },
  {
    "emoji": "🕝",
    "shortname": ":clock230:"
  },
  {
    "emoji": "🚝",
    "shortname": ":monorail:"
  },
  {
    "emoji": "🕧",
    "shortname": ":clock1230:"
  },
  {
    "emoji": "🕥",
    "shortname": ":clock1030:"
  },
  {
    "emoji": "🔤",
    "shortname": ":abc:"
  },
  {
    "emoji": "📪",
    "shortname": ":mailbox_closed:"
  },
  {
    "emoji": "🕟",
    "shortname": ":clock430:"
  },
  {
    "emoji": "🚞",
    "shortname": ":mountain_railway:"
  },
  {
    "emoji": "🚯",
    "shortname": ":do_not_litter:"
  },
  {
    "emoji": "🕞",
    "shortname": ":clock330:"
  },
  {
    "emoji": "➗",
    "shortname": ":heavy_division_sign:"
  },
  {
    "emoji": "🕢",
    "shortname": ":clock730:"
  },
  {
    "emoji": "🕠",
    "shortname": ":clock530:"
  },
  {
    "emoji": "🔠",
    "shortname": ":capital_abcd:"
  },
  {
    "emoji": "📭",
    "shortname": ":mailbox_with_no_mail:"
  },
  {
    "emoji": "🔣",
    "shortname": ":symbols:"
  },
  {
    "emoji": "🚡",
    "shortname": ":aerial_tramway:"
  },
  {
    "emoji": "🕣",
    "shortname": ":clock830:"
  },
  {
    "emoji": "🕡",
    "shortname": ":clock630:"
  },
  {
    "emoji": "🔡",
    "shortname": ":abcd:"
  },
  {
    "emoji": "🚠",
    "shortname": ":mountain_cableway:"
  },
  {
    "emoji": "🈁",
    "shortname": ":koko:"
  },
  {
    "emoji": "🛂",
    "shortname": ":passport_control:"
  },
  {
    "emoji": "🚱",
    "shortname": ":non-potable_water:"
  },
  {
    "emoji": "🚟",
    "shortname": ":suspension_railway:"
  },
  {
    "emoji": "🛄",
    "shortname": ":baggage_claim:"
  },
  {
    "emoji": "🚳",
    "shortname": ":no_bicycles:"
  },
  {
    "emoji": "🛰",
    "shortname": ":satellite:"
  },
  {
    "emoji": "☃️",
    "shortname": ":snowman:"
  },
  {
    "emoji": "☂️",
    "shortname": ":umbrella:"
  },
  {
    "emoji": "🥚",
    "shortname": ":egg:"
  },
  {
    "emoji": "♠",
    "shortname": ":spades:"
  },
  {
    "emoji": "♥",
    "shortname": ":hearts:"
  },
  {
    "emoji": "♦",
    "shortname": ":diamonds:"
  },
  {
    "emoji": "♣",
    "shortname": ":clubs:"
  },
  {
    "emoji": "↔",
    "shortname": ":left_right_arrow:"
  },
  {
    "emoji": "©",
    "shortname": ":copyright:"
  },
  {
    "emoji": "®",
    "shortname": ":registered:"
  },
  {
    "emoji": "™",
    "shortname": ":tm:"
  },
  {
    "emoji": "#⃣",
    "shortname": ":hash:"
  },
  {
    "emoji": "0⃣",
    "shortname": ":zero:"
  },
  {
    "emoji": "1⃣",
    "shortname": ":one:"
  },
  {
    "emoji": "2⃣",
    "shortname": ":two:"
  },
  {
    "emoji": "3⃣",
    "shortname": ":three:"
  },
  {
    "emoji": "4⃣",
    "shortname": ":four:"
  },
  {
    "emoji": "5⃣",
    "shortname": ":five:"
  },
  {
    "emoji": "6⃣",
    "shortname": ":six:"
  },
  {
    "emoji": "7⃣",
    "shortname": ":seven:"
  },
  {
    "emoji": "8⃣",
    "shortname": ":eight:"
  },
  {
    "emoji": "9⃣",
    "shortname": ":nine:"
  },
  {
    "emoji": "✈",
    "shortname": ":airplane:"
  },
  {
    "emoji": "🛰️",
    "shortname": ":satellite:"
  },
  {
    "emoji": "☁️",
    "shortname": ":cloud:"
  },
  {
    "emoji": "☂",
    "shortname": ":umbrella:"
  },
  {
    "emoji": "❄",
    "shortname": ":snowflake:"
  },
  {
    "emoji": "☃",
    "shortname": ":snowman:"
  },
  {
    "emoji": "⚾",
    "shortname": ":baseball:"
  },
  {
    "emoji": "🕶️",
    "shortname": ":sunglasses:"
  },
  {
    "emoji": "☎",
    "shortname": ":telephone:"
  },
  {
    "emoji": "✉",
    "shortname": ":envelope:"
  },
  {
    "emoji": "✏️",
    "shortname": ":pencil:"
  },
  {
    "emoji": "✒️",
    "shortname": ":black_nib:"
  },
  {
    "emoji": "✂",
    "shortname": ":scissors:"
  },
  {
    "emoji": "⚠",
    "shortname": ":warning:"
  },
  {
    "emoji": "〽",
    "shortname": ":part_alternation_mark:"
  },
  {
    "emoji": "〰️",
    "shortname": ":wavy_dash:"
  }
]"""
    }
}
