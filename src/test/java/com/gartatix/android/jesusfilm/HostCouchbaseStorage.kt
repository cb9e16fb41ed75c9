/*
 * Couchbase Lite calls createStorageEngine and gets an Engine, which holds one JDBC SQLite
 * connection from open() until close(). Every write goes through write(), which takes a reentrant
 * lock. Nested transactions are tracked in a stack of per-level success flags. Queries copy their
 * whole result into Rows, an in-memory cursor. The companion holds the comparisons behind the four
 * collations: revision ids by generation and then digest, and JSON values by type rank and then
 * value. open must run before any other call, and after close every call but isOpen and close
 * throws "database is closed".
 */
package com.gartatix.android.jesusfilm

import com.couchbase.lite.internal.database.ContentValues
import com.couchbase.lite.storage.Cursor
import com.couchbase.lite.storage.SQLException
import com.couchbase.lite.storage.SQLiteStorageEngine
import com.couchbase.lite.support.security.SymmetricKey
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import java.sql.Connection
import java.sql.DriverManager
import java.text.Collator
import java.util.Locale
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.sqlite.Collation

/**
 * The host's part of Couchbase Lite's storage. On a device, Couchbase Lite's Android storage runs
 * its SQL on a native SQLite build made for Android; on this JVM the same SQL runs on SQLite
 * through JDBC (sqlite-jdbc ships its native library for x86 and Arm), with Couchbase's collations
 * (REVID, JSON, JSON_ASCII, JSON_RAW) written here. Robolectric puts this shadow in place of the
 * Android storage factory (robolectric.properties), so the app's `AndroidContext` gets it.
 */
@Implements(className = "com.couchbase.lite.android.AndroidSQLiteStorageEngineFactory", isInAndroidSdk = false)
class HostCouchbaseStorage {
    /**
     * Each call makes a new Engine, with its own connection and lock.
     */
    @Implementation
    fun createStorageEngine(): SQLiteStorageEngine = Engine()

    /**
     * Android's SQLiteDatabase rules: nested begin/end pairs make one transaction, committed when
     * every level was marked successful. One connection; a thread holds the lock from its
     * outermost begin to its end, and every write takes it, so each transaction is one thread's.
     */
    class Engine : SQLiteStorageEngine {
        // This is null before open and after close, and db() throws while it is.
        private var connection: Connection? = null
        private val lock = ReentrantLock()
        // Holds one entry per open beginTransaction, innermost last. An entry becomes true once
        // setTransactionSuccessful marks that level.
        private val levels = ArrayList<Boolean>()
        // Set when any level ends unmarked, so the outermost end rolls back even if it was itself
        // marked. For example: begin, begin, end (unmarked), mark, end rolls back.
        private var failed = false

        override fun open(path: String, key: SymmetricKey?): Boolean {
            val c = try {
                DriverManager.getConnection("jdbc:sqlite:$path")
            } catch (e: java.sql.SQLException) {
                throw SQLException(e)
            }
            // The collations are registered on the connection before it is stored, so any SQL run
            // through this engine can name them.
            Collation.create(c, "REVID", collation(::compareRevIds))
            // JSON orders strings with the root-locale Collator, while JSON_ASCII and JSON_RAW
            // compare them by UTF-16 code unit.
            Collation.create(c, "JSON", collation { a, b -> compareJson(a, b, UNICODE::compare) })
            Collation.create(c, "JSON_ASCII", collation { a, b -> compareJson(a, b, String::compareTo) })
            Collation.create(c, "JSON_RAW", collation { a, b -> compareJson(a, b, String::compareTo) })
            connection = c
            return true
        }

        private fun db() = connection ?: throw SQLException("database is closed")

        private fun <T> write(block: (Connection) -> T): T = lock.withLock {
            try {
                block(db())
            } catch (e: java.sql.SQLException) {
                // Error code 19 is passed on as it is, and every other driver error becomes
                // SQLITE_ERROR.
                throw SQLException(if (e.errorCode == 19) 19 else SQLException.SQLITE_ERROR, e)
            }
        }

        override fun getVersion(): Int = rawQuery("PRAGMA user_version", null).run {
            moveToNext()
            getInt(0).also { close() }
        }

        override fun setVersion(version: Int) = execSQL("PRAGMA user_version = $version")

        override fun isOpen() = connection != null

        override fun beginTransaction() {
            // The lock is held until the matching endTransaction. Being reentrant, nested begins
            // on this thread and the write() calls take it again, and each endTransaction releases
            // one hold.
            lock.lock()
            if (levels.isEmpty()) {
                // Turning off autocommit only at the outermost level makes JDBC open a single
                // transaction for all the levels.
                write { it.autoCommit = false }
                failed = false
            }
            levels += false
        }

        override fun setTransactionSuccessful() {
            levels[levels.size - 1] = true
        }

