/*
 * Checks how ModelReader turns text .mdl models and zipped .slx packages into linked element
 * trees. It covers lines split per destination and linked at both ends, defaults applied to
 * blocks, mask data, charts, TargetLink data and MatData records. Unreadable input must raise
 * FormatException, and a bad model must end a SimMerge job with FAILURE_INPUTS. The helpers write
 * inputs into the per-test temp dir: demo edits demo.mdl, zip builds packages from the model/slx
 * parts, and encode writes MAT data the way model files hold it. dump renders a tree as text so
 * that two trees can be compared as strings.
 */
package jaltalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garravik.product.simmerge.ExitCode;
import com.garravik.product.simmerge.MergeJob;
import com.garravik.product.simmerge.MergeMode;
import com.garravik.product.simmerge.OperationType;
import com.garravik.product.simmerge.SimMerge;

import us.hebi.matlab.mat.format.Mat5;
import us.hebi.matlab.mat.types.MatFile;
import us.hebi.matlab.mat.types.Sinks;
import us.hebi.matlab.mat.types.Struct;

class ModelReaderTest {
	/**
	 * JUnit injects a fresh directory for each test, so the fixed file names written by different
	 * tests never collide.
	 */
	@TempDir
	Path tmp;

	/**
	 * Goes through a URI to a File, which requires the resources to sit in a directory on the
	 * class path rather than inside a jar.
	 */
	private static File resource(String name) throws URISyntaxException {
		return new File(ModelReaderTest.class.getResource("/model/" + name).toURI());
	}

	/**
	 * Linear search by label over the raw assignment list; an absent block fails the test with
	 * AssertionError instead of returning null.
	 */
	private static Assignment block(SystemElement system, String name) {
		for (Object o : system.getAssignments())
			if (((Assignment) o).getLabel().equals(name))
				return (Assignment) o;
		throw new AssertionError("no block " + name);
	}

	@Test
	void readsMdlIntoLinkedTree() throws Exception {
		NodeContext ctx = ModelReader.read(resource("demo.mdl"));
		SystemElement top = ctx.getHeader().topSystem;
		assertEquals(6, top.getAssignments().size());

		// the line with branches becomes one line per destination, each linked at both ends
		List<String> lines = ((List<Line>) top.getBlocks()).stream()
				.map(l -> l.getSrcBlockOwner().getLabel() + ">" + l.getDestinationBlock().getLabel()).collect(Collectors.toList());
		assertEquals(List.of("In1>Gain", "In1>Filter", "In1>Chart", "Gain>Out1", "Filter>Out2"), lines);
		// Index 2 is the In1>Chart line in the order checked above.
		Line toChart = (Line) top.getBlocks().get(2);
		assertEquals("[20, 0; 0, 70; 100, 0]", toChart.getPoints().asString());
		assertInstanceOf(ElementValue.class, toChart.getSrcBlock().getValue());

		// defaults: BlockParameterDefaults per block type, then BlockDefaults
		Assignment filter = block(top, "Filter");
		assertEquals("NONE", filter.lookupAttribute("SFBlockType").getValue().asString());
		assertEquals("black", block(top, "Out1").lookupAttribute("ForegroundColor").getValue().asString());
		assertEquals("2", block(top, "Gain").lookupAttribute("Gain").getValue().asString());

		MaskParameter k = (MaskParameter) filter.getMask().getMaskParameterValues().get(0);
		assertEquals("0.5", k.findChild("Value").getValue().asString());
		assertEquals(2, filter.getSubsystem().getAssignments().size());

		// chart and block are linked both ways; states, junction and transitions are resolved
		Assignment chartBlock = block(top, "Chart");
		Chart chart = chartBlock.getMaskObject();
		assertNotNull(chart);
		assertSame(chartBlock, chart.getOwnerRef());
		assertSame(chart, ctx.getBody().machine.getCharts().iterator().next());
		assertEquals(2, chart.getStates().size());
		assertEquals(1, chart.getJunctions().size());
		for (Object t : chart.getTransitions())
			assertEquals(2, ((Transition) t).getProperties().size());
		State on = (State) chart.getStates().iterator().next();
		assertEquals("On", on.getTypeName());
		assertSame(chart, on.getOwner());
	}

