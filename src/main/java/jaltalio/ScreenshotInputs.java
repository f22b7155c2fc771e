package jaltalio;

import java.nio.charset.StandardCharsets;

/**
 * What the MATLAB jobs of a report work from: the comparison result and the model files of each
 * side.
 */
public class ScreenshotInputs {
    /**
     * All fields are final and are set only by the constructors.
     */
    private final ComparisonResult result;
    private final MergeInputs mergeInputs;
    private final ScriptSetups primarySetups;
    private final ScriptSetups secondarySetups;
    private final ScriptSetups fallbackSetups;
    private final CharsetPair encodings;

    public ScreenshotInputs(ComparisonResult result, MergeInputs mergeInputs) {
        // For a report with no script setups whose two models are both UTF-8.
        this(result, mergeInputs, null, null, null,
                new CharsetPair(StandardCharsets.UTF_8, StandardCharsets.UTF_8));
    }

    /**
     * @param primarySetups the setups a model is loaded with; when null the secondary ones, then
     *        the fallback ones
     * @param encodings the character sets of the left and right model
     */
    public ScreenshotInputs(ComparisonResult result, MergeInputs mergeInputs, ScriptSetups primarySetups,
            ScriptSetups secondarySetups, ScriptSetups fallbackSetups, CharsetPair encodings) {
        this.result = result;
        this.mergeInputs = mergeInputs;
        this.primarySetups = primarySetups;
        this.secondarySetups = secondarySetups;
        this.fallbackSetups = fallbackSetups;
        this.encodings = encodings;
    }

    public ComparisonResult getResult() {
        return result;
    }

    public MergeInputs getMergeInputs() {
        return mergeInputs;
    }

    public ScriptSetups getPrimarySetups() {
        return primarySetups;
    }

    public ScriptSetups getSecondarySetups() {
        return secondarySetups;
    }

    public ScriptSetups getFallbackSetups() {
        return fallbackSetups;
    }

    public CharsetPair getEncodings() {
        return encodings;
    }
}
