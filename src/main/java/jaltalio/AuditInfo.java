package jaltalio;

import java.util.Date;
import java.util.Set;

/**
 * The audit of one reviewed item as the XML change report writes it (see {@link AuditWriter}):
 * its reviewed state, tags, comment, reviewer and time.
 */
public interface AuditInfo {
	boolean isReviewed();

	Set<Tag> getTags();

	String getComment();

	String getUser();

	Date getTimeStamp();
}
