/*
 * Builds the report's System Changes section and its table-of-contents entry. build groups the
 * active changes by their owning element and, for each non-empty group, emits an anchor, a table
 * of left and right display paths with optional inline SVG screenshots, then the change details
 * and data. Each group is also recorded as a SectionEntry, and buildToc reads those entries, so
 * build must run first for the contents to list anything. Screenshots come from the report
 * document or from cached files depending on the mode, and a failed lookup shows a placeholder
 * image.
 */
package jaltalio;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.garravik.module.util.FileUtilities;
import com.garravik.module.util.Pair;
import com.garravik.product.simmerge.l10n.messages.MessageKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The System Changes section of the report. This section
 * shows a list of all paths that are changed in the left or right subsystem.
 */
public class SystemChangesSection extends ReportSectionBase {
	private static final Logger LOG = LoggerFactory.getLogger(SystemChangesSection.class);
	
	private final ProgressReporter progress;

	/**
	 * Holds the SectionEntry objects that addChangeGroup adds in build order and that buildToc
	 * reads back.
	 */
	LinkedList entries = new LinkedList();

	private final ReportMode mode;

	/**
	 * Creates a new {@link SystemChangesSection}.
	 * @param mode the {@link ReportMode} for this section.
	 * @param settings the report settings.
	 * @param progress the progress reporter used while building the section.
	 * @param template the report template.
	 * @param context the report context.
	 */
	public SystemChangesSection(ReportMode mode, ChangeSet settings, ProgressReporter progress, ReportTemplate template,
		ReportContext context) {
		super(settings, context);
		this.mode = mode;
		// Resets the shared SectionEntry counter so that ids in this section start at C0.
		SectionEntry.idCounter = 0;
		this.progress = progress;
	}

	@Override
	public HtmlDiv build() {
		HtmlDiv root = new HtmlDiv();
		root.add(new HtmlLink("SystemChanges"));
		root.add(new HtmlHeading(3, new HtmlText(getMessages().get(MessageKey.report_section_system))));
		root.add(buildChangeList());
		return root;
	}

	private Formatter buildChangeList() {
		HtmlDiv container = new HtmlDiv();
		progress.end();
		// groupChanges maps each owning Job to a LinkedList of its changes, and groups are emitted
		// in that map's iteration order.
		for (Map.Entry entry : (Set<Map.Entry>) ChangeLookup.groupChanges(Filters.getActive(), this.context).entrySet()) {
			Job element = (Job) entry.getKey();
			LinkedList elements = (LinkedList) entry.getValue();
			
			addChangeGroup(container, element, elements);
		}
		return container;
	}
	
	/**
	 * Only a locale equal to Locale.JAPANESE, meaning language ja with no country, selects the
	 * Japanese placeholder; any other locale, including ja_JP, gets the English one.
	 */
	private String getMissingImageName() {
		if(context.getPreferences().getLocale().equals(Locale.JAPANESE)) {
			return "missing_subsystem_ja.png";
		}
		return "missing_subsystem_en.png";
	}

	/**
	 * Adds one element's group to section. A group with no changes adds nothing, not even a
	 * SectionEntry, so it is also absent from the contents.
	 */
	protected void addChangeGroup(HtmlDiv section, Job element, LinkedList changes) {
		// if there are no changes of interest
		if (changes.isEmpty()) {
			// then there is nothing to report
			return;
		}
		
		HtmlDiv group = new HtmlDiv();
		group.setCssClass("imageGrouping");

		MergeStatus status = element.getElementContext().getMergeStatus();
		// A CONFLICT merge status styles both cells as a conflict; every other status, null
		// included, gets the change style.
		final String containerClass = MergeStatus.CONFLICT.equals(status) ? "status-container-conflict"
			: "status-container-change";
		Map rightCellAttrs = Map.of("class", containerClass + " right-bordered");
		Map cellAttrs = Map.of("class", containerClass);
		HtmlTable table = new HtmlTable();
		table.setCssClass("changes-paths-table");

		// get the path to the change from both left and right subsystems
		String pathLeft = ReportPaths.toDisplayPath(mode.getLeftPath(element));
		String pathRight = ReportPaths.toDisplayPath(mode.getRightPath(element));
		// The entry and the contents use the left path when there is one and otherwise the right
		// path, so an element present only on the right is listed by its right path.
		String path = pathLeft != null ? pathLeft : pathRight;

		SectionEntry entry = new SectionEntry(path, element);
		// This named link, placed before the group, is the target of the contents link '#' plus
		// the entry id.
		HtmlLink anchor = new HtmlLink(entry.getId());
		section.add(anchor);
		
		entries.add(entry);

		table.addRow();
		table.addCell(new HtmlText(pathLeft), rightCellAttrs);
		table.addCell(new HtmlText(pathRight), cellAttrs);
		
		Formatter left;
		Formatter right;
		
		if (context.includeScreenshots()) {
			// add screenshot images: those of the system or subsystem that holds the group's changes
			left = buildScreenshot(element, MergeSide.Target);
			right = buildScreenshot(element, MergeSide.Contributor);
		} else {
			left = new HtmlText((String) null);
			right = new HtmlText((String) null);
		}
		table.addRow();
		table.addCell(left, Map.of("class", "centered right-bordered"));
		table.addCell(right, Map.of("class", "centered"));
		
		group.add(table);
		
		addChangeDetails(changes, group, true, progress);
		
		addDataSection(element, group, getMessages().get(MessageKey.auditing_report_system_data), 
			progress);
		
		section.add(group);
	}
	
