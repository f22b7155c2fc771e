package jaltalio;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits filepaths into the base name and with the suffix.
 */
class SuffixMatch {


    /**
     * Removes the last match of the pattern, wherever it is, and keeps the text on both sides as
     * the base. Example: "a.mdl.bak" with ".mdl" gives base "a.bak" and suffix ".mdl".
     */
    static SuffixMatch split(String fileName, Pattern pattern) {
        Matcher matcher = pattern.matcher(fileName);
        if (matcher.find()) {
            // keep the last match
            MatchResult result = matcher.toMatchResult();
            while (matcher.find()) {
                result = matcher.toMatchResult();
            }
            String suffix = result.group();
            String base = fileName.substring(0, result.start());
            String end = fileName.substring(result.end());
            return new SuffixMatch(base + end, suffix);
        } else {
            return new SuffixMatch(fileName, null);
        }
    }

    /**
     * The part of the filepath that does not match the suffix.
     */
    final String base;

    /**
     * The portion of the filepath that matches the pattern to be replaced,
     * or {@code null} if no suffix was found.
     */
    final String suffix;

    SuffixMatch(String base, String suffix) {
        this.base = base;
        this.suffix = suffix;
    }
}
