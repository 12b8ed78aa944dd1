package event

/** The library's categories should jump to the bonus category. */
class CategoryChangedEvent
