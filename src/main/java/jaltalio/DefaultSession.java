/*
 * Session that forwards eval, getVariable and setVariable to its handle's engine session, passing
 * itself as EvalOptions so each call sees the current mode, warning handler, charset and quiet
 * flag. getParent builds a new session on the same handle with copied options. Option changes on
 * one copy do not affect the other, but the engine itself is shared.
 */
package jaltalio;

import java.nio.charset.Charset;

public class DefaultSession implements MatlabSession, EvalOptions {

	private final EngineHandle engine;
	private ComplexityLevel mode = ComplexityLevel.BASIC;
	private WarningHandler warningHandler = null;
	/**
	 * Stays null until setCharset is called.
	 */
	private Charset charset = null;
	private boolean async = false;

	public DefaultSession(final EngineHandle engine) {
		this.engine = engine;
	}

	@Override
	public EngineConnection getHandle() {
		return engine;
	}

	@Override
	public MatlabSession getParent() {
		final DefaultSession parent = new DefaultSession(engine);
		parent.mode = mode;
		parent.warningHandler = warningHandler;
		parent.charset = charset;
		parent.async = async;
		return parent;
	}

	@Override
	public String getVariable(final String variable) {
		// Uses evaluate, while eval uses evaluateValue, which the engine interface describes as
		// skipping result parsing.
		return engine.getEngine().evaluate(variable, this);
	}

	@Override
	public String eval(final String expression) {
		return engine.getEngine().evaluateValue(expression, this);
	}

	@Override
	public void setVariable(final String variable, final String expression) {
		engine.getEngine().assignVariable(variable, expression, this);
	}

	@Override
	public ComplexityLevel getMode() {
		return mode;
	}

	@Override
	public WarningHandler getWarningHandler() {
		return warningHandler;
	}

	@Override
	public void setWarningHandler(final WarningHandler warningHandler) {
		this.warningHandler = warningHandler;
	}

	@Override
	public void setCharset(final Charset charset) {
		this.charset = charset;
	}

	@Override
	public Charset getCharset() {
		return charset;
	}

	@Override
	public boolean isQuiet() {
		return async;
	}

	@Override
	public void setVisible(final boolean visible) {
		this.async = visible;
	}

	@Override
	public void useUtf8() {
		// The shared engine switches, for every copy made by getParent as well.
		engine.getEngine().useUtf8();
	}
}
