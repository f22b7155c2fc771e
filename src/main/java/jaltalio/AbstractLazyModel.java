/*
 * Base for model accessors: getModel returns whatever createModel builds while holding one lock
 * shared by every instance, and runModelUpdate links the target, verifies the linker, then stores
 * its source map in the target's header.
 */
package jaltalio;

import java.nio.charset.Charset;

/**
 * Base class for model accessors tied to a FinishableProgressReporter owner; every instance shares one static LOCK.
 */
public abstract class AbstractLazyModel implements Document {

	protected final FinishableProgressReporter owner;
	protected NodeContext target;

	protected static final Charset UTF8 = Charset.forName("UTF-8"); //$NON-NLS-1$
	protected static final Object LOCK = new Object();

	public AbstractLazyModel(FinishableProgressReporter owner) {
		this.owner = owner;
	}

	public abstract NodeContext createModel();

	@Override
	public NodeContext getModel() {
		synchronized (LOCK) {
			return createModel();
		}
	}
	
	@SuppressWarnings("nls")
	protected void runModelUpdate(FinishableProgressReporter output, boolean recurse) throws TruthTableException {
		final Linker writer = new Linker(target, recurse);
		target.writeAll(writer, output);
		// If writeAll or verify throws, the source map is not stored and the reporter is never
		// finished.
		writer.verify();

		target.getHeader().setSourceMap(writer.getSourceMap());
		output.finish();
	}
}
