package event

/** A level section changed; the level page redraws it. */
class SectionRefreshEvent(val sectionId: String)
