package app.di.providers

import am.webrtc.EglBase
import java.util.Objects
import kotlinx.coroutines.l0_2
import module.ProvidersModule
import net.evvotec.anymeeting.janus.features.media.video.VideoPreviewManager
import javax.inject.Provider

// Builds one of several dependencies, chosen by [type].
class MediaFactory(
    private val module: ProvidersModule,
    @JvmField val type: Int
) : a_2<Any> {
    public override fun get(): Any = when (type) {
        0 -> EglBase.create()
        // A null from l0_2.b() throws NullPointerException with this message instead of returning
        // null to callers that expect a value.
        1 -> Objects.requireNonNull(l0_2.b(), "Cannot return null from a non-@Nullable @Provides method")
        else -> VideoPreviewManager()
    }
}
