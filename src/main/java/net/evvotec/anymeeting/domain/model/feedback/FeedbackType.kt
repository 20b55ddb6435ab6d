/*
 * The constant name goes into the subject, so renaming a constant changes the subjects that are
 * sent.
 */
package net.evvotec.anymeeting.domain.model.feedback

/**
 * What a feedback report is about, picked with the chips of the send-feedback screen; its name goes into the
 * e-mail subject.
 */
enum class FeedbackType {
    PROBLEM,
    IDEA,
    OTHER,
}
