// Stand-in for Firebase's DataSnapshot (not served): the value at one path of the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public DataSnapshot child(String key) {
        return new DataSnapshot(ref.child(key), FirebaseDatabase.children(value).get(key));
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Object getValue() {
        return value;
    }

    // Reads a map into a bean through its no-arg constructor and its fields of the same names.
    public <T> T getValue(Class<T> type) {
        if (value == null || type.isInstance(value)) return type.cast(value);
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // A key with no field of that name throws here, and the catch wraps it; Firebase
                // only logs a warning and skips that key.
                Field field = type.getDeclaredField((String) e.getKey());
                field.setAccessible(true);
                field.set(bean, e.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DatabaseException("Can't convert " + ref.path + " to " + type.getName() + ": " + e);
        }
    }
}
