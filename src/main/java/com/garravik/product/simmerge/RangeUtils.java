/*
 * Groups integer indices into ranges running from a first to a last index: toRanges builds runs
 * from a sorted copy of the indices, and merge joins ranges from a copy sorted by start; neither
 * changes its input list.
 */
package com.garravik.product.simmerge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jaltalio.Range;

/**
 * Turns lists of indices into ranges of consecutive indices.
 */
public final class RangeUtils {

	private RangeUtils() {
	}

	/** One range for each run of consecutive values, in ascending order. */
	public static List<Range<Integer>> toRanges(List<Integer> values) {
		// An empty list yields an empty list of ranges.
		List<Integer> sorted = new ArrayList<Integer>(values);
		Collections.sort(sorted);
		List<Range<Integer>> ranges = new ArrayList<Range<Integer>>();
		int i = 0;
		while (i < sorted.size()) {
			int start = sorted.get(i);
			int end = start;
			// The <= test also absorbs duplicates: sorted [3,3,4,5,9] gives (3,5) then (9,9).
			while (i + 1 < sorted.size() && sorted.get(i + 1) <= end + 1) {
				end = sorted.get(++i);
			}
			ranges.add(new Range<Integer>(start, end));
			i++;
		}
		return ranges;
	}

	/** Joins overlapping and adjacent ranges. */
	public static List<Range<Integer>> merge(List<Range<Integer>> ranges) {
		List<Range<Integer>> sorted = new ArrayList<Range<Integer>>(ranges);
		sorted.sort((a, b) -> a.getStart().compareTo(b.getStart()));
		List<Range<Integer>> merged = new ArrayList<Range<Integer>>();
		for (Range<Integer> r : sorted) {
			Range<Integer> last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
			// Adjacent ranges join too, so (1,3) and (4,6) become (1,6); max keeps (1,5) whole
			// when (2,3) follows.
			if (last != null && r.getStart() <= last.getEnd() + 1) {
				merged.set(merged.size() - 1, new Range<Integer>(last.getStart(), Math.max(last.getEnd(), r.getEnd())));
			} else {
				merged.add(r);
			}
		}
		return merged;
	}
}
