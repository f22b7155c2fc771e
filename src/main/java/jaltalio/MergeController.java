package jaltalio;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garravik.module.util.IndexedValue;
import com.garravik.product.simmerge.BackupFiles;

/**
 * Merges from the window: lists the changed differences once per side, and applies the checked
 * ones to the output model through MATLAB. The output starts as the target model; a checked
 * difference takes the values of its side (the contributor's list is applied last, so it wins where
 * both are checked). An output file that exists is backed up first.
 */
public class MergeController {
	static final Logger LOG = LoggerFactory.getLogger(MergeController.class);

	private final MatlabCommands matlab;
	private final File targetFile;
	private final File backupDir;
	final CheckBoxList targetList = new CheckBoxList(MergeSide.Target, new CheckBoxListRenderer(MergeSide.Target));
	final CheckBoxList contributorList =
		new CheckBoxList(MergeSide.Contributor, new CheckBoxListRenderer(MergeSide.Contributor));
	/** Told when the lists get new differences. */
	final List<ItemsListener> itemsListeners = new ArrayList<>();
	/** Told after Apply the differences of each list (the target's first), with their state. */
	final List<ModelStateListener> stateListeners = new ArrayList<>();

	/**
	 * @param matlab The MATLAB that edits and writes the output model.
	 * @param targetFile The target (left) model.
	 * @param backupDir Where an output file is backed up before it is written over.
	 */
	public MergeController(MatlabCommands matlab, File targetFile, File backupDir) {
		this.matlab = matlab;
		this.targetFile = targetFile;
		this.backupDir = backupDir;
	}

	/**
	 * Lists the differences whose attributes changed; the contributor's start checked, the
	 * target's unchecked.
	 */
	public void setResult(ComparisonResult result) {
		final List changed = new ArrayList();
		for (Iterator it = result.getDifferences().iterator(); it.hasNext();) {
			final Job job = (Job) it.next();
			if (job.getElementContext().getLeftElement() != null && job.getElementContext().getRightElement() != null
				&& !job.getElementContext().getAttributeChanges().isEmpty())
				changed.add(job);
		}
		targetList.setItems(changed);
		targetList.setAllChecked(false);
		contributorList.setItems(changed);
		for (ItemsListener listener : itemsListeners)
			listener.itemsChanged(changed);
	}

	/**
	 * Writes the output model: the target with the checked differences applied.
	 *
	 * @param outputFile The output model; null writes over the target model.
	 */
	public void applyChanges(File outputFile) {
		final File output = outputFile != null ? outputFile : targetFile;
		try {
			if (output.isFile())
				BackupFiles.backupFile(backupDir, output);
		} catch (IOException e) {
			LOG.error("Unable to back up " + output, e);
			UserMessage.reportError("Unable to back up " + output + ": " + e.getMessage());
			return;
		}
		final String model = ModelFile.fromPath(targetFile.getPath()).getSystemName();
		try {
			matlab.loadSystem(targetFile.getPath());
			try {
				apply(model, targetList.getCheckedItems(), MergeSide.Target);
				apply(model, contributorList.getCheckedItems(), MergeSide.Contributor);
				matlab.saveSystemAs(model, output.getPath());
			} finally {
				matlab.closeSystem(model, 0);
			}
		} catch (Exception e) {
			LOG.error("Unable to write the output model " + output, e);
			UserMessage.reportError("Unable to write the output model " + output + ": " + e.getMessage());
		}
		targetList.repaint();
		contributorList.repaint();
		for (ModelStateListener listener : stateListeners)
			listener.stateChanged(items(targetList), items(contributorList));
	}

	private static List<IndexedValue<Job>> items(CheckBoxList list) {
		final List<IndexedValue<Job>> values = new ArrayList<>();
		for (int i = 0; i < list.model.size(); i++)
			values.add(new IndexedValue<>(i, (Job) ((CheckItem) list.model.get(i)).item));
		return values;
	}

	private void apply(String model, List jobs, MergeSide side) {
		for (Iterator it = jobs.iterator(); it.hasNext();) {
			final Job job = (Job) it.next();
			final FilterContext c = job.getElementContext();
			final Element from = side == MergeSide.Target ? c.getLeftElement() : c.getRightElement();
			ExecutionResult result = new ExecutionResult(ExecutionStatus.EXECUTED_OK, null);
			try {
				final String path = simulinkPath(model, c.getLeftElement());
				for (Iterator names = c.getAttributeChanges().keySet().iterator(); names.hasNext();) {
					final String name = (String) names.next();
					final String value = ComparatorBase.textOf(from.findChild(name));
					if (value != null)
						matlab.setParam(ParseUtil.quote(path), name, ParseUtil.quote(value));
				}
			} catch (Exception e) {
				LOG.warn("Unable to apply " + job, e);
				result = new ExecutionResult(ExecutionStatus.EXECUTED_WITH_ERROR, e.getMessage());
			}
			job.setExecution(new JobExecution(new Date(), result));
		}
	}

	/**
	 * @return The Simulink path of the element: the model, then the names of the blocks above it.
	 */
	static String simulinkPath(String model, Element element) {
		final StringBuilder path = new StringBuilder();
		for (Element e = element; e != null && !(e instanceof Model); e = e.getParent())
			if (e instanceof Assignment)
				path.insert(0, "/" + e.getLabel().replace("/", "//"));
		return model + path;
	}
}
