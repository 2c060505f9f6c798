/*
 * Maps Item objects to and from rows of the SQLite table Item, using SQL held as plain strings.
 * The constructor builds four statement holders around the shared __db: an insert-or-replace of
 * all eleven columns, a delete by id, a full-row update by id and a label-and-icon update. The
 * four write methods each run their statement inside a Callable that opens a transaction on __db,
 * does the work and ends the transaction in a finally block. Each read method fills a new
 * placeholder statement and passes a Callable to b_2 that walks the Cursor, turning each row into
 * an Item by column name and converting userType and itemType through the one shared
 * AppTypeConverters instance. Reads passed to b_2.j call t on their statement after every run,
 * while the four methods returning ta.b_2 defer that call to finalize, so their statement survives
 * repeated runs of call. Several queries leave out rows whose position is -1, and
 * getHiddenAppListFlow returns only those rows.
 */
package com.samsung.knox.common.util.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.samsung.knox.common.model.Item;
import com.samsung.knox.common.model.ItemType;
import com.samsung.knox.common.model.UserType;
import com.samsung.knox.common.util.AppTypeConverters;

import g6.b_2;

import j8.b0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import n2.d0_2;
import n2.i_2;
import n2.j0_2;
import n2.j_2;
import n2.l0_2;

import qa.y_2;

import r2.h_2;

import r7.n_2;

import v7.e_2;

/**
 * Implements ItemDao against the single __db passed to its constructor. All statement holders and
 * all queries built by one instance share that same object, so writes and reads made through one
 * instance meet in the same table.
 */
public final class ItemDao_Impl implements ItemDao {
  /**
   * Passed to every statement holder, to each b_2 call and to y_2.l0 when reading. The write
   * methods also use it directly to begin and end the transaction around their work.
   */
  private final d0_2 __db;

  /**
   * Holds the INSERT OR REPLACE statement and its eleven-column binder; only insertAppList uses
   * it.
   */
  private final j_2 __insertionAdapterOfItem;

  /**
   * Holds the delete-by-id statement; only deleteAppList uses it, and it reads nothing but the id
   * from each Item.
   */
  private final i_2 __deletionAdapterOfItem;

  /**
   * Holds the full-row update keyed by id; only updateAppList uses it. It has the same type as the
   * deletion holder and differs only in its SQL text and its bind method.
   */
  private final i_2 __updateAdapterOfItem;

  /**
   * Holds the two-column update used by updateItemLabelAndIcon. That method takes raw values
   * instead of an Item, so it fills the placeholders itself on every call.
   */
  private final l0_2 __preparedStmtOfUpdateItemLabelAndIcon;

  /**
   * One converter instance serves every binder and every row reader. userType and itemType are
   * therefore written with the fromXToInt methods and read back with the matching fromIntToX
   * methods of this same object. It is created at field initialization, before the constructor
   * body runs.
   */
  private final AppTypeConverters __appTypeConverters = new AppTypeConverters();

