// Stand-in for Firebase's DatabaseReference (not served): a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String key) {
        return new DatabaseReference(path.isEmpty() ? key : path + "/" + key);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    // Puts a value (a map, a string, a number or a boolean) at this path; null removes what is there.
    public void setValue(Object value) {
        // Returns nothing here and writes at once, while Firebase's setValue returns a Task that
        // completes once the write is done.
        FirebaseDatabase.getInstance().set(path, value);
    }
}
