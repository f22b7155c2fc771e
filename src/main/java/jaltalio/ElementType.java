package jaltalio;

public enum ElementType
{
   MODEL("model"),
   SYSTEM("subsystem"),
   BLOCK("block"),
   ANNOTATION("annotation"),
   LINE("line"),
   CHART("chart"),
   MACHINE("machine"),
   STATE("state"),
   BOX("box"),
   TRUTHTABLE("truth_table"),
   FUNCTION("function"),
   JUNCTION("junction"),
   STATEFLOW_PORT("stateflow_port"),
   TRANSITION("transition"),
   CONFIG_PARAM("config_param"),
   DATA("data"),
   TARGET("target"),
   EVENT("event"),
   MESSAGE("message"),
   DEFAULT("nontype"),
   WORKSPACE("workspace");

   private final String label;

   ElementType(String s)
   {
      label = s;
   }

   public String getLabel()
   {
      return label;
   }

   /**
    * A factory function.  Judges what kind of `ElementType` is appropriate
    * for the passed element and returns the corresponding enum variant.
    * Returns `null` for a `null` element.
    */
   public static ElementType typeOf(Element e)
   {
      if (e == null)
      {
         return null;
      }

      // Assignments are checked first, so a block whose type is exactly "SubSystem" maps to SYSTEM
      // even before the System check below; getBlockType() must not return null here.
      if (e instanceof Assignment)
      {
         if (((Assignment) e).getBlockType().equals("SubSystem"))
         {
            return SYSTEM;
         }
         return BLOCK;
      }

      if (e instanceof AnnotationElement)
      {
         return ANNOTATION;
      }

      if (e instanceof Line)
         return LINE;

      // Both Assignment and System can yield SYSTEM; anything that is both a Line and a System is
      // reported as LINE because that check comes first.
      if (e instanceof SystemElement)
         return SYSTEM;

      if (e instanceof Model)
         return MODEL;

      // The configuration check runs before the ChartObject branch, so a config element that is
      // also a chart object is reported as CONFIG_PARAM.
      if (isConfigParam(e))
      {
         return CONFIG_PARAM;
      }

      // A ChartObject matching none of these subtypes falls through to the LeafElement and DEFAULT
      // checks below rather than returning here.
      if (e instanceof ChartObject)
      {
         /*
          * The instanceof checks go from the most specific type to the
          * least specific one.
          */

         if (e instanceof Chart)
         {
            return CHART;
         }
         else if (e instanceof Machine)
         {
            return MACHINE;
         }
         else if (e instanceof Box)
         {
            return BOX;
         }
         else if (e instanceof Function)
         {
            return FUNCTION;
         }

         else if (e instanceof StateflowAnnotation)
         {
            return ANNOTATION;
         }
         else if (e instanceof ModelRoot)
         {
            return TRUTHTABLE;
         }
         else if (e instanceof PortElement)
         {
            return STATEFLOW_PORT;
         }
         else if (e instanceof Junction)
         {
            return JUNCTION;
         }
         else if (e instanceof Transition)
         {
            return TRANSITION;
         }
         else if (e instanceof Data)
         {
            return DATA;
         }
         else if (e instanceof MachineElement)
         {
            return TARGET;
         }
         else if (e instanceof Event)
         {
            return EVENT;
         }
         else if (e instanceof Message)
         {
            return MESSAGE;
         }
         else if (e instanceof State)
         {
            return STATE;
         }

      }

      // Reached only when nothing above matched; DEFAULT is the final fallback, and null is
      // returned only for a null element.
      if (e instanceof LeafElement)
      {
         return WORKSPACE;
      }

      return DEFAULT;
   }

   /**
    * @param e an element
    * @return true if the element is a `ConfigItem`, a `ParameterApplier` or
    * a configuration element, or a `TypedElement` whose parent is one of
    * these, and false otherwise
    */
   private static boolean isConfigParam(Element e)
   {
      if (e == null)
      {
         return false;
      }

      if (e instanceof ConfigItem
            || e instanceof ParameterApplier
            || PortUtils.isConfigElement(e))
      {
         return true;
      }

      // Recurses up the parent chain, so a TypedElement nested any depth below a configuration
      // counts; it stops at a null parent or the first non-TypedElement.
      if (e instanceof TypedElement && isConfigParam(e.getParent()))
      {
         return true;
      }

      return false;
   }
}
