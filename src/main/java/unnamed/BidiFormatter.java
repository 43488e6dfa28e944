/*
 * Decides whether a span of text reads right-to-left through DirectionHeuristic objects, each of
 * which pairs an optional scanning algorithm with a fallback answer. isRtl first validates the
 * range. If there is no algorithm, it returns the fallback. Otherwise resolve asks the algorithm
 * for a code (0 for RTL, 1 for LTR, 2 for unknown) and maps 2 to the fallback. The algorithms get
 * their codes from toDirectionCode or toStrongDirectionCode, which map Character directionality
 * classes.
 */
package unnamed;

import android.view.View;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

public final class BidiFormatter {

    /**
     * With no algorithm, isRtl returns false for every valid range, whatever the text holds.
     */
    public static final DirectionHeuristic LTR =
            new FixedDirectionality(null, false /* requestedResult */);

    /**
     * With no algorithm, isRtl returns true for every valid range.
     */
    public static final DirectionHeuristic RTL =
            new FixedDirectionality(null, true /* requestedResult */);

    /**
     * The first strong character decides the result; text with none, such as "123", falls back to
     * false.
     */
    public static final DirectionHeuristic DEFAULT_LTR =
            new FixedDirectionality(StrongScanDirectionality.instance,
                    false /* requestedResult */);

    /**
     * The first strong character decides the result; text with none, such as "123", falls back to
     * true.
     */
    public static final DirectionHeuristic DEFAULT_RTL =
            new FixedDirectionality(StrongScanDirectionality.instance,
                    true /* requestedResult */);

    static {
        new FixedDirectionality(FirstStrongDirectionality.firstStrongRtl,
                false /* requestedResult */);
        LocaleDirectionality locale = LocaleDirectionality.INSTANCE;
    }

    // Direction codes: 0 = RTL, 1 = LTR, 2 = unknown.
    public interface DirectionalityAlgorithm {

        /**
         * Scans count characters starting at start and returns 0, 1 or 2; callers treat any other
         * value like 2.
         */
        int findDirection(CharSequence text, int start, int count);

    }

    public static class FixedDirectionality
            extends HeuristicDirectionality {

        /**
         * The answer given when there is no algorithm or when the algorithm reports unknown.
         */
        public final boolean fixedResult;

        public FixedDirectionality(DirectionalityAlgorithm algorithm,
                                   boolean requestedResult) {
            super(algorithm);
            fixedResult = requestedResult;
        }

        @Override
        public boolean defaultIsRtl() {
            return fixedResult;
        }

    }


    public abstract static class HeuristicDirectionality
            implements DirectionHeuristic {

        /**
         * May be null, in which case isRtl never scans the text and answers from defaultIsRtl
         * alone.
         */
        public final DirectionalityAlgorithm algorithm;


        public HeuristicDirectionality(DirectionalityAlgorithm algorithm) {
            this.algorithm = algorithm;
        }

        public abstract boolean defaultIsRtl();


        @Override
        public boolean isRtl(CharSequence str, int start, int count) {
            // The end check subtracts instead of adding start + count, so large arguments cannot
            // overflow; e.g. length 5, start 3, count 3 gives 2 < 3 and throws.
            if (str == null || start < 0 || count < 0 || str.length() - count < start) {
                throw new IllegalArgumentException();
            }
            if (algorithm == null) {
                return defaultIsRtl();
            }
            return resolve(str, start, count);
        }


        /**
         * Requires a non-null algorithm, which isRtl checks before calling; any code outside 0 and
         * 1 falls to the default answer.
         */
        public final boolean resolve(CharSequence str, int start, int count) {
            final int result = algorithm.findDirection(str, start, count);
            switch (result) {
                case 0: // RTL
                    return true;
                case 1: // LTR
                    return false;
                default: // unknown
                    return defaultIsRtl();
            }
        }

    }

    public static class LocaleDirectionality
            extends HeuristicDirectionality {

        public static final LocaleDirectionality INSTANCE = new LocaleDirectionality();

        public LocaleDirectionality() {
            super(null);
        }

        @Override
        public boolean defaultIsRtl() {
            // Reads the default locale on every call, so a locale change affects the next isRtl
            // call.
            return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }

    }


    /**
     * Prefers one direction: it returns the preferred code if any character of that direction
     * occurs in the span, otherwise the other strong code if one occurred, otherwise 2.
     */
    public static class FirstStrongDirectionality
            implements DirectionalityAlgorithm {

        public static final FirstStrongDirectionality firstStrongRtl =
                new FirstStrongDirectionality(true);

        public final boolean isRtl;

        public FirstStrongDirectionality(boolean isRtl) {
            this.isRtl = isRtl;
        }

        @Override
        public int findDirection(CharSequence text, int start, int count) {
            boolean foundOther = false;
            // count now holds the exclusive end index of the scan.
            count += start;
            for (; start < count; start++) {
                // Only L, R and AL are strong here; embedding and override marks count as unknown
                // and are skipped.
                switch (toDirectionCode(Character.getDirectionality(text.charAt(start)))) {
                    case 0: // RTL
                        if (isRtl) {
                            return 0;
                        }
                        foundOther = true;
                        break;
                    case 1: // LTR
                        if (!isRtl) {
                            return 1;
                        }
                        foundOther = true;
                        break;
                    default: // unknown
                        break;
                }
            }
            if (foundOther) {
                // For example, with isRtl true and "abc", no RTL character is found but LTR ones
                // were, so this returns 1.
                return isRtl ? 1 : 0;
            }
            return 2;
        }

    }

    public static class StrongScanDirectionality
            implements DirectionalityAlgorithm {

        public static final StrongScanDirectionality instance = new StrongScanDirectionality();

        @Override
        public int findDirection(CharSequence str, int start, int count) {
            int result = 2;
            count += start;
            // Stops at the first character whose code is not 2; for "12ab" the digits give 2 and
            // 'a' gives 1, so the result is LTR. An empty span stays 2.
            while (start < count && result == 2) {
                result = toStrongDirectionCode(Character.getDirectionality(str.charAt(start)));
                start++;
            }
            return result;
        }

    }

    /**
     * Maps only plain LTR, RTL and Arabic RTL to codes; every other class, embeddings included,
     * gives 2.
     */
    public static int toDirectionCode(int directionality) {
        switch (directionality) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                return 1;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                return 0;
            default:
                return 2;
        }
    }

    /**
     * Also counts embedding and override marks as strong, unlike toDirectionCode.
     */
    public static int toStrongDirectionCode(int directionality) {
        switch (directionality) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                return 1;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                return 0;
            default:
                return 2;
        }
    }
}
