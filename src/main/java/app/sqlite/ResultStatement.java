/*
 * A ParameterBinder that can also execute and report column count, last insert row id, change
 * count and a nullable error message.
 */
package app.sqlite;

import org.jetbrains.annotations.Nullable;

public interface ResultStatement extends ParameterBinder {

	int getColumnCount();

	void execute();

	long getLastInsertRowId();

	long getChangeCount();

	@Nullable
	String getErrorMessage();
}
