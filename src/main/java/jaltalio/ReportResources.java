/*
 * Prepares the resource folder that sits next to a generated report and fills it with the files
 * the report uses: static images, icons recoloured at run time from grayscale templates, per-tag
 * icons, an optional logo and a style sheet. prepareResourcesDirectory creates a fresh folder, and
 * copyResources and copyStyleSheet then write into it. publishFile separately decides whether one
 * output file is copied, generated or removed. The static helpers take the target folder as an
 * argument and write PNG files there, logging write failures instead of throwing them.
 */
package jaltalio;

import com.garravik.module.util.FileUtilities;
import com.garravik.product.simmerge.SimMerge;
import com.garravik.product.simmerge.ThreadUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A ProgressTask that adds report specific resource generation.
 */
public abstract class ReportResources extends ProgressTask {
    private static final Logger log = LoggerFactory.getLogger(ReportGenerator.class);

    /**
     * SneakyThrows lets checked exceptions from the calls below escape, although the method
     * declares none.
     */
    @SneakyThrows
    protected static File prepareResourcesDirectory(File reportFile) {
        // The folder name is the report's file name with its extension removed, plus "-resources".
        // A report diff.html therefore gets diff-resources in the same parent directory.
        String name = FileUtilities.removeExtension(reportFile.getName());

        // Prepare the app images directory.
        File report = new File(reportFile.getParentFile(), name + "-resources");
        // A folder left from an earlier run is deleted first, so no stale files remain. Any
        // exception during deletion becomes a ResourceCleanupException.
        if (report.exists()) {
            // Need to clean up stale resources before continuing.
            try {
                FileUtilities.deleteDirectory(report, false);
                // Waits 250 ms after the deletion, before mkdir below creates the folder again.
                ThreadUtil.sleep(250);
            } catch (Exception e) {
                throw new ResourceCleanupException(report);
            }
        }
        // mkdir returns false when it does not create the folder. The method tries once more after
        // 500 ms and throws ResourceCreateException if that also fails, so a folder returned here
        // was created by this call.
        if (!report.mkdir()) {
            // Retry the directory create once more after a short pause; if that fails too,
            // this task cannot continue.
            log.info("First attempt to create resources directory failed: "
                    + FileUtilities.getCanonicalPathOrAbsolute(report));
            ThreadUtil.sleep(500);
            if (!report.mkdir()) {
                throw new ResourceCreateException(report);
            }
        }
        return report;
    }

    /**
     * Copies each listed image into appResources under its own file name. It then writes the
     * recoloured and generated icons, and returns the copied logo file, or null when no logo was
     * copied.
     */
    protected File copyResources(File appResources, ChangeSet options) {
        // Prepare the app images that are statically available.
        List<File> resources = new ArrayList<File>();
        // The peer review format gets its two own header images; every other format gets the
        // branding and legend images instead.
        if (options.getFormat().equals(ReportFormat.HTML_PEER_REVIEW)) // Prepare image resources for the report...
        {
            resources.add(IconLoader.getIconFile("ensoft-white.png"));
            resources.add(IconLoader.getIconFile("peer-review-white.png"));
        } else {
            resources.add(IconLoader.getIconFile("by_ensoft_red.svg"));
            resources.add(IconLoader.getIconFile("report_legend_en.png"));
            resources.add(IconLoader.getIconFile("report_legend_ja.png"));
            resources.add(IconLoader.getIconFile("metrics_table_legend_en.png"));
            resources.add(IconLoader.getIconFile("metrics_table_legend_ja.png"));
        }
        // These node and status icons are copied for every format.
        resources.add(IconLoader.getIconFile("node_annotation.png"));
        resources.add(IconLoader.getIconFile("node_block.png"));
        resources.add(IconLoader.getIconFile("node_box.png"));
        resources.add(IconLoader.getIconFile("node_chart.png"));
        resources.add(IconLoader.getIconFile("node_config_param.png"));
        resources.add(IconLoader.getIconFile("node_data.png"));
        resources.add(IconLoader.getIconFile("node_event.png"));
        resources.add(IconLoader.getIconFile("node_function.png"));
        resources.add(IconLoader.getIconFile("node_junction.png"));
        resources.add(IconLoader.getIconFile("node_line.png"));
        resources.add(IconLoader.getIconFile("node_machine.png"));
        resources.add(IconLoader.getIconFile("node_message.png"));
        resources.add(IconLoader.getIconFile("node_model.png"));
        resources.add(IconLoader.getIconFile("node_nontype.png"));
        resources.add(IconLoader.getIconFile("node_stateflow_port.png"));
        resources.add(IconLoader.getIconFile("node_state.png"));
        resources.add(IconLoader.getIconFile("node_subsystem.png"));
        resources.add(IconLoader.getIconFile("node_target.png"));
        resources.add(IconLoader.getIconFile("node_transition.png"));
        resources.add(IconLoader.getIconFile("node_truth_table.png"));
        resources.add(IconLoader.getIconFile("node_workspace.png"));
        resources.add(IconLoader.getIconFile("node_block_conflict.png"));
        resources.add(IconLoader.getIconFile("unchanged_grayscale_16.png"));
        resources.add(IconLoader.getIconFile("audit-status-checkmark_16.png"));
        resources.add(IconLoader.getIconFile("missing_subsystem_en.png"));
        resources.add(IconLoader.getIconFile("missing_subsystem_ja.png"));
        resources.add(IconLoader.getIconFile("tt_row_swap_16.png"));

        // Copy them all out to the same directory for the report.
        for (File resource : resources) {
            FileUtilities.copyFile(resource, new File(appResources, resource.getName()));
        }

        // Copy additional runtime colorized icons to the output directory.
        copyGrayscaleIcons(appResources);

        // Copy runtime colorized diff icons to the output directory.
        copyDiffIcons(appResources);

        // Copy runtime colorized block icons to the output directory.
        writeNodeIcons(appResources);

        // This is an optional file that represents the company logo in the report.
        File logoFile = null;
        String logoFilePath = options.getLogoPath();
        // The logo is copied only when the options ask for one and give a non-empty path. A path
        // that is not an existing regular file logs a warning, and null is returned.
        if (options.hasLogo() && !logoFilePath.isEmpty()) {
            File userLogoFile = new File(logoFilePath);
            if (userLogoFile.exists() && userLogoFile.isFile()) {
                logoFile = new File(appResources, userLogoFile.getName());
                // If a file of the same name is already in the folder, the copy gets a leading
                // underscore. A logo named node_block.png becomes _node_block.png, so the node
                // icon is not replaced.
                if (logoFile.exists()) {
                    logoFile = new File(appResources, "_" + userLogoFile.getName());
                }
                FileUtilities.copyFile(userLogoFile, logoFile);
            } else log.warn("Invalid company logo file: " + logoFilePath);
        }
        return logoFile;
    }