        override fun endTransaction() {
            try {
                // Drops the innermost level. If that level was never marked, the whole transaction
                // is failed.
                if (!levels.removeAt(levels.size - 1)) failed = true
                if (levels.isEmpty()) write {
                    if (failed) it.rollback() else it.commit()
                    // Back in autocommit, writes made outside a transaction commit at once.
                    it.autoCommit = true
                }
            } finally {
                // The unlock sits in finally, so the hold taken by beginTransaction is released
                // even when the commit or rollback throws.
                lock.unlock()
            }
        }

        override fun execSQL(sql: String) = execSQL(sql, emptyArray())

        override fun execSQL(sql: String, bindArgs: Array<Any?>) {
            // Couchbase splits its scripts at ';', which leaves blank pieces and leading ';'s.
            val statement = sql.trim().trimStart(';').trim()
            // For example, " ;\n INSERT ..." runs as "INSERT ...", while " ; " is left empty and
            // is skipped.
            if (statement.isEmpty()) return
            write { c ->
                c.prepareStatement(statement).use { s ->
                    bindArgs.forEachIndexed { i, arg -> s.setObject(i + 1, arg) }
                    s.execute()
                }
            }
        }

        /** Reads every row at once, so the cursor holds no statement open. */
        override fun rawQuery(sql: String, selectionArgs: Array<String?>?): Cursor = try {
            // Reads do not take the lock, unlike writes.
            db().prepareStatement(sql).use { s ->
                selectionArgs?.forEachIndexed { i, arg -> s.setString(i + 1, arg) }
                s.executeQuery().use { r ->
                    val rows = ArrayList<Array<Any?>>()
                    // Each row is copied into an array of column values, so the statement and
                    // result set can close before the cursor is used.
                    while (r.next()) rows += Array(r.metaData.columnCount) { r.getObject(it + 1) }
                    Rows(rows)
                }
            }
        } catch (e: java.sql.SQLException) {
            throw SQLException(e)
        }

        override fun insert(table: String, nullColumnHack: String?, values: ContentValues): Long = try {
            // Any Couchbase SQLException, such as a constraint failure, becomes -1, whereas
            // insertOrThrow lets it through.
            insertWithOnConflict(table, nullColumnHack, values, SQLiteStorageEngine.CONFLICT_NONE)
        } catch (e: SQLException) {
            -1
        }

        override fun insertOrThrow(table: String, nullColumnHack: String?, values: ContentValues): Long =
            insertWithOnConflict(table, nullColumnHack, values, SQLiteStorageEngine.CONFLICT_NONE)

        override fun insertWithOnConflict(table: String, nullColumnHack: String?, values: ContentValues, conflictAlgorithm: Int): Long {
            // Only IGNORE and REPLACE add a clause, and any other algorithm gives a plain INSERT.
            val or = when (conflictAlgorithm) {
                SQLiteStorageEngine.CONFLICT_IGNORE -> " OR IGNORE"
                SQLiteStorageEngine.CONFLICT_REPLACE -> " OR REPLACE"
                else -> ""
            }
            val keys = values.keySet().toList()
            // For example, keys [a, b] with CONFLICT_IGNORE give "INSERT OR IGNORE INTO t (a,b)
            // VALUES (?,?)", with the values bound in key order.
            val sql = "INSERT$or INTO $table (${keys.joinToString(",")}) VALUES (${keys.joinToString(",") { "?" }})"
            return write { c ->
                val changed = c.prepareStatement(sql).use { s ->
                    keys.forEachIndexed { i, k -> s.setObject(i + 1, values.get(k)) }
                    s.executeUpdate()
                }
                // No row changed (an ignored conflict) gives -1. Otherwise the new row id is read
                // on the same connection while the lock is still held, so no other write lands in
                // between.
                if (changed == 0) -1L
                else c.createStatement().use { it.executeQuery("SELECT last_insert_rowid()").use { r -> r.next(); r.getLong(1) } }
            }
        }

        override fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String?>?): Int {
            val keys = values.keySet().toList()
            val where = if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause"
            return write { c ->
                c.prepareStatement("UPDATE $table SET ${keys.joinToString(",") { "$it=?" }}$where").use { s ->
                    keys.forEachIndexed { i, k -> s.setObject(i + 1, values.get(k)) }
                    // The where arguments bind after the SET values. With keys [a, b], the first
                    // where argument goes to parameter 3.
                    whereArgs?.forEachIndexed { i, arg -> s.setString(keys.size + i + 1, arg) }
                    s.executeUpdate()
                }
            }
        }

        override fun delete(table: String, whereClause: String?, whereArgs: Array<String?>?): Int {
            val where = if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause"
            return write { c ->
                c.prepareStatement("DELETE FROM $table$where").use { s ->
                    whereArgs?.forEachIndexed { i, arg -> s.setString(i + 1, arg) }
                    s.executeUpdate()
                }
            }
        }