	/**
	 * Returns empty text when screenshots are off or there is no element. Otherwise the mode picks
	 * the loader, and a null from either loader becomes the placeholder image in screenshotImage.
	 */
	private Formatter buildScreenshot(Job element, MergeSide role) {
		if (!context.includeScreenshots() || element == null) {
			return new HtmlText((String) null);
		}

		if (mode.isDocumentBased()) {
			Pair image = loadIndexedScreenshot(element, role);
			return screenshotImage(image);
		} else if (mode.isFileBased()) {
			Pair image = renderScreenshotFile(element, role);
			return screenshotImage(image);
		} else {
			throw new UnsupportedModeException();
		}
	}
	
	/**
	 * Picks the element for the role, uses its screenshot id or the fallback id when that is null,
	 * and fetches that side's image from the report document. Any missing piece or failure to
	 * strip the SVG watermark is handled by returning null, with a log entry for each case except
	 * a missing element. On success the pair keeps its name and carries the watermark-free bytes.
	 */
	private Pair loadIndexedScreenshot(Job element, MergeSide role) {
		Element changeNodeRef = null;
		if (MergeSide.Target.equals(role)) {
			changeNodeRef = element.getElements().getLeftElement();
		} else if (MergeSide.Contributor.equals(role)) {
			changeNodeRef = element.getElements().getRightElement();
		}
		if (changeNodeRef == null) {
			return null;
		}

		final ReportDocument reportDoc = ((SimDiffReportMode)mode).getDocument();
		
		// find the change (text) element
		String scId = ScreenshotUtil.getScreenshotId(changeNodeRef);
		if (scId == null) {
			scId = ScreenshotUtil.getFallbackScreenshotId(changeNodeRef);
			if (scId == null) {
				LOG.error(
					"We are not able to locate screenshot from index in the system changes section for element: " + changeNodeRef);
				return null;
			}
		}

		Pair image = null;
		if (MergeSide.Target.equals(role)) {
			image = reportDoc.getTargetScreenshot(scId);
		} else if (MergeSide.Contributor.equals(role)) {
			image = reportDoc.getContributorScreenshot(scId);
		}

		if (image == null) {
			LOG.error("Could not locate screenshot file when generating the system changes section: " + scId);
			return null;
		}
		
		try {
			// new image with no watermark
			byte[] noWatermarkBytes = SvgWatermark.remove((byte[])image.second);
			image = Pair.of((String)image.first, noWatermarkBytes);
		} catch (Exception e) {
			LOG.error("Could not create a watermark-free SVG screenshot: " + (String)image.first, e);
			return null;
		}

		return image;
	}
	
	/**
	 * Resolves the same screenshot id as loadIndexedScreenshot, then searches that side's cached
	 * screenshot folder. Returns the file name with its watermark-free bytes, or null on a miss or
	 * a failed read or strip.
	 */
	private Pair renderScreenshotFile(Job element, MergeSide role) {
		Element changeNodeRef = null;
		if (MergeSide.Target.equals(role)) {
			changeNodeRef = element.getElements().getLeftElement();
		} else if (MergeSide.Contributor.equals(role)) {
			changeNodeRef = element.getElements().getRightElement();
		}
		if (changeNodeRef == null) {
			return null;
		}
		
		// find the change (text) element
		String scId = ScreenshotUtil.getScreenshotId(changeNodeRef);
		if (scId == null) {
			scId = ScreenshotUtil.getFallbackScreenshotId(changeNodeRef);
			if (scId == null) {
				LOG.error(
					"We are not able to generate screenshot in the system changes section for element: " + changeNodeRef);
				return null;
			}
		}
		
		// find the cached screenshot whose file name starts with the screenshot id
		File f = null;
		File folder = Filters.getScreenshotFolder();
		final File leftScreenshotsFolder = new File(folder, "leftscreenshots");
		final File rightScreenshotsFolder = new File(folder, "rightscreenshots");
		
		// The first file in listing order whose name starts with scId is used; File.listFiles
		// promises no order, so with several matches the choice is not fixed.
		if (MergeSide.Target.equals(role)) {
			for (File screenshot: leftScreenshotsFolder.listFiles()) {
				if (screenshot.getName().startsWith(scId)) {
					f = screenshot;
					break;
				}
			}
		} else if (MergeSide.Contributor.equals(role)) {
			for (File screenshot: rightScreenshotsFolder.listFiles()) {
				if (screenshot.getName().startsWith(scId)) {
					f = screenshot;
					break;
				}
			}
		}

		if (f == null) {
			LOG.error("Could not locate screenshot file when generating the system changes section: " + scId);
			return null;
		}
		
		// use the file to create a Pair for an image without watermark
		try {
			// get raw bytes
			byte[] screenshotBytes = Files.readAllBytes(f.toPath());
			byte[] info = SvgWatermark.remove(screenshotBytes);
			return Pair.of(f.getName(), info);
		} catch (Exception e) {
			LOG.error("Unable to create a watermark-free SVG screenshot: " + FileUtilities.getCanonicalPathOrAbsolute(f), e);
		}
		
		return null;
	}

