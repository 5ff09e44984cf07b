/*
 * Declares the reads and writes on the bookMarkItems table for Room to implement; only the
 * LiveData query keeps reporting changes, while the others return once.
 */
package com.galterix.bookmark_manager.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galterix.bookmark_manager.model.BookMarkItem

@Dao
interface BookMarkItemDao {

    /**
     * REPLACE lets an item whose id is already stored overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addBookMarkItems(bookMarkItems: List<BookMarkItem>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addBookMarkItem(bookMarkItem: BookMarkItem)

    @Update
    fun save(bookMarkItem: BookMarkItem)

    @Query("Select * from bookMarkItems")
    fun findAll(): List<BookMarkItem>

    @Query("Select * from bookMarkItems")
    fun findAllAsLiveData(): LiveData<List<BookMarkItem>>

    /**
     * Names need not be unique, so an exact match can return several rows.
     */
    @Query("Select * from bookMarkItems where name = :name")
    fun findByName(name: String): List<BookMarkItem>

    @Delete
    fun deleteOne(bookMarkItem: BookMarkItem)
}
