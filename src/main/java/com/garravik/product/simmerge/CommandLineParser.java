/*
 * Turns command-line argument arrays for three modes (merge, export and batch) into maps from
 * canonical option names to string values. Each parser walks args left to right with an index that
 * moves one step for flags and two for options that take a value, matching names
 * case-insensitively through matchOption or equalsIgnoreCase checks tried in a fixed order. Flags
 * map to the empty string, model paths go through FileUtilities.getCanonicalPathOrAbsolute,
 * subsystem paths go through normalizeSubsystemPath, and the matlab value is rewritten with
 * m_matlabVersionPatt. Unknown options and missing values surface as a UsageException, while bad
 * on/off or screenshot-format values are passed to SimMerge.showUsageError.
 */
package com.garravik.product.simmerge;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jaltalio.ScreenshotFormats;
import jaltalio.Environment;
import com.garravik.module.util.FileUtilities;

public class CommandLineParser {
	/**
	 * Returns a raw map keyed by the canonical spelling of each option. An empty args array yields
	 * an empty map, and an option given twice keeps its last value because each put overwrites the
	 * earlier one.
	 */
	public static Map parseMergeOptions(String[] args) throws UsageException { // only throws UsageException 
		int i = 0;
		HashMap opts = new HashMap();
		try {
			// i points at the next option name, and each branch below moves it past the name and
			// any value it consumed before continuing.
			while (i < args.length) {
				String opt = args[i];
				// Every token in an option position must start with a dash. For example, in '-l a
				// b' the -l branch consumes 'a', so 'b' is rejected here with the full token in
				// the message.
				if (!isOption(opt)) {
					throw new UsageException(Environment.getMessage(jaltalio.Messages.simmerge_usage_invalid_option) + " '" + opt + "'");
				}
				// Drops exactly one character, which works for both '-' and the single-character
				// long dash. A token like '--merge' leaves '-merge', which matches nothing and
				// ends in the invalid-option error.
				final String publicOptName = opt.substring(1); // strip leading "-"
				String actualName;
				// Flags take no value: the canonical name from the list is stored with an empty
				// string, so '-Verbose' is stored under 'verbose' with value ''.
				if ((actualName = matchOption(publicOptName,
						"h", "compare", "merge", "verbose", "basic", "standard",
						"professional", "classic", "review", "breakLinks", "listSetupPresets", "olDeactivate")) != null) {
					opts.put(actualName, "");
					++i;
					
					continue;
				}
				// These options store args[i+1] without any check, even when it begins with a
				// dash, so '-reportLanguage -h' stores '-h'. If the name is the last token,
				// indexing past the end throws ArrayIndexOutOfBoundsException, which the catch
				// below turns into a UsageException.
				if ((actualName = matchOption(publicOptName,
						"startCommandString", "jmi", "blSetupFileBase",
						"blSetupCommandsBase", "blSetupPresetBase", "blSetupFileLeft",
						"blSetupCommandsLeft", "blSetupPresetLeft", "blSetupFileRight",
						"blSetupCommandsRight", "blSetupPresetRight", "wsSetupFileBase",
						"wsSetupCommandsBase", "wsSetupPresetBase", "wsSetupFileLeft",
						"wsSetupCommandsLeft", "wsSetupPresetLeft", "wsSetupFileRight",
						"wsSetupCommandsRight", "wsSetupPresetRight",
						"reportLanguage", "loadPeerReview")) != null) {
					opts.put(actualName, args[i+1]);
					
					i += 2;
					continue;
				}

				// stats takes an optional date. The next token is consumed only when
				// DateHelper.isValidDate accepts it, so '-stats -verbose' stores '' and leaves
				// -verbose to be parsed next. The bounds check keeps a trailing -stats from
				// reaching the exception path.
				if (publicOptName.equalsIgnoreCase("stats")) {
					if (i+1 < args.length && DateHelper.isValidDate(args[i+1])) {
						opts.put("stats", args[i+1]);
						++i;
					}
					else {
						opts.put("stats", "");
					}
					++i;
					continue;
				}

				if (publicOptName.equalsIgnoreCase("cmpWorkspace")) {
					// A value other than on or off (in any case) is handed to
					// SimMerge.showUsageError instead of being thrown. The token is still consumed
					// and then stored as given.
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "cmpWorkspace"));
					}
					opts.put("cmpWorkspace", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("htmlScreenshots")) {
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "htmlScreenshots"));
					}
					opts.put("htmlScreenshots", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("reportShowAdditionDeletionContents")) {
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "reportShowAdditionDeletionContents"));
					}
					opts.put("reportShowAdditionDeletionContents", args[i+1]);
					i += 2;
					continue;
				}

				// Model files accept a one-letter alias (-b, -l, -r, -o). The map holds the path
				// string returned by FileUtilities.getCanonicalPathOrAbsolute rather than the raw
				// argument.
				if (publicOptName.equalsIgnoreCase("baseModel")
						|| publicOptName.equalsIgnoreCase("b")) {
					opts.put("baseModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("leftModel")
						|| publicOptName.equalsIgnoreCase("l")) {
					opts.put("leftModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("rightModel")
						|| publicOptName.equalsIgnoreCase("r")) {
					opts.put("rightModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("outputModel")
						|| publicOptName.equalsIgnoreCase("o")) {
					opts.put("outputModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}
				
				// Subsystem paths are trimmed and lose one leading slash, so ' /top/sub' becomes
				// 'top/sub'.
				if (publicOptName.equalsIgnoreCase("leftSubsystemPath")
						|| publicOptName.equalsIgnoreCase("lsp")) {
					opts.put("leftSubsystemPath", normalizeSubsystemPath(args[i+1]));
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("rightSubsystemPath")
						|| publicOptName.equalsIgnoreCase("rsp")) {
					opts.put("rightSubsystemPath", normalizeSubsystemPath(args[i+1]));
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("baseSubsystemPath")
						|| publicOptName.equalsIgnoreCase("bsp")) {
					opts.put("baseSubsystemPath", normalizeSubsystemPath(args[i+1]));
					i += 2;
					continue;
				}

				// Labels are stored verbatim. The short aliases bl, ll, rl and ol are whole-name
				// matches, so they never clash with blSetup... names or olDeactivate.
				if (publicOptName.equalsIgnoreCase("baseLabel")
						|| publicOptName.equalsIgnoreCase("bl")) {
					opts.put("baseLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("leftLabel")
						|| publicOptName.equalsIgnoreCase("ll")) {
					opts.put("leftLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("rightLabel")
						|| publicOptName.equalsIgnoreCase("rl")) {
					opts.put("rightLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("outputLabel")
						|| publicOptName.equalsIgnoreCase("ol")) {
					opts.put("outputLabel", args[i+1]);
					i += 2;
					continue;
				}
				// Reached only when no branch matched. Unlike the check at the top of the loop,
				// this message shows the name without its dash.
				throw new UsageException(Environment.getMessage(
						jaltalio.Messages.simmerge_usage_invalid_option) + " '" + publicOptName + "'");
			}
			
			return opts;
		}
		catch (ArrayIndexOutOfBoundsException e) {
			// A missing value after the last option ends up here. The UsageException carries it as
			// cause, and getDetail returns null because no message string is passed.
			throw new UsageException(e);
		}
		catch (Exception e) {
			// UsageExceptions thrown above pass through unchanged, so their localized message
			// survives. Any other failure, such as a null element in args making isOption throw,
			// is wrapped instead.
			if (e instanceof UsageException) {
				throw (UsageException)e;
			}
			throw new UsageException(e);
		}
	}
	
	// beginning with "-" or a long dash
	private static boolean isOption(String s) {
		// U+2014 is the em dash. An empty string matches neither prefix and is treated as a
		// non-option.
		return s.startsWith("-") || s.startsWith("\u2014");
	}

	/**
	 * Uses the same walk and error handling as parseMergeOptions, but with the export option set.
	 * It adds version, silent, license, matlabSetup, the export values, exportAssetsDir,
	 * screenshotFormat and matlab, and has no merge, outputModel or stats.
	 */
	public static Map parseExportOptions(String[] args) throws UsageException { // only throws UsageException 
		int i = 0;
		HashMap opts = new HashMap();
		try {
			while (i < args.length) {
				String opt = args[i];
				if (!isOption(opt)) {
					throw new UsageException(Environment.getMessage(jaltalio.Messages.simmerge_usage_invalid_option) + " '" + opt + "'");
				}
				final String publicOptName = opt.substring(1); // strip leading "-"
				String actualName;
				if ((actualName = matchOption(publicOptName,
						"h", "version", "verbose", "silent", "breakLinks","license",
						"matlabSetup", "olDeactivate")) != null) {
					opts.put(actualName, "");
					++i;
					continue;
				}
				if ((actualName = matchOption(publicOptName,
						"blSetupFileLeft",
						"blSetupCommandsLeft", "blSetupPresetLeft", "blSetupFileRight",
						"blSetupCommandsRight", "blSetupPresetRight", "blSetupFileBase",
						"blSetupCommandsBase", "blSetupPresetBase", "wsSetupFileBase",
						"wsSetupCommandsBase", "wsSetupPresetBase", "wsSetupFileLeft",
						"wsSetupCommandsLeft", "wsSetupPresetLeft", "wsSetupFileRight",
						"wsSetupCommandsRight", "wsSetupPresetRight", 
						"startCommandString", "reportLanguage", "export", "exportLegacy",
						"exportMfile", "exportHilitedModels")) != null) {
					opts.put(actualName, args[i+1]);
					i += 2;
					continue;
				}

				if (publicOptName.equalsIgnoreCase("cmpWorkspace")) {
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "cmpWorkspace"));
					}
					opts.put("cmpWorkspace", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("exportAssetsDir")) {
					// exportAssetsDir is validated as an on/off switch like the options around it,
					// not as a directory path.
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "exportAssetsDir"));
					}
					opts.put("exportAssetsDir", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("htmlScreenshots")) {
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "htmlScreenshots"));
					}
					opts.put("htmlScreenshots", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("screenshotFormat")) {
					// A format rejected by ScreenshotFormats.isValidExtension is reported under
					// the screenshotFormat name, then stored as given.
					if (!ScreenshotFormats.isValidExtension(args[i + 1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_valid_screenshot_extension, "screenshotFormat"));
					}
					opts.put("screenshotFormat", args[i + 1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("reportShowAdditionDeletionContents")) {
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "reportShowAdditionDeletionContents"));
					}
					opts.put("reportShowAdditionDeletionContents", args[i+1]);
					i += 2;
					continue;
				}

				if (publicOptName.equalsIgnoreCase("leftModel")
						|| publicOptName.equalsIgnoreCase("l")) {
					opts.put("leftModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}
				
				if (publicOptName.equalsIgnoreCase("rightModel")
						|| publicOptName.equalsIgnoreCase("r")) {
					opts.put("rightModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}
				
				if (publicOptName.equalsIgnoreCase("baseModel")
						|| publicOptName.equalsIgnoreCase("b")) {
					opts.put("baseModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}

				if (publicOptName.equalsIgnoreCase("leftSubsystemPath")
						|| publicOptName.equalsIgnoreCase("lsp")) {
					opts.put("leftSubsystemPath", normalizeSubsystemPath(args[i+1]));
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("rightSubsystemPath")
						|| publicOptName.equalsIgnoreCase("rsp")) {
					opts.put("rightSubsystemPath", normalizeSubsystemPath(args[i+1]));
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("baseSubsystemPath")
						|| publicOptName.equalsIgnoreCase("bsp")) {
					opts.put("baseSubsystemPath", normalizeSubsystemPath(args[i+1]));
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("baseLabel")
						|| publicOptName.equalsIgnoreCase("bl")) {
					opts.put("baseLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("leftLabel")
						|| publicOptName.equalsIgnoreCase("ll")) {
					opts.put("leftLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("rightLabel")
						|| publicOptName.equalsIgnoreCase("rl")) {
					opts.put("rightLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("outputLabel")
						|| publicOptName.equalsIgnoreCase("ol")) {
					opts.put("outputLabel", args[i+1]);
					i += 2;
					continue;
				}
				// A value matching m_matlabVersionPatt is rewritten to the '(R...)' form, so
				// '10b', 'r10b' and '(R10b)' all become '(R10b)'. A value that does not match,
				// such as 'latest', is stored unchanged.
				if (publicOptName.equalsIgnoreCase("matlab")) {
					String matlabVer = args[i + 1];

					Matcher m = m_matlabVersionPatt.matcher(matlabVer);
					// Because the pattern is anchored with ^ and $, find behaves like a
					// whole-string match here.
					if (m.find()) {
						matlabVer = "(R" + m.group(1) + ")";
					}

					opts.put("matlab", matlabVer);
					i += 2;
					continue;
				}
				throw new UsageException(Environment.getMessage(
						jaltalio.Messages.simmerge_usage_invalid_option) + " '" + publicOptName + "'");
			}
			
			return opts;
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw new UsageException(e);
		}
		catch (Exception e) {
			if (e instanceof UsageException) {
				throw (UsageException)e;
			}
			throw new UsageException(e);
		}
	}
	
	/**
	 * Uses the same scheme as parseExportOptions over a smaller set. It has no license,
	 * matlabSetup, olDeactivate, exportLegacy, exportAssetsDir or screenshotFormat, but keeps
	 * matlab and the export, exportMfile and exportHilitedModels values.
	 */
	public static Map parseBatchOptions(String[] args) throws UsageException { // only throws UsageException 
		int i = 0;
		HashMap opts = new HashMap();
		try {
			while (i < args.length) {
				String opt = args[i];
				if (!isOption(opt)) {
					throw new UsageException(Environment.getMessage(jaltalio.Messages.simmerge_usage_invalid_option) + " '" + opt + "'");
				}
				final String publicOptName = opt.substring(1); // strip leading "-"
				String actualName;
				if ((actualName = matchOption(publicOptName,
						"h", "version", "verbose", "silent", "breakLinks")) != null) {
					opts.put(actualName, "");
					++i;
					continue;
				}
				if ((actualName = matchOption(publicOptName,
						"startCommandString", "blSetupFileLeft",
						"blSetupCommandsLeft", "blSetupPresetLeft", "blSetupFileRight",
						"blSetupCommandsRight", "blSetupPresetRight", "blSetupFileBase",
						"blSetupCommandsBase", "blSetupPresetBase", "wsSetupFileBase",
						"wsSetupCommandsBase", "wsSetupPresetBase",
						"wsSetupFileLeft", "wsSetupCommandsLeft",
						"wsSetupPresetLeft", "wsSetupFileRight",
						"wsSetupCommandsRight", "wsSetupPresetRight",
						"reportLanguage", "export"
						, "exportMfile"
						, "exportHilitedModels"
						)) != null) {
					// As in the other parsers, the next token is taken as the value even when it
					// begins with a dash.
					opts.put(actualName, args[i+1]);
					i += 2;
					continue;
				}

				if (publicOptName.equalsIgnoreCase("cmpWorkspace")) {
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "cmpWorkspace"));
					}
					opts.put("cmpWorkspace", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("htmlScreenshots")) {
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "htmlScreenshots"));
					}
					opts.put("htmlScreenshots", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("reportShowAdditionDeletionContents")) {
					if (!isOnOff(args[i+1])) {
						reportUsageError(Environment.getMessage(jaltalio.Messages.simmerge_usage_option_on_off, "reportShowAdditionDeletionContents"));
					}
					opts.put("reportShowAdditionDeletionContents", args[i+1]);
					i += 2;
					continue;
				}

				if (publicOptName.equalsIgnoreCase("leftModel")
						|| publicOptName.equalsIgnoreCase("l")) {
					opts.put("leftModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}
				
				if (publicOptName.equalsIgnoreCase("rightModel")
						|| publicOptName.equalsIgnoreCase("r")) {
					opts.put("rightModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}
				
				if (publicOptName.equalsIgnoreCase("baseModel")
						|| publicOptName.equalsIgnoreCase("b")) {
					opts.put("baseModel", FileUtilities.getCanonicalPathOrAbsolute(new File(args[i+1])));
					i += 2;
					continue;
				}

				if (publicOptName.equalsIgnoreCase("leftSubsystemPath")
						|| publicOptName.equalsIgnoreCase("lsp")) {
					opts.put("leftSubsystemPath", normalizeSubsystemPath(args[i+1]));
					i += 2;
					continue;
				}
				
				if (publicOptName.equalsIgnoreCase("rightSubsystemPath")
						|| publicOptName.equalsIgnoreCase("rsp")) {
					opts.put("rightSubsystemPath", normalizeSubsystemPath(args[i+1]));
					i += 2;
					continue;
				}
				
				if (publicOptName.equalsIgnoreCase("baseSubsystemPath")
						|| publicOptName.equalsIgnoreCase("bsp")) {
					opts.put("baseSubsystemPath", normalizeSubsystemPath(args[i+1]));
					i += 2;
					continue;
				}
				
				if (publicOptName.equalsIgnoreCase("baseLabel")
						|| publicOptName.equalsIgnoreCase("bl")) {
					opts.put("baseLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("leftLabel")
						|| publicOptName.equalsIgnoreCase("ll")) {
					opts.put("leftLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("rightLabel")
						|| publicOptName.equalsIgnoreCase("rl")) {
					opts.put("rightLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("outputLabel")
						|| publicOptName.equalsIgnoreCase("ol")) {
					opts.put("outputLabel", args[i+1]);
					i += 2;
					continue;
				}
				if (publicOptName.equalsIgnoreCase("matlab")) {
					String matlabVer = args[i + 1];

					Matcher m = m_matlabVersionPatt.matcher(matlabVer);
					if (m.find()) {
						matlabVer = "(R" + m.group(1) + ")";
					}

					opts.put("matlab", matlabVer);
					i += 2;
					continue;
				}
				throw new UsageException(Environment.getMessage(
						jaltalio.Messages.simmerge_usage_invalid_option) + " '" + publicOptName + "'");
			}
			
			return opts;
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw new UsageException(e);
		}
		catch (Exception e) {
			if (e instanceof UsageException) {
				throw (UsageException)e;
			}
			throw new UsageException(e);
		}
	}
	
	/**
	 * Normalizes the specified subsystem path according to the following rules:
	 * 1.  Leading and trailing whitespace is first removed.
	 * 2.  A single leading path separator is then removed (if present.)
	 * @param path The specified path to normalize.
	 * @return The normalized path.
	 */
	private static String normalizeSubsystemPath(String path) {
		// A null path would throw here. Within the parsers, that NullPointerException is wrapped
		// into a UsageException by the generic catch.
		String trimmedPath = path.trim();
		// Only one slash is removed, so '//a' becomes '/a'. The isEmpty guard keeps charAt(0) from
		// failing on an all-blank argument, which returns ''.
		if (!trimmedPath.isEmpty() && trimmedPath.charAt(0) == '/') {
			trimmedPath = trimmedPath.substring(1);
		}
		return trimmedPath;
	}
	/**
	 * Returns the spelling from the list rather than the user's, so '-VERBOSE' and '-verbose' both
	 * yield the key 'verbose'. The first match wins, and null means no match.
	 */
	private static String matchOption(String rawOpt, String... args) {
		for (String patt : args) {
			if (rawOpt.equalsIgnoreCase(patt)) {
				return patt;
			}
		}
		return null;
	}
	
	private static final boolean isOnOff(String s) {
	    // Putting the literal first makes equalsIgnoreCase return false for null instead of
	    // throwing.
	    return "on".equalsIgnoreCase(s) || "off".equalsIgnoreCase(s);
	}

    private static void reportUsageError(String message) {
        // Delegates to SimMerge.showUsageError and returns normally, after which the calling
        // branch goes on to store the value.
        SimMerge.showUsageError(message);
    }

    /**
     * Matches an optional '(' and an optional 'R' (either case, due to (?i)), then a captured part
     * starting with a digit, then an optional ')'. The lazy .*? still stretches to the end because
     * of $, which leaves any closing ')' outside group 1.
     */
    private static Pattern m_matlabVersionPatt = Pattern.compile("^(?i)\\(?R?([0-9]+.*?)\\)?$");
}
