/*
 * Gives callers one entry point to bookmark storage: each public call takes a Context, fetches the
 * shared database and forwards to one DAO method.
 */
package com.galterix.bookmark_manager.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.galterix.bookmark_manager.database.ProjectDatabase
import com.galterix.bookmark_manager.model.BookMarkItem

object DataRepository {

    private fun getDatabase(context: Context) = ProjectDatabase.getDatabase(context)

    /**
     * Returns the first row with that name, or null when none match; the query sets no order, so
     * among repeated names which row is first is not fixed.
     */
    fun findBookMarkItemByName(context: Context, name: String) = getDatabase(context).bookMarkItemDao.findByName(name).let {
        if (it.isNotEmpty()){
            it.get(0)
        }else{
            null
        }
    }

    fun getBookMarkItemLiveData(context: Context): LiveData<List<BookMarkItem>> = getDatabase(context).bookMarkItemDao.findAllAsLiveData()

    fun addBookMarkItems(context: Context,bookMarkItems: List<BookMarkItem>) = getDatabase(context).bookMarkItemDao.addBookMarkItems(bookMarkItems)

    fun deleteBookmarkItem(context: Context,bookMarkItem: BookMarkItem) = getDatabase(context).bookMarkItemDao.deleteOne(bookMarkItem)

    fun editBookmarkItem(context: Context, bookMarkItem: BookMarkItem) = getDatabase(context).bookMarkItemDao.save(bookMarkItem)

}
