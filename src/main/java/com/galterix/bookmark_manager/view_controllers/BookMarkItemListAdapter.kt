/*
 * Shows bookmark items as rows of the bookmark title layout, diffed by BookMarkItemDiffCallback;
 * each bound row sends taps and long presses on its item to the two callbacks passed in.
 */
package com.galterix.bookmark_manager.view_controllers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.galterix.bookmark_manager.R
import com.galterix.bookmark_manager.model.BookMarkItem

class BookMarkItemListAdapter(
    val doOnItemClick:(BookMarkItem)->Unit,
    val doOnItemLongPress:(BookMarkItem)->Unit)
    :ListAdapter<BookMarkItem,BookMarkItemNameViewHolder>(BookMarkItemDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookMarkItemNameViewHolder {
        // The row is inflated against the parent for layout params but not attached, since the
        // RecyclerView adds it itself.
        val view = LayoutInflater
            .from(parent.context)
            .inflate(
                R.layout.view_bookmark_title,
                parent,
                false)
        return BookMarkItemNameViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: BookMarkItemNameViewHolder,
        position: Int
    ) {
        val currentBookMarkItem = getItem(position)
        holder.apply {
            itemView.setOnClickListener {
                doOnItemClick.invoke(currentBookMarkItem)
            }
            itemView.setOnLongClickListener{
                doOnItemLongPress.invoke(currentBookMarkItem)
                // Returning true marks the long press as handled, so no click follows.
                true
            }
            bind(currentBookMarkItem)
        }
    }
}