	@Test
	void packageGivesSameTreeAsText() throws Exception {
		// Equal dumps mean the package gives the same element kinds, labels and line ends as the
		// text.
		String text = dump(ModelReader.read(resource("demo.mdl")));
		assertEquals(text, dump(ModelReader.read(zip("demo.slx"))));
		// an .mdl file may hold the same package
		assertEquals(text, dump(ModelReader.read(zip("demo.mdl"))));
	}

	@Test
	void unreadableFilesGiveFormatException() throws Exception {
		// In order: an unclosed brace, a stray closing brace, a key without a value, no Model
		// section, a file that is not a zip, and a file that does not exist.
		assertThrows(FormatException.class, () -> ModelReader.read(write("open.mdl", "Model {\n  Name \"m\"\n  System {\n  }\n")));
		assertThrows(FormatException.class, () -> ModelReader.read(write("close.mdl", "Model {\n}\n}\n")));
		assertThrows(FormatException.class, () -> ModelReader.read(write("value.mdl", "Model {\n  Name\n}\n")));
		assertThrows(FormatException.class, () -> ModelReader.read(write("nomodel.mdl", "Stateflow {\n}\n")));
		assertThrows(FormatException.class, () -> ModelReader.read(write("broken.slx", "PK not a zip")));
		assertThrows(FormatException.class, () -> ModelReader.read(new File(tmp.toFile(), "missing.mdl")));
	}

	@Test
	void jobEndsWithFailureInputsWhenAModelCannotBeRead() throws Exception {
		String good = resource("demo.mdl").getPath();
		String bad = write("bad.mdl", "Model {\n").getPath();
		MergeJob job = new MergeJob(OperationType.COMPARISON, MergeMode.TWO_WAY);
		// One unreadable side is enough to end the job with FAILURE_INPUTS; with two good models
		// it must end otherwise.
		assertEquals(ExitCode.FAILURE_INPUTS, SimMerge.execute(Map.of("leftModel", good, "rightModel", bad), job));
		assertNotEquals(ExitCode.FAILURE_INPUTS,
				SimMerge.execute(Map.of("leftModel", good, "rightModel", good, "export", tmp.resolve("r.html").toString()), job));
	}

	@Test
	void targetLinkDataMovesIntoTargetLinkAttribute() throws Exception {
		String mdl = "Model {\n Name \"tl\"\n Version 9.3\n TLVersion \"4.3\"\n BlockDefaults {\n  ForegroundColor \"black\"\n }\n"
				+ " System {\n  Name \"tl\"\n  Block {\n   BlockType SubSystem\n   Name \"TL Gain\"\n   MaskType \"TL_Gain\"\n"
				+ "   Object {\n    $PropName \"MaskObject\"\n    $ObjectID 1\n    $ClassName \"Simulink.Mask\"\n"
				+ "    Object {\n     $PropName \"Parameters\"\n     $ObjectID 2\n     $ClassName \"Simulink.MaskParameter\"\n"
				+ "     Name \"data\"\n     Value \"{'output', {'type', 'Int16'}}\"\n    }\n   }\n  }\n }\n}\n";
		NodeContext ctx = ModelReader.read(write("tl.mdl", mdl));
		Model model = ctx.getHeader();
		assertTrue(model.isInitialized());
		// The model-level TLVersion is collected under the TargetLink attribute.
		MapValue modelTl = (MapValue) model.findChild("TargetLink").getValue();
		assertEquals("4.3", modelTl.get("TLVersion").getValue().asString());

		Assignment block = (Assignment) model.topSystem.getAssignments().get(0);
		TargetLinkValue tl = (TargetLinkValue) block.findChild("TargetLink").getValue();
		TargetLinkValue output = (TargetLinkValue) tl.get("output").getValue();
		assertEquals("Int16", ((StringValue) output.get("type").getValue()).getText());
		// The mask parameter whose Value held the parsed TargetLink data now shows only the
		// placeholder [TargetLink].
		MaskParameter data = (MaskParameter) block.getMask().getMaskParameterValues().get(0);
		assertEquals("[TargetLink]", data.findChild("Value").getValue().asString());
	}

