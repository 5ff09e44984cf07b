/*
 * Holds a mutable list of bookmark items, empty by default.
 */
package com.galterix.bookmark_manager.model

data class BookMarks(
    var bookMarks: MutableList<BookMarkItem> = ArrayList()
)
