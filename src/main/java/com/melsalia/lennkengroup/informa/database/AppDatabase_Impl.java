/*
 * Builds and manages the SQLite database behind the app's queries using Room. createOpenHelper
 * wires a RoomOpenHelper whose delegate creates, drops, opens and validates the tables Item,
 * Pantalla and MenuG, then hands the resulting helper back to the Room base class. The
 * invalidation tracker watches the same three tables, clearAllTables empties them in one
 * transaction, and consultas lazily builds one ConsultasSQL_Impl bound to this database. Table
 * names and columns recur in the create, drop, validate and tracker code and in the query class,
 * so a schema change must touch all of them together.
 */
package com.melsalia.lennkengroup.informa.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melsalia.lennkengroup.informa.interfaces.ConsultasSQL;
import com.melsalia.lennkengroup.informa.interfaces.ConsultasSQL_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Created on first use by consultas(); volatile so a thread that reads it as non-null also sees
  // the fully built object without taking the lock.
  private volatile ConsultasSQL consultasSQL;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; the first hash after the delegate must equal the
    // value written into room_master_table in createAllTables, because RoomOpenHelper checks the
    // stored hash when the database is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run against a file that already has the table; id is the key and
        // the only NOT NULL column, so every other column accepts NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`id` TEXT NOT NULL, `titulo` TEXT, `contenido` TEXT, `imagen` TEXT, `fecha` TEXT, `urlImagen` TEXT, `urlVideo` TEXT, `accion` TEXT, `tipo` INTEGER, `idPantalla` TEXT, `colorHeader` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Pantalla` (`id` TEXT NOT NULL, `accion` TEXT, `colorEncabezado` TEXT, `icono` TEXT, `tipoMenu` TEXT, PRIMARY KEY(`id`))");
        // MenuG is keyed by titulo, so two entries with the same title cannot coexist.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MenuG` (`titulo` TEXT NOT NULL, `contenido` TEXT, `idPantalla` TEXT, PRIMARY KEY(`titulo`))");
        // Room keeps its identity hash in the row with id 42; INSERT OR REPLACE overwrites any
        // earlier row so the stored hash is always the current one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5fe63e38fe83b653536c3dd24e1d9278\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Item`");
        _db.execSQL("DROP TABLE IF EXISTS `Pantalla`");
        _db.execSQL("DROP TABLE IF EXISTS `MenuG`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks may be absent, hence the null check; each one receives the newly
        // created database in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker initialised before user callbacks run, so a callback
        // that queries or observes tables finds them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQL type, not-null flag and position in the primary key (0 when
        // not part of it); TableInfo equality compares columns, foreign keys and indices, so this
        // must match createAllTables exactly.
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(11);
        _columnsItem.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsItem.put("titulo", new TableInfo.Column("titulo", "TEXT", false, 0));
        _columnsItem.put("contenido", new TableInfo.Column("contenido", "TEXT", false, 0));
        _columnsItem.put("imagen", new TableInfo.Column("imagen", "TEXT", false, 0));
        _columnsItem.put("fecha", new TableInfo.Column("fecha", "TEXT", false, 0));
        _columnsItem.put("urlImagen", new TableInfo.Column("urlImagen", "TEXT", false, 0));
        _columnsItem.put("urlVideo", new TableInfo.Column("urlVideo", "TEXT", false, 0));
        _columnsItem.put("accion", new TableInfo.Column("accion", "TEXT", false, 0));
        _columnsItem.put("tipo", new TableInfo.Column("tipo", "INTEGER", false, 0));
        _columnsItem.put("idPantalla", new TableInfo.Column("idPantalla", "TEXT", false, 0));
        _columnsItem.put("colorHeader", new TableInfo.Column("colorHeader", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItem = new TableInfo("Item", _columnsItem, _foreignKeysItem, _indicesItem);
        final TableInfo _existingItem = TableInfo.read(_db, "Item");
        // Any difference, such as a missing column or a changed type, throws and stops the open
        // rather than running against a mismatched table.
        if (!_infoItem.equals(_existingItem)) {
          throw new IllegalStateException("Migration didn't properly handle Item(com.melsalia.lennkengroup.informa.modelos.Item).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        final HashMap<String, TableInfo.Column> _columnsPantalla = new HashMap<String, TableInfo.Column>(5);
        _columnsPantalla.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsPantalla.put("accion", new TableInfo.Column("accion", "TEXT", false, 0));
        _columnsPantalla.put("colorEncabezado", new TableInfo.Column("colorEncabezado", "TEXT", false, 0));
        _columnsPantalla.put("icono", new TableInfo.Column("icono", "TEXT", false, 0));
        _columnsPantalla.put("tipoMenu", new TableInfo.Column("tipoMenu", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPantalla = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPantalla = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPantalla = new TableInfo("Pantalla", _columnsPantalla, _foreignKeysPantalla, _indicesPantalla);
        final TableInfo _existingPantalla = TableInfo.read(_db, "Pantalla");
        if (!_infoPantalla.equals(_existingPantalla)) {
          throw new IllegalStateException("Migration didn't properly handle Pantalla(com.melsalia.lennkengroup.informa.modelos.Pantalla).\n"
                  + " Expected:\n" + _infoPantalla + "\n"
                  + " Found:\n" + _existingPantalla);
        }
        final HashMap<String, TableInfo.Column> _columnsMenuG = new HashMap<String, TableInfo.Column>(3);
        _columnsMenuG.put("titulo", new TableInfo.Column("titulo", "TEXT", true, 1));
        _columnsMenuG.put("contenido", new TableInfo.Column("contenido", "TEXT", false, 0));
        _columnsMenuG.put("idPantalla", new TableInfo.Column("idPantalla", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuG = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuG = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenuG = new TableInfo("MenuG", _columnsMenuG, _foreignKeysMenuG, _indicesMenuG);
        final TableInfo _existingMenuG = TableInfo.read(_db, "MenuG");
        if (!_infoMenuG.equals(_existingMenuG)) {
          throw new IllegalStateException("Migration didn't properly handle MenuG(com.melsalia.lennkengroup.informa.modelos.MenuG).\n"
                  + " Expected:\n" + _infoMenuG + "\n"
                  + " Found:\n" + _existingMenuG);
        }
      }
    }, "5fe63e38fe83b653536c3dd24e1d9278", "f41762583a509d0ac7a4bb1964464c6f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified only for writes to these three tables.
    return new InvalidationTracker(this, "Item","Pantalla","MenuG");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Item`");
      _db.execSQL("DELETE FROM `Pantalla`");
      _db.execSQL("DELETE FROM `MenuG`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, with its cursor closed at once; VACUUM only runs when no
      // outer transaction is still open because SQLite refuses VACUUM inside one, and both steps
      // run even if a delete failed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConsultasSQL consultas() {
    // Fast path without locking; the synchronized block rechecks so two racing threads still end
    // up sharing one instance.
    if (consultasSQL != null) {
      return consultasSQL;
    } else {
      synchronized(this) {
        if(consultasSQL == null) {
          consultasSQL = new ConsultasSQL_Impl(this);
        }
        return consultasSQL;
      }
    }
  }
}
