package jaltalio;

/**
 * Names of Stateflow objects as they appear in labels and paths.
 */
public final class NameUtil {
    private NameUtil() {
    }

    /**
     * The name part of a state label: the text before the first line break or '/', e.g.
     * "On/\nentry: x=1;" gives "On".
     */
    public static String simplify(String label) {
        int end = label.length();
        for (int i = 0; i < label.length(); i++) {
            char c = label.charAt(i);
            // The first '\n', '\r' or '/' ends the name; with none the whole label is trimmed.
            if (c == '\n' || c == '\r' || c == '/') {
                end = i;
                break;
            }
        }
        return label.substring(0, end).trim();
    }

    /**
     * A state name used as one part of a dotted qualified name.
     */
    public static String escapeName(String label) {
        return simplify(label);
    }

    /**
     * The function name of a function label, e.g. "[a, b] = f(x)" gives "f".
     */
    public static String sanitize(String label) {
        String s = simplify(label);
        // The cut at '(' comes before the '=' search, so '=' in arguments is ignored: "[a] =
        // f(x=1)" gives "f".
        int paren = s.indexOf('(');
        if (paren >= 0)
            s = s.substring(0, paren);
        int eq = s.lastIndexOf('=');
        if (eq >= 0)
            s = s.substring(eq + 1);
        return s.trim();
    }

    /**
     * The labels from the root down to the element, separated by '/'; for log messages.
     */
    public static String getPath(Element element) {
        StringBuilder path = new StringBuilder();
        for (Element e = element; e != null; e = e.getParent()) {
            String label;
            try {
                label = e.getLabel();
            } catch (RuntimeException ex) {
                label = e.getSectionName();
            }
            // Root first, with '/' only between parts.
            path.insert(0, path.length() == 0 ? label : label + "/");
        }
        return path.toString();
    }

    /**
     * An input of its chart.
     */
    public static boolean isPublic(ScopedNamedElement element) {
        return element.isInput();
    }

    /**
     * An output of its chart.
     */
    public static boolean isProtected(ScopedNamedElement element) {
        return element.isOutput();
    }

    /**
     * The data of the chart whose port number or, failing that, label is the given text.
     */
    public static ScopedNamedElement findByName(Chart chart, String name) {
        java.util.List all = new java.util.ArrayList();
        collect(chart, ScopedNamedElement.class, all);
        // Port numbers are tried before labels, so a port match wins over a label match.
        for (Object o : all) {
            if (name.equals(((ScopedNamedElement) o).getPortValue()))
                return (ScopedNamedElement) o;
        }
        for (Object o : all) {
            if (name.equals(((ScopedNamedElement) o).getLabel()))
                return (ScopedNamedElement) o;
        }
        return null;
    }

    /**
     * The elements of the chart, at any depth, that stand for a Simulink block.
     */
    public static java.util.List qualifiedNamesOf(Chart chart) {
        java.util.List result = new java.util.ArrayList();
        collect(chart, QualifiedNamed.class, result);
        return result;
    }

    private static void collect(Element element, Class type, java.util.List result) {
        for (Object o : element.getAllElements()) {
            // Null entries are skipped; matched elements are searched inside as well, to any
            // depth.
            if (o == null)
                continue;
            if (type.isInstance(o))
                result.add(o);
            collect((Element) o, type, result);
        }
    }

    /**
     * A MATLAB expression for the Stateflow object of the container in the loaded model, after
     * checking in MATLAB that it finds the object.
     *
     * @throws MatlabBaseException if MATLAB fails or finds no such object
     */
    public static String toExpression(MatlabCommands session, String modelName, StateContainer container)
            throws MatlabBaseException {
        // The path is the parent's; the container itself is found by its simplified name.
        String path = ModelLoader.blockPath(modelName, container.getParent());
        String expression = "find(sfroot, 'Path', " + ParseUtil.quote(path) + ", 'Name', "
                + ParseUtil.quote(simplify(container.getLabel())) + ")";
        // Only an output of "0" counts as not found.
        if ("0".equals(session.execute("disp(numel(" + expression + "))").trim())) {
            throw new MatlabBaseException("No Stateflow object is found by " + expression);
        }
        return expression;
    }
}
