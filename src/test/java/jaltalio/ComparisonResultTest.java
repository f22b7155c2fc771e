/*
 * Compares and merges edited copies of a bundled demo model and checks the resulting differences,
 * counts, merge statuses and filters. It also checks character-level text diffs. Each model is the
 * resource text with pairs of strings replaced, written to its own temporary directory and read
 * back through ModelReader. Differences are flattened to short strings so one assertEquals covers
 * kind, section, label and changed attributes.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComparisonResultTest {
	private static final String GAIN = "Gain\t\t      \"2\"";
	private static final String OUT2 = "    Block {\n      BlockType\t\t      Outport\n      Name\t\t      \"Out2\"";

	@TempDir
	Path tmp;

	/**
	 * Numbers the temporary directories m0, m1 and so on, so each copy keeps the file name
	 * demo.mdl without overwriting an earlier one.
	 */
	private int count;

	/** The demo model with each pair of texts replaced (first by second). */
	private NodeContext model(String... edits) throws Exception {
		String text = new String(getClass().getResourceAsStream("/model/demo.mdl").readAllBytes(), StandardCharsets.UTF_8);
		// Edits come in pairs (old, new), so an odd count would index past the array.
		for (int i = 0; i < edits.length; i += 2) {
			String changed = text.replace(edits[i], edits[i + 1]);
			// Every replacement must change the text, so an edit whose old string no longer occurs
			// fails here instead of silently yielding an unchanged model.
			assertTrue(!changed.equals(text), edits[i]);
			text = changed;
		}
		File file = tmp.resolve("m" + (count++)).resolve("demo.mdl").toFile();
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return ModelReader.read(file);
	}

	private ComparisonResult compare(String... edits) throws Exception {
		// The unedited model is always the left side and the edited one the right.
		return ComparisonResult.compare(model(), model(edits), ProgressReporter.NOOP);
	}

	/** Each visible difference as "KIND name label [changed attributes]" (plus status with a base). */
	private static List<String> differences(ComparisonResult result) {
		List<String> list = new ArrayList<>();
		for (Object o : result.getDifferences()) {
			FilterContext c = ((Job) o).getElementContext();
			Element e = c.getElement();
			String label;
			// Some elements throw from getLabel; they are shown with "-", which the
			// BlockParameterDefaults case below relies on.
			try {
				label = e.getLabel();
			} catch (RuntimeException ex) {
				label = "-";
			}
			list.add(c.getKind() + " " + e.getSectionName() + " " + label + " " + c.getAttributeChanges().keySet()
					+ (result.isMerge() ? " " + c.getMergeStatus() : ""));
		}
		return list;
	}

	@Test
	void identicalModelsHaveNoDifference() throws Exception {
		ComparisonResult result = compare();
		assertEquals(List.of(), differences(result));
		// With nothing changed, the root job is UNCHANGED and the summary counts zero differences.
		assertEquals(MergeStatus.UNCHANGED, result.getRootJob().getElementContext().getMergeStatus());
		assertEquals(0, result.getSummary().getDiffs());
	}

	@Test
	void eachChangeShowsAsThatDifference() throws Exception {
		// Inserting a Constant block before Out2 yields exactly one ADDED difference and no
		// changes to its neighbours.
		assertEquals(List.of("ADDED Block C []"), differences(compare(OUT2,
				"    Block {\n      BlockType\t\t      Constant\n      Name\t\t      \"C\"\n      SID\t\t      \"7\"\n    }\n" + OUT2)));
		// A line has no section name of its own here, so it prints as "Line null".
		assertEquals(List.of("DELETED Line null []"), differences(compare(
				"    Line {\n      SrcBlock\t\t      \"Gain\"\n      SrcPort\t\t      1\n      DstBlock\t\t      \"Out1\"\n      DstPort\t\t      1\n    }\n", "")));
		assertEquals(List.of("CHANGED Block Gain [Gain]"), differences(compare(GAIN, "Gain\t\t      \"3\"")));
		// A renamed block stays matched; the line that names it changes with it.
		assertEquals(List.of("CHANGED Block Out2 [Name]", "CHANGED Line null [DstBlock]"),
				differences(compare("Name\t\t      \"Out2\"", "Name\t\t      \"Result\"", "DstBlock\t\t      \"Out2\"", "DstBlock\t\t      \"Result\"")));
		// A transition is labelled by its label text, and the edit shows on the right side's label
		// as a change to labelString.
		assertEquals(List.of("CHANGED transition [u > 0] [labelString]"), differences(compare("[u > 0]", "[u > 1]")));
	}

	@Test
	void changesAreCountedAndNumbered() throws Exception {
		ComparisonResult result = compare(GAIN, "Gain\t\t      \"3\"");
		// One changed gain value counts once in the block category and once in the summary.
		assertEquals(1, result.getCountIndex().countsFor(ChangeCategory.block).getChanged());
		assertEquals(1, result.getSummary().getChanged());
		Job system = result.getSystemJob();
		assertInstanceOf(SystemElement.class, system.getElementContext().getElement());
		assertEquals(ChangeKind.CHANGED, system.getElementContext().getKind());
		assertEquals(ReviewState.CHANGED, system.getReviewState());
		// The system holding the gain is itself marked CHANGED, and the root carries difference
		// number 1.
		assertEquals(1, result.getRootJob().getDiffNum());
	}

	@Test
	void mergeGivesChangesOfOneSideAndConflicts() throws Exception {
		// Base, then the two sides: the gain changed differently on each side, so it conflicts,
		// while the transition changed on one side only and stays CHANGED.
		ComparisonResult result = ComparisonResult.merge(model(), model(GAIN, "Gain\t\t      \"3\"", "[u > 0]", "[u > 1]"),
				model(GAIN, "Gain\t\t      \"4\""), ProgressReporter.NOOP);
		assertEquals(List.of("CHANGED Block Gain [Gain] CONFLICT", "CHANGED transition [u > 1] [labelString] CHANGED"),
				differences(result));
		// The same change on both sides is no conflict.
		result = ComparisonResult.merge(model(), model(GAIN, "Gain\t\t      \"3\""), model(GAIN, "Gain\t\t      \"3\""),
				ProgressReporter.NOOP);
		assertEquals(List.of("CHANGED Block Gain [Gain] CHANGED"), differences(result));
	}

	/**
	 * Compares the demo model changed by both with the one changed by both and right, then checks
	 * that the named filter hides exactly the differences starting with hidden.
	 */
	private void assertHides(String filterName, String hidden, String[] both, String... right) throws Exception {
		// The right edits are appended after the shared ones, so the left model gets only the
		// shared edits and the right model gets both sets.
		String[] edits = Arrays.copyOf(both, both.length + right.length);
		System.arraycopy(right, 0, edits, both.length, right.length);
		ComparisonResult result = ComparisonResult.compare(model(both), model(edits), ProgressReporter.NOOP);
		List<String> expected = differences(result);
		// removeIf must remove something, so each case proves the change it targets was visible
		// before filtering.
		assertTrue(expected.removeIf(d -> d.startsWith(hidden)), hidden + " in " + expected);
		// Both built-in filters and registry criteria are searched, and a filter is found by its
		// toString.
		List filters = new ArrayList(BuiltInFilters.getBuiltInFilters());
		filters.addAll(FilterRegistry.getInstance().getCriteria());
		AbstractFilter filter = (AbstractFilter) filters.stream().filter(f -> f.toString().equals(filterName)).findFirst().get();
		// Filters are shared instances, so their enabled state is saved and restored around the
		// call so later cases start as before.
		boolean enabled = filter.isEnabled();
		filter.setEnabled(true);
		result.applyFilters(List.of(filter));
		filter.setEnabled(enabled);
		assertEquals(expected, differences(result), filterName);
	}

	@Test
	void eachBuiltInFilterHidesWhatItNames() throws Exception {
		String[] none = {};
		assertHides("BlockDefaultsFilter", "CHANGED BlockDefaults", none, "DropShadow\t\t    off", "DropShadow\t\t    on");
		assertHides("AnnotationDefaultsFilter", "CHANGED AnnotationDefaults", none, "FontSize\t\t    10", "FontSize\t\t    12");
		assertHides("LineDefaultsFilter", "CHANGED LineDefaults", none, "FontSize\t\t    9", "FontSize\t\t    8");
		// The defaults block's label cannot be read, hence the "-".
		assertHides("BlockParameterDefaultsFilter", "CHANGED Block - [Gain]", none, "Gain\t\t      \"1\"", "Gain\t\t      \"5\"");
		assertHides("Stateflow Instance object", "CHANGED instance", none, "\"demo/Chart\"\n",
				"\"demo/Chart\"\n    description\t\t    \"d\"\n");
		assertHides("Annotations", "CHANGED Annotation Smoothed", none, "\"input\"", "\"output\"");
		// Both models mark the gain block Commented, so only the gain value differs on the right,
		// and the Commented Elements filter hides that change.
		assertHides("Commented Elements", "CHANGED Block Gain", new String[] { GAIN, GAIN + "\n      Commented\t\t      on" },
				GAIN, "Gain\t\t      \"3\"");
		assertHides("Number of ports in a SubSystem block", "CHANGED Block Filter [Ports]", none, "Ports\t\t      [1, 1]",
				"Ports\t\t      [1, 2]");
		// Both models get configurable subsystem attributes on the Filter block; the right then
		// changes the SID of a child, which the filter hides.
		assertHides("Configurable Subsystem children", "CHANGED Block u", new String[] { "Ports\t\t      [1, 1]",
				"Ports\t\t      [1, 1]\n      TemplateBlock \"t\"\n      BlockChoice \"c\"\n      MemberBlocks \"m\"" },
				"SID\t\t\t  \"3:1\"", "SID\t\t\t  \"3:9\"");
		String[] chart = { "name\t\t    \"Chart\"\n", "name\t\t    \"Chart\"\n    type\t\t    EML_CHART\n" };
		assertHides("Hidden Simulink Embedded MATLAB Function children", "CHANGED junction", chart, "[200 130 7]", "[210 130 7]");
		// The same array is reused with the chart type switched, so the second call compares
		// truth-table charts.
		chart[1] = chart[1].replace("EML_CHART", "TRUTHTABLE_CHART");
		assertHides("Hidden Simulink TruthTable children", "CHANGED junction", chart, "[200 130 7]", "[210 130 7]");
	}

	@Test
	void textDiffMarksTheChangedPart() {
		Diff diff = TextDiffUtils.createDiff("gain = 2;", "gain = 30;");
		// "gain = " is 7 characters, so the left changed token "2" starts at 7 with length 1 and
		// ";" follows at 8; on the right "30" has length 2 and ";" moves to 9.
		assertEquals(List.of("U0+7", "C7+1", "U8+1"), tokens(diff.left()));
		assertEquals(List.of("U0+7", "C7+2", "U9+1"), tokens(diff.right()));
		// Short texts with little in common are marked as a whole.
		assertEquals(List.of("C0+3"), tokens(TextDiffUtils.createDiff("abc", "xyz").left()));
	}

	private static List<String> tokens(List list) {
		List<String> result = new ArrayList<>();
		for (Object o : list) {
			TextToken t = (TextToken) o;
			// Each token is written as its status character, start offset and length, such as
			// "U0+7".
			result.add(t.getStatus() + "" + t.getStart() + "+" + t.getLength());
		}
		return result;
	}

	@Test
	void longCrLfTextsAreDiffedByLine() {
		StringBuilder left = new StringBuilder();
		StringBuilder right = new StringBuilder();
		for (int i = 0; i < 3000; i++) {
			left.append("a b\r\n");
			right.append(i == 1500 ? "a c\r\n" : "a b\r\n");
		}
		Diff diff = TextDiffUtils.createDiff(left.toString(), right.toString());
		List<TextToken> changed = new ArrayList<>();
		for (Object t : diff.left()) {
			if (((TextToken) t).getStatus() != 'U') {
				changed.add((TextToken) t);
			}
		}
		assertEquals(1, changed.size());
		// The only changed token covers the whole line including its CR LF: start 1500 × 5 = 7500,
		// length 5, not just the single differing character.
		assertEquals(1500 * 5, changed.get(0).getStart());
		assertEquals(5, changed.get(0).getLength());
	}
}
