/*
 * Lets a list adapter diff bookmark items: two items are the same item when their ids match, and
 * their contents are equal only when id, name and url all match.
 */
package com.galterix.bookmark_manager.view_controllers

import androidx.recyclerview.widget.DiffUtil
import com.galterix.bookmark_manager.model.BookMarkItem

object BookMarkItemDiffCallback : DiffUtil.ItemCallback<BookMarkItem>() {

    override fun areItemsTheSame(
        oldItem: BookMarkItem,
        newItem: BookMarkItem
    ): Boolean {
        return oldItem.id == newItem.id
    }


    override fun areContentsTheSame(
        oldItem: BookMarkItem,
        newItem: BookMarkItem
    ): Boolean {
        return oldItem.id == newItem.id   &&
               oldItem.name == newItem.name  &&
               oldItem.url == newItem.url
    }
}
