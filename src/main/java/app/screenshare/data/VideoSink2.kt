/*
 * Fans frames from one WebRTC track out to any number of views through a copy-on-write set. The
 * MediaSource methods are aliases for attach and detach, so both interfaces share one set of
 * sinks.
 */
package app.screenshare.data

import app.webrtc2.MediaSource
import java.util.concurrent.CopyOnWriteArraySet
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/**
 * The frame source of one video stream (a remote feed, the local camera or a screen share) that
 * the video views attach to: it takes the frames of its track and hands each one on to every view
 * attached at that moment. A view attaches once; attaching it again changes nothing. It is the
 * [MediaSource] a video's connection info carries: adding a sink attaches it.
 */
open class VideoSink2 : VideoSink, MediaSource {

    /**
     * onFrame iterates a snapshot of this set, so a view attached or detached during delivery only
     * affects later frames, and no concurrent-modification error occurs.
     */
    private val sinks = CopyOnWriteArraySet<VideoSink>()

    /** Starts handing frames on to [sink]. */
    fun attach(sink: VideoSink) {
        sinks.add(sink)
    }

    /** Stops handing frames on to [sink]. */
    fun detach(sink: VideoSink) {
        sinks.remove(sink)
    }

    /** Whether [sink] receives this stream's frames now. */
    fun isAttachedTo(sink: VideoSink): Boolean = sinks.contains(sink)

    override fun addSink(sink: VideoSink) = attach(sink)

    override fun removeSink(sink: VideoSink) = detach(sink)

    /**
     * Runs on whatever thread the track delivers on; every attached view gets the same frame
     * object.
     */
    override fun onFrame(frame: VideoFrame) {
        for (sink in sinks) {
            sink.onFrame(frame)
        }
    }
}
