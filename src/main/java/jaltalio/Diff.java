package jaltalio;

import java.util.List;

/**
 * The result of a text diff: the tokens of the left and of the right text, each with its status.
 */
public interface Diff {
    /**
     * Raw list: callers cast each token themselves.
     */
    List left();

    List right();
}
