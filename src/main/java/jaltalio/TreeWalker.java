package jaltalio;

import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Recursive depth-first walk; very deep trees can exhaust the call stack.
 */
public final class TreeWalker {
    private final static Logger logger = LoggerFactory.getLogger(TreeWalker.class);

    /**
     * Walk the tree starting at rootElement depth-first, calling the visitor
     * on entry and exit of each element and reporting progress.
     *
     * @param rootElement      Root element to be traversed
     * @param visitor          Visitor implementation for each element
     * @param progressReporter Progress reporter
     * @return false as soon as the visitor returns false, true otherwise
     */
    public static boolean walk(Element rootElement, Visitor visitor,
                               ProgressReporter progressReporter) {
        // Progress is stepped once on entry and once on exit, matching the doubled totals set by
        // callers.
        progressReporter.end();
        if (!visitor.visitEnter(rootElement)) {
            return false;
        }

        progressReporter.setMax(1);
        for (Iterator iter = rootElement.getElements().iterator(); iter.hasNext();) {
            // A false result from any descendant aborts the walk, and exit is then not called for
            // ancestors.
            if (!walk((Element) iter.next(), visitor, progressReporter)) {
                return false;
            }
        }
        progressReporter.end();

        if (!visitor.visitExit(rootElement)) {
            return false;
        }

        progressReporter.setMax(1);
        return true;
    }
}
