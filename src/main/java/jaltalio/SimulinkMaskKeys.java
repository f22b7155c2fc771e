/*
 * Holds the known mask and mask parameter attribute names: case-insensitive lookup sets, the fixed
 * column orders used by MaskStringParser.orderColumns, and a version-dependent set of parameter
 * names.
 */
package jaltalio;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Known mask and mask parameter attribute names.
 */
public class SimulinkMaskKeys {
   
   private static final Logger logger = LoggerFactory.getLogger(SimulinkMaskKeys.class);

   /**
    * Version thresholds that getParameterNames compares against to add TabName or ConstraintName.
    */
   private static MatlabVersion tabNameVersion = new MatlabVersion(8,2);
   private static MatlabVersion constraintVersion = new MatlabVersion(9,0);
   
   /**
    * Stored in lower case so that isMaskKey can match any casing. It excludes the derived Order
    * and Evaluate columns that maskAttributeNames lists.
    */
   private static final Set maskKeys = new HashSet(Arrays.asList(
         "MaskPromptString".toLowerCase(),
         "MaskVariables".toLowerCase(),
         "MaskStyleString".toLowerCase(),
         "MaskTunableValueString".toLowerCase(),
         "MaskCallbackString".toLowerCase(),
         "MaskEnableString".toLowerCase(),
         "MaskVisibilityString".toLowerCase(),
         "MaskToolTipString".toLowerCase(),
         "MaskVarAliasString".toLowerCase(),
         "MaskValueString".toLowerCase(),
         "MaskTabNameString".toLowerCase()
      )
   );
   /**
    * Column order of the mask attributes.
    */
   public static final String[] maskAttributeNames = {
      "Order",
      "MaskPromptString",
      "MaskVariables",
      "MaskValueString",
      "MaskStyleString",
      "Evaluate",
      "MaskTunableValueString",
      "MaskTabNameString",
      "MaskEnableString",
      "MaskVisibilityString",
      "MaskCallbackString",
      "MaskToolTipString",
      "MaskVarAliasString"
   };
   
   /**
    * Also stored in lower case for isParameterKey. It includes Range, which
    * parameterAttributeNames does not order, and lacks Order.
    */
   private static final Set parameterKeys = new HashSet(Arrays.asList(
         "Type".toLowerCase(),
         "Name".toLowerCase(),
         "Prompt".toLowerCase(),
         "Value".toLowerCase(),
         "Evaluate".toLowerCase(),
         "Tunable".toLowerCase(),
         "NeverSave".toLowerCase(),
         "Internal".toLowerCase(),
         "Enabled".toLowerCase(),
         "Visible".toLowerCase(),
         "ToolTip".toLowerCase(),
         "TabName".toLowerCase(),
         "Callback".toLowerCase(),
         "ReadOnly".toLowerCase(),
         "Range".toLowerCase(),
         "ConstraintName".toLowerCase()
   ));
   /**
    * Column order of the mask parameter attributes.
    */
   public static final String[] parameterAttributeNames = {
      "Order",
      "Prompt",
      "Name",
      "Value",
      "Type",
      "Evaluate",
      "Tunable",
      "TabName",
      "Enabled",
      "Visible",
      "Callback",
      "ConstraintName",
      "ToolTip",
      "Internal",
      "NeverSave",
      "ReadOnly"
   };
   /**
    * Returns a set of parameter keys from the set of standard parameter data used by the parser 
    */
   public static Set getParameterNames(MatlabVersion v){
	    // A fresh base set of 14 names is built on each call, so callers may modify the returned
	    // set.
	    Set namesSet = new HashSet(Arrays.asList(
	      	"Order",
	        "Type",
	        "Name",
	        "Prompt",
	        "Value",
	        "Evaluate",
	        "Tunable",
	        "NeverSave",
	        "Internal",
	        "Enabled",
	        "Visible",
	        "ToolTip",
	        "Callback",
	        "ReadOnly"
	    ));
	    // Without a version, the base set is returned with neither TabName nor ConstraintName.
	    if (v == null) {
	    	logger.error("Uknown Simulink version when determining mask parameters.");
	    	return namesSet;
	    }
	    
	    //Add attributes for specific versions
	    if (v.compareTo(tabNameVersion) < 0) namesSet.add("TabName");
	    // TabName is added only for versions below 8.2, and ConstraintName only for versions at or
	    // above 9.0.
	    if (v.compareTo(constraintVersion) >= 0) namesSet.add("ConstraintName");
   
	   return namesSet;   
   }
   
   /**
    * Null gives false; otherwise the name is lower-cased before lookup.
    */
   public static boolean isMaskKey(String keyName) {
      if (keyName == null) return false;
      return maskKeys.contains(keyName.toLowerCase());
   }
   

   /**
    * Works the same way as isMaskKey, against the parameter key set.
    */
   public static boolean isParameterKey(String keyName) {
      if (keyName == null) return false;
      return parameterKeys.contains(keyName.toLowerCase());
   }
}
