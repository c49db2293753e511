/*
 * Wraps one double in an immutable value object. withScore never changes the receiver; it builds a
 * new instance. equals, hashCode and toString all derive from that single field.
 */
package app.geoip;

public final class ConfidenceScore {
    private final double score;

    public final double getScore() {
        return score;
    }

    @org.jetbrains.annotations.NotNull
    public final ConfidenceScore withScore(double score) {
        return new ConfidenceScore(score);
    }

    // bit 1 of the mask keeps the current score instead of the given one
    public static ConfidenceScore withScoreDefault(ConfidenceScore confidenceScore, double score, int mask, Object marker) {
        // With a current score of 0.9 and a given 0.3, mask 1 returns a new 0.9 holder and mask 0
        // a new 0.3 holder.
        return confidenceScore.withScore((mask & 1) != 0 ? confidenceScore.score : score);
    }

    public ConfidenceScore(double score) {
        this.score = score;
    }

    public final double getScoreValue() {
        return this.score;
    }

    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof ConfidenceScore)) return false;
        ConfidenceScore that = (ConfidenceScore) other;
        // Double.compare treats NaN as equal to itself and 0.0 as distinct from -0.0, matching
        // Double.hashCode.
        return Double.compare(this.score, that.score) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(score);
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
        return "ConfidenceScore(score=" + score + ")";
    }

}
