package jaltalio;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a model file (.mdl text, .slx, or an .mdl stored as an OPC package) into its linked
 * element tree: the sections are built from the leaves up, upgraded by ModelUpgrader and then
 * linked by the Linker, which resolves line ends, Stateflow references, the chart blocks and the
 * defaults.
 */
public class ModelReader extends AbstractLazyModel {
	private static final Pattern ENCODING = Pattern.compile("SavedCharacterEncoding\\s+\"([^\"]+)\"");

	private final File file;
	private ModelFormat format;

	public ModelReader(File file, FinishableProgressReporter owner) {
		super(owner);
		this.file = file;
	}

	/**
	 * Reads and links the model in the file.
	 *
	 * @throws FormatException if the file cannot be read or does not hold a valid model
	 */
	public static NodeContext read(File file) throws FormatException {
		return new ModelReader(file, new NoOpProgressReporter()).load();
	}

	public NodeContext load() throws FormatException {
		// Loads share LOCK and so run one at a time.
		synchronized (LOCK) {
			try {
				format = detectFormat();
				RootNode root = new RootNode();
				RootNode defaults = new RootNode();
				Charset charset;
				if (format == ModelFormat.MDL) {
					byte[] bytes = Files.readAllBytes(file.toPath());
					charset = detectCharset(bytes);
					new MdlTextReader(new String(bytes, charset)).read(root);
				} else {
					charset = StandardCharsets.UTF_8;
					try (ModelPackageHandle handle = ModelPackageHandle.open(new ModelFileSource(file))) {
						SlxPartReader reader = new SlxPartReader(handle.getPkg());
						reader.read(SlxPartReader.BLOCK_DIAGRAM, root, true);
						reader.read(SlxPartReader.STATEFLOW, root, false);
						// Defaults go to their own root so they never become top-level children.
						reader.read(SlxPartReader.DEFAULTS, defaults, false);
					}
				}
				target = assemble(root, charset);
				for (SectionNode node : defaults.nodes) {
					// Only the first BlockDiagramDefaults is used, and only if the header has none
					// yet.
					if (node.getElement() instanceof BlockDiagramDefaults && target.getHeader().getBdDefaults() == null)
						target.getHeader().setBdDefaults(((BlockDiagramDefaults) node.getElement()).context);
				}
				ModelUpgrader.upgradeModel(target.getHeader(), ModelFile.fromFile(file).getSystemName(), format);
				runModelUpdate(owner, format != ModelFormat.MDL);
				return target;
			} catch (FormatException e) {
				throw e;
			} catch (Exception e) {
				// I/O errors, broken packages and content the element classes reject
				throw new FormatException("Unable to read model " + file + ": " + e, e);
			}
		}
	}

	private ModelFormat detectFormat() throws IOException, FormatException {
		Extension extension = Extension.fromExtension(file.getName());
		// The extension decides; an unknown one is rejected before the file is opened.
		if (extension == null)
			throw new FormatException("Not a model file (.mdl or .slx): " + file);
		if (extension == Extension.SLX)
			return ModelFormat.SLX;
		byte[] head = new byte[2];
		try (java.io.InputStream in = Files.newInputStream(file.toPath())) {
			int n = in.read(head);
			// An .mdl starting with the zip signature "PK" is a package; fewer than two bytes
			// counts as text.
			return n == 2 && head[0] == 'P' && head[1] == 'K' ? ModelFormat.MDL_MWOPC : ModelFormat.MDL;
		}
	}

	private static Charset detectCharset(byte[] bytes) {
		// ISO-8859-1 maps each byte to one char, so the declaration is found in any encoding; only
		// the first 64 KiB are searched.
		Matcher m = ENCODING.matcher(new String(bytes, 0, Math.min(bytes.length, 65536), StandardCharsets.ISO_8859_1));
		return m.find() ? Charsets.forName(m.group(1)) : Charsets.defaultCharset();
	}

	/**
	 * The Model (or Library) section is the header, the Stateflow section the body, and any other
	 * top-level section a further child.
	 */
	private NodeContext assemble(RootNode root, Charset charset) throws FormatException {
		NodeContext context = new NodeContext(charset);
		for (SectionNode node : root.nodes) {
			Element e = node.getElement();
			// The length is the section index plus one, e.g. index 0 gives 1.
			int length = 1 + node.getIndex();
			// Only the first Model and first StateflowChart are taken; later ones become children.
			if (e instanceof Model && context.getHeader() == null)
				context.setHeader((Model) e, length);
			else if (e instanceof StateflowChart && context.getBody() == null)
				context.setBody((StateflowChart) e, length);
			else
				context.addChild(e, length);
		}
		if (context.getHeader() == null)
			throw new FormatException("No Model section in " + file);
		for (Object child : context.getHeader().getChildren()) {
			// Each MatData child replaces the trailer, so the last one is kept.
			if (child instanceof MatData)
				context.setTrailer(new DataTags((MatData) child));
		}
		// The upgrade runs before the Linker, and the TargetLink check reads the context of each
		// element.
		Locator locator = new Locator(context);
		// Header, children and body are each walked, so every element gets its location.
		TreeWalker.walk(context.getHeader(), locator, ProgressReporter.NOOP);
		for (Object child : context.getChildren())
			TreeWalker.walk((Element) child, locator, ProgressReporter.NOOP);
		if (context.getBody() != null)
			TreeWalker.walk(context.getBody(), locator, ProgressReporter.NOOP);
		return context;
	}

	@Override
	public NodeContext createModel() {
		try {
			return load();
		} catch (FormatException e) {
			// createModel cannot throw FormatException, so it is wrapped unchecked.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public String getName() throws FormatException {
		return ModelFile.fromFile(file).getSystemName();
	}

	@Override
	public ModelFormat getRoot() {
		return format;
	}

	@Override
	public boolean isChart() {
		// False until a load has set target.
		return target != null && target.getBody() != null;
	}

	/**
	 * Collects the top-level sections.
	 */
	private static final class RootNode implements SectionNode {
		final List<SectionNode> nodes = new ArrayList<SectionNode>();

		@Override
		public void addChild(SectionNode child) {
			nodes.add(child);
		}

		@Override
		public void addAttribute(NamedValue value) {
			// the file level holds sections only
		}

		@Override
		public void parse() {
		}

		@Override
		public Element getElement() {
			return null;
		}

		@Override
		public int getIndex() {
			return 0;
		}

		@Override
		public String[] getNames() {
			return new String[0];
		}
	}

	/**
	 * Resolves the data tags of block parameters (bdmxdata:DataTag0) to the decoded MAT data
	 * records that the model carries.
	 */
	private static final class DataTags implements NameResolver {
		private final MatData data;

		DataTags(MatData data) {
			this.data = data;
		}

		@Override
		public String resolve(String text) {
			for (Object o : data.getRecords()) {
				DataRecordNode record = (DataRecordNode) o;
				// The first record with the tag and data wins; null if none matches.
				if (text.equals(record.getTagValue()) && record.getDataValue() != null)
					return MatDecoder.decodeStructToText(record.getDataValue());
			}
			return null;
		}
	}

	/**
	 * Tells each element which model it belongs to.
	 */
	private static final class Locator implements Visitor {
		private final NodeContext context;

		Locator(NodeContext context) {
			this.context = context;
		}

		@Override
		public boolean visitEnter(Element e) {
			e.setLocation(context);
			return true;
		}

		@Override
		public boolean visitExit(Element e) {
			return true;
		}
	}
}
