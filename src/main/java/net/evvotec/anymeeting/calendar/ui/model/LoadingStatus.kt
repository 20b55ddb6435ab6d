package net.evvotec.anymeeting.calendar.ui.model

/** Whether a past meeting's recording and notes are ready or still being processed. */
enum class LoadingStatus { READY, LOADING }
