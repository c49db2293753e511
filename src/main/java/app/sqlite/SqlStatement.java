/*
 * Pairs SQL text and its parameter count with bindTo, which writes the statement's values into a
 * ParameterBinder.
 */
package app.sqlite;

import org.jetbrains.annotations.NotNull;

public interface SqlStatement {

	@NotNull
	String getSql();

	int getParameterCount();

	void bindTo(@NotNull ParameterBinder statement);
}
