/*
 * Stand-in for MATLAB (not MATLAB): the one command interpreter shared by the stand-in's engine
 * process (EngineProcess, behind the stand-in libeng) and its JMI service (JmiService). It keeps
 * its own state (variables, last error and warning, loaded models, current folder) and answers
 * the statements the program sends: disp, matlabroot, version, try/catch, eval/evalin, lasterror,
 * lastwarn, warning, error, who, exist, clear, format, cd, addpath/genpath, if/while, run, save and
 * load of MAT files (MatFiles), and load_system, open_system, close_system, save_system,
 * get_param, set_param, find_system, gcs, hilite_system on the model files (.mdl text, .slx zip)
 * it is given (save_system breaks library links of .mdl text), and the program's own function
 * sd_is_model_open and sm_print_subsystems/sm_print_charts (a plain SVG per system or chart, or
 * a PNG for a .png file).
 * Anything else is an "Undefined function" error.
 */
package standin.matlab;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Interpreter {

	/** A MATLAB error: message and identifier. */
	static class MatlabError extends RuntimeException {
		final String id;

		MatlabError(String id, String message) {
			super(message);
			this.id = id;
		}
	}

	/** A loaded block diagram: its file and its parameter text (.mdl file, or .slx parts: see readSlx). */
	static class Model {
		Path file;
		String text;
		boolean dirty;
		/** Whether open_system showed it in a window. */
		boolean open;
		/** Block path to highlight style, as hilite_system set them. */
		final Map<String, String> hilite = new LinkedHashMap<>();
	}

	private static final String SLX_ENTRY = "simulink/blockdiagram.xml";
	/** The system parts of an .slx, and the line before each in a model's text. */
	private static final String SLX_SYSTEMS = "simulink/systems/[^/]+\\.xml";
	private static final String PART = "\n<!-- part ";

	private final String root;
	private final String version;
	private final Map<String, Object> vars = new LinkedHashMap<>();
	private final Map<String, Model> models = new LinkedHashMap<>();
	private final Map<String, Object> rootParams = new LinkedHashMap<>();
	private final List<String> path = new ArrayList<>();
	private final List<String> warningsOff = new ArrayList<>();
	private String[] lastError = { "", "" };
	private String[] lastWarning = { "", "" };
	private Path currentDir = Paths.get("").toAbsolutePath();
	private String currentSystem = "";
	private StringBuilder out;

	/**
	 * @param root the folder answered by matlabroot
	 * @param version the text answered by version, e.g. "9.8.0.1 (R2020a)"
	 */
	public Interpreter(String root, String version) {
		this.root = root;
		this.version = version;
	}

	/** Reads the version from root/VersionInfo.xml (its version element). */
	public static String readVersion(String root) throws IOException {
		String xml = new String(Files.readAllBytes(Paths.get(root, "VersionInfo.xml")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("<version>(.*?)</version>").matcher(xml);
		Matcher r = Pattern.compile("<release>(.*?)</release>").matcher(xml);
		return (m.find() ? m.group(1) : "0") + (r.find() ? " (" + r.group(1) + ")" : "");
	}

	/** Evaluates statements as the command window would and returns what they print. */
	public synchronized String eval(String statements) {
		out = new StringBuilder();
		try {
			run(split(statements), 0, Integer.MAX_VALUE);
		} catch (MatlabError e) {
			lastError = new String[] { e.getMessage(), e.id };
			out.append("Error: ").append(e.getMessage()).append('\n');
		}
		return out.toString();
	}

	// ------ statements ------

	/** Splits at top-level ';', ',' and line ends, keeping quoted text and brackets whole. */
	static List<String> split(String s) {
		List<String> parts = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'' && startsString(s, i)) {
				i = endOfString(s, i);
			} else if ("([{".indexOf(c) >= 0) {
				depth++;
			} else if (")]}".indexOf(c) >= 0) {
				depth--;
			} else if (depth == 0 && (c == ';' || c == ',' || c == '\n')) {
				parts.add(s.substring(start, i).trim());
				start = i + 1;
			}
		}
		parts.add(s.substring(start).trim());
		parts.removeIf(String::isEmpty);
		return parts;
	}

	static boolean startsString(String s, int i) {
		int j = i - 1;
		while (j >= 0 && s.charAt(j) == ' ') {
			j--;
		}
		if (j < 0 || j < i - 1) {
			return true;
		}
		return "([{,;=<>~&|+-*/".indexOf(s.charAt(j)) >= 0;
	}

	static int endOfString(String s, int i) {
		for (int j = i + 1; j < s.length(); j++) {
			if (s.charAt(j) == '\'') {
				if (j + 1 < s.length() && s.charAt(j + 1) == '\'') {
					j++;
				} else {
					return j;
				}
			}
		}
		throw new MatlabError("MATLAB:m_unterminated_string", "A quoted text is not terminated.");
	}

	/** Runs statements [from, to) and returns the index after the last one run. */
	private int run(List<String> st, int from, int to) {
		int i = from;
		while (i < to && i < st.size()) {
			String s = st.get(i);
			String word = s.split("[\\s(]", 2)[0];
			if (word.equals("end") || word.equals("catch")) {
				return i;
			}
			if (word.equals("try")) {
				i = runTry(st, i, s.substring(3).trim());
			} else if (word.equals("if") || word.equals("while")) {
				i = runConditional(st, i, word.equals("while"));
			} else {
				statement(s);
				i++;
			}
		}
		return i;
	}

	private List<String> withFirst(List<String> st, int i, String first) {
		List<String> copy = new ArrayList<>(st);
		if (first.isEmpty()) {
			copy.remove(i);
		} else {
			copy.set(i, first);
		}
		return copy;
	}

	private int runTry(List<String> st, int i, String rest) {
		List<String> body = withFirst(st, i, rest);
		int shift = st.size() - body.size();
		int catchAt = skip(body, i);
		int endAt = body.get(catchAt).startsWith("catch") ? skip(body, catchAt + 1) : catchAt;
		try {
			run(body, i, catchAt);
		} catch (MatlabError e) {
			lastError = new String[] { e.getMessage(), e.id };
			if (catchAt < endAt) {
				List<String> handler = withFirst(body, catchAt, body.get(catchAt).substring(5).trim());
				int handlerShift = body.size() - handler.size();
				run(handler, catchAt, endAt - handlerShift);
			}
		}
		return endAt + 1 + shift;
	}

	private int runConditional(List<String> st, int i, boolean loop) {
		String s = st.get(i);
		String keyword = loop ? "while" : "if";
		Parser p = new Parser(s.substring(keyword.length()));
		p.expression();
		String conditionText = s.substring(keyword.length(), keyword.length() + p.pos);
		List<String> body = withFirst(st, i, s.substring(keyword.length() + p.pos).trim());
		int shift = st.size() - body.size();
		int endAt = skip(body, i);
		while (truth(new Parser(conditionText).expression())) {
			run(body, i, endAt);
			if (!loop) {
				break;
			}
		}
		return endAt + 1 + shift;
	}

	/** Finds the matching 'end' (or 'catch') of a block starting at i. */
	private int skip(List<String> st, int i) {
		int depth = 0;
		for (int j = i; j < st.size(); j++) {
			String word = st.get(j).split("[\\s(]", 2)[0];
			if (word.equals("try") || word.equals("if") || word.equals("while")) {
				depth++;
			} else if (word.equals("end") || (word.equals("catch") && depth == 0)) {
				if (depth == 0) {
					return j;
				}
				depth--;
			}
		}
		throw new MatlabError("MATLAB:m_missing_end", "An 'end' is missing.");
	}

	private void statement(String s) {
		Matcher command = Pattern.compile("([A-Za-z]\\w*)\\s+([^=(\\s].*)").matcher(s);
		if (command.matches() && !vars.containsKey(command.group(1)) && !command.group(2).startsWith("==")) {
			List<Object> args = new ArrayList<>(Arrays.asList((Object[]) command.group(2).trim().split("\\s+")));
			display(call(command.group(1), args, 0));
			return;
		}
		Parser p = new Parser(s);
		if (s.startsWith("[") && p.assignmentAt() > 0) {
			int eq = p.assignmentAt();
			List<String> targets = split(s.substring(1, s.lastIndexOf(']', eq)));
			List<Object> values = new Parser(s.substring(eq + 1)).callWithOutputs(targets.size());
			for (int k = 0; k < targets.size(); k++) {
				assign(targets.get(k), values.get(k));
			}
		} else if (p.assignmentAt() > 0) {
			int eq = p.assignmentAt();
			assign(s.substring(0, eq).trim(), new Parser(s.substring(eq + 1)).whole());
		} else {
			display(p.whole());
		}
	}

	/**
	 * Prints nothing, unlike MATLAB, which shows the value of a statement that does not end in a
	 * semicolon; only disp and warnings reach the text eval returns.
	 */
	private void display(Object value) {
		// Statements end in ';' or ',' here, and only what functions print is shown.
	}

	private void assign(String target, Object value) {
		String[] names = target.split("\\.");
		if (names.length == 1) {
			vars.put(target, value);
			return;
		}
		Object struct = vars.get(names[0]);
		if (!(struct instanceof Map)) {
			struct = new LinkedHashMap<String, Object>();
			vars.put(names[0], struct);
		}
		((Map<String, Object>) struct).put(names[1], value);
	}

	// ------ expressions ------

	/** Recursive descent over one expression. */
	class Parser {
		final String s;
		int pos;

		Parser(String s) {
			this.s = s;
		}

		/** Offset of a top-level '=' that is an assignment, or -1. */
		int assignmentAt() {
			int depth = 0;
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '\'' && startsString(s, i)) {
					i = endOfString(s, i);
				} else if ("([{".indexOf(c) >= 0) {
					depth++;
				} else if (")]}".indexOf(c) >= 0) {
					depth--;
				} else if (c == '=' && depth == 0) {
					boolean compare = (i + 1 < s.length() && s.charAt(i + 1) == '=') || "=~<>".indexOf(s.charAt(i - 1)) >= 0;
					if (compare) {
						i++;
					} else {
						return i;
					}
				}
			}
			return -1;
		}

		Object whole() {
			Object v = expression();
			skipSpace();
			if (pos < s.length()) {
				throw new MatlabError("MATLAB:m_invalid_syntax", "Invalid expression: " + s.substring(pos));
			}
			return v;
		}

		List<Object> callWithOutputs(int n) {
			skipSpace();
			Matcher m = Pattern.compile("[A-Za-z]\\w*").matcher(s);
			m.region(pos, s.length());
			if (m.lookingAt() && m.group().equals("lastwarn")) {
				return Arrays.asList(lastWarning[0], lastWarning[1]);
			}
			List<Object> values = new ArrayList<>();
			Object v = whole();
			for (int i = 0; i < n; i++) {
				values.add(v);
			}
			return values;
		}

		void skipSpace() {
			while (pos < s.length() && s.charAt(pos) == ' ') {
				pos++;
			}
		}

		boolean peek(String token) {
			skipSpace();
			return s.startsWith(token, pos);
		}

		/**
		 * Only &&, ||, ==, ~=, + and - and unary ~ are parsed as operators; MATLAB's <, >, *, /
		 * and elementwise & and | are not, so whole() rejects them as invalid syntax.
		 */
		Object expression() {
			Object left = comparison();
			while (peek("&&") || peek("||")) {
				boolean and = s.startsWith("&&", pos);
				pos += 2;
				Object right = comparison();
				left = and ? truth(left) && truth(right) : truth(left) || truth(right);
			}
			return left;
		}

		Object comparison() {
			Object left = sum();
			for (String op : new String[] { "==", "~=" }) {
				if (peek(op)) {
					pos += 2;
					Object right = sum();
					boolean equal = (left instanceof String || right instanceof String)
							? String.valueOf(left).equals(String.valueOf(right))
							: number(left) == number(right);
					return op.equals("==") == equal;
				}
			}
			return left;
		}

		Object sum() {
			Object left = unary();
			while (true) {
				skipSpace();
				if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')
						&& !(s.charAt(pos - 1) == ' ' && pos + 1 < s.length() && s.charAt(pos + 1) != ' ')) {
					char op = s.charAt(pos++);
					double right = number(unary());
					left = op == '+' ? number(left) + right : number(left) - right;
				} else {
					return left;
				}
			}
		}

		Object unary() {
			if (peek("~") && !peek("~=")) {
				pos++;
				return !truth(unary());
			}
			return postfix();
		}

		Object postfix() {
			skipSpace();
			char c = s.charAt(pos);
			if (c == '\'') {
				int end = endOfString(s, pos);
				String text = s.substring(pos + 1, end).replace("''", "'");
				pos = end + 1;
				return text;
			}
			if (c == '[' || c == '{') {
				return concatenation(c == '[' ? ']' : '}');
			}
			if (c == '(') {
				pos++;
				Object v = expression();
				expect(")");
				return v;
			}
			Matcher m = Pattern.compile("\\d+(\\.\\d*)?|[A-Za-z]\\w*").matcher(s);
			m.region(pos, s.length());
			if (!m.lookingAt()) {
				throw new MatlabError("MATLAB:m_invalid_syntax", "Invalid expression: " + s.substring(pos));
			}
			pos = m.end();
			if (Character.isDigit(c)) {
				return Double.parseDouble(m.group());
			}
			String name = m.group();
			Object value;
			if (s.startsWith("(", pos)) {
				pos++;
				List<Object> args = arguments(')');
				value = vars.containsKey(name) ? index(vars.get(name), args) : call(name, args, 1);
			} else if (vars.containsKey(name)) {
				value = vars.get(name);
			} else {
				value = call(name, new ArrayList<>(), 1);
			}
			while (s.startsWith(".", pos)) {
				pos++;
				Matcher f = Pattern.compile("\\w+").matcher(s);
				f.region(pos, s.length());
				f.lookingAt();
				pos = f.end();
				if (!(value instanceof Map) || !((Map) value).containsKey(f.group())) {
					throw new MatlabError("MATLAB:nonExistentField", "Unrecognized field name \"" + f.group() + "\".");
				}
				value = ((Map) value).get(f.group());
			}
			return value;
		}

		List<Object> arguments(char close) {
			List<Object> args = new ArrayList<>();
			if (peek(String.valueOf(close))) {
				pos++;
				return args;
			}
			do {
				args.add(expression());
				skipSpace();
			} while (s.charAt(pos++) == ',');
			return args;
		}

		/** [a b] joins text; {a b} makes a cell. */
		Object concatenation(char close) {
			pos++;
			List<Object> items = new ArrayList<>();
			while (!peek(String.valueOf(close))) {
				items.add(expression());
				if (peek(",") || peek(";")) {
					pos++;
				}
			}
			pos++;
			if (close == '}') {
				return items;
			}
			StringBuilder sb = new StringBuilder();
			for (Object item : items) {
				sb.append(item instanceof String ? item : format(item));
			}
			return sb.toString();
		}

		void expect(String token) {
			if (!peek(token)) {
				throw new MatlabError("MATLAB:m_invalid_syntax", "Expected " + token + " in " + s);
			}
			pos += token.length();
		}
	}

	private Object index(Object value, List<Object> args) {
		int k = (int) number(args.get(0));
		if (value instanceof List) {
			return ((List) value).get(k - 1);
		}
		if (value instanceof String) {
			return String.valueOf(((String) value).charAt(k - 1));
		}
		return value;
	}

	static double number(Object v) {
		if (v instanceof Boolean) {
			return ((Boolean) v) ? 1 : 0;
		}
		if (v instanceof Double) {
			return (Double) v;
		}
		throw new MatlabError("MATLAB:invalidType", "Expected a number, got " + v);
	}

	static boolean truth(Object v) {
		return v instanceof String ? !((String) v).isEmpty() : number(v) != 0;
	}

	static String format(Object v) {
		if (v instanceof Boolean) {
			return ((Boolean) v) ? "1" : "0";
		}
		double d = number(v);
		return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.4f", d);
	}

	/** What disp prints. */
	static String dispText(Object v) {
		if (v instanceof String) {
			return v + "\n";
		}
		if (v instanceof List) {
			StringBuilder sb = new StringBuilder();
			for (Object item : (List) v) {
				sb.append("    {'").append(item).append("'}");
			}
			return sb.append('\n').toString();
		}
		if (v instanceof Map) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry e : ((Map<?, ?>) v).entrySet()) {
				sb.append("    ").append(e.getKey()).append(": ").append(dispText(e.getValue()));
			}
			return sb.toString();
		}
		return "   " + format(v) + "\n";
	}

	// ------ functions ------

	private Object call(String name, List<Object> args, int nargout) {
		switch (name) {
			case "disp":
				out.append(dispText(args.get(0)));
				return null;
			case "matlabroot":
				return root;
			case "version":
				return version;
			case "eval":
				run(split(text(args, 0)), 0, Integer.MAX_VALUE);
				return null;
			// The workspace argument is ignored and the text runs on the one variable map, whereas
			// MATLAB's evalin runs it in the named base or caller workspace.
			case "evalin":
				run(split(text(args, 1)), 0, Integer.MAX_VALUE);
				return null;
			case "error":
				throw args.size() > 1 ? new MatlabError(text(args, 0), text(args, 1)) : new MatlabError("", text(args, 0));
			case "warning":
				return warning(args);
			case "lasterr":
				String previous = lastError[0];
				if (!args.isEmpty()) {
					lastError = new String[] { text(args, 0), "" };
				}
				return previous;
			case "lasterror":
				Map<String, Object> error = new LinkedHashMap<>();
				error.put("message", lastError[0]);
				error.put("identifier", lastError[1]);
				return error;
			case "lastwarn":
				String previousWarning = lastWarning[0];
				if (!args.isEmpty()) {
					lastWarning = new String[] { text(args, 0), args.size() > 1 ? text(args, 1) : "" };
				}
				return previousWarning;
			case "clear":
				if (args.isEmpty()) {
					vars.clear();
				}
				for (Object var : args) {
					vars.remove(var);
				}
				return null;
			case "who":
				List<Object> names = new ArrayList<>();
				for (String var : vars.keySet()) {
					if (args.isEmpty() || args.contains(var)) {
						names.add(var);
					}
				}
				return names;
			case "length":
			case "numel":
				Object v = args.get(0);
				return (double) (v instanceof List ? ((List) v).size() : v instanceof String ? ((String) v).length() : 1);
			case "logical":
				return truth(args.get(0));
			case "isempty":
				return args.get(0) instanceof String ? ((String) args.get(0)).isEmpty()
						: args.get(0) instanceof List && ((List) args.get(0)).isEmpty();
			case "ischar":
				return args.get(0) instanceof String;
			case "isnumeric":
				return args.get(0) instanceof Double;
			case "islogical":
				return args.get(0) instanceof Boolean;
			case "isfield":
				return args.get(0) instanceof Map && ((Map) args.get(0)).containsKey(args.get(1));
			case "class":
				return className(args.get(0));
			case "isa":
				return className(args.get(0)).equals(args.get(1));
			case "exist":
				boolean onlyVariables = args.size() > 1 && "var".equals(args.get(1));
				return vars.containsKey(text(args, 0)) ? 1.0
						: !onlyVariables && Files.exists(currentDir.resolve(text(args, 0))) ? 2.0 : 0.0;
			case "true":
			case "false":
				return name.equals("true");
			case "struct":
				Map<String, Object> struct = new LinkedHashMap<>();
				for (int i = 0; i + 1 < args.size(); i += 2) {
					struct.put(text(args, i), args.get(i + 1));
				}
				return struct;
			case "int2str":
			case "num2str":
				return format(args.get(0));
			case "strcmp":
				// Compares with equals for any types, so two equal numbers give true; MATLAB's
				// strcmp gives false unless both inputs are text.
				return args.get(0).equals(args.get(1));
			case "ismember":
				return args.get(1) instanceof List ? ((List) args.get(1)).contains(args.get(0)) : args.get(0).equals(args.get(1));
			// Has no effect here; in MATLAB format changes how later values are displayed.
			case "format":
				return null;
			case "cd":
			case "pwd":
				String previousDir = currentDir.toString();
				if (!args.isEmpty()) {
					Path dir = currentDir.resolve(text(args, 0)).normalize();
					if (!Files.isDirectory(dir)) {
						throw new MatlabError("MATLAB:cd:NonExistentFolder", "Cannot CD to " + args.get(0) + " (Name is nonexistent or not a folder).");
					}
					currentDir = dir;
				}
				return previousDir;
			case "genpath":
				// Returns the folder alone, while MATLAB's genpath adds every folder below it, so
				// addpath(genpath(...)) adds only the named folder here.
				return text(args, 0);
			case "addpath":
				for (String dir : text(args, 0).split(File.pathSeparator)) {
					if (Files.isDirectory(Paths.get(dir))) {
						path.add(0, dir);
					} else {
						warning(Arrays.asList("MATLAB:mpath:nameNonexistentOrNotADirectory", "Name is nonexistent or not a directory: " + dir));
					}
				}
				return null;
			case "path":
				return String.join(File.pathSeparator, path);
			case "gcs":
			case "bdroot":
				// Ignores any argument; MATLAB's bdroot of a block path gives that block's
				// top-level model rather than the current system.
				return currentSystem;
			case "gcb":
				// Always empty text here, where MATLAB's gcb gives the path of the current block.
				return "";
			case "run":
				try {
					run(split(new String(Files.readAllBytes(currentDir.resolve(text(args, 0))), StandardCharsets.UTF_8)), 0,
							Integer.MAX_VALUE);
				} catch (IOException e) {
					throw new MatlabError("MATLAB:run:FileNotFound", "Cannot read " + args.get(0) + ".");
				}
				return null;
			case "save":
				MatFiles.save(vars, currentDir.resolve(text(args, 0)));
				return null;
			case "load":
				MatFiles.load(vars, currentDir.resolve(text(args, 0)));
				return null;
			case "load_system":
				return loadSystem(text(args, 0));
			case "open_system":
				Object opened = loadSystem(text(args, 0));
				models.get(opened).open = true;
				return opened;
			case "sd_is_model_open":
				// The program's sd_is_model_open.m: 0 not loaded, 1 loaded, 2 shown, 3 another file.
				Path modelFile = currentDir.resolve(text(args, 0));
				Model loaded = models.get(modelFile.getFileName().toString().replaceFirst("\\.(mdl|slx)$", ""));
				return loaded == null ? 0d : !loaded.file.equals(modelFile) ? 3d : loaded.open ? 2d : 1d;
			case "sm_print_subsystems":
			case "sm_print_charts":
				// The program's sm_print_*.m: an image per {label 'file' ...} pair, in the folder.
				return printSvgs(text(args, 0), (List<?>) args.get(1), name.equals("sm_print_charts"));
			case "hilite_system":
				hiliteSystem(text(args, 0), args.size() > 1 ? text(args, 1) : "default");
				return null;
			case "close_system":
				closeSystem(args);
				return null;
			case "save_system":
				saveSystem(args);
				return null;
			case "get_param":
				if (Double.valueOf(0).equals(args.get(0)) && rootParams.containsKey(args.get(1))) {
					return rootParams.get(args.get(1));
				}
				if (args.get(0) instanceof String && ((String) args.get(0)).contains("/")
						&& text(args, 1).equals("HiliteAncestors")) {
					String block = (String) args.get(0);
					return model(block.substring(0, block.indexOf('/'))).hilite.getOrDefault(block, "none");
				}
				return getParam(model(args.get(0)), text(args, 1));
			case "set_param":
				setParam(args);
				return null;
			case "find_system":
				return findSystem(args);
			case "now":
				return datenum(System.currentTimeMillis());
			case "datenum":
				// Returns its argument unchanged, so only a number already in MATLAB's day count
				// works; MATLAB's datenum also converts date text and date vectors.
				return args.get(0);
			case "datestr":
				long millis = Math.round((number(args.get(0)) - DATENUM_1970) * 86400000d);
				// Format 26 gives year/month/day as in MATLAB, but every other format number gives
				// hours:minutes:seconds, which in MATLAB is the layout of format 13 only.
				String pattern = number(args.get(1)) == 26 ? "yyyy/MM/dd" : "HH:mm:ss";
				SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
				dateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
				return dateFormat.format(new Date(millis));
			case "dir":
				Path file = currentDir.resolve(text(args, 0));
				if (!Files.exists(file)) {
					return new ArrayList<>();
				}
				// Answers one entry for the path itself even when it is a folder; MATLAB's dir of
				// a folder lists the entries inside it.
				Map<String, Object> entry = new LinkedHashMap<>();
				entry.put("name", file.getFileName().toString());
				entry.put("bytes", (double) file.toFile().length());
				entry.put("isdir", Files.isDirectory(file));
				entry.put("datenum", datenum(file.toFile().lastModified()));
				return entry;
			default:
				throw new MatlabError("MATLAB:UndefinedFunction", "Undefined function or variable '" + name + "'.");
		}
	}

	/** Day number of 1970-01-01 in MATLAB's datenum count. */
	private static final double DATENUM_1970 = 719529;

	private static double datenum(long millis) {
		return DATENUM_1970 + (millis + java.util.TimeZone.getDefault().getOffset(millis)) / 86400000d;
	}

	private static String text(List<Object> args, int i) {
		if (i >= args.size() || !(args.get(i) instanceof String)) {
			throw new MatlabError("MATLAB:invalidInput", "Expected text as argument " + (i + 1) + ".");
		}
		return (String) args.get(i);
	}

	private static String className(Object v) {
		return v instanceof String ? "char" : v instanceof Boolean ? "logical" : v instanceof List ? "cell"
				: v instanceof Map ? "struct" : "double";
	}

	private Object warning(List<Object> args) {
		if (args.size() > 1 && (args.get(0).equals("off") || args.get(0).equals("on"))) {
			if (args.get(0).equals("off")) {
				warningsOff.add(text(args, 1));
			} else {
				warningsOff.remove(text(args, 1));
			}
			return null;
		}
		String id = args.size() > 1 ? text(args, 0) : "";
		String message = text(args, args.size() > 1 ? 1 : 0);
		if (!warningsOff.contains(id) && !warningsOff.contains("all")) {
			lastWarning = new String[] { message, id };
			out.append("Warning: ").append(message).append('\n');
		}
		return null;
	}

	// ------ models ------

	private Model model(Object name) {
		Model m = models.get(name);
		if (m == null) {
			throw new MatlabError("Simulink:Commands:InvSimulinkObjectName",
					"'" + name + "' is not a valid Simulink object name and/or handle.");
		}
		return m;
	}

	private Object loadSystem(String file) {
		// A name without an extension is tried as .slx, then .mdl, in the current folder only;
		// MATLAB's load_system also searches the folders on its path.
		Path p = currentDir.resolve(file.endsWith(".mdl") || file.endsWith(".slx") ? file : file + ".slx");
		if (!Files.isRegularFile(p) && !file.contains(".")) {
			p = currentDir.resolve(file + ".mdl");
		}
		String name = p.getFileName().toString().replaceFirst("\\.(mdl|slx)$", "");
		if (models.containsKey(name)) {
			return name;
		}
		if (!Files.isRegularFile(p)) {
			throw new MatlabError("Simulink:Commands:OpenSystemUnknownSystem", "'" + file + "' does not exist.");
		}
		Model m = new Model();
		m.file = p;
		try {
			m.text = p.toString().endsWith(".slx") ? readSlx(p) : new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new MatlabError("Simulink:Commands:LoadFailed", "Unable to load '" + file + "': " + e.getMessage());
		}
		models.put(name, m);
		currentSystem = name;
		return name;
	}

	/**
	 * Highlights a block: remembers its style and writes it as the block's HiliteAncestors
	 * parameter after the block's name (each name of the path found after the one before).
	 */
	private void hiliteSystem(String path, String style) {
		Model m = model(path.split("(?<!/)/(?!/)")[0]);
		boolean xml = m.text.startsWith("<") || m.text.startsWith("\ufeff<");
		int at = blockStart(m, path);
		String line = xml ? "\n<P Name=\"HiliteAncestors\">" + style + "</P>" : "\n      HiliteAncestors \"" + style + "\"";
		m.text = m.text.substring(0, at) + line + m.text.substring(at);
		m.hilite.put(path, style);
	}

	/**
	 * The text of an .slx: blockdiagram.xml, then each system part (simulink/systems/*.xml, the top
	 * one first), each after a PART line that names it.
	 */
	private static String readSlx(Path p) throws IOException {
		try (ZipFile zip = new ZipFile(p.toFile())) {
			List<String> names = new ArrayList<>(List.of(SLX_ENTRY, "simulink/systems/system_root.xml"));
			zip.stream().map(ZipEntry::getName).filter(n -> n.matches(SLX_SYSTEMS) && !names.contains(n)).forEach(names::add);
			StringBuilder text = new StringBuilder();
			for (String name : names) {
				if (zip.getEntry(name) != null) {
					try (InputStream in = zip.getInputStream(zip.getEntry(name))) {
						text.append(name.equals(SLX_ENTRY) ? "" : PART + name + "-->\n")
								.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
					}
				}
			}
			return text.toString();
		}
	}

	private void closeSystem(List<Object> args) {
		String name = text(args, 0);
		Model m = model(name);
		if (args.size() > 1 && truth(args.get(1))) {
			saveSystem(args.subList(0, 1));
		} else if (args.size() == 1 && m.dirty) {
			throw new MatlabError("Simulink:Commands:SaveSysNeedSaveOrDiscard",
					"The block diagram '" + name + "' has unsaved changes.");
		}
		models.remove(name);
		if (name.equals(currentSystem)) {
			currentSystem = models.isEmpty() ? "" : models.keySet().iterator().next();
		}
	}

	private void saveSystem(List<Object> args) {
		Model m = model(args.get(0));
		Path target = args.size() > 1 && args.get(1) instanceof String && !((String) args.get(1)).isEmpty()
				? currentDir.resolve(text(args, 1)) : m.file;
		boolean breakLinks = args.size() > 3 && "BreakAllLinks".equals(args.get(2)) && truth(args.get(3));
		try {
			if (target.toString().endsWith(".slx")) {
				writeSlx(m, target);
			} else {
				Files.write(target, (breakLinks ? breakLinks(m.text) : m.text).getBytes(StandardCharsets.UTF_8));
			}
		} catch (IOException e) {
			throw new MatlabError("Simulink:Commands:SaveFailed", "Unable to save '" + target + "': " + e.getMessage());
		}
		m.file = target;
		m.dirty = false;
	}

	/**
	 * A .mdl text with each library link (BlockType Reference, SourceBlock "lib/block") replaced by
	 * the parameters of the library's block, from the library file in the current folder or on the
	 * path; the link's own parameters (name, position, ...) stay.
	 */
	private String breakLinks(String text) {
		Matcher ref = Pattern.compile("(?m)^[ \\t]*BlockType[ \\t]+Reference[ \\t]*\\n").matcher(text);
		while (ref.find()) {
			int start = text.lastIndexOf('{', ref.start()) + 1;
			int end = closingBrace(text, start);
			String block = text.substring(start, end);
			Matcher source = Pattern.compile("(?m)^[ \\t]*SourceBlock[ \\t]+\"([^/\"]+)/([^\"]+)\"[ \\t]*\\n").matcher(block);
			if (!source.find()) {
				continue;
			}
			String library = libraryText(source.group(1));
			Matcher named = Pattern.compile("(?m)^[ \\t]*Name[ \\t]+\"" + Pattern.quote(source.group(2)) + "\"[ \\t]*\\n")
					.matcher(library);
			if (!named.find()) {
				throw new MatlabError("Simulink:Commands:InvSimulinkObjectName", "'" + source.group(1) + "/"
						+ source.group(2) + "' is not a valid Simulink object name and/or handle.");
			}
			int libStart = library.lastIndexOf('{', named.start()) + 1;
			StringBuilder own = new StringBuilder();
			for (String line : block.substring(0, source.start()).concat(block.substring(source.end())).split("\n")) {
				if (!line.trim().matches("(BlockType|SourceType)\\s.*")) {
					own.append(line).append('\n');
				}
			}
			for (String line : library.substring(libStart, closingBrace(library, libStart)).split("\n")) {
				String key = line.trim().split("\\s")[0];
				if (!key.isEmpty() && !own.toString().matches("(?s)(.*\\n)?[ \\t]*" + Pattern.quote(key) + "\\s.*")) {
					own.append(line).append('\n');
				}
			}
			text = text.substring(0, start) + "\n" + own.toString().replaceAll("\\n+", "\n") + text.substring(end);
			ref = Pattern.compile("(?m)^[ \\t]*BlockType[ \\t]+Reference[ \\t]*\\n").matcher(text);
		}
		return text;
	}

	/** The index of the brace that closes the section whose body starts at start. */
	/**
	 * Writes a plain SVG per pair: the label as title and, for a system of a loaded .mdl model, a
	 * named box per block at its Position (classed by its highlight). Returns the count printed.
	 */
	private Object printSvgs(String dir, List<?> pairs, boolean charts) {
		for (int i = 0; i + 1 < pairs.size(); i += 2) {
			String label = String.valueOf(pairs.get(i));
			StringBuilder svg = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\">\n<title>" + escape(label)
					+ "</title>\n");
			List<Object[]> boxes = new ArrayList<Object[]>();
			String[] names = label.split("(?<!/)/(?!/)");
			Model m = charts ? null : model(names[0]);
			if (m != null && !m.text.startsWith("<") && !m.text.startsWith("\ufeff<")) {
				int at = 0;
				for (int k = 1; k < names.length; k++) {
					Matcher found = Pattern.compile("(?m)^[ \\t]*Name[ \\t]+\"" + Pattern.quote(names[k].replace("//", "/"))
							+ "\"[ \\t]*$").matcher(m.text);
					at = found.find(at) ? found.end() : m.text.length();
				}
				int start = m.text.indexOf("System {", at), count = 0;
				int end = start < 0 ? -1 : closingBrace(m.text, start + 8);
				for (int b = m.text.indexOf("Block {", start); start >= 0 && b >= 0 && b < end;
						b = m.text.indexOf("Block {", closingBrace(m.text, b + 7))) {
					String block = m.text.substring(b, closingBrace(m.text, b + 7));
					Matcher name = Pattern.compile("Name\\s+\"([^\"]*)\"").matcher(block);
					Matcher pos = Pattern.compile("Position\\s+\\[\\s*(-?\\d+),\\s*(-?\\d+),\\s*(-?\\d+),\\s*(-?\\d+)").matcher(block);
					if (name.find()) {
						// A block without a Position goes in a row after the one before.
						boolean placed = pos.find();
						int x = placed ? Integer.parseInt(pos.group(1)) : 40 + 100 * count;
						int y = placed ? Integer.parseInt(pos.group(2)) : 40;
						boxes.add(new Object[] { name.group(1), x, y, placed ? Integer.parseInt(pos.group(3)) - x : 60,
								placed ? Integer.parseInt(pos.group(4)) - y : 40 });
						svg.append("<g class=\"" + m.hilite.getOrDefault(label + "/" + name.group(1), "none")
								+ "\"><rect x=\"" + x + "\" y=\"" + y + "\" width=\"" + boxes.get(count)[3]
								+ "\" height=\"" + boxes.get(count)[4] + "\" fill=\"none\" stroke=\"black\"/><text x=\""
								+ x + "\" y=\"" + y + "\">" + escape(name.group(1)) + "</text></g>\n");
						count++;
					}
				}
			}
			String file = String.valueOf(pairs.get(i + 1));
			try {
				Files.write(currentDir.resolve(dir).resolve(file), file.toLowerCase(Locale.ROOT).endsWith(".png")
						? png(label, boxes) : svg.append("</svg>\n").toString().getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new MatlabError("MATLAB:print:FileOpenError", "Unable to write " + pairs.get(i + 1) + ": " + e.getMessage());
			}
		}
		return (double) (pairs.size() / 2);
	}

	/** The same drawing as a PNG: the label, then each {name, x, y, width, height} box. */
	private static byte[] png(String label, List<Object[]> boxes) throws IOException {
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 640, 480);
		g.setColor(Color.BLACK);
		g.drawString(label, 4, 14);
		for (Object[] box : boxes) {
			g.drawRect((Integer) box[1], (Integer) box[2], (Integer) box[3], (Integer) box[4]);
			g.drawString((String) box[0], (Integer) box[1], (Integer) box[2]);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static int closingBrace(String text, int start) {
		int depth = 1;
		for (int i = start; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"') {
				i = text.indexOf('"', i + 1);
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return i;
			}
		}
		return text.length();
	}

	/** The text of a library: loaded, or its .mdl in the current folder or a folder of the path. */
	private String libraryText(String name) {
		if (models.containsKey(name)) {
			return models.get(name).text;
		}
		List<String> folders = new ArrayList<>(path);
		folders.add(0, currentDir.toString());
		for (String folder : folders) {
			Path file = Paths.get(folder, name + ".mdl");
			if (Files.isRegularFile(file)) {
				try {
					return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
				} catch (IOException e) {
					break;
				}
			}
		}
		throw new MatlabError("Simulink:Commands:OpenSystemUnknownSystem", "'" + name + "' does not exist.");
	}

	private static void writeSlx(Model m, Path target) throws IOException {
		Map<String, String> parts = new LinkedHashMap<>();
		String[] texts = m.text.split(Pattern.quote(PART));
		parts.put(SLX_ENTRY, texts[0]);
		for (int i = 1; i < texts.length; i++) {
			parts.put(texts[i].substring(0, texts[i].indexOf("-->\n")), texts[i].substring(texts[i].indexOf("-->\n") + 4));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			if (Files.isRegularFile(m.file) && m.file.toString().endsWith(".slx")) {
				try (ZipFile source = new ZipFile(m.file.toFile())) {
					for (ZipEntry entry : java.util.Collections.list(source.entries())) {
						if (!parts.containsKey(entry.getName())) {
							zip.putNextEntry(new ZipEntry(entry.getName()));
							try (InputStream in = source.getInputStream(entry)) {
								in.transferTo(zip);
							}
						}
					}
				}
			}
			for (Map.Entry<String, String> part : parts.entrySet()) {
				zip.putNextEntry(new ZipEntry(part.getKey()));
				zip.write(part.getValue().getBytes(StandardCharsets.UTF_8));
			}
		}
		Files.write(target, bytes.toByteArray());
	}

	/** A parameter line of the model: {@code Name "value"} in .mdl, {@code <P Name="Name">value</P>} in .slx. */
	private static Matcher parameter(Model m, String param) {
		String regex = m.text.startsWith("<") || m.text.startsWith("\ufeff<")
				? "(<P Name=\"" + Pattern.quote(param) + "\">)([^<]*)(</P>)"
				: "(?m)(^\\s*" + Pattern.quote(param) + "\\s+\")(.*)(\"\\s*$)";
		return Pattern.compile(regex).matcher(m.text);
	}

	private Object getParam(Model m, String param) {
		switch (param) {
			case "Dirty":
				return m.dirty ? "on" : "off";
			case "Open":
				return m.open ? "on" : "off";
			case "FileName":
				return m.file.toString();
			case "Name":
				return m.file.getFileName().toString().replaceFirst("\\.(mdl|slx)$", "");
			case "BlockDiagramType":
				return m.text.contains("Library {") || m.text.contains("<Library") ? "library" : "model";
			default:
		}
		Matcher p = parameter(m, param);
		if (p.find()) {
			return p.group(2);
		}
		if (param.equals("LastModifiedDate")) {
			return new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH).format(new Date(m.file.toFile().lastModified()));
		}
		throw new MatlabError("Simulink:Commands:ParamUnknown", "block_diagram does not have a parameter named '" + param + "'");
	}

	private void setParam(List<Object> args) {
		if (Double.valueOf(0).equals(args.get(0))) {
			// The root (0) takes any parameter.
			for (int i = 1; i + 1 < args.size(); i += 2) {
				rootParams.put(text(args, i), args.get(i + 1));
			}
			return;
		}
		String path = args.get(0) instanceof String ? (String) args.get(0) : "";
		Model m = model(path.contains("/") ? path.substring(0, path.indexOf('/')) : args.get(0));
		int block = blockStart(m, path);
		for (int i = 1; i + 1 < args.size(); i += 2) {
			String param = text(args, i);
			String value = args.get(i + 1) instanceof String ? (String) args.get(i + 1) : format(args.get(i + 1));
			if (param.equals("Lock")) {
				// Lock is accepted and ignored, so a library never becomes locked here.
				continue;
			}
			Matcher p = parameter(m, param);
			if (p.find(block)) {
				m.text = m.text.substring(0, p.start(2)) + value + m.text.substring(p.end(2));
			} else {
				getParam(m, param);
			}
			m.dirty = true;
		}
	}

	/**
	 * Where the block that a path such as "model/Sub/Gain" names starts in the model's text: each
	 * block's name is looked for after the one above it ("//" is a '/' in a name). The model itself
	 * starts at 0.
	 */
	private static int blockStart(Model m, String path) {
		String[] names = path.split("(?<!/)/(?!/)");
		boolean xml = m.text.startsWith("<") || m.text.startsWith("\ufeff<");
		int at = 0;
		for (int i = 1; i < names.length; i++) {
			String name = names[i].replace("//", "/");
			Matcher found = Pattern.compile(xml ? "<Block [^>]*Name=\"" + Pattern.quote(name) + "\"[^>]*>"
					: "(?m)^[ \\t]*Name[ \\t]+\"" + Pattern.quote(name) + "\"[ \\t]*$").matcher(m.text);
			if (!found.find(at)) {
				throw new MatlabError("Simulink:Commands:InvSimulinkObjectName",
						"'" + path + "' is not a valid Simulink object name and/or handle.");
			}
			at = found.end();
		}
		return at;
	}

	private Object findSystem(List<Object> args) {
		List<Object> found = new ArrayList<>();
		// Only a loaded model's name, or 'type' with any value, is answered, and only with model
		// names; every other search gives an empty list, whereas MATLAB's find_system also returns
		// blocks and applies its search options.
		if (!args.isEmpty() && !args.get(0).equals("type") && models.containsKey(args.get(0))) {
			found.add(args.get(0));
		} else if (!args.isEmpty() && args.get(0).equals("type")) {
			found.addAll(models.keySet());
		}
		return found;
	}
}
