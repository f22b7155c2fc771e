/*
 * Marks which file format a section was parsed from; ParsedSection checks it in isSlx and in the
 * Array handling.
 */
package jaltalio;

public enum SourceFormat {
    MDL, SLX;
}
