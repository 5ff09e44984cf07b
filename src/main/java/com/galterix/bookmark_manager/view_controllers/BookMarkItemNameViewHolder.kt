/*
 * Holds one bookmark row: bind keeps the item for later lookup, such as by the swipe callback, and
 * puts its name in the title text view.
 */
package com.galterix.bookmark_manager.view_controllers

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galterix.bookmark_manager.R
import com.galterix.bookmark_manager.model.BookMarkItem

class BookMarkItemNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var mBookMarkItem: BookMarkItem? = null

    fun bind(bookMarkItem: BookMarkItem) {
        mBookMarkItem = bookMarkItem

        val view = itemView.findViewById<TextView>(R.id.bookmark_title)
        view.text = bookMarkItem.name
    }
}