        override fun close() {
            // A thread inside a transaction holds the lock, so close waits until that thread's
            // outermost endTransaction.
            lock.withLock {
                connection?.close()
                connection = null
            }
        }

        // open ignores its key, and key derivation gives null.
        override fun supportEncryption() = false

        override fun derivePBKDF2SHA256Key(password: String?, salt: ByteArray?, rounds: Int): ByteArray? = null
    }

    /** Rows read ahead, with Android's cursor positions (before the first row, after the last). */
    private class Rows(private val rows: List<Array<Any?>>) : Cursor {
        /**
         * -1 is before the first row, and rows.size is after the last.
         */
        private var position = -1

        private fun value(column: Int) = rows[position][column]

        override fun moveToNext(): Boolean {
            // The position stops at rows.size, so further calls keep returning false. With 2 rows,
            // the calls return true, true, false, false.
            if (position < rows.size) position++
            return position < rows.size
        }

        override fun isAfterLast() = rows.isEmpty() || position >= rows.size
        /**
         * Byte arrays are decoded with the platform's default charset, and any other value is
         * turned into text.
         */
        override fun getString(column: Int) = value(column)?.let { if (it is ByteArray) String(it) else it.toString() }
        override fun getInt(column: Int) = getLong(column).toInt()
        /**
         * null, and text that is not a whole number, read as 0. true reads as 1.
         */
        override fun getLong(column: Int): Long = when (val v = value(column)) {
            null -> 0
            is Number -> v.toLong()
            is Boolean -> if (v) 1 else 0
            else -> v.toString().toLongOrNull() ?: 0
        }

        override fun getBlob(column: Int) = value(column)?.let { if (it is ByteArray) it else it.toString().toByteArray() }
        override fun close() {}
        override fun isNull(column: Int) = value(column) == null
    }

    companion object {
        private val JSON = ObjectMapper()
        private val UNICODE: Collator = Collator.getInstance(Locale.ROOT)

        private fun collation(compare: (String, String) -> Int) = object : Collation() {
            override fun xCompare(a: String, b: String) = compare(a, b)
        }

        /** "generation-digest": generations by number, then digests as text. */
        fun compareRevIds(a: String, b: String): Int {
            // For example, "10-a" sorts after "9-b" by generation, though "1" is before "9" as
            // text.
            val genA = a.substringBefore('-').toIntOrNull()
            val genB = b.substringBefore('-').toIntOrNull()
            // If either generation is not a number, the whole strings are compared as text.
            if (genA == null || genB == null) return a.compareTo(b)
            return if (genA != genB) genA.compareTo(genB) else a.substringAfter('-').compareTo(b.substringAfter('-'))
        }

        /** JSON values in CouchDB order: null, false, true, numbers, strings, arrays, objects. */
        fun compareJson(a: String, b: String, strings: (String, String) -> Int): Int =
            compareNodes(JSON.readTree(a), JSON.readTree(b), strings)

        /**
         * The ranks are: null or missing 0, false 1, true 2, number 3, string 4, array 5, and
         * anything else (objects) 6.
         */
        private fun rank(node: JsonNode) = when {
            node.isNull || node.isMissingNode -> 0
            node.isBoolean -> if (node.booleanValue()) 2 else 1
            node.isNumber -> 3
            node.isTextual -> 4
            node.isArray -> 5
            else -> 6
        }

        private fun compareNodes(a: JsonNode, b: JsonNode, strings: (String, String) -> Int): Int {
            val ranks = rank(a).compareTo(rank(b))
            if (ranks != 0) return ranks
            return when {
                // Numbers are compared as doubles, so 1 and 1.0 are equal.
                a.isNumber -> a.doubleValue().compareTo(b.doubleValue())
                a.isTextual -> strings(a.textValue(), b.textValue())
                a.isArray || a.isObject -> {
                    // An object is flattened to key, value, key, value, in field order, with each
                    // key as a JSON string node. So {"a":1} against {"a":2} compares "a" with "a"
                    // and then 1 with 2.
                    val left = if (a.isObject) a.fields().asSequence().flatMap { sequenceOf(JSON.valueToTree<JsonNode>(it.key), it.value) }.toList() else a.toList()
                    val right = if (b.isObject) b.fields().asSequence().flatMap { sequenceOf(JSON.valueToTree<JsonNode>(it.key), it.value) }.toList() else b.toList()
                    // The first unequal pair decides. When one list is a prefix of the other, the
                    // shorter is smaller: [1,2] sorts before [1,2,3].
                    left.zip(right).map { (x, y) -> compareNodes(x, y, strings) }.firstOrNull { it != 0 }
                        ?: left.size.compareTo(right.size)
                }
                else -> 0
            }
        }
    }
}
