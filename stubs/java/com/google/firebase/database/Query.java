// Stand-in for Firebase's Query (not served): a place in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

public class Query {

    final String path;

    Query(String path) {
        this.path = path;
    }

    /**
     * The first onDataChange comes before this returns; Firebase delivers it later.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listen(path, listener, null);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().listen(path, null, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().remove(listener, null);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().remove(null, listener);
    }
}
