/*
 * Room entity for one bookmark row; an id of 0 lets Room assign the next key on insert.
 */
package com.galterix.bookmark_manager.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bookMarkItems")
data class BookMarkItem(

    @PrimaryKey(autoGenerate = true)
    var id:Int=0,

    @ColumnInfo(name = "name")
    var name:String="",

    @ColumnInfo(name = "url")
    var url:String?=null
)
