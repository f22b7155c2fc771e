/*
 * Funnels insertions, removals and attribute changes of a Swing document into the single abstract
 * onDocumentChanged, so a subclass reacts alike to every kind of edit.
 */
package jaltalio;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A DocumentListener that hands every change to one method.
 */
public abstract class DocumentAdapter implements DocumentListener {

	public abstract void onDocumentChanged(DocumentEvent e);

	@Override
	public void insertUpdate(DocumentEvent e) {
		onDocumentChanged(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		onDocumentChanged(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		onDocumentChanged(e);
	}
}
