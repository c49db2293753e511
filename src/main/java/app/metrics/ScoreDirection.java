package app.metrics;

import W5.l_2;

/**
 * Each constant carries an upper snake case wire string, also returned by toString.
 */
public enum ScoreDirection {
    LowerIsBetter("LOWER_IS_BETTER"),
    HigherIsBetter("HIGHER_IS_BETTER");
    
    @l_2
    private final String value;

    ScoreDirection(String value) {
        this.value = value;
    }

    @l_2
    public final String getValue() {
        return this.value;
    }

    /**
     * Returns the wire string, so name() and toString() differ for these constants.
     */
    @Override
    @l_2
    public String toString() {
        return this.value;
    }
}
