package jaltalio;

/**
 * One engine session; options control how each call is evaluated and how its output is decoded.
 */
public interface EngineSession {
  /**
   * Evaluates an expression.
   *
   * @param expression the expression to be evaluated
   * @param options    matlab parameters
   * @return output text
   */
  String evaluate(String expression, EvalOptions options);

  /**
   * Evaluates an expression without parsing of the result.
   */
  String evaluateValue(String expression, EvalOptions options);

  /**
   * Sets a variable in Matlab.
   *
   * @param varname    name of the variable
   * @param expression expression that evaluates to the value that the variable
   *                   should get
   * @param options    matlab parameters
   */
  void assignVariable(String varname, String expression, EvalOptions options);

  /**
   * Sends commands and reads results in UTF-8 from now on.
   */
  void useUtf8();
}
