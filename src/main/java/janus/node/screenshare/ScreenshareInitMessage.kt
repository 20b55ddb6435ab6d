package janus.node.screenshare

import janus.node.BaseMessage
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import net.evvotec.anymeeting.janus.data.datasource.network.JsonParser

/**
 * Asks to start a screenshare: a primary one takes the place of the share running, another is
 * added beside it.
 */
class ScreenshareInitMessage(isPrimary: Boolean = true) : BaseMessage<ScreenshareInitMessage.Data>(
    "toggle-content-init",
    Data(isPrimary = isPrimary),
) {
    /**
     * Encodes as nullable so a payload of another type becomes JSON null instead of throwing.
     */
    override fun toJson(): String {
        return JsonParser.instance.json()
            .encodeToString<Data?>(payload() as? Data)
    }

    // All fields are required and always written, even at their default values.
    @Serializable
    @SerialName("net.evvotec.anymeeting.janus.data.model.node.message.screenshare.MessageScreenshareInit.Data")
    data class Data(
        @Required val type: String = "screenshare",
        @Required val action: String = "start",
        @Required val path: String = "",
        @Required val isFilePlay: Boolean = false,
        @Required val isPrimary: Boolean = true,
    )
}
