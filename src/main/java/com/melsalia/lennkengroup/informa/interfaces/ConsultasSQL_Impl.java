/*
 * Implements ConsultasSQL over the Room database handed in by AppDatabase_Impl: three insertion
 * adapters turn Item, Pantalla and MenuG objects into INSERT OR REPLACE statements, and three
 * query methods map cursor rows back into those objects. Each insert runs inside its own
 * transaction, and each query acquires a pooled statement, binds one key, walks the cursor and
 * releases both in a finally block. Pantalla's list of actions passes through the shared
 * ConvertidorListString both ways, stored as one string in the accion column and rebuilt as a list
 * when read.
 */
package com.melsalia.lennkengroup.informa.interfaces;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melsalia.lennkengroup.informa.modelos.Item;
import com.melsalia.lennkengroup.informa.modelos.MenuG;
import com.melsalia.lennkengroup.informa.modelos.Pantalla;
import com.melsalia.lennkengroup.informa.utils.ConvertidorListString;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConsultasSQL_Impl implements ConsultasSQL {
  // The database every adapter and query runs against; it supplies the transactions and the query
  // method.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfItem;

  private final EntityInsertionAdapter __insertionAdapterOfPantalla;

  private final EntityInsertionAdapter __insertionAdapterOfMenuG;

  // One converter serves both Pantalla binding and getPantalla, so what setListString writes is
  // what getListString reads back.
  private final ConvertidorListString __convertidorListString = new ConvertidorListString();

  public ConsultasSQL_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapters are built once here and reuse their insert statement; the column order in
    // createQuery fixes the 1-based indexes used in bind.
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an Item whose id already exists replaces the stored row instead of
        // failing, so reinserting a list refreshes it.
        return "INSERT OR REPLACE INTO `Item`(`id`,`titulo`,`contenido`,`imagen`,`fecha`,`urlImagen`,`urlVideo`,`accion`,`tipo`,`idPantalla`,`colorHeader`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // Each nullable field binds NULL instead of a string; the id column is NOT NULL in the
        // schema and has no default, so an Item with a null id makes the insert fail.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitulo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitulo());
        }
        if (value.getContenido() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContenido());
        }
        if (value.getImagen() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImagen());
        }
        if (value.getFecha() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFecha());
        }
        if (value.getUrlImagen() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrlImagen());
        }
        if (value.getUrlVideo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrlVideo());
        }
        if (value.getAccion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAccion());
        }
        // tipo is an Integer; a non-null value is widened to long, so 3 binds as 3L, and it is
        // read back through getInt in getItems.
        if (value.getTipo() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTipo());
        }
        if (value.getIdPantalla() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIdPantalla());
        }
        if (value.getColorHeader() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getColorHeader());
        }
      }
    };
    this.__insertionAdapterOfPantalla = new EntityInsertionAdapter<Pantalla>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Pantalla`(`id`,`accion`,`colorEncabezado`,`icono`,`tipoMenu`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pantalla value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The actions list is flattened into one string before binding, and a null result is
        // stored as NULL; the column is named accion in the table while the object calls it
        // acciones.
        final String _tmp;
        _tmp = __convertidorListString.setListString(value.getAcciones());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getColorEncabezado() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColorEncabezado());
        }
        if (value.getIcono() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcono());
        }
        if (value.getTipoMenu() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTipoMenu());
        }
      }
    };
    this.__insertionAdapterOfMenuG = new EntityInsertionAdapter<MenuG>(__db) {
      @Override
      public String createQuery() {
        // titulo is the key, so a MenuG with an existing title overwrites that row's contenido and
        // idPantalla.
        return "INSERT OR REPLACE INTO `MenuG`(`titulo`,`contenido`,`idPantalla`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuG value) {
        if (value.getTitulo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitulo());
        }
        if (value.getContenido() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContenido());
        }
        if (value.getIdPantalla() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIdPantalla());
        }
      }
    };
  }

  @Override
  public void insertItems(List<Item> lista) {
    // The whole list is written in one transaction: if any row throws, endTransaction runs without
    // setTransactionSuccessful and every row of this call is rolled back; an empty list writes no
    // rows.
    __db.beginTransaction();
    try {
      __insertionAdapterOfItem.insert(lista);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPantalla(Pantalla pantalla) {
    // Wrapped in a transaction like the list inserts, so the write commits only when insert
    // returns normally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPantalla.insert(pantalla);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGlosario(List<MenuG> listaMenuG) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMenuG.insert(listaMenuG);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Item> getItems(String clave) {
    // Rows titled Inicio are left out, and since titulo != 'Inicio' is NULL for a NULL title,
    // untitled items are left out too; a null clave is bound as NULL and, as = NULL is never true,
    // yields an empty list.
    final String _sql = "SELECT * FROM Item WHERE idPantalla = ? AND titulo != 'Inicio' ";
    // acquire takes a pooled query with room for one argument; release in the finally block
    // returns it only after the cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clave == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clave);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the table lacks one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTitulo = _cursor.getColumnIndexOrThrow("titulo");
      final int _cursorIndexOfContenido = _cursor.getColumnIndexOrThrow("contenido");
      final int _cursorIndexOfImagen = _cursor.getColumnIndexOrThrow("imagen");
      final int _cursorIndexOfFecha = _cursor.getColumnIndexOrThrow("fecha");
      final int _cursorIndexOfUrlImagen = _cursor.getColumnIndexOrThrow("urlImagen");
      final int _cursorIndexOfUrlVideo = _cursor.getColumnIndexOrThrow("urlVideo");
      final int _cursorIndexOfAccion = _cursor.getColumnIndexOrThrow("accion");
      final int _cursorIndexOfTipo = _cursor.getColumnIndexOrThrow("tipo");
      final int _cursorIndexOfIdPantalla = _cursor.getColumnIndexOrThrow("idPantalla");
      final int _cursorIndexOfColorHeader = _cursor.getColumnIndexOrThrow("colorHeader");
      final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Item _item;
        _item = new Item();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTitulo;
        _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
        _item.setTitulo(_tmpTitulo);
        final String _tmpContenido;
        _tmpContenido = _cursor.getString(_cursorIndexOfContenido);
        _item.setContenido(_tmpContenido);
        final String _tmpImagen;
        _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
        _item.setImagen(_tmpImagen);
        final String _tmpFecha;
        _tmpFecha = _cursor.getString(_cursorIndexOfFecha);
        _item.setFecha(_tmpFecha);
        final String _tmpUrlImagen;
        _tmpUrlImagen = _cursor.getString(_cursorIndexOfUrlImagen);
        _item.setUrlImagen(_tmpUrlImagen);
        final String _tmpUrlVideo;
        _tmpUrlVideo = _cursor.getString(_cursorIndexOfUrlVideo);
        _item.setUrlVideo(_tmpUrlVideo);
        final String _tmpAccion;
        _tmpAccion = _cursor.getString(_cursorIndexOfAccion);
        _item.setAccion(_tmpAccion);
        final Integer _tmpTipo;
        // Checked with isNull because getInt on a NULL cell gives 0, which would turn a missing
        // tipo into 0.
        if (_cursor.isNull(_cursorIndexOfTipo)) {
          _tmpTipo = null;
        } else {
          _tmpTipo = _cursor.getInt(_cursorIndexOfTipo);
        }
        _item.setTipo(_tmpTipo);
        final String _tmpIdPantalla;
        _tmpIdPantalla = _cursor.getString(_cursorIndexOfIdPantalla);
        _item.setIdPantalla(_tmpIdPantalla);
        final String _tmpColorHeader;
        _tmpColorHeader = _cursor.getString(_cursorIndexOfColorHeader);
        _item.setColorHeader(_tmpColorHeader);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MenuG> getMenuG(String idPantalla) {
    // A null idPantalla matches no rows, as in getItems, so the result is an empty list.
    final String _sql = "SELECT * FROM MenuG WHERE idPantalla = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idPantalla == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, idPantalla);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTitulo = _cursor.getColumnIndexOrThrow("titulo");
      final int _cursorIndexOfContenido = _cursor.getColumnIndexOrThrow("contenido");
      final int _cursorIndexOfIdPantalla = _cursor.getColumnIndexOrThrow("idPantalla");
      final List<MenuG> _result = new ArrayList<MenuG>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MenuG _item;
        final String _tmpTitulo;
        _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
        final String _tmpContenido;
        _tmpContenido = _cursor.getString(_cursorIndexOfContenido);
        final String _tmpIdPantalla;
        _tmpIdPantalla = _cursor.getString(_cursorIndexOfIdPantalla);
        // MenuG is built through its three-argument constructor, in titulo, contenido, idPantalla
        // order, instead of through setters.
        _item = new MenuG(_tmpTitulo,_tmpContenido,_tmpIdPantalla);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Pantalla getPantalla(String id) {
    final String _sql = "SELECT * FROM Pantalla WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAccion = _cursor.getColumnIndexOrThrow("accion");
      final int _cursorIndexOfColorEncabezado = _cursor.getColumnIndexOrThrow("colorEncabezado");
      final int _cursorIndexOfIcono = _cursor.getColumnIndexOrThrow("icono");
      final int _cursorIndexOfTipoMenu = _cursor.getColumnIndexOrThrow("tipoMenu");
      final Pantalla _result;
      // Only the first row is read; id is the primary key, so at most one row matches, and no
      // match returns null, which callers must check for.
      if(_cursor.moveToFirst()) {
        _result = new Pantalla();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmp;
        // The accion column holds the flattened list; the converter rebuilds it before
        // setAcciones.
        _tmp = _cursor.getString(_cursorIndexOfAccion);
        final List<String> _tmpAcciones;
        _tmpAcciones = __convertidorListString.getListString(_tmp);
        _result.setAcciones(_tmpAcciones);
        final String _tmpColorEncabezado;
        _tmpColorEncabezado = _cursor.getString(_cursorIndexOfColorEncabezado);
        _result.setColorEncabezado(_tmpColorEncabezado);
        final String _tmpIcono;
        _tmpIcono = _cursor.getString(_cursorIndexOfIcono);
        _result.setIcono(_tmpIcono);
        final String _tmpTipoMenu;
        _tmpTipoMenu = _cursor.getString(_cursorIndexOfTipoMenu);
        _result.setTipoMenu(_tmpTipoMenu);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