    /**
     * Writes PNG versions of brightcolored diff icons to the output directory
     */
    public final static void copyDiffIcons(File appResources) {
        // Each grayscale template is tinted with the content colour of the matching style (added,
        // deleted, changed), and the output name has no grayscale part.
        DiffColors colorInfo = DiffColors.getInstance();
        writePng(IconLoader.getTintedIcon(IconLoader.getGrayscaleFile("addition_grayscale_16.png"), colorInfo.addedStyle.getContent()), new File(appResources, "addition_16.png"));
        writePng(IconLoader.getTintedIcon(IconLoader.getGrayscaleFile("deletion_grayscale_16.png"), colorInfo.deletedStyle.getContent()), new File(appResources, "deletion_16.png"));
        writePng(IconLoader.getTintedIcon(IconLoader.getGrayscaleFile("delta_grayscale_16.png"), colorInfo.changedStyle.getContent()), new File(appResources, "delta_16.png"));
    }

    /**
     * Writes recolored versions of grayscale icons to the output directory.
     */
    private final static void copyGrayscaleIcons(File appResources) {
        // The 21 template names are resolved to files through IconLoader.getIconFile.
        List<File> grayscaleIconFiles = List.of("node_subsystem_grayscale.png",
                "node_stateflow_port_grayscale.png",
                "node_state_grayscale.png",
                "node_nontype_grayscale.png",
                "node_model_grayscale.png",
                "node_message_grayscale.png",
                "node_machine_grayscale.png",
                "node_line_grayscale.png",
                "node_junction_grayscale.png",
                "node_function_grayscale.png",
                "node_event_grayscale.png",
                "node_data_grayscale.png",
                "node_config_param_grayscale.png",
                "node_chart_grayscale.png",
                "node_box_grayscale.png",
                "node_block_grayscale.png",
                "node_annotation_grayscale.png",
                "node_target_grayscale.png",
                "node_workspace_grayscale.png",
                "node_truth_table_grayscale.png",
                "node_transition_grayscale.png")
                .stream()
                .map(IconLoader::getIconFile)
                .collect(Collectors.toList());

        DiffColors colorInfo = DiffColors.getInstance();
        Color addedColor = colorInfo.addedStyle.getContent();
        Color deletedColor = colorInfo.deletedStyle.getContent();
        Color changedColor = colorInfo.changedStyle.getContent();

        // Each template is written three times, once per change kind, which gives 63 files.
        for (File iconFile : grayscaleIconFiles) {
            copyTintedIcon(appResources, iconFile, ChangeKind.ADDED, addedColor);
            copyTintedIcon(appResources, iconFile, ChangeKind.DELETED, deletedColor);
            copyTintedIcon(appResources, iconFile, ChangeKind.CHANGED, changedColor);
        }
    }

