package color.by.number.coloring.pictures.bean

/**
 * A day of the daily-picture calendar: its day of month and status (0 future, 1 finished, 2 and 3
 * not finished, 4 finished later), whether it was made up and whether it is selected.
 */
class DailyDateBean(var date: Int, var status: Int) {
    var remedy: Boolean = false
    var selected: Boolean = false
}