	@Test
	void matDataDecodesPortSpecificationAndDataTags() throws Exception {
		// A 2×1 struct with names u and y, which must give a grid of 2 rows.
		Struct spec = Mat5.newStruct(2, 1);
		spec.set("Name", 0, Mat5.newString("u"));
		spec.set("Name", 1, Mat5.newString("y"));
		String data = encode(Mat5.newMatFile().addArray("spec", spec));
		// Backslashes are escaped before quotes; in the other order, the backslashes added in
		// front of quotes would be doubled again.
		String quoted = data.replace("\\", "\\\\").replace("\"", "\\\"");
		String mdl = "Model {\n Name \"md\"\n BlockDefaults {\n  ForegroundColor \"black\"\n }\n System {\n  Name \"md\"\n"
				+ "  Block {\n   BlockType S-Function\n   Name \"F\"\n   PortSpecificationStruct \"" + quoted + "\"\n"
				+ "   Table \"bdmxdata:DataTag0\"\n  }\n }\n MatData {\n  NumRecords 1\n"
				+ "  DataRecord {\n   Tag DataTag0\n   Data \"" + quoted + "\"\n  }\n }\n}\n";
		Assignment block = (Assignment) ModelReader.read(write("md.mdl", mdl)).getHeader().topSystem.getAssignments().get(0);
		TruthTableGrid grid = ((TruthTableParser) block.findChild("PortSpecificationStruct").getValue()).getTable();
		assertEquals(2, grid.getRowCount());
		// The Table value refers to the MatData record through its tag, bdmxdata:DataTag0, and is
		// replaced by that record decoded as text.
		assertEquals(MatDecoder.decodeStructToText(data), block.findChild("Table").getValue().asString());
		// data that is not MAT data is kept as text
		block = (Assignment) ModelReader.read(write("none.mdl", mdl.replace("Data \"" + quoted, "Data \"none")))
				.getHeader().topSystem.getAssignments().get(0);
		assertEquals("none", block.findChild("Table").getValue().asString());
	}

	@Test
	void oldFormatTargetLinkDataThatCannotBeParsedIsKept() throws Exception {
		// Version 7.9 puts the TargetLink data into MaskValueString; when it cannot be parsed, the
		// string must survive unchanged.
		String mdl = "Model {\n Name \"tl\"\n Version 7.9\n TLVersion \"4.3\"\n BlockDefaults {\n  ForegroundColor \"black\"\n }\n"
				+ " System {\n  Name \"tl\"\n  Block {\n   BlockType S-Function\n   Name \"TL Gain\"\n   MaskType \"TL_Gain\"\n"
				+ "   MaskVariables \"gain=@1;data=@2;\"\n   MaskValueString \"3|{'output'}\"\n  }\n }\n}\n";
		Assignment block = (Assignment) ModelReader.read(write("tl.mdl", mdl)).getHeader().topSystem.getAssignments().get(0);
		assertEquals("3|{'output'}", block.findChild("MaskValueString").getValue().asString());
	}

	@Test
	void quotedArrayDimensionIsRead() throws Exception {
		assertNotNull(ModelReader.read(demo("dim.mdl", t -> t.replaceFirst("Dimension\\s+1", "Dimension \"1\""))));
	}

	@Test
	void lineToOrFromMissingBlockIsReadWithoutThatEnd() throws Exception {
		// In the order checked in readsMdlIntoLinkedTree, index 3 is Gain>Out1 and index 4 is
		// Filter>Out2, so each renamed end comes back as null.
		SystemElement top = ModelReader.read(demo("src.mdl", t -> t.replace("SrcBlock\t\t      \"Gain\"", "SrcBlock \"Gone\"")))
				.getHeader().topSystem;
		assertEquals(null, ((Line) top.getBlocks().get(3)).getSrcBlockOwner());
		top = ModelReader.read(demo("dst.mdl", t -> t.replace("DstBlock\t\t      \"Out2\"", "DstBlock \"Gone\""))).getHeader().topSystem;
		assertEquals(null, ((Line) top.getBlocks().get(4)).getDestinationBlock());
	}

	@Test
	void superTransitionWithoutSubTransitionsIsRead() throws Exception {
		File slx = zip(tmp.resolve("super.slx").toFile(),
				t -> t.replace("<transition SSID=\"5\">", "<transition SSID=\"5\">\n<P Name=\"type\">SUPER</P>"));
		assertNotNull(ModelReader.read(slx).getBody());
		assertNotNull(ModelReader.read(demo("super.mdl", t -> t.replace("linkNode\t\t    [2 6 0]", "linkNode [2 6 0]\n type SUPER")))
				.getBody());
	}

