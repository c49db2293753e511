/*
 * Positional parameter binding with one setter per value type, plus clearParameters. Being
 * Closeable, it is released through close.
 */
package app.sqlite;

import org.jetbrains.annotations.NotNull;

import java.io.Closeable;

public interface ParameterBinder extends Closeable {

	void clearParameters();

	void bindLong(int position, long value);

	void bindDouble(int position, double value);

	void bindBlob(int position, @NotNull byte[] value);

	void bindNull(int position);

	void bindString(int position, @NotNull String value);
}
