package jaltalio;

/**
 * What the MATLAB jobs of a report work from: the comparison result and the model files of each
 * side.
 */
public class ScreenshotInputs {
    private final ComparisonResult result;
    private final MergeInputs mergeInputs;

    public ScreenshotInputs(ComparisonResult result, MergeInputs mergeInputs) {
        this.result = result;
        this.mergeInputs = mergeInputs;
    }

    public ComparisonResult getResult() {
        return result;
    }

    public MergeInputs getMergeInputs() {
        return mergeInputs;
    }
}
