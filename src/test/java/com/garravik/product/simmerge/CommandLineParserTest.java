/*
 * Checks how the three option parsers turn argument arrays into maps from full option names to
 * values. Flags with no value map to the empty string, and short aliases map to their long names.
 * Model paths come back absolute and subsystem paths come back trimmed. The tests also cover which
 * options each parser accepts, and how bad input surfaces as a UsageException.
 */
package com.garravik.product.simmerge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CommandLineParserTest {

	/**
	 * Resolved against the current working directory, as the parser resolves the relative model
	 * name, so the two agree wherever the test runs.
	 */
	private static final String LEFT = new File("left.mdl").getAbsolutePath();

	@Test
	void mergeOptions() throws Exception {
		// Option names match regardless of case, and an em dash works as the option prefix like a
		// hyphen. The short forms -l, -lsp and -ll stand for leftModel, leftSubsystemPath and
		// leftLabel.
		Map opts = CommandLineParser.parseMergeOptions(new String[] { "-COMPARE", "-l", "left.mdl", "-rightModel",
				"right.slx", "-lsp", " /top/sub ", "-ll", "mine", "\u2014verbose", "-cmpWorkspace", "on" });
		// A flag given without a value is stored with the empty string, so a caller tests presence
		// with containsKey or by comparing with "".
		assertEquals("", opts.get("compare"));
		assertEquals("", opts.get("verbose"));
		assertEquals(LEFT, opts.get("leftModel"));
		assertEquals(new File("right.slx").getAbsolutePath(), opts.get("rightModel"));
		// The subsystem path loses its surrounding spaces and its leading slash: " /top/sub "
		// becomes "top/sub".
		assertEquals("top/sub", opts.get("leftSubsystemPath"));
		assertEquals("mine", opts.get("leftLabel"));
		assertEquals("on", opts.get("cmpWorkspace"));
	}

	@Test
	void exportOptions() throws Exception {
		// -license takes no value here and ends the array without a missing-value error.
		Map opts = CommandLineParser.parseExportOptions(new String[] { "-l", "left.mdl", "-r", "right.mdl",
				"-export", "report.html", "-screenshotFormat", "svg", "-htmlScreenshots", "off", "-license" });
		assertEquals("report.html", opts.get("export"));
		assertEquals("svg", opts.get("screenshotFormat"));
		assertEquals("off", opts.get("htmlScreenshots"));
		assertEquals("", opts.get("license"));
		assertEquals(LEFT, opts.get("leftModel"));
	}

	@Test
	void batchOptions() throws Exception {
		// The batch parser accepts -b for the base model and -bsp for the base subsystem path,
		// which is stripped of its slash like the others.
		Map opts = CommandLineParser.parseBatchOptions(new String[] { "-l", "left.mdl", "-r", "right.mdl", "-b",
				"base.mdl", "-export", "report.xml", "-silent", "-bsp", "/top" });
		assertEquals(new File("base.mdl").getAbsolutePath(), opts.get("baseModel"));
		assertEquals("report.xml", opts.get("export"));
		assertEquals("top", opts.get("baseSubsystemPath"));
		assertEquals("", opts.get("silent"));
		// an option of the window is no batch option
		assertThrows(UsageException.class, () -> CommandLineParser.parseBatchOptions(new String[] { "-compare" }));
	}

	@Test
	void missingValueAndUnknownOption() {
		UsageException missing = assertThrows(UsageException.class,
				() -> CommandLineParser.parseMergeOptions(new String[] { "-compare", "-leftModel" }));
		// A value option at the end of the array reads past it; the parser wraps that index error
		// as the cause of a UsageException rather than letting it escape.
		assertInstanceOf(ArrayIndexOutOfBoundsException.class, missing.getCause());
		UsageException unknown = assertThrows(UsageException.class,
				() -> CommandLineParser.parseExportOptions(new String[] { "-export", "r.html", "-bogus" }));
		// The detail quotes the offending option without its leading dash.
		assertEquals("Invalid option 'bogus'", unknown.getDetail());
		UsageException notOption = assertThrows(UsageException.class,
				() -> CommandLineParser.parseMergeOptions(new String[] { "left.mdl" }));
		// An argument with no dash is not taken as a value of anything, so it is reported as an
		// invalid option under its whole text.
		assertEquals("Invalid option 'left.mdl'", notOption.getDetail());
	}

	@Test
	void statsWithAndWithoutDate() throws Exception {
		// -stats takes the next argument only when it parses as a calendar date; otherwise stats
		// stays "" and parsing continues with that argument as an option.
		Map opts = CommandLineParser.parseMergeOptions(new String[] { "-stats", "2024-01-31", "-compare" });
		assertEquals("2024-01-31", opts.get("stats"));
		assertEquals("", opts.get("compare"));
		opts = CommandLineParser.parseMergeOptions(new String[] { "-stats", "-compare" });
		assertEquals("", opts.get("stats"));
		assertTrue(opts.containsKey("compare"));
		// a day that does not exist is not taken as the date, so it is read as an option
		assertThrows(UsageException.class, () -> CommandLineParser.parseMergeOptions(new String[] { "-stats", "2024-02-30" }));
	}

	@Test
	void matlabVersionRewrite() throws Exception {
		// The -matlab value is normalised: a lower-case release tag is upper-cased and wrapped in
		// parentheses, one already in that form is kept, and any other word such as "latest"
		// passes through unchanged.
		assertEquals("(R2019b)", CommandLineParser.parseExportOptions(new String[] { "-matlab", "r2019b" }).get("matlab"));
		assertEquals("(R2020a)", CommandLineParser.parseBatchOptions(new String[] { "-matlab", "(R2020a)" }).get("matlab"));
		assertEquals("latest", CommandLineParser.parseBatchOptions(new String[] { "-matlab", "latest" }).get("matlab"));
	}
}
