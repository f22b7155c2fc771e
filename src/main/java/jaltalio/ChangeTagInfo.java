package jaltalio;

import java.util.Date;

/**
 * The review mark of one difference: whether it was reviewed, by whom and when.
 */
public class ChangeTagInfo {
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

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