  /**
   * Builds the four statement holders once per DAO instance. Each anonymous subclass supplies its
   * SQL through createQuery, and the three Item adapters also supply a bind method that copies
   * Item fields to the numbered placeholders.
   */
  public ItemDao_Impl(d0_2 __db) {
    this.__db = __db;
    // The insertion holder, shared by every call to insertAppList.
    this.__insertionAdapterOfItem = new j_2(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite settles a uniqueness or NOT NULL conflict by deleting the
        // clashing row and inserting the new one, so an Item whose key already exists overwrites
        // that row instead of failing. The eleven placeholders follow the column list in order.
        return "INSERT OR REPLACE INTO `Item` (`id`,`packageName`,`activityName`,`label`,`icon`,`position`,`badgeCount`,`flags`,`userType`,`parentId`,`itemType`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Entry point that takes Object. The cast means any argument that is not an Item raises
      // ClassCastException before a single value reaches the statement.
      @Override
      public void bind(h_2 statement, Object entity) {
        bind(statement, (Item) entity);
      }

      // Copies the Item into placeholders 1 to 11, in the order of the INSERT column list. Each
      // nullable text or blob field is tested first, so a null takes the separate y call instead
      // of being passed as a value.
      public void bind(h_2 statement, Item entity) {
        // In the int-valued calls the value comes first and the placeholder number second, the
        // reverse of the n and S calls used for strings and blobs. Keep this order when adding a
        // column.
        statement.D(entity.getId(), 1);
        if (entity.getPackageName() == null) {
          statement.y(2);
        } else {
          statement.n(2, entity.getPackageName());
        }
        if (entity.getActivityName() == null) {
          statement.y(3);
        } else {
          statement.n(3, entity.getActivityName());
        }
        if (entity.getLabel() == null) {
          statement.y(4);
        } else {
          statement.n(4, entity.getLabel());
        }
        if (entity.getIcon() == null) {
          statement.y(5);
        } else {
          // The icon is a byte array, so it goes through S rather than n, which the three text
          // columns use.
          statement.S(5, entity.getIcon());
        }
        statement.D(entity.getPosition(), 6);
        statement.D(entity.getBadgeCount(), 7);
        statement.D(entity.getFlags(), 8);
        // userType and itemType are stored as ints produced by the shared converters. Every row
        // reader turns them back with fromIntToUserType and fromIntToItemType, so a change to one
        // direction of a mapping has to be matched in the other, or stored rows will read back as
        // a different type.
        statement.D(__appTypeConverters.fromUserTypeToInt(entity.getUserType()), 9);
        statement.D(entity.getParentId(), 10);
        statement.D(__appTypeConverters.fromItemTypeToInt(entity.getItemType()), 11);
      }
    };
    // The deletion holder; it binds only the key.
    this.__deletionAdapterOfItem = new i_2(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so every other field of the Item is ignored. An Item whose
        // id matches no row deletes nothing, and in SQL that is not an error.
        return "DELETE FROM `Item` WHERE `id` = ?";
      }

      @Override
      public void bind(h_2 statement, Object entity) {
        bind(statement, (Item) entity);
      }

      public void bind(h_2 statement, Item entity) {
        // The id fills the DELETE's single placeholder.
        statement.D(entity.getId(), 1);
      }
    };
    // The update holder, which rewrites whole rows found by id.
    this.__updateAdapterOfItem = new i_2(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement, undo the changes it has made
        // and raise an error. The SET list rewrites every column including id, and placeholder 12
        // is the id used to find the row.
        return "UPDATE OR ABORT `Item` SET `id` = ?,`packageName` = ?,`activityName` = ?,`label` = ?,`icon` = ?,`position` = ?,`badgeCount` = ?,`flags` = ?,`userType` = ?,`parentId` = ?,`itemType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(h_2 statement, Object entity) {
        bind(statement, (Item) entity);
      }

