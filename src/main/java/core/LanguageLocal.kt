package core

import java.util.Locale

/** The language the app shows its texts in (the device's default locale). */
val languageLocal: Locale
    get() = Locale.getDefault()
