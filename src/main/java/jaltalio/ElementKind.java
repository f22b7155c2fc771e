/*
 * Separates filters that test single attributes from those that test whole elements.
 */
package jaltalio;

public enum ElementKind
{
    Attribute, Element
}
