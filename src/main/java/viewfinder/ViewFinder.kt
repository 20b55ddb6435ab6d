package viewfinder

/**
 * Placeholder of the notification module of the meeting graph: the notification manager and
 * notification mapper factories of [app.di.ConferenceComponent] take it, and build their products
 * themselves, so it carries no state and no methods.
 */
class ViewFinder
