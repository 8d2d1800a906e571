/*
 * Stand-in for the ORM org.litepal, which no registry serves, on android.database.sqlite: one table
 * per model class, named after it, with an id and a column for each field (boolean: INTEGER, else
 * TEXT). Tables are made on first use.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Opens the app's database; a second call closes the one opened before. */
    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
        }
        // Always opens litepal.db; LitePal itself takes the database name and version from
        // litepal.xml.
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        tables.clear();
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, null, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null);
    }

    /** conditions[0] is the where clause with ? marks, the rest its arguments. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return table(modelClass).update(modelClass.getSimpleName(), values, conditions[0], args(conditions));
    }

    public static void saveAll(Collection<? extends LitePalSupport> models) {
        database.beginTransaction();
        try {
            for (LitePalSupport model : models) {
                model.save();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static long insert(LitePalSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return table(model.getClass()).insert(model.getClass().getSimpleName(), null, values);
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, conditions[0], args(conditions), null);
        }
    }

    private static String[] args(String[] conditions) {
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String[] args, String limit) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, where, args, null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                T row = modelClass.newInstance();
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndex(field.getName());
                    if (cursor.isNull(column)) {
                        continue;
                    } else if (field.getType() == boolean.class) {
                        field.setBoolean(row, cursor.getInt(column) != 0);
                    } else {
                        // Every field that is not boolean is set from a String, so only boolean
                        // and String fields load; LitePal itself also maps numeric, date and other
                        // field types.
                        field.set(row, cursor.getString(column));
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    private static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", ").append(field.getName()).append(field.getType() == boolean.class ? " INTEGER" : " TEXT");
            }
            database.execSQL(sql.append(')').toString());
        }
        return database;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
