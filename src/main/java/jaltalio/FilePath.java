package jaltalio;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a sequence of filename segments.
 */
public class FilePath {

    /**
     * May share the caller's array; see the String[] constructor.
     */
    private final String segments[];

    /**
     * Creates an empty path.
     */
    public FilePath() {
        segments = new String[0];
    }

    /**
     * Creates a path representing the specified sequence of segments.  No
     * copy is made of the specified array.
     * 
     * @param segments the segments of the path
     */
    public FilePath(String[] segments) {
        // Later changes to the caller's array show through this path, including in equals and
        // hashCode.
        this.segments = segments;
    }

    /**
     * Creates a path containing the specified segments.
     * @param segments the segments of the path
     */
    public FilePath(List segments) {
        this.segments = (String[]) segments.toArray(new String[segments.size()]);
    }

    /**
     * Parses the string and interprets it as a sequence of segments.
     * 
     * @param path the path, with '/' separating segments and "//" for a literal slash
     */
    public FilePath(String path) {
        segments = split(path);
    }

    /**
     * Creates a path of the specified context with a given segment added to it.
     * 
     * @param path the parent path
     * @param segment the segment to append
     */
    public FilePath(FilePath path, String segment) {
        String oldSegs[] = path.getSegments();
        segments = new String[oldSegs.length + 1];
        System.arraycopy(oldSegs, 0, segments, 0, oldSegs.length);
        segments[segments.length-1] = segment;
    }

    // -- Operations --

    public static String[] split(String spath) {
        if (null == spath) { throw new NullPointerException(); }
        if (spath.equals("")) { return new String[0]; }
        LinkedList l = new LinkedList();
        CharacterIterator i = new StringCharacterIterator(spath);
        int state = 0;
        char c = i.first();
        StringBuilder segment = new StringBuilder();

        while ( c != CharacterIterator.DONE ) {
            switch (c) {
            case '/':
                // State 1 means a lone '/' has been seen and its meaning is still undecided.
                if (state == 0) { state = 1; }
                else {
                    state = 0; 
                    segment.append("/");
                }
                break;
            default:
                // A non-slash after a lone slash closes the current segment.
                if (state == 1) { state = 0; l.addLast(segment.toString()); segment = new StringBuilder(); }
                segment.append(c);
                break; // end of switch
            }
            c = i.next();
        }
        // Always adds the last segment, so "a/" gives ["a/"] (a trailing slash followed by
        // nothing) and "/a" gives ["", "a"].
        l.addLast(segment.toString());

        return (String[]) l.toArray(new String[l.size()]);
    }

    public String escapedPath() {
        return toPath(true);
    }

    public String toPath(boolean escape) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            if (escape) {
                // Inverse of split's escaping, so the result can be parsed back.
                segment = segment.replaceAll("/", "//");
            }
            sb.append(segment);
            if (i < segments.length - 1) {
                sb.append('/');
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first segment of the path.
     * 
     * @return the first segment
     */
    public String getWholePath() {
        // Despite the name, returns only segment 0; an empty path throws
        // IndexOutOfBoundsException.
        return this.getSegment(0);
    }


    @Override
    public String toString() { return this.escapedPath(); }

    // -- Sub-context --

    public String[] getSegments() { return segments; }

    /**
     * Returns the specified segment.
     * @param segmentNumber index of the segment
     * @return the segment
     */
    public String getSegment(int segmentNumber) {
        if (segmentNumber < 0 || segmentNumber >= size()) { 
            throw new IndexOutOfBoundsException(); 
        } 
        return segments[segmentNumber];
    }

    /**
     * @return the number of parts in this filename
     */
    public int size()  {
        return segments.length;
    }

    /**
     * Returns a sub-path of the current path.
     *
     * @param beginIndex index of the first segment
     * @return a sub-path starting from beginIndex
     */
    public FilePath subpath(int beginIndex) {
        // Begin must be a valid index, so a sub-path is never empty, unlike range.
        if (beginIndex < 0 || beginIndex >= this.size()) {
            throw new IndexOutOfBoundsException();
        }
        String newsegs[] = new String[this.segments.length - beginIndex];
        System.arraycopy(this.segments, beginIndex, newsegs, 0, newsegs.length);
        return new FilePath(newsegs);
    }

    /**
     * Returns a sub-path of the current path.
     *
     * @param beginIndex index of the first segment
     * @param endIndex index after the last segment
     * @return a sub-path from beginIndex to endIndex (non-inclusive)
     */
    public FilePath range(int beginIndex, int endIndex) {
        if (beginIndex < 0) {
            throw new StringIndexOutOfBoundsException(beginIndex);
        }
        if (endIndex > this.size()) {
            throw new StringIndexOutOfBoundsException(endIndex);
        }
        if (beginIndex > endIndex) {
            throw new StringIndexOutOfBoundsException(endIndex - beginIndex);
        }

        // The full range returns this same object rather than a copy.
        if ((beginIndex == 0) && (endIndex == this.size())) {
            return this;
        }
        String newsegs[] = new String[endIndex-beginIndex];
        System.arraycopy(this.segments, beginIndex, newsegs, 0, newsegs.length);
        return new FilePath(newsegs);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.hashCode(segments);
        return result;
    }

    /**
     * Determines whether this filename is equal to the argument.
     * 
     * @param obj the object to compare with
     * @return whether the names are equal
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FilePath other = (FilePath) obj;
        if (!Arrays.equals(segments, other.segments))
            return false;
        return true;
    }
}
