// Stand-in for Firebase's DatabaseError (not served): listeners take it, but the in-memory tree cancels none.
package com.google.firebase.database;

public class DatabaseError {

    /**
     * Always the same message here; Firebase's exception carries the error's own message.
     */
    public DatabaseException toException() {
        return new DatabaseException("cancelled");
    }
}
