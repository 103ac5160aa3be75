/*
 * Stand-in for SQLCipher: the rows of a query of the plain SQLite database behind the stand-in.
 */
package net.sqlcipher;

public class CursorWrapper extends android.database.CursorWrapper implements Cursor {
    public CursorWrapper(android.database.Cursor cursor) {
        super(cursor);
    }
}
