/*
 * Builds the report's page header as HTML. The left area holds an embedded logo image link and the
 * timestamps, and the right area holds a second embedded logo link whose alt text comes from
 * localized messages. A footer bar holds a link that an inline browser script points at an
 * app-specific URL built from the current page address. The ReportMode decides which timestamps
 * appear, and the header adds no table-of-contents entry.
 */
package jaltalio;

import com.ibm.icu.text.DateFormat;

import java.io.File;
import java.util.Date;
import java.util.Map;

import com.garravik.product.simmerge.l10n.messages.MessageKey;

public class HeaderSection extends ReportPageBase {

	private ReportMode mode;

	/**
	 * Creates a new {@link HeaderSection}.
	 * @param mode the {@link ReportMode} for this section of the report.
	 */
	public HeaderSection(final ReportMode mode, final ChangeSet settings,
		final ReportContext context) {
		super(settings, context);
		this.mode = mode;
	}

	@Override
	public HtmlDiv build() {

		HtmlDiv header = new HtmlDiv();
		header.setCssClass("header");
		
		// left peer review diff logo
		HtmlDiv left = new HtmlDiv();
		left.setCssClass("logo-left");
		final File peerReviewLogoFile = new File(Filters.getImageFolder(), "peer-review-white.png");
		final var peerReviewlogo = new HtmlImage(Filters.embedImage(peerReviewLogoFile), 
			Map.of("alt", "Peer Review Logo"));
		left.add(new HtmlLink("https://www.vendor.example/products/simdiff", peerReviewlogo));
	
		// timestamp created & updated
		HtmlDiv timeStampCont = new HtmlDiv();
		timeStampCont.setCssClass("timestamp-container");
		
		HtmlDiv timeStamp = new HtmlDiv();
		timeStamp.setCssClass("timestamp");
		// Document-based reports show the document's own creation time and the current time as the
		// last update, while file-based reports show only the current time as the creation time.
		// Any other mode throws UnsupportedModeException, so no header is built for it.
		if (mode.isDocumentBased()) {
			ReportDocument document = ((SimDiffReportMode)mode).getDocument();
			HtmlSpan createdOn = new HtmlSpan(new HtmlText("Created on " + document.getCreatedOn()));
			createdOn.setCssClass("timestamp");
			timeStampCont.add(createdOn);
	
			// Uses ICU's medium date with a short time in the default locale, taken at the moment
			// build runs.
			HtmlSpan updatedOn = new HtmlSpan(new HtmlText("Last updated on " + DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.SHORT).format(new Date())));
			updatedOn.setCssClass("timestamp");
			timeStampCont.add(updatedOn);
		} else if (mode.isFileBased()) {
			HtmlSpan createdOn = new HtmlSpan(new HtmlText("Created on " + DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.SHORT).format(new Date())));
			createdOn.setCssClass("timestamp");
			timeStampCont.add(createdOn);
		} else {
			throw new UnsupportedModeException();
		}

		left.add(timeStampCont);
		header.add(left);

		// right company logo
		HtmlDiv right = new HtmlDiv();
		right.setCssClass("logo-right");
		
		final File ensoftLogoFile = new File(Filters.getImageFolder(), "ensoft-white.png");
		final HtmlImage logo = new HtmlImage(Filters.embedImage(ensoftLogoFile),
			Map.of("alt", getMessages().get(MessageKey.ensoft_logo)));
		
		right.add(new HtmlLink("https://www.vendor.example/", logo));
		header.add(right);
		
		HtmlDiv headerFooter = new HtmlDiv();
		headerFooter.setCssClass("header-footer");
		
		final var simdiffLink = new HtmlLink("https://www.vendor.example/products/simdiff", 
			new HtmlText("<b>Click here</b> to open this file in SimDiff to interactively review differences, update auditing "
			+ "and more."));
		
		// JavaScript snippet that uses the current page to deep link to this document in SimDiff
		final String anchorId = "openInApp";
		// The script runs in the browser: it URL-encodes location.href and sets the link's href to
		// a custom scheme that carries that address as src. The link is given the same anchorId
		// below, so querySelector finds it.
		final String jsScript = "const src = encodeURIComponent(location.href);"
			+ "document.querySelector('#" + anchorId + "').href =`simdiff-pr://open?src=${src}`;";
		
		simdiffLink.setAttribute("id", anchorId);
		headerFooter.add(simdiffLink);
		
		HtmlDiv div = new HtmlDiv();
		div.add(header);
		div.add(headerFooter);
		div.add(new HtmlScript(jsScript));
		
		return div;
	}

	/**
	 * Returns null, so the header contributes nothing to the table of contents.
	 */
	@Override
	public HtmlListItem buildToc() {
		return null;
	}

}