    /**
     * The output name replaces "grayscale" with the suffix for the change kind. For example,
     * node_block_grayscale.png becomes node_block_ plus that suffix plus .png. replaceAll reads
     * the pattern as a regex, which matches literally here because "grayscale" has no special
     * characters.
     */
    private static void copyTintedIcon(File appResources, File iconFile, ChangeKind kind, Color color) {
        ImageIcon icon = IconLoader.getTintedIcon(iconFile.getName(), color);
        String newName = iconFile.getName().replaceAll("grayscale", ChangeHelper.changeKindSuffix(kind));
        writePng(icon, new File(appResources, newName));
    }

    /**
     * Writes two PNGs for each registered tag: one at the SMALL size (100) and one at the LARGE
     * size (300), named by IconFileNames.
     */
    private final static void writeNodeIcons(File appResources) {
        Set<Tag> tags = TagRegistry.getInstance().getTags();
        for (Tag tag : tags) {
            String smallName = IconFileNames.iconFileName(tag, IconSize.SMALL);
            String largeName = IconFileNames.iconFileName(tag, IconSize.LARGE);
            writeIcon(new File(appResources, smallName), tag, IconSize.SMALL.pixelSize);
            writeIcon(new File(appResources, largeName), tag, IconSize.LARGE.pixelSize);
        }
    }

    private final static void writeIcon(File file, Tag tag, int iconSize) {
        // The icon is created, then resized with setPixelSize. The image is sized from the icon's
        // width and height after that call, so the requested size sets the PNG's dimensions.
        TagIcon icon = new TagIcon(tag, 16);
        icon.setPixelSize(iconSize);

        // TYPE_4BYTE_ABGR has an alpha channel, so areas the icon does not paint stay transparent
        // in the PNG.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        // The graphics context is disposed before encoding, once painting is complete.
        g.dispose();

        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            // A write failure is only logged, and the caller goes on to the next icon.
            log.error("Could not generate image: " + file.getName(), e);
        }
    }

    /**
     * Draws the icon's image at the origin of a transparent buffer of the icon's size and encodes
     * it as PNG. A write failure is logged, not thrown.
     */
    private final static void writePng(ImageIcon icon, File file) {
        Image image = icon.getImage();
        BufferedImage bufferedImage = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g = bufferedImage.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();

        try {
            ImageIO.write(bufferedImage, "png", file);
        } catch (IOException e) {
            log.error("Could not generate image: " + file.getName(), e);
        }
    }

    /**
     * Picks the peer review style sheet or the default one by report format. It copies that file
     * from utils/report under the install directory into appResources and returns the copy.
     */
    protected File copyStyleSheet(File appResources) {
        String cssName;
        if (changeSet.getFormat().equals(ReportFormat.HTML_PEER_REVIEW)) {
            cssName = "stylePeerReview.css";
        } else {
            cssName = "style.css";
        }

        File style = new File(SimMerge.getInstallDir(), "utils/report/" + cssName);
        File output = new File(appResources, cssName);
        FileUtilities.copyFile(style, output);
        return output;
    }

    public ReportResources(JFrame frame, File reportFile, ChangeSet options, boolean unique) {
        super(frame, reportFile, options, unique);
    }

    /**
     * Decides how the output file for one job and side is handled. When the diagram named by the
     * file is open and the two flags agree without forceRegenerate, the existing file is copied.
     * When the flags differ, the file is generated if exists is true and removed otherwise. With
     * forceRegenerate on and both flags true, the file is generated again; with both flags false,
     * nothing is done. When the diagram is not open, generateMissingFile runs whatever the flags
     * are.
     */
    protected void publishFile(MatlabCommands series, File outputFile, Job node, MergeSide side, boolean fileExists, boolean exists, ReportTemplate dialog) {
        String name = ParseUtil.fileLiteral(outputFile);
        if (series.isBlockDiagramOpen(name)) {
            // MATLAB file is open.
            if ((fileExists == exists) && !forceRegenerate) {
                // File exists and change set states match.
                ReportPublisher.copyExistingFile(name, series);
                return;
            } else {
                ScreenshotInputs inputs = SessionHolder.getInstance().getInputs();
                if (fileExists != exists) {
                    // Example: fileExists false with exists true publishes a new file; fileExists
                    // true with exists false removes the file.
                    if (exists) {
                        // File publish required.
                        ReportPublisher.generateFile(outputFile, new PublishRequest(node, side), series, inputs, dialog);
                    } else {
                        // File removal required.
                        ReportPublisher.removeFile(outputFile, series);
                    }
                    return;
                } else if (forceRegenerate && exists) {
                    // File publish required.
                    ReportPublisher.generateFile(outputFile, new PublishRequest(node, side), series, inputs, dialog);
                    return;
                }
            }
        } else {
            // Generate the file using just the provided inputs.
            ReportPublisher.generateMissingFile(series, outputFile, PublishRequest.of(node, side), dialog);
        }
    }
}
