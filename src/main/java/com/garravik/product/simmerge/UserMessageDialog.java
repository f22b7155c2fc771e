package com.garravik.product.simmerge;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

import jaltalio.NullListener;

/**
 * Listener for user messages of a run with the window: shows an error in a message dialog.
 */
final class UserMessageDialog extends NullListener {

	static final UserMessageDialog INSTANCE = new UserMessageDialog();

	private UserMessageDialog() {
	}

	@Override
	public boolean onError(String message, String title, String details, boolean modal) {
		// The dialog is queued on the event dispatch thread, whatever thread reports the error,
		// and this returns without waiting for it.
		EventQueue.invokeLater(() -> JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE));
		return true;
	}
}
