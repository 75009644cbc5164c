/*
 * Forwards each event to every wrapped tracker in constructor order; with no trackers wrapped,
 * events are dropped.
 */
package cielo.sdk.monitoring

class CompositeEventTracker(
    private vararg val eventTrackers: EventTracker
) : EventTracker {
    override fun trackEvent(category: Category, action: String, details: String?) {
        for (eventTracker in eventTrackers)
            eventTracker.trackEvent(category, action, details)
    }
}
