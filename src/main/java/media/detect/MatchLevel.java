/*
 * Match strengths for detection, ordered from NO_MATCH to FULL_MATCH.
 */
package media.detect;

public enum MatchLevel {
    NO_MATCH, INCONCLUSIVE, WEAK_MATCH, SOLID_MATCH, FULL_MATCH
}
