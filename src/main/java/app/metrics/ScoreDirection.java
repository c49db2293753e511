/*
 * Two scoring directions, each carrying an upper-case label; toString returns that label, so
 * LowerIsBetter prints as "LOWER_IS_BETTER", not its constant name.
 */
package app.metrics;

import org.jetbrains.annotations.NotNull;

public enum ScoreDirection {
    LowerIsBetter("LOWER_IS_BETTER"),
    HigherIsBetter("HIGHER_IS_BETTER");
    
    @NotNull
    private final String value;

    ScoreDirection(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @Override
    @NotNull
    public String toString() {
        return this.value;
    }
}
