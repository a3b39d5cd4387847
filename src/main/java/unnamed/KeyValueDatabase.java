package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeyValueDatabase extends SQLiteOpenHelper {
    public static final String tableName = StringCipher.decode("", "");

    public KeyValueDatabase(Context context, String name) {
        super(context, name + StringCipher.decode("", ""), null, 1);
    }

    public Cursor query(String query) {
        return getReadableDatabase()
                .rawQuery(StringCipher.decode("", "") + query,
                        null);
    }

    public String readValue() {
        Cursor cursor = query(StringCipher.decode("", ""));
        try {
            // an empty table has no first row, hence no value
            if (!cursor.moveToFirst()) return null;
            return cursor.getString(cursor.getColumnIndex(StringCipher.decode("", "")));
        } finally {
            cursor.close();
        }
    }

    public boolean insertValue(String newValue) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values =
                new ContentValues();
        values.put(StringCipher.decode("", ""),
                newValue);
        long id =
                db.insert(tableName,
                        null, values);
        db.close();
        return id != -1;
    }

    public boolean updateValue(String oldKey, String newValue) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(StringCipher.decode("", ""), newValue);
        int updRecNum = db.update(tableName, cv, StringCipher.decode("", ""), new String[]{oldKey});
        return updRecNum > 0;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringCipher.decode("", ""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
        db.execSQL(StringCipher.decode("", ""));
    }
}
