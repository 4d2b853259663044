// Stand-in for LitePal (not served by any registry): a model class's fields (long, int, boolean,
// String, Date as milliseconds) kept as a row of its own table over Android's SQLite. The id field
// is the row's primary key: the database gives it when a new object is saved.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class DataSupport {

    public boolean save() {
        try {
            long rowId = db(getClass()).insert(getClass().getSimpleName(), null, rowValues());
            if (rowId == -1) {
                return false;
            }
            field(getClass(), "id").setLong(this, rowId);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public int update(long id) {
        // This writes every field but id, default values included, while LitePal's update skips
        // fields left at their defaults (0, false, null) unless setToDefault names them.
        return db(getClass()).update(getClass().getSimpleName(), rowValues(), "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Updates the rows that match the conditions (a where clause, then its arguments), else saves.
     */
    public boolean saveOrUpdate(String... conditions) {
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        int rows = db(getClass()).update(getClass().getSimpleName(), rowValues(), conditions[0], args);
        return rows > 0 || save();
    }

    /**
     * The object's fields but its id, which the database gives.
     */
    private ContentValues rowValues() {
        ContentValues values = toValues(this);
        values.remove("id");
        return values;
    }

    public static int delete(Class<?> modelClass, long id) {
        return db(modelClass).delete(modelClass.getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
    }

    public static void deleteAllAsync(final Class<?> modelClass) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                db(modelClass).delete(modelClass.getSimpleName(), null, null);
            }
        }).start();
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery(column);
    }

    public static class ClusterQuery {

        private final String orderBy;

        ClusterQuery(String orderBy) {
            this.orderBy = orderBy;
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> models = new ArrayList<>();
            Cursor cursor = db(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null, orderBy);
            try {
                while (cursor.moveToNext()) {
                    T model = modelClass.newInstance();
                    for (Field field : fields(modelClass)) {
                        int index = cursor.getColumnIndex(field.getName());
                        if (index < 0 || cursor.isNull(index)) {
                            continue;
                        }
                        Class<?> type = field.getType();
                        if (type == long.class) {
                            field.setLong(model, cursor.getLong(index));
                        } else if (type == int.class) {
                            field.setInt(model, cursor.getInt(index));
                        } else if (type == boolean.class) {
                            field.setBoolean(model, cursor.getInt(index) != 0);
                        } else if (type == Date.class) {
                            field.set(model, new Date(cursor.getLong(index)));
                        } else {
                            field.set(model, cursor.getString(index));
                        }
                    }
                    models.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
            return models;
        }
    }

    private static SQLiteDatabase db(Class<?> modelClass) {
        // The table is built from the class's own fields the first time this class is used, while
        // LitePal builds tables only for the classes listed in its litepal.xml mapping.
        StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            if (!field.getName().equals("id")) {
                Class<?> type = field.getType();
                boolean text = type == String.class;
                columns.append(", ").append(field.getName()).append(text ? " TEXT" : " INTEGER");
            }
        }
        return LitePal.getDatabase(modelClass.getSimpleName(), columns.toString());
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

    private static Field field(Class<?> modelClass, String name) {
        for (Field field : fields(modelClass)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException(modelClass.getName() + " has no field " + name);
    }

    private static ContentValues toValues(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                if (value instanceof Date) {
                    values.put(field.getName(), ((Date) value).getTime());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value == null) {
                    values.putNull(field.getName());
                } else {
                    values.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
