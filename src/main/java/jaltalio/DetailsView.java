package jaltalio;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

/**
 * The details tab: the left and right value of one property, with the changed parts of the text
 * marked; with a base, also the base's value and the merge status of the difference.
 */
public class DetailsView implements EventTab {

	/**
	 * A single space, not empty, so the label keeps its height before any name is shown.
	 */
	final JLabel nameLabel = new JLabel(" ");
	final JTextPane leftText = new JTextPane();
	final JTextPane rightText = new JTextPane();
	final JTextPane baseText = new JTextPane();
	private final JScrollPane baseScroll = new JScrollPane(baseText);
	private final JPanel panel = new JPanel(new BorderLayout());

	public DetailsView() {
		leftText.setEditable(false);
		rightText.setEditable(false);
		baseText.setEditable(false);
		baseScroll.setBorder(BorderFactory.createTitledBorder("Base"));
		// Hidden until show is called with a merge status.
		baseScroll.setVisible(false);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(leftText), new JScrollPane(rightText));
		// Extra height is shared equally between the left and right values.
		split.setResizeWeight(0.5);
		panel.add(nameLabel, BorderLayout.NORTH);
		panel.add(split, BorderLayout.CENTER);
		panel.add(baseScroll, BorderLayout.SOUTH);
	}

	/**
	 * Shows a property's two values; a value missing on one side leaves that side empty. A status
	 * (with a base) shows after the name, and the base's value below.
	 */
	public void show(String name, String left, String right, String base, MergeStatus status) {
		// Without a name the label is blank even when a status is given; otherwise the status text
		// follows the name in brackets.
		nameLabel.setText(name == null ? " " : status == null ? name : name + " (" + status + ")");
		baseText.setText(base == null ? "" : base);
		// Visibility follows the status, not the base: a base value without a status stays hidden.
		baseScroll.setVisible(status != null);
		leftText.setText(left == null ? "" : left);
		rightText.setText(right == null ? "" : right);
		// Marks are made only when both sides are present and differ; a value on one side only is
		// shown unmarked.
		if (left != null && right != null && !left.equals(right)) {
			Diff diff = TextDiffUtils.createDiff(left, right);
			// Deletions are marked on the left, additions on the right.
			mark(leftText, diff.left(), DiffColors.getInstance().deletedStyle.getContent());
			mark(rightText, diff.right(), DiffColors.getInstance().addedStyle.getContent());
		}
	}

	private static void mark(JTextPane pane, List tokens, Color color) {
		Highlighter.HighlightPainter painter = new DefaultHighlighter.DefaultHighlightPainter(
			new Color(color.getRed(), color.getGreen(), color.getBlue(), 80));
		for (Iterator i = tokens.iterator(); i.hasNext();) {
			TextToken token = (TextToken) i.next();
			// Tokens with status 'U' and zero-length tokens get no mark.
			if (token.getStatus() != 'U' && token.getLength() > 0) {
				try {
					// The end is exclusive: start 4 with length 3 marks offsets 4 to 6.
					pane.getHighlighter().addHighlight(token.getStart(), token.getStart() + token.getLength(), painter);
				} catch (BadLocationException e) {
					// The token lies outside the text shown; it is not marked.
				}
			}
		}
	}

	@Override
	public String getTitle() {
		return "Details";
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}
}
