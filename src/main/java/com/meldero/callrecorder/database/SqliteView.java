/*
 * Declares an empty abstract base type with no members of its own.
 */
package com.meldero.callrecorder.database;

public abstract class SqliteView {
}
