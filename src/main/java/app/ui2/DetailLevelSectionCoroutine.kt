package app.ui2

import color.by.number.coloring.pictures.bean.Section

// Coroutine body launched from DetailLevelAdapter's convert for the given section.
internal fun DetailLevelAdapter.saveSection(section: Section) {
    // Saves the collection reward for this section's id through the adapter.
    saveCollectionReward(section.id)
}
