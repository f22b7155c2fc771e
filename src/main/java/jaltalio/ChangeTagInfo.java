package jaltalio;

import java.util.Date;
import java.util.Set;

/**
 * The review mark of one difference: whether it was reviewed, by whom and when.
 */
public class ChangeTagInfo implements AuditInfo {
	private String user;
	private boolean reviewed;
	private Date date;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public boolean isReviewed() {
		return reviewed;
	}

	public void setReviewed(boolean reviewed) {
		this.reviewed = reviewed;
	}

	public Date getTimeStamp() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * A review mark of the window carries no tags.
	 */
	public Set<Tag> getTags() {
		// Returns null, not an empty set, so callers must check.
		return null;
	}

	/**
	 * A review mark of the window carries no comment.
	 */
	public String getComment() {
		// Returns null, not an empty text, so callers must check.
		return null;
	}
}
