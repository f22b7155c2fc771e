/*
 * Runs MATLAB statements for AbstractMatlabEngine through the owning JmiConnection's service
 * proxy: each evaluation calls evalString, then fetches the output buffer and returns that text as
 * the result.
 */
package com.garravik.module.matlab.internal.connection.jmi;

import java.nio.charset.Charset;

import jaltalio.AbstractMatlabEngine;
import jaltalio.ComExecutionException;

final class JmiStatementExecutor extends AbstractMatlabEngine {

	final JmiConnection connection;

	JmiStatementExecutor(final JmiConnection connection) {
		this.connection = connection;
	}

	@Override
	protected String evaluateRaw(final String statement, final Charset charset) {
		try {
			JmiConnection.logger.debug("[JMI] Executing statement: " + statement);

			connection.service.evalString(statement);

			final String outputBuffer = connection.service.getOutputBuffer();

			JmiConnection.logger.debug("[JMI] Result: " + outputBuffer);

			return outputBuffer;
		} catch (final Exception e) {
			// Any failure, remote or local, surfaces as a ComExecutionException carrying the
			// statement text.
			throw new ComExecutionException("Unable to execute statement: " + statement, e);
		}
	}
}