	/** Writes demo.mdl, its text changed as given. */
	private File demo(String name, UnaryOperator<String> change) throws Exception {
		return write(name, change.apply(Files.readString(resource("demo.mdl").toPath())));
	}

	/** A MAT-5 file with the reduced header and the character set of model files. */
	private static String encode(MatFile mat) throws IOException {
		// The 128 extra bytes leave room beyond the reported size; buf.position() then gives the
		// bytes actually written.
		ByteBuffer buf = ByteBuffer.allocate((int) mat.getUncompressedSerializedSize() + 128);
		mat.writeTo(Sinks.wrap(buf));
		byte[] full = Arrays.copyOf(buf.array(), buf.position());
		// The reduced form keeps the 4 bytes at offset 124, leaves 4 zero bytes after them, then
		// copies everything after the 128-byte MAT-5 header. That makes it 120 bytes shorter than
		// the full file.
		byte[] reduced = new byte[full.length - 120];
		System.arraycopy(full, 124, reduced, 0, 4);
		System.arraycopy(full, 128, reduced, 8, full.length - 128);
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
		StringBuilder b = new StringBuilder();
		// Each Base64 character is replaced by its index in the standard alphabet plus 32: 'A'
		// becomes a space, '/' (index 63) becomes '_', and the padding '=' (index 64) becomes '`'.
		for (char c : Base64.getEncoder().encodeToString(reduced).toCharArray())
			b.append((char) (alphabet.indexOf(c) + 32));
		return b.toString();
	}

	private File write(String name, String text) throws IOException {
		// Always UTF-8, whatever the platform's default character set.
		return Files.writeString(tmp.resolve(name), text, StandardCharsets.UTF_8).toFile();
	}

	/** Zips the XML parts under model/slx into a package. */
	private File zip(String name) throws Exception {
		return zip(tmp.resolve(name).toFile(), UnaryOperator.identity());
	}

	/** Zips the XML parts under model/slx into the file, each part's text changed as given. */
	static File zip(File file, UnaryOperator<String> change) throws Exception {
		Path dir = resource("slx").toPath();
		// Resources close in reverse order, so the zip stream writes its central directory before
		// the file stream is closed.
		try (OutputStream out = Files.newOutputStream(file.toPath()); ZipOutputStream zip = new ZipOutputStream(out);
				Stream<Path> parts = Files.walk(dir)) {
			// The cast turns the method reference into an Iterable so that the stream can be
			// walked with for-each; folders are skipped.
			for (Path p : (Iterable<Path>) parts.filter(Files::isRegularFile)::iterator) {
				// Entry names are relative to model/slx and always use '/', because zip entry
				// names need it whatever the platform's separator.
				zip.putNextEntry(new ZipEntry(dir.relativize(p).toString().replace(File.separatorChar, '/')));
				// The change is applied to every part's text; a replacement takes effect only in
				// the parts that contain its search text.
				zip.write(change.apply(Files.readString(p)).getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return file;
	}

	/** Element kinds and labels, and the resolved ends of each line. */
	private static String dump(NodeContext ctx) {
		// The header tree comes first, then the body, each starting with no indent.
		StringBuilder b = new StringBuilder();
		dump(ctx.getHeader(), "", b);
		dump(ctx.getBody(), "", b);
		return b.toString();
	}

	private static void dump(Element e, String indent, StringBuilder b) {
		String label;
		// Some element kinds throw from getLabel; those are written with an empty label so the
		// dump can go on.
		try {
			label = e.getLabel();
		} catch (RuntimeException ex) {
			label = "";
		}
		b.append(indent).append(e.getClass().getSimpleName()).append(' ').append(label);
		// Expects both ends of every line to be resolved; a line missing an end would throw here.
		if (e instanceof Line)
			b.append(' ').append(((Line) e).getSrcBlockOwner().getLabel()).append('>').append(((Line) e).getDestinationBlock().getLabel());
		b.append('\n');
		// Children follow their parent, each level indented one more space.
		for (Object child : e.getElements())
			dump((Element) child, indent + " ", b);
	}
}
