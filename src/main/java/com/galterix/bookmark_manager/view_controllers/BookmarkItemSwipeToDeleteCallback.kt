/*
 * Turns a left or right swipe on a bookmark row into a confirmation dialog; confirming passes the
 * row's item to deleteBookmarkItem, cancelling calls deleteCancelAction.
 */
package com.galterix.bookmark_manager.view_controllers

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.galterix.bookmark_manager.model.BookMarkItem
import com.galterix.bookmark_manager.utils.DialogUtils

class BookmarkItemSwipeToDeleteCallback(
    val deleteBookmarkItem:(BookMarkItem)->Unit,
    val deleteCancelAction:()->Unit )
    : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (viewHolder as BookMarkItemNameViewHolder).mBookMarkItem?.let {
            DialogUtils.createAlertDialog(
                viewHolder.itemView.context,
                DialogUtils.AlertDialogDetails(
                    negativeButtonAction = { deleteCancelAction.invoke() },
                    positiveButtonAction = { deleteBookmarkItem.invoke(it) },
                    message = "Delete Bookmark item?"
                )).show()
        }
    }
}
