package app.di.providers

import org.webrtc.EglBase
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import app.di3.NetworkModule
import net.evvotec.anymeeting.janus.features.media.video.VideoPreviewManager
import javax.inject.Provider

// Builds one of several dependencies, chosen by [type].
class MediaFactory<T>(
    private val module: NetworkModule,
    @JvmField val type: Int
) : Provider<T> {
    public override fun get(): T = when (type) {
        0 -> EglBase.create()
        // A null from Dispatchers.IO throws NullPointerException with this message instead of returning
        // null to callers that expect a value.
        1 -> Objects.requireNonNull(Dispatchers.IO, "Cannot return null from a non-@Nullable @Provides method")
        else -> VideoPreviewManager()
    } as T
}
