/* Stand-in for the maker's utility library (not served by any registry): small record stores in SQLite. */
package com.garvolin.mylibraryingithub;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SaveAndGetUtils {

    private static final SaveAndGetUtils INSTANCE = new SaveAndGetUtils();

    // The current store: one database file per store name.
    private String current;

    public static SaveAndGetUtils getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase open(String name) {
        return MyLibrary.getContext().openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
    }

    public boolean createDB(String name) {
        try {
            SQLiteDatabase db = open(name);
            try {
                db.execSQL("CREATE TABLE IF NOT EXISTS records (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
            } finally {
                db.close();
            }
            current = name;
            return true;
        } catch (RuntimeException e) {
            LogUtils.e("createDB " + e);
            return false;
        }
    }

    public void clearData() {
        SQLiteDatabase db = open(current);
        try {
            db.execSQL("DELETE FROM records");
        } finally {
            db.close();
        }
    }

    public void saveData(HashMap<String, String> map) {
        SQLiteDatabase db = open(current);
        try {
            db.execSQL("INSERT INTO records (data) VALUES (?)", new Object[]{new JSONObject(map).toString()});
        } finally {
            db.close();
        }
    }

    // Each saved map becomes a T (no-arg constructor) with the fields named by its keys set.
    public <T> List<T> getAllData(Class<T> cls) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = open(current);
        try (Cursor cursor = db.rawQuery("SELECT data FROM records ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                JSONObject json = new JSONObject(cursor.getString(0));
                T item = cls.getDeclaredConstructor().newInstance();
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        Field field = cls.getDeclaredField(key);
                        if (field.getType() == String.class) {
                            field.setAccessible(true);
                            field.set(item, json.isNull(key) ? null : json.getString(key));
                        }
                    } catch (NoSuchFieldException ignored) {
                        // a key the bean doesn't have
                    }
                }
                list.add(item);
            }
        } catch (Exception e) {
            LogUtils.e("getAllData " + e);
        } finally {
            db.close();
        }
        return list;
    }
}
