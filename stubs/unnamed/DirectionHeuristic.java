package unnamed;

/**
 * Stand-in for AndroidX's TextDirectionHeuristicCompat, which also declares an isRtl(char[], int,
 * int) that BidiFormatter's heuristics do not implement: decides whether a range of text is
 * right-to-left.
 */
public interface DirectionHeuristic {

    boolean isRtl(CharSequence text, int start, int count);
}
