/*
 * Plain ViewModel holding a page index and a page size, both starting at zero.
 */
package app.mine

import androidx.lifecycle.ViewModel

class PageState : ViewModel() {
    var pageIndex = 0
    var pageSize = 0
}
