package event

/** The library should show the collection category. */
class CategorySelectedEvent
