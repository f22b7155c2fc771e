package jaltalio;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Shared scoring helpers of the comparators: value equality, text and position similarity and
 * the similarity of two elements' attribute sets. All scores run from 0 to 1.
 */
abstract class ComparatorBase
{
  protected ComparatorBase()
  {
  }

  /**
   * The compared text of a value, name/value pair or any other object; null stays null.
   */
  static String textOf(Object value)
  {
    // A name/value pair is unwrapped first, so its value, not the pair, gives the text.
    if (value instanceof NamedValue)
    {
      value = ((NamedValue) value).getValue();
    }
    if (value instanceof AbstractValue)
    {
      return ((AbstractValue) value).asString();
    }
    return value == null ? null : value.toString();
  }

  /**
   * True when both are missing or both hold the same text.
   */
  public static boolean valuesEqual(NamedValue a, NamedValue b)
  {
    // A value missing on one side differs; missing on both sides counts as equal.
    if (a == null || b == null)
    {
      return a == b;
    }
    // Only the text is compared, so values of different kinds with the same text are equal.
    String ta = textOf(a);
    String tb = textOf(b);
    return ta == null ? tb == null : ta.equals(tb);
  }

  public static boolean sameValue(NamedValue a, NamedValue b)
  {
    return valuesEqual(a, b);
  }

  public static boolean valuesMatch(NamedValue a, NamedValue b)
  {
    return valuesEqual(a, b);
  }

  public static boolean equalNames(NamedValue a, NamedValue b)
  {
    return valuesEqual(a, b);
  }

  /**
   * Text similarity of two values; a value missing on one side gives 0, on both sides 1.
   */
  public float valueSimilarity(NamedValue a, NamedValue b)
  {
    return stringScore(a, b);
  }

  /**
   * 1 for equal text, 0.99 when only the case differs, else the fuzzy character score.
   */
  public float stringScore(Object x, Object y)
  {
    String a = textOf(x);
    String b = textOf(y);
    if (a == null || b == null)
    {
      return a == b ? 1.0F : 0.0F;
    }
    if (a.equals(b))
    {
      return 1.0F;
    }
    // 0.99 keeps a case-only difference below an exact match but above any fuzzy score below it.
    if (a.equalsIgnoreCase(b))
    {
      return 0.99F;
    }
    // Both sides are lowercased so case never lowers the fuzzy score.
    return StringSimilarity.score(a.toLowerCase(), b.toLowerCase());
  }

  /**
   * 1 for identifiers of equal text, else 0.
   */
  public float idScore(Object x, Object y)
  {
    String a = textOf(x);
    String b = textOf(y);
    // No partial credit: identifiers either match exactly or score 0.
    return (a == null ? b == null : a.equals(b)) ? 1.0F : 0.0F;
  }

  /**
   * Similarity of two numeric vectors such as positions ("[x1, y1, x2, y2]"): equal text gives 1,
   * otherwise the score falls with the distance of the centres, 0.5 at 50 units. Values that are
   * not numbers score as text.
   */
  public float matchValues(NamedValue a, NamedValue b)
  {
    if (a == null || b == null)
    {
      return a == b ? 1.0F : 0.0F;
    }
    String ta = textOf(a);
    String tb = textOf(b);
    // Equal text scores 1 before any parsing, whatever the text holds.
    if (ta != null && ta.equals(tb))
    {
      return 1.0F;
    }
    double[] pa = numbers(ta);
    double[] pb = numbers(tb);
    // Vectors of different length, or text that is not all numbers, fall back to text similarity.
    if (pa == null || pb == null || pa.length != pb.length || pa.length == 0)
    {
      return stringScore(ta, tb);
    }
    double[] ca = centre(pa);
    double[] cb = centre(pb);
    // Only the centres count, so two boxes of different size with the same centre score 1.
    double distance = Math.hypot(ca[0] - cb[0], ca[1] - cb[1]);
    // Example: centres 30 apart give 1 / 1.6 = 0.625; 50 give 0.5; 150 give 0.25.
    return (float) (1.0 / (1.0 + distance / 50.0));
  }

  private static double[] centre(double[] p)
  {
    // Four or more numbers are taken as two corners: [0, 0, 100, 40] gives the centre (50, 20).
    if (p.length >= 4)
    {
      return new double[] { (p[0] + p[2]) / 2, (p[1] + p[3]) / 2 };
    }
    // One number gives (x, 0); two give the point itself.
    return new double[] { p[0], p.length > 1 ? p[1] : 0 };
  }

  private static double[] numbers(String text)
  {
    if (text == null)
    {
      return null;
    }
    // Brackets become spaces and spaces, commas and semicolons separate, so "[10, 20; 30 40]"
    // gives four numbers.
    String[] parts = text.replaceAll("[\\[\\]]", " ").trim().split("[\\s,;]+");
    double[] result = new double[parts.length];
    try
    {
      for (int i = 0; i < parts.length; i++)
      {
        result[i] = Double.parseDouble(parts[i]);
      }
    }
    catch (NumberFormatException e)
    {
      // One part that is not a number makes the whole text non-numeric.
      return null;
    }
    return result;
  }

  public boolean isNoteAnnotation(AbstractValue value, String kind)
  {
    // kind must not be null; a null value gives false.
    return value != null && kind.equals(value.asString());
  }

  /**
   * Share of the attributes of both elements that hold the same value on both sides; two elements
   * without attributes give 1.
   */
  public float scoreOf(Element a, Element b)
  {
    return scoreExcept(a, b, Collections.EMPTY_SET);
  }

  /**
   * Like scoreOf, leaving out the attributes of the given names.
   */
  public float scoreExcept(Element a, Element b, Set ignoredNames)
  {
    // The union of both sides' attribute names: one held by only one side counts as different.
    Set keys = new HashSet(a.getKeys());
    keys.addAll(b.getKeys());
    keys.removeAll(ignoredNames);
    if (keys.isEmpty())
    {
      return 1.0F;
    }
    int same = 0;
    for (Iterator i = keys.iterator(); i.hasNext();)
    {
      String key = (String) i.next();
      if (valuesEqual(a.findChild(key), b.findChild(key)))
      {
        same++;
      }
    }
    // Example: 4 names with 3 equal values give 0.75.
    return (float) same / keys.size();
  }

  public float setScore(Element a, Element b, Set ignoredNames)
  {
    return scoreExcept(a, b, ignoredNames);
  }

  public float blockScore(Element a, Element b)
  {
    return scoreOf(a, b);
  }

  /**
   * Text similarity of two signatures.
   */
  public float compareSignatures(Object signatureA, Object signatureB)
  {
    return stringScore(signatureA, signatureB);
  }

  /**
   * Similarity of the attributes and of the number of children.
   */
  public float compareStructure(Element a, Element b)
  {
    int na = a.getElements().size();
    int nb = b.getElements().size();
    // Example: 2 and 4 children give 0.5; with all attributes equal the result is 0.75.
    float children = Math.max(na, nb) == 0 ? 1.0F : (float) Math.min(na, nb) / Math.max(na, nb);
    return 0.5F * scoreOf(a, b) + 0.5F * children;
  }
}
