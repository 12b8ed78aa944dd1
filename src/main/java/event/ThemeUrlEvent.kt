package event

/** The collection theme picture to show in the library guide. */
class ThemeUrlEvent(val themeUrl: String?)