	private Formatter screenshotImage(Pair image) {
		if (image == null) {
			return new HtmlImage(Filters.imageSourceFor(getMissingImageName()));
		}
		
		// The Base64 text is then URL-encoded, so '+', '/' and '=' appear as %2B, %2F and %3D
		// inside the data URI, which is always labelled svg+xml.
		final String base64string = Base64.getEncoder().encodeToString((byte[])image.second);
		String imageBase64Encoded = URLEncoder.encode(base64string, StandardCharsets.UTF_8);
		
		String src = String.format("data:image/%s;base64,%s", "svg+xml", imageBase64Encoded);
		
		HtmlImage result = new HtmlImage(src);
		// The alt text is the image name from the pair, and lazy loading lets the browser defer
		// off-screen images.
		result.setAttribute("alt", (String)image.first);
		result.setAttribute("loading", "lazy");
		result.setAttribute("title", getMessages().get(MessageKey.to_enlarge_open_in_tab));
		return result;
	}

	@Override
	public HtmlListItem buildToc() {
		HtmlSection section = new HtmlSection();
		HtmlLink link = new HtmlLink("#SystemChanges",
			new HtmlText(getMessages().get(MessageKey.report_section_system)));
		link.setCssClass("content-link");
		section.add(link);

		HtmlList list = new HtmlList();
		HtmlList tagItem = null;
		HtmlList noTagItem = null;
		
		boolean noTagHeaderAdded = false;
		List<String> tagNames = null;

		// Unless auditing, tagging and grouping by tag are all enabled, every entry goes into one
		// flat list in build order.
		for (SectionEntry entry : (LinkedList<SectionEntry>)entries) {
			if (!context.isAuditing() || !context.isTaggingEnabled() || !context.isGroupedByTag()) {
				addTocEntry(entry, list);
				continue;
			}
			
			Job element = entry.getChange();
			ElementTagInfo info = TagIndex.getInstance().lookup(element);
			// All untagged entries share one no-tag section, created the first time one appears.
			// Clearing tagNames makes the next tagged entry open a fresh group, even if its tags
			// match the group before.
			if (info == null || info.getTags().isEmpty()) {
				tagNames = null;
				if (!noTagHeaderAdded) {
					noTagHeaderAdded = true;
					noTagItem = new HtmlList();
					HtmlSection noTagsSection = new HtmlSection();
					noTagsSection.add(new HtmlText(getMessages().get(MessageKey.auditing_report_no_tag_header)));
					noTagsSection.add(noTagItem);
					list.addItem(new HtmlListItem(noTagsSection));
				}
				addTocEntry(entry, noTagItem);
			} else if (tagNames == null || !tagNames.equals(info.getTags())) {
				// a new tag combination starts a new group
				tagItem = new HtmlList();
				tagNames = new ArrayList<>(info.getTags());
				Collections.sort(tagNames);
				HtmlSection tagRoot = new HtmlSection();
				HtmlDiv div = new HtmlDiv(buildTagHeader(tagNames));
				tagRoot.add(div);
				tagRoot.add(tagItem);
				list.addItem(new HtmlListItem(tagRoot));
				addTocEntry(entry, tagItem);
			} else {
				addTocEntry(entry, tagItem);
			}
		}
		section.add(list);

		return new HtmlListItem(section);
	}

	/**
	 * Each contents item links to the entry's '#' plus id anchor and shows its display path.
	 */
	private void addTocEntry(SectionEntry entry, HtmlList list) {
		HtmlLink la = new HtmlLink(entry.getAnchor(),
			new HtmlText(entry.getPath()));
		la.setCssClass("content-link");
		list.addItem(new HtmlListItem(la));
	}
}
