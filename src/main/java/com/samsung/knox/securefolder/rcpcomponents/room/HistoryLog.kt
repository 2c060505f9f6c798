/*
 * Room entity for one history row, where id 0 lets the database assign the key. toString starts
 * with a line break, then prints a header, the tab-indented fields and a closing brace.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "HistoryLog")
data class HistoryLog(
	@PrimaryKey(autoGenerate = true) val id: Long = 0,
	var timestamp: String = "",
	val tag: String = "",
	val message: String = ""
) {

	override fun toString(): String {
		with(System.lineSeparator()) {
			return "${this}HistoryLog {${this}" +
					"${'\t'}timestamp[$timestamp], tag[$tag], message[$message]${this}}"
		}
	}

}
