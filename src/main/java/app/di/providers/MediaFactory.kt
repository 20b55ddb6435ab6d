package app.di.providers

import org.webrtc.EglBase
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import module.ProvidersModule
import net.evvotec.anymeeting.janus.features.media.video.VideoPreviewManager
import javax.inject.Provider

// Builds one of several dependencies, chosen by [type].
class MediaFactory(
    private val module: ProvidersModule,
    @JvmField val type: Int
) : Provider<Any> {
    public override fun get(): Any = when (type) {
        0 -> EglBase.create()
        // A null from Dispatchers.IO throws NullPointerException with this message instead of returning
        // null to callers that expect a value.
        1 -> Objects.requireNonNull(Dispatchers.IO, "Cannot return null from a non-@Nullable @Provides method")
        else -> VideoPreviewManager()
    }
}
