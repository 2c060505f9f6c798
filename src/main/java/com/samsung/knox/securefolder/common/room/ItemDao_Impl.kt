/*
 * Maps the Item table to and from Item objects for the ItemDao interface, turning each DAO call
 * into SQL run on a Room connection. One-shot public methods go through performSuspending. Reads
 * there are read-only and run outside a transaction, and writes run inside one. Flow-returning
 * methods use createFlow, which observes the Item table and re-runs the query whenever that table
 * changes. Each public method hands its connection to a companion helper that owns the SQL text,
 * and a loader then binds arguments, steps the rows and builds Item objects. The shared
 * appTypeConverters instance converts UserType, ItemType and AppCategory to stored integers on
 * write and back on read, so both directions must agree.
 */
package com.samsung.knox.securefolder.common.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.samsung.knox.securefolder.common.model.AppCategory
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements ItemDao over a RoomDatabase given at construction. All state is the converter
 * instance, the database handle and three statement adapters, created once per instance and reused
 * by every call. Public methods carry no SQL of their own. They choose the connection mode
 * (read-only or transactional, one-shot or observed) and pass the work to private companion
 * helpers, handing over this instance so those helpers can reach the converters and adapters.
 */
@Suppress(names = ["LocalVariableName", "RedundantSuppression", "RedundantUnitReturnType", "INVISIBLE_REFERENCE", "NON_ACCESSIBLE_HIDDEN_DECLARATION"])
public class ItemDao_Impl(
    __db: RoomDatabase,
) : ItemDao {
    /**
     * This one converter instance is shared by the three adapters and by every loader in the
     * companion. A value written through fromUserTypeToInt, fromItemTypeToInt or
     * fromAppCategoryToInt must read back through the matching fromIntTo function for rows to
     * round-trip. Changing the mapping therefore changes how rows already stored are read.
     */
    private val appTypeConverters: AppTypeConverters = AppTypeConverters()

    /**
     * Target of every performSuspending and createFlow call here. The constructor parameter is
     * kept under a plain name so the rest of the class uses db.
     */
    private val db: RoomDatabase = __db

    /**
     * Insert adapter used by insertAppList. Because the statement is INSERT OR REPLACE, an Item
     * whose id already exists replaces the stored row instead of failing. If one list holds two
     * Items with the same id, the later one in list order is the one left in the table.
     */
    private val insertAdapterOfItem: EntityInsertAdapter<Item> = object : EntityInsertAdapter<Item>() {
        // The column order in this statement fixes the bind indices below: id is placeholder 1,
        // appCategory is placeholder 13. Adding or reordering a column means changing both this
        // text and every bindX index in bind together.
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Item` (`id`,`packageName`,`activityName`,`label`,`icon`,`position`,`badgeCount`,`flags`,`userType`,`parentId`,`itemType`,`itemSuspended`,`appCategory`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

        // Fills the 13 placeholders from one Item, and is called once per element of the list
        // passed to insert. Scalar Ints are widened to Long because SQLiteStatement binds integers
        // only as Long. Converted enum values and the boolean are also stored as integers.
        protected override fun bind(statement: SQLiteStatement, entity: Item) {
            statement.bindLong(value = entity.id.toLong(), index = 1)
            statement.bindText(index = 2, value = entity.packageName)
            statement.bindText(index = 3, value = entity.activityName)
            statement.bindText(index = 4, value = entity.label)
            // The icon bytes are stored as a BLOB in column 5, and the loaders read them back with
            // getBlob into Item.icon.
            statement.bindBlob(index = 5, value = entity.icon)
            statement.bindLong(value = entity.position.toLong(), index = 6)
            statement.bindLong(value = entity.badgeCount.toLong(), index = 7)
            statement.bindLong(value = entity.flags.toLong(), index = 8)
            // The UserType is stored as the integer that appTypeConverters gives for it. Queries
            // that filter on userType bind the same conversion, so stored and bound values compare
            // equal.
            statement.bindLong(value = appTypeConverters.fromUserTypeToInt(entity.userType).toLong(),
                    index = 9)
            statement.bindLong(value = entity.parentId.toLong(), index = 10)
            statement.bindLong(value = appTypeConverters.fromItemTypeToInt(entity.itemType).toLong(),
                    index = 11)
            // The Boolean is stored as 1 or 0. Loaders read it back as true for any nonzero value,
            // so a stored 1 round-trips to true and 0 to false.
            statement.bindLong(value = (if (entity.itemSuspended) 1 else 0).toLong(), index = 12)
            // AppCategory is written through its converter in the same way as userType and
            // itemType. The loaders reverse it with fromIntToAppCategory.
            statement.bindLong(value = appTypeConverters.fromAppCategoryToInt(entity.appCategory).toLong(),
                    index = 13)
        }
    }

    /**
     * Delete adapter used by deleteAppList. It matches rows on id alone, so every other field of
     * the passed Item is ignored. An Item whose id has no row deletes nothing and raises no error.
     */
    private val deleteAdapterOfItem: EntityDeleteOrUpdateAdapter<Item> = object :
            EntityDeleteOrUpdateAdapter<Item>() {
        protected override fun createQuery(): String =
            "DELETE FROM `Item` WHERE `id` = ?"

        // Binds only the key. For an Item with id 12 the statement runs as DELETE FROM Item WHERE
        // id = 12.
        protected override fun bind(statement: SQLiteStatement, entity: Item) {
            statement.bindLong(value = entity.id.toLong(), index = 1)
        }
    }

    /**
     * Update adapter used by updateAppList. It rewrites every column of the row whose id matches
     * the Item's id. OR ABORT makes a constraint failure abort the current statement, and because
     * updateAppList runs in a transaction the error propagates out of the call. An Item with no
     * matching row changes nothing.
     */
    private val updateAdapterOfItem: EntityDeleteOrUpdateAdapter<Item> =
            object : EntityDeleteOrUpdateAdapter<Item>() {
        // The statement has 14 placeholders: 13 in SET, in the same column order as the insert
        // statement, and a 14th for the WHERE key.
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `Item` SET `id` = ?,`packageName` = ?,`activityName` = ?,`label` = ?,`icon` = ?,`position` = ?,`badgeCount` = ?,`flags` = ?,`userType` = ?,`parentId` = ?,`itemType` = ?,`itemSuspended` = ?,`appCategory` = ? WHERE `id` = ?"

        // Binds indices 1 to 13 exactly as the insert adapter does, then the key at index 14. Any
        // column change has to be mirrored here and in the insert adapter's bind.
        protected override fun bind(statement: SQLiteStatement, entity: Item) {
            // The SET also writes id, but both it and the WHERE key come from entity.id. Item id 5
            // runs as SET id = 5 ... WHERE id = 5, so this update can never move a row to a new
            // id.
            statement.bindLong(value = entity.id.toLong(), index = 1)
            statement.bindText(index = 2, value = entity.packageName)
            statement.bindText(index = 3, value = entity.activityName)
            statement.bindText(index = 4, value = entity.label)
            statement.bindBlob(index = 5, value = entity.icon)
            statement.bindLong(value = entity.position.toLong(), index = 6)
            statement.bindLong(value = entity.badgeCount.toLong(), index = 7)
            statement.bindLong(value = entity.flags.toLong(), index = 8)
            statement.bindLong(value = appTypeConverters.fromUserTypeToInt(entity.userType).toLong(),
                    index = 9)
            statement.bindLong(value = entity.parentId.toLong(), index = 10)
            statement.bindLong(value = appTypeConverters.fromItemTypeToInt(entity.itemType).toLong(),
                    index = 11)
            statement.bindLong(value = (if (entity.itemSuspended) 1 else 0).toLong(), index = 12)
            statement.bindLong(value = appTypeConverters.fromAppCategoryToInt(entity.appCategory).toLong(),
                    index = 13)
            // The WHERE key sits at the last position, after all SET values. Binding it at any
            // other index would shift every column by one.
            statement.bindLong(value = entity.id.toLong(), index = 14)
        }
    }

    /**
     * Returns the id of a row matching both packageName and activityName, or null when none
     * matches. It runs read-only and outside a transaction on a connection that performSuspending
     * supplies.
     */
    public override suspend fun getAppId(packageName: String, activityName: String): Int? =
        performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
            queryAppId(packageName, activityName, _connection)
        }

    /**
     * Returns every row for the package, across all user types and positions, with no ordering
     * clause. The order is therefore whatever SQLite yields.
     */
    public override suspend fun getAppListWithPackageName(packageName: String): List<Item> =
        performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
            queryAppListByPackageName(packageName, this, _connection)
        }

    /**
     * Observed list of rows whose position is -1. Each change to the Item table, including those
     * made by the insert, delete and update methods here, re-runs the query and emits a fresh
     * list.
     */
    public override fun getHiddenAppListFlow(): Flow<List<Item>> {
        val tableNames = arrayOf("Item")
        // The false argument means the observed query does not run inside a transaction. Listing
        // only Item means changes to any other table do not trigger a re-query.
        return createFlow(db, false, tableNames) { _connection ->
            queryHiddenAppListFlow(this, _connection)
        }
    }

    /**
     * Runs the whole list through the insert adapter inside one transaction. An exception partway
     * through rolls back the earlier rows of the same call. An empty list runs no statements.
     */
    public override suspend fun insertAppList(appList: List<Item>): Unit =
        performSuspending(db = db, isReadOnly = false, inTransaction = true) { _connection ->
            runInsertAppList(appList, this, _connection)
        }

    /**
     * Deletes each listed Item by id inside one transaction. A failure rolls back the whole call,
     * so either all deletes of one call apply or none do.
     */
    public override suspend fun deleteAppList(appList: List<Item>): Unit =
        performSuspending(db = db, isReadOnly = false, inTransaction = true) { _connection ->
            runDeleteAppList(appList, this, _connection)
        }

    /**
     * Updates each listed Item by id inside one transaction with the OR ABORT statement. A failure
     * on any element rolls back the earlier updates of the same call.
     */
    public override suspend fun updateAppList(appList: List<Item>): Unit =
        performSuspending(db = db, isReadOnly = false, inTransaction = true) { _connection ->
            runUpdateAppList(appList, this, _connection)
        }

    /**
     * One-shot read of rows with position -1. It runs the same SQL as the observed version but
     * returns a single list.
     */
    public override suspend fun getHiddenAppList(): List<Item> = performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
        queryHiddenAppList(this, _connection)
    }

    /**
     * Observed list of the rows with the given parentId and userType, excluding position -1. When
     * isAlphabetical is true the rows are sorted by label, otherwise by position.
     */
    public override fun getItemListFlowAsParentId(
        isAlphabetical: Boolean,
        userType: UserType,
        parentId: Int,
    ): Flow<List<Item>> {
        val tableNames = arrayOf("Item")
        // Placeholder order in this SQL is parentId, userType, then the sort flag, and
        // loadItemListFlowAsParentId binds in exactly that order. In the CASE, each row takes the
        // same branch, because the flag is a single bound value for the whole query.
        return createFlow(db, false, tableNames) { _connection ->
            loadItemListFlowAsParentId("SELECT * FROM Item WHERE parentId = ? AND userType = ? AND NOT position = -1 ORDER BY CASE WHEN ? =1 THEN label ELSE position END ASC", parentId, this,
                    userType, isAlphabetical, _connection)
        }
    }

    /**
     * One-shot list of the rows for one parent and user type, excluding position -1 and sorted by
     * position. It does not offer the alphabetical option that the observed version has.
     */
    public override suspend fun getAppListInParent(parentId: Int, userType: UserType): List<Item> =
        performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
            queryAppListInParent(parentId, userType, this, _connection)
        }

    /**
     * Sets only label and icon on the row with the given id and leaves every other column as it
     * was. It runs in a transaction, and an id with no row changes nothing and returns normally.
     */
    public override suspend fun updateItemLabelAndIcon(
        id: Int,
        label: String,
        icon: ByteArray,
    ): Unit = performSuspending(db = db, isReadOnly = false, inTransaction = true) { _connection ->
        doUpdateItemLabelAndIcon(label, icon, id, _connection)
    }

    /**
     * Returns the row with this id, or null when there is none. Only the first row stepped is
     * mapped.
     */
    public override suspend fun getItem(id: Int): Item? = performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
        queryItem(id, this, _connection)
    }

    /**
     * Returns the highest position stored for the parent and user type. Unlike most other queries
     * here, rows at position -1 are included in the max.
     */
    public override suspend fun getLastPosition(parentId: Int, userType: UserType): Int =
        performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
            queryLastPosition(parentId, userType, this, _connection)
        }

    /**
     * Observed list filtered by itemType and userType, excluding position -1. It sorts by label or
     * by position according to isAlphabetical, and is re-run on any Item change.
     */
    public override fun getItemListFlowAsItemType(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType,
    ): Flow<List<Item>> {
        val tableNames = arrayOf("Item")
        return createFlow(db, false, tableNames) { _connection ->
            queryItemListByItemType(this, itemType, userType, isAlphabetical, _connection)
        }
    }

    /**
     * Like getItemListFlowAsItemType but with an additional filter on parentId. Its SQL places the
     * parentId placeholder third, so it is bound before the sort flag.
     */
    public override fun getItemListFlowAsItemTypeWithoutFolder(
        isAlphabetical: Boolean,
        userType: UserType,
        itemType: ItemType,
        parentId: Int,
    ): Flow<List<Item>> {
        val tableNames = arrayOf("Item")
        // Placeholder order is itemType, userType, parentId, then the flag. This differs from
        // getItemListFlowAsParentId, where parentId comes first, so each loader binds in the order
        // its own SQL needs.
        return createFlow(db, false, tableNames) { _connection ->
            loadItemListFlowAsItemTypeWithoutFolder("SELECT * FROM Item WHERE itemType = ? AND userType = ? AND NOT position = -1 AND parentId = ? ORDER BY CASE WHEN ? =1 THEN label ELSE position END ASC",
                    this, itemType, userType, parentId, isAlphabetical,
                    _connection)
        }
    }

    /**
     * One-shot list for one user type, excluding position -1, sorted by position.
     */
    public override suspend fun getVisibleItemListAsUser(userType: UserType): List<Item> =
        performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
            queryVisibleItemListAsUser(userType, this, _connection)
        }

    /**
     * One-shot list for one user type that includes position -1 rows. That is the only difference
     * from getVisibleItemListAsUser.
     */
    public override suspend fun getItemListAsUser(userType: UserType): List<Item> =
        performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
            queryItemListAsUser(userType, this, _connection)
        }

    /**
     * Counts the rows for one user type whose position is not -1. The number therefore matches the
     * size of getVisibleItemListAsUser for the same user type.
     */
    public override suspend fun getItemCountAsUser(userType: UserType): Int =
        performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
            queryItemCountAsUser(userType, this, _connection)
        }

    /**
     * One-shot list across all user types, excluding position -1, sorted by position.
     */
    public override suspend fun getItemList(): List<Item> = performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
        queryVisibleItemList(_connection, this)
    }

    /**
     * Fetches the rows whose ids are in itemIdList. The SQL depends on the list size, so it is
     * assembled here, before performSuspending, instead of living as a fixed string in a companion
     * helper.
     */
    public override suspend fun getItemList(itemIdList: List<Int>): List<Item> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM Item WHERE id IN(")
        val _inputSize: Int = itemIdList.size
        // Appends one comma-separated ? per element. For [4, 7, 9] the text becomes SELECT * FROM
        // Item WHERE id IN(?,?,?), and loadItemListByIds binds 4, 7 and 9 at indices 1 to 3.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The finished SQL and the same list go to the helper together. The helper relies on the
        // list still having the size used to build the placeholders, so the caller must not change
        // the list while the call is running.
        return performSuspending(db = db, isReadOnly = true, inTransaction = false) { _connection ->
            queryItemListByIds(_sql, itemIdList, this, _connection)
        }
    }

    /**
     * Observed list whose filter compares itemType and userType against the literal integers 0 and
     * 1 in the SQL, without going through appTypeConverters. The results are sorted by label.
     */
    public override fun getItemListWithHiddenApp(): Flow<List<Item>> {
        val tableNames = arrayOf("Item")
        return createFlow(db, false, tableNames) { _connection ->
            queryItemListWithHiddenApp(_connection, this)
        }
    }

    /**
     * Static helpers that hold each query's SQL and execution. They receive the DAO instance as an
     * explicit parameter because they need its appTypeConverters and adapters but live outside the
     * instance.
     */
    public companion object {
        /**
         * Returns an empty list because the only converter used, AppTypeConverters, is built
         * directly by each ItemDao_Impl and is not supplied from outside.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()

        /**
         * Builds the SQL for getItemList() and reads it with loadItemList. Note the parameter
         * order here: connection first, then the instance.
         */
        private fun queryVisibleItemList(_connection: SQLiteConnection, _this: ItemDao_Impl): List<Item> {
            val _sql = "SELECT * FROM Item WHERE NOT position =-1 ORDER BY position ASC"
            // loadItemList binds nothing, which fits this SQL because it has no placeholders.
            return loadItemList(_sql, _this, _connection)
        }

        /**
         * Thin step between deleteAppList and doDeleteAppList. The transaction is already open
         * when this runs.
         */
        private fun runDeleteAppList(
            appList: List<Item>,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ) = doDeleteAppList(appList, `this`, _connection)

        /**
         * SQL for getLastPosition. The parentId placeholder comes before userType, and
         * loadLastPosition binds them in that order.
         */
        private fun queryLastPosition(
            parentId: Int,
            userType: UserType,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): Int {
            // max returns a single row even when no row matches, and its value is then NULL. The
            // value read for that case is whatever getLong yields on NULL, since loadLastPosition
            // makes no isNull check.
            val _sql = "SELECT max(position) FROM Item WHERE parentId = ? AND userType = ?"
            return loadLastPosition(_sql, parentId, `this`, userType, _connection)
        }

        /**
         * Thin step between updateAppList and doUpdateAppList, running inside the transaction that
         * performSuspending opened.
         */
        private fun runUpdateAppList(
            appList: List<Item>,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ) = doUpdateAppList(appList, `this`, _connection)

        /**
         * Passes the already built IN query and its id list on to loadItemListByIds.
         */
        private fun queryItemListByIds(
            _sql: String,
            itemIdList: List<Int>,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ) = loadItemListByIds(_sql, itemIdList, `this`, _connection)

        /**
         * Reads only column 0 of the first result row. If several rows share the package and
         * activity, the one returned is whichever SQLite steps first, because the query has no
         * ordering clause.
         */
        private fun loadAppId(
            _sql: String,
            packageName: String,
            activityName: String,
            _connection: SQLiteConnection,
        ): Int? {
            // The statement is prepared on the connection supplied by performSuspending, and the
            // finally block closes it whether binding, stepping or reading throws.
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // packageName is bound at index 1 and activityName at index 2, matching the order
                // of the two placeholders in the SQL from queryAppId.
                var _argIndex: Int = 1
                _stmt.bindText(index = _argIndex, value = packageName)
                _argIndex = 2
                _stmt.bindText(index = _argIndex, value = activityName)
                val _result: Int?
                if (_stmt.step()) {
                    val _tmp: Int?
                    if (_stmt.isNull(index = 0)) {
                        _tmp = null
                    } else {
                        // Long.toInt keeps the low 32 bits, so an id stored as 4294967297 would
                        // read back as 1. The same holds for every integer column read with toInt
                        // in this class.
                        _tmp = _stmt.getLong(index = 0).toInt()
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                return _result
            } finally {
                // Closing here releases the statement on both the normal path and the exception
                // path. Without it, each call would leave a prepared statement open on the
                // connection.
                _stmt.close()
            }
        }

        /**
         * Holds the SQL for getAppId. It selects only id, so loadAppId reads just column 0 and
         * needs no column lookup by name.
         */
        private fun queryAppId(
            packageName: String,
            activityName: String,
            _connection: SQLiteConnection,
        ): Int? {
            val _sql = "SELECT id FROM Item WHERE packageName = ? AND activityName = ?"
            return loadAppId(_sql, packageName, activityName, _connection)
        }

        /**
         * Binds userType and then parentId, and maps every result row to an Item in the order the
         * SQL returns them. The same row-to-Item mapping is repeated in every list loader here, so
         * adding a column means editing each loader as well as both adapters.
         */
        private fun loadAppListInParent(
            _sql: String,
            `this`: ItemDao_Impl,
            userType: UserType,
            parentId: Int,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // userType is bound first here because the SQL from queryAppListInParent has
                // userType = ? before parentId = ?. It is converted with the same converter used
                // when rows are written.
                _stmt.bindLong(value = `this`.appTypeConverters.fromUserTypeToInt(userType).toLong(),
                        index = _argIndex)
                _argIndex = 2
                _stmt.bindLong(value = parentId.toLong(), index = _argIndex)
                // Column positions are looked up by name once, before the loop, and reused for
                // every row. getColumnIndexOrThrow throws if SELECT * does not return a column
                // with that name, so a renamed column fails here rather than mapping the wrong
                // data.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                // Each step advances to the next row until none remain. A query with no matches
                // skips the loop and returns an empty list, never null.
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    // Text columns are read with no isNull check, because Item takes non-null
                    // Strings for packageName, activityName and label.
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    // Reads the icon bytes stored by the adapters' bindBlob at column 5.
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    // Turns the stored integer back into a UserType through the same converter
                    // instance used on write. The int read from the row is passed to
                    // fromIntToUserType unchanged.
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    // Any nonzero stored value reads as true. A row written with 1 by the adapters
                    // reads back as itemSuspended true, and one written with 0 reads back as
                    // false.
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    // All 13 columns feed the Item constructor by name, so a new Item field with
                    // no default value makes this call, and the same call in every other loader,
                    // fail to compile until it is filled.
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                // Returns the rows in the order the SQL's ORDER BY produced, here ascending
                // position.
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * SQL for getAppListInParent. It excludes position -1 rows and sorts by position, with
         * userType and parentId as the two placeholders.
         */
        private fun queryAppListInParent(
            parentId: Int,
            userType: UserType,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _sql = "SELECT * FROM Item WHERE NOT position =-1 AND userType = ? AND parentId = ? ORDER BY position ASC"
            return loadAppListInParent(_sql, `this`, userType, parentId, _connection)
        }

        /**
         * Binds the single packageName placeholder, then maps each row exactly as
         * loadAppListInParent does.
         */
        private fun loadAppListWithPackageName(
            _sql: String,
            packageName: String,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Only one argument exists, so _argIndex stays at 1.
                _stmt.bindText(index = _argIndex, value = packageName)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                // Collects every row for the package, whatever its userType, position or parentId.
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                // An unknown package yields an empty list, not null.
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * SQL for getAppListWithPackageName. It has no position filter and no ORDER BY, so rows at
         * position -1 are included and the order is not fixed.
         */
        private fun queryAppListByPackageName(
            packageName: String,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _sql = "SELECT * FROM Item WHERE packageName = ?"
            return loadAppListWithPackageName(_sql, packageName, `this`, _connection)
        }

        /**
         * Binds nothing and maps every row of the position -1 query. It backs the observed list,
         * so it runs again after each change to Item.
         */
        private fun loadHiddenAppListFlow(
            _sql: String,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                // Each re-run builds a new list. Callers of the Flow therefore get a separate list
                // on every emission.
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                // An Item table with no position -1 rows gives an empty list, which the Flow emits
                // as a list like any other.
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Supplies the SQL for getHiddenAppListFlow to loadHiddenAppListFlow.
         */
        private fun queryHiddenAppListFlow(`this`: ItemDao_Impl,
            _connection: SQLiteConnection): List<Item> {
            // Every matched row has position -1, so the ORDER BY on position does not decide the
            // relative order of the returned rows.
            val _sql = "SELECT * FROM Item WHERE position = -1 ORDER BY position ASC"
            return loadHiddenAppListFlow(_sql, `this`, _connection)
        }

        /**
         * Thin step between insertAppList and doInsertAppList, inside the transaction.
         */
        private fun runInsertAppList(
            appList: List<Item>,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ) = doInsertAppList(appList, `this`, _connection)

        /**
         * SQL for getItem, looking up a row by its id.
         */
        private fun queryItem(
            id: Int,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): Item? {
            // With a single-row lookup on id, loadItem maps the first row it steps and ignores any
            // further rows.
            val _sql = "SELECT * FROM Item WHERE id = ?"
            return loadItem(_sql, id, `this`, _connection)
        }

        /**
         * SQL for getVisibleItemListAsUser, with one userType placeholder.
         */
        private fun queryVisibleItemListAsUser(
            userType: UserType,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            // Excludes position -1 and sorts by position, the same filter and order as
            // getItemList() restricted to one user type.
            val _sql = "SELECT * FROM Item WHERE NOT position =-1 AND userType = ? ORDER BY position ASC"
            return loadVisibleItemListAsUser(_sql, `this`, userType, _connection)
        }

        /**
         * SQL for getItemCountAsUser.
         */
        private fun queryItemCountAsUser(
            userType: UserType,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): Int {
            // count(id) counts only rows whose id is not NULL and whose position is not -1 for the
            // given user type.
            val _sql = "SELECT count(id) FROM Item WHERE userType = ? AND NOT position = -1"
            return loadItemCountAsUser(_sql, `this`, userType, _connection)
        }

        /**
         * Same mapping as the list loaders, but it steps once and returns a single Item or null.
         */
        private fun loadItem(
            _sql: String,
            id: Int,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): Item? {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The id is the only argument and is bound as a Long at index 1.
                _stmt.bindLong(value = id.toLong(), index = _argIndex)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: Item?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    // Builds the Item from the one stepped row. Any later rows would be ignored,
                    // because the statement is not stepped again.
                    _result = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                } else {
                    // An unknown id gives null. Callers must handle the nullable return.
                    _result = null
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds the converted userType and reads column 0 of the single result row as an Int.
         */
        private fun loadItemCountAsUser(
            _sql: String,
            `this`: ItemDao_Impl,
            userType: UserType,
            _connection: SQLiteConnection,
        ): Int {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(value = `this`.appTypeConverters.fromUserTypeToInt(userType).toLong(),
                        index = _argIndex)
                val _result: Int
                // A count aggregate produces one row even when nothing matches, so for an unused
                // user type this branch reads a count of 0.
                if (_stmt.step()) {
                    val _tmp: Int
                    // A count larger than Int.MAX_VALUE would be cut to its low 32 bits by toInt.
                    _tmp = _stmt.getLong(index = 0).toInt()
                    _result = _tmp
                } else {
                    // Reached only if step reports no row at all, in which case the method returns
                    // 0.
                    _result = 0
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds the converted userType and maps every row. Used by getItemListAsUser, whose SQL
         * keeps position -1 rows.
         */
        private fun loadItemListAsUser(
            _sql: String,
            `this`: ItemDao_Impl,
            userType: UserType,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(value = `this`.appTypeConverters.fromUserTypeToInt(userType).toLong(),
                        index = _argIndex)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                // Rows arrive in ascending position, so position -1 rows come before any row with
                // position 0 or above.
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * SQL for getItemListAsUser. Unlike queryVisibleItemListAsUser there is no position
         * filter.
         */
        private fun queryItemListAsUser(
            userType: UserType,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            // Because position -1 sorts below 0, these rows are listed first in the result.
            val _sql = "SELECT * FROM Item WHERE userType = ? ORDER BY position ASC"
            return loadItemListAsUser(_sql, `this`, userType, _connection)
        }

        /**
         * Binds every id from the list in order at indices 1, 2 and so on, then maps the matching
         * rows.
         */
        private fun loadItemListByIds(
            _sql: String,
            itemIdList: List<Int>,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Binding follows list order, so the first id fills placeholder 1. The loop relies
                // on the SQL holding exactly itemIdList.size placeholders, which getItemList
                // guaranteed when it built the text.
                for (_item: Int in itemIdList) {
                    _stmt.bindLong(value = _item.toLong(), index = _argIndex)
                    // After the loop _argIndex is one past the last bound index. For three ids it
                    // ends at 4.
                    _argIndex++
                }
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                // IN matches each row at most once, so an id listed twice still gives a single
                // Item, and ids with no row are simply missing from the result.
                while (_stmt.step()) {
                    val _item_1: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    _item_1 = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item_1)
                }
                // The query has no ORDER BY, so the result order need not follow the order of
                // itemIdList.
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Runs the update statement once per Item through the adapter's handleMultiple, on the
         * transactional connection.
         */
        private fun doUpdateAppList(
            appList: List<Item>,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ) {
            // The adapter binds all 14 placeholders for each element, including the repeated id
            // used as the WHERE key.
            `this`.updateAdapterOfItem.handleMultiple(_connection, appList)
        }

        /**
         * Binds parentId, the converted userType and the sort flag in that order, then maps each
         * row. Used inside createFlow, so it runs again after each change to Item.
         */
        private fun loadItemListFlowAsParentId(
            _sql: String,
            parentId: Int,
            `this`: ItemDao_Impl,
            userType: UserType,
            isAlphabetical: Boolean,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // parentId goes to index 1, because the SQL from getItemListFlowAsParentId starts
                // with parentId = ?.
                _stmt.bindLong(value = parentId.toLong(), index = _argIndex)
                _argIndex = 2
                _stmt.bindLong(value = `this`.appTypeConverters.fromUserTypeToInt(userType).toLong(),
                        index = _argIndex)
                _argIndex = 3
                val _tmp: Int
                // The flag is bound as an integer for the CASE WHEN ? = 1 test. true gives 1, so
                // rows sort by label, and false gives 0, so they sort by position.
                _tmp = if (isAlphabetical) 1 else 0
                _stmt.bindLong(value = _tmp.toLong(), index = _argIndex)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp_1)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_2)
                    val _tmpItemSuspended: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_3 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_4: Int
                    _tmp_4 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_4)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                // With the label sort, ties between equal labels have no defined order, because
                // label is the only sort key in that branch.
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds the converted itemType, the converted userType and the sort flag, then maps every
         * row.
         */
        private fun loadItemListFlowAsItemType(
            _sql: String,
            `this`: ItemDao_Impl,
            itemType: ItemType,
            userType: UserType,
            isAlphabetical: Boolean,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // itemType is bound first, matching the itemType = ? that opens the SQL from
                // queryItemListByItemType.
                _stmt.bindLong(value = `this`.appTypeConverters.fromItemTypeToInt(itemType).toLong(),
                        index = _argIndex)
                _argIndex = 2
                _stmt.bindLong(value = `this`.appTypeConverters.fromUserTypeToInt(userType).toLong(),
                        index = _argIndex)
                _argIndex = 3
                val _tmp: Int
                // Same flag encoding as loadItemListFlowAsParentId: 1 means sort by label and 0
                // means sort by position.
                _tmp = if (isAlphabetical) 1 else 0
                _stmt.bindLong(value = _tmp.toLong(), index = _argIndex)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp_1)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_2)
                    val _tmpItemSuspended: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_3 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_4: Int
                    _tmp_4 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_4)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Holds the SQL for getItemListFlowAsItemType and hands all three filter values to its
         * loader.
         */
        private fun queryItemListByItemType(
            `this`: ItemDao_Impl,
            itemType: ItemType,
            userType: UserType,
            isAlphabetical: Boolean,
            _connection: SQLiteConnection,
        ): List<Item> {
            // No parentId filter, so rows from every parent of the given itemType and userType are
            // returned together.
            val _sql = "SELECT * FROM Item WHERE itemType = ? AND userType = ? AND NOT position = -1 ORDER BY CASE WHEN ? =1 THEN label ELSE position END ASC"
            return loadItemListFlowAsItemType(_sql, `this`, itemType, userType, isAlphabetical,
                    _connection)
        }

        /**
         * Same as loadItemListFlowAsItemType with a parentId filter added at index 3. The sort
         * flag moves to index 4 as a result.
         */
        private fun loadItemListFlowAsItemTypeWithoutFolder(
            _sql: String,
            `this`: ItemDao_Impl,
            itemType: ItemType,
            userType: UserType,
            parentId: Int,
            isAlphabetical: Boolean,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(value = `this`.appTypeConverters.fromItemTypeToInt(itemType).toLong(),
                        index = _argIndex)
                _argIndex = 2
                _stmt.bindLong(value = `this`.appTypeConverters.fromUserTypeToInt(userType).toLong(),
                        index = _argIndex)
                _argIndex = 3
                // parentId is third because its placeholder follows itemType and userType in the
                // SQL passed from getItemListFlowAsItemTypeWithoutFolder.
                _stmt.bindLong(value = parentId.toLong(), index = _argIndex)
                _argIndex = 4
                val _tmp: Int
                _tmp = if (isAlphabetical) 1 else 0
                // The flag lands on index 4, the last placeholder, which is the one inside the
                // CASE.
                _stmt.bindLong(value = _tmp.toLong(), index = _argIndex)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp_1)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_2)
                    val _tmpItemSuspended: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_3 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_4: Int
                    _tmp_4 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_4)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds parentId and then the converted userType, steps once and reads the aggregate from
         * column 0.
         */
        private fun loadLastPosition(
            _sql: String,
            parentId: Int,
            `this`: ItemDao_Impl,
            userType: UserType,
            _connection: SQLiteConnection,
        ): Int {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // parentId is at index 1 here, the reverse of loadAppListInParent. Each loader
                // follows the placeholder order of its own SQL.
                _stmt.bindLong(value = parentId.toLong(), index = _argIndex)
                _argIndex = 2
                _stmt.bindLong(value = `this`.appTypeConverters.fromUserTypeToInt(userType).toLong(),
                        index = _argIndex)
                val _result: Int
                // The max aggregate returns one row even when no row matches, so the true branch
                // is taken in that case too, with a NULL value in column 0.
                if (_stmt.step()) {
                    val _tmp: Int
                    // No isNull check is made here, so a NULL max is passed straight to getLong
                    // and toInt.
                    _tmp = _stmt.getLong(index = 0).toInt()
                    _result = _tmp
                } else {
                    // Gives 0 only when step reports no row.
                    _result = 0
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds the converted userType and maps every row of the position-filtered query. It
         * returns a one-shot list, not a Flow.
         */
        private fun loadVisibleItemListAsUser(
            _sql: String,
            `this`: ItemDao_Impl,
            userType: UserType,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(value = `this`.appTypeConverters.fromUserTypeToInt(userType).toLong(),
                        index = _argIndex)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * SQL for the one-shot getHiddenAppList. It is the same text as queryHiddenAppListFlow's
         * but is read through loadHiddenAppList.
         */
        private fun queryHiddenAppList(`this`: ItemDao_Impl, _connection: SQLiteConnection):
                List<Item> {
            // As with the observed version, every matched row has position -1, so the ORDER BY
            // leaves row order to SQLite.
            val _sql = "SELECT * FROM Item WHERE position = -1 ORDER BY position ASC"
            return loadHiddenAppList(_sql, `this`, _connection)
        }

        /**
         * Binds nothing and maps every row. It is identical in mapping to loadHiddenAppListFlow
         * but serves the one-shot read.
         */
        private fun loadHiddenAppList(
            _sql: String,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Binds nothing and maps every row. It serves getItemList(), whose SQL has no
         * placeholders.
         */
        private fun loadItemList(
            _sql: String,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                // Rows come in ascending position across all user types, so rows from different
                // users can interleave when they share positions.
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * SQL for getItemListWithHiddenApp, reading all rows whose stored itemType is 0 and
         * userType is 1, with no position filter.
         */
        private fun queryItemListWithHiddenApp(_connection: SQLiteConnection, `this`: ItemDao_Impl):
                List<Item> {
            // These literal integers are compared with the stored column values directly. They
            // only match rows whose converters wrote exactly 0 and 1, so the SQL follows any
            // change to the converter mapping only if it is edited too.
            val _sql = "SELECT * FROM Item WHERE itemType = 0 AND userType = 1 ORDER BY label ASC"
            return loadItemListWithHiddenApp(_sql, `this`, _connection)
        }

        /**
         * Binds nothing and maps every row. It backs the observed getItemListWithHiddenApp, so it
         * runs again on each Item change.
         */
        private fun loadItemListWithHiddenApp(
            _sql: String,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ): List<Item> {
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
                val _columnIndexOfActivityName: Int = getColumnIndexOrThrow(_stmt, "activityName")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfIcon: Int = getColumnIndexOrThrow(_stmt, "icon")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfBadgeCount: Int = getColumnIndexOrThrow(_stmt, "badgeCount")
                val _columnIndexOfFlags: Int = getColumnIndexOrThrow(_stmt, "flags")
                val _columnIndexOfUserType: Int = getColumnIndexOrThrow(_stmt, "userType")
                val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
                val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
                val _columnIndexOfItemSuspended: Int = getColumnIndexOrThrow(_stmt, "itemSuspended")
                val _columnIndexOfAppCategory: Int = getColumnIndexOrThrow(_stmt, "appCategory")
                val _result: MutableList<Item> = mutableListOf()
                // Rows arrive sorted by label, and rows with equal labels have no defined order
                // between them.
                while (_stmt.step()) {
                    val _item: Item
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(index = _columnIndexOfId).toInt()
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpActivityName: String
                    _tmpActivityName = _stmt.getText(index = _columnIndexOfActivityName)
                    val _tmpLabel: String
                    _tmpLabel = _stmt.getText(index = _columnIndexOfLabel)
                    val _tmpIcon: ByteArray
                    _tmpIcon = _stmt.getBlob(index = _columnIndexOfIcon)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(index = _columnIndexOfPosition).toInt()
                    val _tmpBadgeCount: Int
                    _tmpBadgeCount = _stmt.getLong(index = _columnIndexOfBadgeCount).toInt()
                    val _tmpFlags: Int
                    _tmpFlags = _stmt.getLong(index = _columnIndexOfFlags).toInt()
                    val _tmp: Int
                    _tmp = _stmt.getLong(index = _columnIndexOfUserType).toInt()
                    val _tmpUserType: UserType
                    _tmpUserType = `this`.appTypeConverters.fromIntToUserType(_tmp)
                    val _tmpParentId: Int
                    _tmpParentId = _stmt.getLong(index = _columnIndexOfParentId).toInt()
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfItemType).toInt()
                    val _tmpItemType: ItemType
                    _tmpItemType = `this`.appTypeConverters.fromIntToItemType(_tmp_1)
                    val _tmpItemSuspended: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfItemSuspended).toInt()
                    _tmpItemSuspended = _tmp_2 != 0
                    val _tmpAppCategory: AppCategory
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(index = _columnIndexOfAppCategory).toInt()
                    _tmpAppCategory = `this`.appTypeConverters.fromIntToAppCategory(_tmp_3)
                    _item = Item(id = _tmpId, packageName = _tmpPackageName, activityName =
                            _tmpActivityName, label = _tmpLabel, icon = _tmpIcon, position =
                            _tmpPosition, badgeCount = _tmpBadgeCount, flags = _tmpFlags,
                            userType = _tmpUserType, parentId = _tmpParentId, itemType =
                            _tmpItemType, itemSuspended = _tmpItemSuspended, appCategory =
                            _tmpAppCategory,)
                    _result.add(_item)
                }
                return _result
            } finally {
                _stmt.close()
            }
        }

        /**
         * Writes a new label and icon to the row with this id through a single prepared statement.
         * It is called inside the transaction opened by updateItemLabelAndIcon.
         */
        private fun doUpdateItemLabelAndIcon(
            label: String,
            icon: ByteArray,
            id: Int,
            _connection: SQLiteConnection,
        ) {
            // The placeholder order is label, icon, then id, and the binds below follow it at
            // indices 1, 2 and 3.
            val _sql = "UPDATE Item SET label =?, icon =? WHERE id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(index = _argIndex, value = label)
                _argIndex = 2
                // The icon is stored as a BLOB, the same storage the adapters use, so loaders read
                // it back with getBlob.
                _stmt.bindBlob(index = _argIndex, value = icon)
                _argIndex = 3
                _stmt.bindLong(value = id.toLong(), index = _argIndex)
                // One step executes the UPDATE. Its result is not checked, so an id with no row
                // leaves the table unchanged and returns normally.
                _stmt.step()
            } finally {
                // Closing in finally releases the statement even if a bind or the step throws. The
                // enclosing transaction then rolls back.
                _stmt.close()
            }
        }

        /**
         * Hands the whole list to the delete adapter, which binds each Item's id and runs its
         * DELETE once per element.
         */
        private fun doDeleteAppList(
            appList: List<Item>,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ) {
            // Runs on the transactional connection from deleteAppList, so all deletions of one
            // call commit or roll back together.
            `this`.deleteAdapterOfItem.handleMultiple(_connection, appList)
        }

        /**
         * Hands the whole list to the insert adapter, which binds the 13 columns of each Item and
         * runs its INSERT OR REPLACE once per element.
         */
        private fun doInsertAppList(
            appList: List<Item>,
            `this`: ItemDao_Impl,
            _connection: SQLiteConnection,
        ) {
            // The list is inserted in order on the transactional connection. Two Items with the
            // same id in one call leave the later one stored, because of the OR REPLACE.
            `this`.insertAdapterOfItem.insert(_connection, appList)
        }
    }
}
