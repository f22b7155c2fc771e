/*
 * Turns mask attribute strings into a Matrix of MaskRows. convertValues splits each known
 * attribute string into a list of cell texts, and MaskVariables also yields derived Evaluate and
 * Order lists. buildRows lays each list out as one column of a cell grid, and orderColumns moves
 * known names to the front in a fixed order. Each grid row then becomes a MaskRow. parse runs this
 * whole pipeline on raw strings, while parseOrdered takes lists that are already split and uses
 * the parameter column order.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MaskStringParser {
   /**
    * Splits the mask string attributes and parses them into a matrix of mask rows,
    * ordering the columns by the mask attribute names.
    */
   public static Matrix parse(Map stringAttr) throws MaskParseException {
      // Any exception from conversion or row building is rewrapped with a fixed message, keeping
      // the original as the cause. That covers a MaskParseException from convertValues as well as
      // unchecked cast or index errors.
      try {
         MaskRow[] rows = buildRows(convertValues(stringAttr), false);
         return new Matrix(rows);
      } catch (Exception e) {
         throw new MaskParseException("Unable to parse mask strings.", e);
      }
   }
   
   /**
    * Parses already split attribute lists into a matrix of mask rows,
    * ordering the columns by the parameter attribute names.
    */
   public static Matrix parseOrdered(Map stringAttr) throws MaskParseException {
      // Values must already be Lists of Strings keyed by column name; they skip convertValues and
      // are ordered by parameterAttributeNames.
      try {
         MaskRow[] rows = buildRows(stringAttr, true);
         return new Matrix(rows);
      } catch (Exception e) {
         throw new MaskParseException ("Unable to parse mask strings.", e);
      }
   }

   
   /**
    * @param stringAttr must already be converted.
    */
   private static MaskRow[] buildRows(Map stringAttr, boolean parameterOrder) {
      // There is one column per map entry, including the derived Evaluate and Order lists.
      int rowCount = countEntries(stringAttr);
      int colCount = stringAttr.size();
      // A column shorter than rowCount leaves null cells in its remaining rows.
      MaskCell[][] cells = new MaskCell[rowCount][colCount];
      
      int colInd = 0;
      Map colIndexByName = new HashMap();
      // Columns are placed in the map's iteration order; colIndexByName records where each name
      // landed so that orderColumns can find it by name.
      for (Map.Entry stringEntry : (Set<Map.Entry>)stringAttr.entrySet()) {
         List cellStrings = (List)stringEntry.getValue();
         String colName = (String)stringEntry.getKey();
         
         for (int rowInd = 0; rowInd < cellStrings.size(); rowInd++) {
            String cellText = (String)cellStrings.get(rowInd);
            MaskCell cell = new MaskCell( cellText, colName );
            cells[rowInd][colInd] = cell;
         }
         colIndexByName.put(colName, colInd);
         colInd++;
      }
      
      cells = orderColumns(rowCount, colCount, cells, colIndexByName, parameterOrder);
      
      // Each grid row is copied into its own array, and its index j is passed to the MaskRow as
      // the row number.
      MaskRow[] rows = new MaskRow[rowCount];
      for (int j = 0; j < rowCount; j++) {
         MaskCell[] theseCells = new MaskCell[colCount];
         for (int k = 0; k < colCount; k++) {
            theseCells[k] = cells[j][k];
         }
         MaskRow row = new MaskRow(theseCells, j);
         rows[j] = row;
      }
      return rows;
   }
   
   
   /**
    * Builds a new grid in which columns named in the chosen list come first, in that list's order,
    * followed by the remaining columns in their current order. For example, with parameter order,
    * columns [Value, Extra, Name] become [Name, Value, Extra]. The lookup is by exact name, so a
    * key spelled in a different case falls into the tail.
    */
   private static MaskCell[][] orderColumns(int rowCount, int colCount, MaskCell[][] input, Map colIndexByName, boolean parameterOrder) {
      MaskCell[][] output = new MaskCell[rowCount][colCount];
      // Flags the input columns already copied in the first pass, so the second pass does not copy
      // them twice.
      boolean[] orderedFlags = new boolean[colCount];
      int colInd = 0;
      
      String[] namesOfColumnsToOrderFirst = (parameterOrder)?
            SimulinkMaskKeys.parameterAttributeNames : SimulinkMaskKeys.maskAttributeNames;
            
      for (String name : namesOfColumnsToOrderFirst) {
     	 // Names absent from the input are skipped, so output columns stay contiguous from index
     	 // 0.
     	 Integer inputColInd = (Integer)colIndexByName.get(name);
     	 if (inputColInd == null) {
     		 continue;
     	 }
     	 copyColumn(input, inputColInd, output, colInd++, rowCount);
     	 orderedFlags[inputColInd] = true;
      }
      
      // The second pass appends every column the name list did not cover.
      for (int j = 0; j < colCount; j++) {
         if (orderedFlags[j]) {
        	 continue;
         }
         copyColumn(input, j, output, colInd++, rowCount);
      }
      return output;
   }

   
   /**
    * Copies the cell references of one column for rowCount rows; the MaskCell objects themselves
    * are shared between input and output.
    */
   private static void copyColumn(MaskCell[][] input, Integer inputColInd, MaskCell[][] output, int outputColInd, int rowCount) {
      for (int k = 0; k < rowCount; k++) {
   	     MaskCell cell = input[k][inputColInd];
   	     output[k][outputColInd] = cell;
      }
   }
   

   /**
    * Returns the list size of the first column, in key-set iteration order, that is not
    * MaskVariables or Evaluate (case-insensitive). The break means only that one column is
    * measured, so Math.max against 0 simply yields its size. An empty map, or one holding only
    * those two keys, gives 0 rows.
    */
   private static int countEntries(Map stringAttr) {
      int rowCount = 0;
      for (String colName : (Set<String>)stringAttr.keySet()) {
         boolean skipCol = colName.equalsIgnoreCase("MaskVariables")
            || colName.equalsIgnoreCase("Evaluate");
         if (!skipCol) {
            rowCount = Math.max(rowCount, ((List)stringAttr.get(colName)).size());
            break;
         }
      }
      return rowCount;
   }


   /**
    * split attribute strings into delimited list
    */
   public static Map convertValues(Map input) throws MaskParseException {
      // Only the keys tested below are carried over, and any other key is dropped. Matching is
      // case-insensitive, but each result keeps the caller's spelling of the key, except the alias
      // keys and the added Evaluate and Order.
      Map newAttrs = new HashMap();
      for (String key : (Set<String>)input.keySet()) {
         if (key.equalsIgnoreCase("MaskPromptString")) {
            List arr = splitPipes((String) input.get(key));
            newAttrs.put(key, arr);
            
         } else if(key.equalsIgnoreCase("MaskStyleString")) {
            List arr = splitCommas((String) input.get(key));
            newAttrs.put(key, arr);
            
         } else if (key.equalsIgnoreCase("MaskTunableValueString")) {
            List arr = splitCommas((String) input.get(key));
            newAttrs.put(key, arr);
            
         } else if (key.equalsIgnoreCase("MaskCallbackString")) {
            List arr = splitPipes((String) input.get(key));
            newAttrs.put(key, arr);
            
         } else if (key.equalsIgnoreCase("MaskEnableString")) {
            List arr = splitCommas((String) input.get(key));
            newAttrs.put(key, arr);
            
         } else if (key.equalsIgnoreCase("MaskVisibilityString")) {
            List arr = splitCommas((String) input.get(key));
            newAttrs.put(key, arr);
            
         } else if (key.equalsIgnoreCase("MaskToolTipString")) {
            List arr = splitCommas((String) input.get(key));
            newAttrs.put(key, arr);
            
         } else if (key.equalsIgnoreCase("MaskVariables")) {
        	// Parse MaskVariables params. Also create Evaluate and Order lists
            ArrayList evaluate = new ArrayList();
            ArrayList order = new ArrayList();
            // For "a=@1;b=&2" this stores [a, b] under MaskVariables, [on, off] under Evaluate and
            // [1, 2] under Order.
            List sets = parseVariables((String) input.get(key), evaluate, order);
            newAttrs.put(key, sets);
            newAttrs.put("Evaluate", evaluate);
            newAttrs.put("Order", order);
            
         } else if (key.equalsIgnoreCase("MaskValueString")) {
            List arr = splitPipes((String) input.get(key));
            newAttrs.put(key, arr);
            
         } else if (key.equalsIgnoreCase("MaskVarAliasString") ||
        		 	key.equalsIgnoreCase("MaskVariableAliases")) {
            List arr = splitCommas((String) input.get(key));
            // Both alias spellings are stored under the single key MaskVarAliasString; if both are
            // present, whichever is visited later wins.
            newAttrs.put("MaskVarAliasString", arr);
         } else if (key.equalsIgnoreCase("MaskTabNameString")) {
            List arr = splitCommas((String) input.get(key));
            newAttrs.put(key, arr);
         }

      }
      return newAttrs;
   }

   
   
   /**
    * Parses MaskVariables into the variable names, filling {@code evaluate} and {@code order}.
    * @return the variable names
    */
   private static List parseVariables(String s, List evaluate, List order) throws MaskParseException {
      // A limit of 0 drops trailing empty strings, so a trailing ';' adds no empty entry:
      // "a=@1;b=&2;" gives two entries.
      String[] array = s.split(";", 0);
      List eqs = new ArrayList(array.length);
      for (int i = 0; i < array.length; i++) {
         String entry = array[i];
         // An entry ending in a backslash is joined to the next piece with ';' restored and the
         // backslash kept, unlike splitCommas. On the last piece the loop stops.
         while (entry.endsWith("\\")) {
            if (i+1 >= array.length) {
               break;
            }
            entry += ";" + array[++i];
         }
         
         // The name is the text before the last '='. With no '=' it is the empty string, and the
         // marker check below then throws MaskParseException.
         eqs.add(entry.substring(0, Math.max(0, entry.lastIndexOf('='))));

         
         // Evaluate is "on" for the '@' marker and "off" for '&'; Order is the text after the marker
         if (entry.contains("=@")) {
        	 evaluate.add("on");
        	 // Order takes the text after the first "=@", while the name uses the last '='; for
        	 // "x=@3" the name is "x" and the order is "3".
        	 order.add(entry.substring(entry.indexOf("=@")+2));
         } else if (entry.contains("=&")) {
        	 evaluate.add("off");
        	 order.add(entry.substring(entry.indexOf("=&")+2));
         } else throw new MaskParseException("Expected '=@' or '=&' in MaskVariables attribute but not found. Value: " + s);
      }
      return eqs;
   }
   
   

   /**
    * A limit of -1 keeps trailing empty fields, so "a,b," gives [a, b, ""] and "" gives [""]. A
    * backslash before a comma is removed and the pieces are joined: "a\,b,c" gives ["a,b", "c"]. A
    * backslash at the very end stays.
    */
   static List splitCommas(String s) {
      String[] array = s.split(",", -1);
      List elements = new ArrayList(array.length);
      for (int i = 0; i < array.length; i++) {
         String entry = array[i];
         while (entry.endsWith("\\")) {
            if (i+1 >= array.length) {
               break;
            }
            entry = entry.substring(0, entry.length()-1);
            entry += "," + array[++i];
         }
         elements.add(entry);
      }
      return elements;
   }
   

   /**
    * The pipe is regex-escaped because '|' means alternation in a regex. Escaping works as in
    * splitCommas: "x\|y|z" gives ["x|y", "z"].
    */
   static List splitPipes(String s) {
      String[] array = s.split("\\|", -1);
      List elements = new ArrayList(array.length);
      for (int i = 0; i < array.length; i++) {
         String entry = array[i];
         while (entry.endsWith("\\")) {
            if (i+1 >= array.length) {
               break;
            }
            entry = entry.substring(0, entry.length()-1);
            entry += "|" + array[++i];
         }
         elements.add(entry);
      }
      return elements;
   }
}