      // Placeholders 1 to 11 repeat the insertion binder exactly; the only addition is placeholder
      // 12.
      public void bind(h_2 statement, Item entity) {
        statement.D(entity.getId(), 1);
        if (entity.getPackageName() == null) {
          statement.y(2);
        } else {
          statement.n(2, entity.getPackageName());
        }
        if (entity.getActivityName() == null) {
          statement.y(3);
        } else {
          statement.n(3, entity.getActivityName());
        }
        if (entity.getLabel() == null) {
          statement.y(4);
        } else {
          statement.n(4, entity.getLabel());
        }
        if (entity.getIcon() == null) {
          statement.y(5);
        } else {
          statement.S(5, entity.getIcon());
        }
        statement.D(entity.getPosition(), 6);
        statement.D(entity.getBadgeCount(), 7);
        statement.D(entity.getFlags(), 8);
        statement.D(__appTypeConverters.fromUserTypeToInt(entity.getUserType()), 9);
        statement.D(entity.getParentId(), 10);
        statement.D(__appTypeConverters.fromItemTypeToInt(entity.getItemType()), 11);
        // The id is passed twice, once as the new value and once for WHERE. For an Item with id 7
        // this runs SET id = 7, ... WHERE id = 7, so the row keeps its id and only the other ten
        // columns can change.
        statement.D(entity.getId(), 12);
      }
    };
    // The label-and-icon holder has no bind method of its own; its caller fills the placeholders
    // directly.
    this.__preparedStmtOfUpdateItemLabelAndIcon = new l0_2(__db) {
      @Override
      public String createQuery() {
        // Three placeholders, label, icon and then id, which updateItemLabelAndIcon fills in that
        // order.
        final String _query = "UPDATE Item SET label =?, icon =? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list inside one transaction. The Callable goes to b_2.k together with __db
   * and the caller's last argument, and the method returns whatever b_2.k returns.
   */
  @Override
  public Object insertAppList(final List<Item> appList, e_2<? super n_2> arg1) {
    return b_2.k(__db, new Callable<n_2>() {
      @Override
      public n_2 call() throws Exception {
        // beginTransaction comes before the try, so the finally block runs only for a transaction
        // that was actually begun.
        __db.beginTransaction();
        try {
          // If inserting any element throws, the exception leaves the try before
          // setTransactionSuccessful, so the transaction ends without being marked successful.
          __insertionAdapterOfItem.insert(appList);
          // Reached only when every insert returned normally.
          __db.setTransactionSuccessful();
          return n_2.a;
        } finally {
          // Runs whether the work threw or not, so every beginTransaction is paired with exactly
          // one endTransaction.
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Deletes every listed Item by id within one transaction, using the same begin, try,
   * mark-successful and finally-end shape as insertAppList. Items whose id is not in the table are
   * simply matched by no row.
   */
  @Override
  public Object deleteAppList(final List<Item> appList, e_2<? super n_2> arg1) {
    return b_2.k(__db, new Callable<n_2>() {
      @Override
      public n_2 call() throws Exception {
        __db.beginTransaction();
        try {
          // Every element goes through the one-placeholder DELETE; only the ids of the Items
          // matter.
          __deletionAdapterOfItem.handleMultiple(appList);
          __db.setTransactionSuccessful();
          return n_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Updates each listed Item's row, found by its id, within one transaction. An Item whose id
   * matches no row changes nothing. A constraint error on any element throws out of the try, which
   * skips setTransactionSuccessful for the whole list.
   */
  @Override
  public Object updateAppList(final List<Item> appList, e_2<? super n_2> arg1) {
    return b_2.k(__db, new Callable<n_2>() {
      @Override
      public n_2 call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element gets all twelve placeholders filled by the update binder, with its id
          // passed twice.
          __updateAdapterOfItem.handleMultiple(appList);
          __db.setTransactionSuccessful();
          return n_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Changes only the label and icon of the row with the given id. Position, flags and the other
   * columns keep their stored values. There is no Item here, so the three values are fed to the
   * statement by hand.
   */
  @Override
  public Object updateItemLabelAndIcon(final int id, final String label, final byte[] icon,
      e_2<? super n_2> arg3) {
    return b_2.k(__db, new Callable<n_2>() {
      @Override
      public n_2 call() throws Exception {
        // The statement is taken from the holder at the start and given back through release in
        // the finally block.
        final h_2 _stmt = __preparedStmtOfUpdateItemLabelAndIcon.acquire();
        int _argIndex = 1;
        // A null label or icon goes through y instead of n or S, the same choice the Item binders
        // make.
        if (label == null) {
          _stmt.y(_argIndex);
        } else {
          _stmt.n(_argIndex, label);
        }
        _argIndex = 2;
        if (icon == null) {
          _stmt.y(_argIndex);
        } else {
          _stmt.S(_argIndex, icon);
        }
        _argIndex = 3;
        // The id fills the WHERE placeholder. In SQL, an UPDATE whose WHERE matches no row changes
        // nothing and is not an error.
        _stmt.D(id, _argIndex);
        // All three values are in place before the transaction begins, so only the call to u runs
        // inside it.
        __db.beginTransaction();
        try {
          _stmt.u();
          __db.setTransactionSuccessful();
          return n_2.a;
        } finally {
          __db.endTransaction();
          // release runs after endTransaction, so the statement goes back to the holder only once
          // the transaction around it is closed. It also runs when u throws.
          __preparedStmtOfUpdateItemLabelAndIcon.release(_stmt);
        }
      }
    }, arg3);
  }

  /**
   * Looks up one Item by package name, activity name and user type, and yields null when no row
   * matches. When several rows match, only the first row the cursor yields becomes an Item.
   */
  @Override
  public Object getAppAsUser(final String packageName, final String activityName,
      final UserType userType, e_2<? super Item> arg3) {
    // The first argument, 3, matches the three question marks in the SQL. A new statement is built
    // on every call of this method.
    final j0_2 _statement = j0_2.o(3, "SELECT * FROM Item WHERE packageName = ? AND activityName = ? AND userType = ?");
    int _argIndex = 1;
    // In SQL, packageName = NULL is never true. A null packageName or activityName, sent through
    // y, therefore matches no row, and the result is null.
    if (packageName == null) {
      _statement.y(_argIndex);
    } else {
      _statement.n(_argIndex, packageName);
    }
    _argIndex = 2;
    if (activityName == null) {
      _statement.y(_argIndex);
    } else {
      _statement.n(_argIndex, activityName);
    }
    _argIndex = 3;
    // The user type goes in as its converted int, the same form the binders store, so it compares
    // equal to stored rows of that type.
    _statement.D(__appTypeConverters.fromUserTypeToInt(userType), _argIndex);
    // Each call gets a fresh CancellationSignal, passed to b_2.j together with __db and the
    // Callable.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<Item>() {
      @Override
      public Item call() throws Exception {
        // y_2.l0 yields the Cursor for the filled statement. Everything after it sits inside the
        // try, so the cursor is closed even if mapping a row throws.
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          // Column positions are looked up by name once, before any row is read. The mapping
          // therefore does not depend on the column order that SELECT * produces.
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          final Item _result;
          // moveToFirst returns false on an empty result, which is the only path that leads to a
          // null return.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            // Each nullable column is tested with isNull before it is read, so a stored NULL
            // becomes a Java null rather than whatever getString would return for it.
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              // The icon comes back as raw bytes through getBlob, mirroring the S call used when
              // writing it.
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            // Turns the stored int back into a UserType through the shared converter, undoing
            // fromUserTypeToInt from the binders.
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            // The constructor arguments follow the same eleven-column order as the INSERT column
            // list.
            _result = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first and then t is called on the statement. Both run on every
          // exit, so this statement serves exactly one query.
          _cursor.close();
          _statement.t();
        }
      }
    }, arg3);
  }

  /**
   * Returns every Item with the given package name, across all user types and including rows at
   * position -1. The query has no ORDER BY, so the list comes back in whatever order SQLite
   * yields.
   */
  @Override
  public Object getAppListWithPackageName(final String packageName, e_2<? super List<Item>> arg1) {
    final j0_2 _statement = j0_2.o(1, "SELECT * FROM Item WHERE packageName = ?");
    int _argIndex = 1;
    // A null package name matches no row, giving an empty list rather than null.
    if (packageName == null) {
      _statement.y(_argIndex);
    } else {
      _statement.n(_argIndex, packageName);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          // The list is sized to the cursor's row count, so adding rows does not make it grow. An
          // empty result yields an empty list, never null.
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          // A fresh cursor starts before the first row, so moveToNext visits each row exactly
          // once, beginning with the first.
          while (_cursor.moveToNext()) {
            final Item _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _item = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, arg1);
  }

  /**
   * Selects only rows whose position is exactly -1, the rows that the visible-list queries leave
   * out. It returns the ta.b_2 built by b_2.h from __db, the table name Item and the Callable,
   * with no parameters to fill.
   */
  @Override
  public ta.b_2 getHiddenAppListFlow() {
    final String _sql = "SELECT * FROM Item WHERE position = -1 ORDER BY position ASC";
    // Zero placeholders. This one statement object serves every run of call below.
    final j0_2 _statement = j0_2.o(0, _sql);
    // The String array names Item, the only table this query reads.
    return b_2.h(__db, new String[]{"Item"}, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          // Rows are collected the same way as in the other list reads; here every collected row
          // has position -1.
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Item _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _item = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, not the statement, because call may run again with the
          // same statement.
          _cursor.close();
        }
      }

      // t on the statement is deferred to finalize, which the garbage collector runs once the
      // Callable is unreachable, so the statement outlives any single run of call.
      @Override
      public void finalize() {
        _statement.t();
      }
    });
  }

  /**
   * Counts the rows of one user type whose position is not -1. For three rows of that type at
   * positions 0, 1 and -1, the result is 2.
   */
  @Override
  public Object getItemCountAsUser(final UserType userType, e_2<? super Integer> arg1) {
    // count(id) counts only rows whose id is not NULL.
    final j0_2 _statement = j0_2.o(1, "SELECT count(id) FROM Item WHERE userType = ? AND NOT position = -1");
    int _argIndex = 1;
    _statement.D(__appTypeConverters.fromUserTypeToInt(userType), _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final Integer _result;
          // A count query always returns one row, and count is 0 rather than NULL when nothing
          // matches. With no matching rows, the result is therefore 0, not null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, arg1);
  }

  /**
   * Returns every row of one user type ordered by position ascending, including rows at -1. Those
   * sort before any row at 0 or above, so positions 2, -1 and 0 come out as -1, 0, 2.
   */
  @Override
  public Object getItemListAsUser(final UserType userType, e_2<? super List<Item>> arg1) {
    // One placeholder, the converted user type.
    final j0_2 _statement = j0_2.o(1, "SELECT * FROM Item WHERE userType = ? ORDER BY position ASC");
    int _argIndex = 1;
    _statement.D(__appTypeConverters.fromUserTypeToInt(userType), _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          // Rows arrive already in position order, so appending each one in turn keeps that order
          // in the list.
          while (_cursor.moveToNext()) {
            final Item _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _item = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, arg1);
  }

  /**
   * Fetches the row with the given id, or null when there is none.
   */
  @Override
  public Object getItem(final int id, e_2<? super Item> arg1) {
    // The id fills the single placeholder as a plain int, with no conversion.
    final j0_2 _statement = j0_2.o(1, "SELECT * FROM Item WHERE id = ?");
    int _argIndex = 1;
    _statement.D(id, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<Item>() {
      @Override
      public Item call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          final Item _result;
          // Only the first row is read. If more than one row carried this id, the rest would be
          // ignored.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _result = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, arg1);
  }

  /**
   * Like getItemListAsUser, but drops rows at position -1. For positions -1, 0 and 2, it returns
   * the rows at 0 and 2, in that order.
   */
  @Override
  public Object getVisibleItemListAsUser(final UserType userType, e_2<? super List<Item>> arg1) {
    // NOT position = -1 keeps every row whose position differs from -1.
    final j0_2 _statement = j0_2.o(1, "SELECT * FROM Item WHERE NOT position =-1 AND userType = ? ORDER BY position ASC");
    int _argIndex = 1;
    _statement.D(__appTypeConverters.fromUserTypeToInt(userType), _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Item _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _item = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, arg1);
  }

  /**
   * Applies the same position filter and ordering as getVisibleItemListAsUser but without the user
   * type test, so rows of all user types merge into one position-ordered list. Rows that share a
   * position are left in the order SQLite yields.
   */
  @Override
  public Object getItemList(e_2<? super List<Item>> arg1) {
    // No placeholders, so the count given is 0.
    final j0_2 _statement = j0_2.o(0, "SELECT * FROM Item WHERE NOT position =-1 ORDER BY position ASC");
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          // The list gets one element per row, so it is empty when every row is at position -1.
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Item _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _item = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, arg1);
  }

  /**
   * Returns only the id of the first row matching both names, or null when none match. User type
   * is not part of the match, so the same package and activity stored under two user types gives
   * whichever row the cursor yields first.
   */
  @Override
  public Object getAppId(final String packageName, final String activityName,
      e_2<? super Integer> arg2) {
    // Selecting just id means the cursor has a single column, read by index 0 instead of by name.
    final j0_2 _statement = j0_2.o(2, "SELECT id FROM Item WHERE packageName = ? AND activityName = ?");
    int _argIndex = 1;
    if (packageName == null) {
      _statement.y(_argIndex);
    } else {
      _statement.n(_argIndex, packageName);
    }
    _argIndex = 2;
    if (activityName == null) {
      _statement.y(_argIndex);
    } else {
      _statement.n(_argIndex, activityName);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final Integer _result;
          // No matching row gives null; a matching row gives its id as an Integer.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is id, the only selected column.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, arg2);
  }

  /**
   * Returns max(position) among rows with the given parentId and userType. The aggregate always
   * yields one row, and with no matching rows its value is NULL, so the method returns null rather
   * than 0. Rows at -1 are included, so a parent whose only rows sit at -1 gives -1.
   */
  @Override
  public Object getLastPosition(final int parentId, final UserType userType,
      e_2<? super Integer> arg2) {
    // Two placeholders: parentId first, then the converted user type.
    final j0_2 _statement = j0_2.o(2, "SELECT max(position) FROM Item WHERE parentId = ? AND userType = ?");
    int _argIndex = 1;
    // Here parentId comes first and userType second, the reverse of getAppListInParent.
    // Placeholder numbers must follow the order of question marks in each SQL text.
    _statement.D(parentId, _argIndex);
    _argIndex = 2;
    _statement.D(__appTypeConverters.fromUserTypeToInt(userType), _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final Integer _result;
          // This branch runs even when nothing matched, because max returns one row; the null then
          // comes from the isNull check below.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, arg2);
  }

  /**
   * Returns the rows of one user type under one parentId, position order, leaving out rows at -1.
   */
  @Override
  public Object getAppListInParent(final int parentId, final UserType userType,
      e_2<? super List<Item>> arg2) {
    // userType fills placeholder 1 and parentId placeholder 2, matching the order in this SQL.
    final j0_2 _statement = j0_2.o(2, "SELECT * FROM Item WHERE NOT position =-1 AND userType = ? AND parentId = ? ORDER BY position ASC");
    int _argIndex = 1;
    _statement.D(__appTypeConverters.fromUserTypeToInt(userType), _argIndex);
    _argIndex = 2;
    _statement.D(parentId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return b_2.j(__db, _cancellationSignal, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Item _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _item = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.t();
        }
      }
    }, arg2);
  }

  /**
   * Returns a ta.b_2 over rows with the given parentId and user type that are not at -1. The sort
   * key is chosen by a placeholder when the query runs.
   */
  @Override
  public ta.b_2 getItemListFlowAsParentId(final boolean sortByLabel, final UserType userType,
      final int parentId) {
    // The CASE picks the sort key: when the third placeholder equals 1 the rows order by label,
    // otherwise by position. Every row in one run uses the same branch, so labels and positions
    // are never mixed in one ordering.
    final String _sql = "SELECT * FROM Item WHERE parentId = ? AND userType = ? AND NOT position = -1 ORDER BY CASE WHEN ? =1 THEN label ELSE position END ASC";
    final j0_2 _statement = j0_2.o(3, _sql);
    int _argIndex = 1;
    _statement.D(parentId, _argIndex);
    _argIndex = 2;
    _statement.D(__appTypeConverters.fromUserTypeToInt(userType), _argIndex);
    _argIndex = 3;
    // sortByLabel becomes 1 or 0 because the SQL compares the placeholder with 1. With true,
    // labels B and A come out as A, B; with false, positions 2 and 0 come out as 0, 2.
    _statement.D(sortByLabel ? 1 : 0, _argIndex);
    // All three values are fixed when this method is called. Sorting the other way needs a new
    // call, which builds a new statement.
    return b_2.h(__db, new String[]{"Item"}, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Item _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _item = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // As in getHiddenAppListFlow, only the cursor is closed per run, and the statement stays
          // usable for the next one.
          _cursor.close();
        }
      }

      // The statement built by this method is handed to t only when the garbage collector
      // finalizes the Callable.
      @Override
      public void finalize() {
        _statement.t();
      }
    });
  }

  /**
   * Same shape as getItemListFlowAsParentId, but filtered by item type instead of parentId, so
   * matching items under any parent are included.
   */
  @Override
  public ta.b_2 getItemListFlowAsItemType(final boolean sortByLabel,
      final UserType userType, final ItemType itemType) {
    final String _sql = "SELECT * FROM Item WHERE itemType = ? AND userType = ? AND NOT position = -1 ORDER BY CASE WHEN ? =1 THEN label ELSE position END ASC";
    final j0_2 _statement = j0_2.o(3, _sql);
    int _argIndex = 1;
    // itemType goes through fromItemTypeToInt, the same mapping the binders store, so it compares
    // equal to stored rows of that type.
    _statement.D(__appTypeConverters.fromItemTypeToInt(itemType), _argIndex);
    _argIndex = 2;
    _statement.D(__appTypeConverters.fromUserTypeToInt(userType), _argIndex);
    _argIndex = 3;
    _statement.D(sortByLabel ? 1 : 0, _argIndex);
    // As in the other ta.b_2 methods, b_2.h receives __db, the table name Item and the Callable.
    return b_2.h(__db, new String[]{"Item"}, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Item _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _item = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The statement is not touched here; its t call waits for finalize below.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.t();
      }
    });
  }

  /**
   * Filters by item type and user type, drops rows at -1 and, through NOT parentId = ?, drops
   * every row whose parentId equals the given value.
   */
  @Override
  public ta.b_2 getItemListFlowAsItemTypeWithoutFolder(final boolean sortByLabel,
      final UserType userType, final ItemType itemType, final int parentId) {
    // Four placeholders, filled in SQL order: item type, user type, parentId and the sort flag
    // last.
    final String _sql = "SELECT * FROM Item WHERE itemType = ? AND userType = ? AND NOT position = -1 AND NOT parentId = ? ORDER BY CASE WHEN ? =1 THEN label ELSE position END ASC";
    final j0_2 _statement = j0_2.o(4, _sql);
    int _argIndex = 1;
    _statement.D(__appTypeConverters.fromItemTypeToInt(itemType), _argIndex);
    _argIndex = 2;
    _statement.D(__appTypeConverters.fromUserTypeToInt(userType), _argIndex);
    _argIndex = 3;
    // For parentId 5, rows whose parentId is 5 are left out and all other rows of that type and
    // user remain.
    _statement.D(parentId, _argIndex);
    _argIndex = 4;
    // The sort flag is placeholder 4 here, not 3, because the extra parentId test comes before it
    // in the SQL.
    _statement.D(sortByLabel ? 1 : 0, _argIndex);
    return b_2.h(__db, new String[]{"Item"}, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = y_2.l0(__db, _statement);
        try {
          final int _cursorIndexOfId = b0_2.u(_cursor, "id");
          final int _cursorIndexOfPackageName = b0_2.u(_cursor, "packageName");
          final int _cursorIndexOfActivityName = b0_2.u(_cursor, "activityName");
          final int _cursorIndexOfLabel = b0_2.u(_cursor, "label");
          final int _cursorIndexOfIcon = b0_2.u(_cursor, "icon");
          final int _cursorIndexOfPosition = b0_2.u(_cursor, "position");
          final int _cursorIndexOfBadgeCount = b0_2.u(_cursor, "badgeCount");
          final int _cursorIndexOfFlags = b0_2.u(_cursor, "flags");
          final int _cursorIndexOfUserType = b0_2.u(_cursor, "userType");
          final int _cursorIndexOfParentId = b0_2.u(_cursor, "parentId");
          final int _cursorIndexOfItemType = b0_2.u(_cursor, "itemType");
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Item _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpActivityName;
            if (_cursor.isNull(_cursorIndexOfActivityName)) {
              _tmpActivityName = null;
            } else {
              _tmpActivityName = _cursor.getString(_cursorIndexOfActivityName);
            }
            final String _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            }
            final byte[] _tmpIcon;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmpIcon = null;
            } else {
              _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
            }
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final int _tmpBadgeCount;
            _tmpBadgeCount = _cursor.getInt(_cursorIndexOfBadgeCount);
            final int _tmpFlags;
            _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
            final UserType _tmpUserType;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUserType);
            _tmpUserType = __appTypeConverters.fromIntToUserType(_tmp);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final ItemType _tmpItemType;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfItemType);
            _tmpItemType = __appTypeConverters.fromIntToItemType(_tmp_1);
            _item = new Item(_tmpId,_tmpPackageName,_tmpActivityName,_tmpLabel,_tmpIcon,_tmpPosition,_tmpBadgeCount,_tmpFlags,_tmpUserType,_tmpParentId,_tmpItemType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run; the statement is kept until finalize.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.t();
      }
    });
  }

  /**
   * Returns Collections.emptyList, which is immutable, so callers cannot add to it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
