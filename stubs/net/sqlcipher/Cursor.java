/*
 * Stand-in for SQLCipher (the encrypted SQLite library, no native part here): a query's rows.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
