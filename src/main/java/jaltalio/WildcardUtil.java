package jaltalio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WildcardUtil
{

  // Reduces any sequence of repeated *'s to a single *. matches sequences like
  // '***' or '*?*' or '?**?*'
  private static final Pattern wildcardPattern = Pattern.compile("[\\*\\?]*\\*[\\*\\?]*");

  public WildcardUtil()
  {
  }

  public static String collapseWildcards(String ruleNameString)
  {
    Matcher matcher = wildcardPattern.matcher(ruleNameString);
    ruleNameString = matcher.replaceAll("*");
    return ruleNameString;
  }

  public static boolean isWildcard(String ruleNameString)
  {
    // True only if the whole string is such a run, for example "*" or "?*?", but not "?" or "a*".
    return wildcardPattern.matcher(ruleNameString).matches();
  }
}
