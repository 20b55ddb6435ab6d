package calendar

/**
 * Placeholder of a module of the meeting graph ([app.di.ConferenceComponent] makes two, one for the
 * audio hardware bindings and one for the camera, audio-device and mapper bindings). Its factories
 * build their products themselves, so it carries no state and no methods.
 */
class CalendarHelper
