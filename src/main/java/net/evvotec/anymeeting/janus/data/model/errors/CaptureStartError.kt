package net.evvotec.anymeeting.janus.data.model.errors

/** A video capturer failed to start, or was stopped from outside (the cause says which). */
class CaptureStartError(cause: Throwable?) : Exception(cause?.message, cause)
