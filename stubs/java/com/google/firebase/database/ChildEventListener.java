// Stand-in for Firebase's ChildEventListener (not served), with the calls that the in-memory tree makes.
package com.google.firebase.database;

/**
 * Unlike Firebase's interface, this one has no onChildMoved or onCancelled.
 */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);

    void onChildRemoved(DataSnapshot snapshot);
}
