/*
 * Holds the shared DiffColors, created when this class is first initialized.
 */
package jaltalio;

class SchemeHolder
{
    static DiffColors scheme = new DiffColors();
}
