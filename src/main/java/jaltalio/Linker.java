/*
 * Connects the parts of a parsed model while a visitor walks it, and applies the model's default
 * sections to blocks, lines, annotations, systems, masks and mask parameters. The constructor
 * indexes Stateflow charts by path and interface ports by reference name. visitEnter records the
 * model, and visitExit, keyed on element type, does the rest: it pairs chart blocks with charts,
 * attaches signals, resolves line ends against ports, re-parents qualified-name elements and chart
 * owners, and rewrites data-tag values. Shared maps collect charts, orphan chart blocks and
 * numbered nodes, so verify and getSourceMap read what the walk has gathered.
 */
package jaltalio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Updates Chart+Chart Owner links and Assignment+Block links and applies
 * defaults while visiting the model.
 */
public class Linker implements Visitor {

    private static final Logger LOG = LoggerFactory.getLogger(Linker.class);
    /**
     * Matches a whole value such as bdmxdata:DataTag12; used only when there is no name resolver
     * and stripDataTags is set.
     */
    private static final Pattern DATA_TAG_PATTERN = Pattern.compile("bdmxdata:DataTag\\d+");

    /**
     * Set by visitEnter; visitExit reads its defaults, so a Model must be entered before other
     * elements exit.
     */
    private Model model;
	private NodeContext root;
    private final Map charts = new HashMap();  // path -> Chart
    private final Map signals = new HashMap(); // path -> port
    private final Map stateflowRefs = new HashMap();  // Id -> elem
    private final Map orphanBlocks = new HashMap();   // path -> block
    /**
     * Child name used to key ports in the port map: SID when useSid is set, otherwise Name.
     */
    private final String idKey;
    private final boolean useSid;
    /**
     * The root's trailer; when non-null it takes precedence over stripDataTags in
     * stripDataTagValues.
     */
    private NameResolver nameResolver;
    /**
     * True only when useSid is set and the header version is below MatlabVersion2.V8_6; see
     * computeStripFlag.
     */
    private boolean stripDataTags;


    /**
     * Builds the chart and signal indexes once, before any visit. The link pass chosen by useSid
     * runs on the Stateflow body before its charts are indexed.
     */
    public Linker(NodeContext root, boolean useSid) {
		this.root = root;
		this.useSid = useSid;
		this.idKey = useSid ? "SID" : "Name";
		StateflowChart stateflow = root.getBody();
		if (stateflow != null) {
	        if (useSid) {
	            stateflow.resolveLinks();
            } else {
                stateflow.walkLinks();
            }
	        for (Iterator it = stateflow.getCharts().iterator(); it.hasNext();) {
	            Chart chart = (Chart) it.next();
	            // The instance name starts with the model name, which buildPath leaves out.
	            String name = chart.getInstanceName();
	            // If the name has no '/', indexOf gives -1 and the whole name is kept; for example
	            // "m/sub/C" is stored as "sub/C". A later chart with the same key replaces the
	            // earlier one.
	            charts.put(name.substring(name.indexOf('/') + 1), chart);
	        }
	    }
	    GraphicalInterface graphics = root.getHeader().getGraphicalInterface();
	    if (graphics != null) {
	        for (Iterator it = graphics.getPorts().iterator(); it.hasNext();) {
	            try {
	                BlockElement port = (BlockElement) it.next();
	                String path = port.getModelRefName();
	                // Duplicate reference names keep the last port.
	                signals.put(path, port);
                } catch (UnsupportedOperationException e) {
                    // port without a reference name is skipped
                }
	        }
	    }
	    this.nameResolver = root.getTrailer();

        // Runs last because it reads useSid and the root header set above.
        computeStripFlag();
	}

    @Override
    public boolean visitEnter(Element element) {
		// Every element entering the walk gets the root as its location.
		element.setLocation(this.root);
        if (element instanceof Model) {
            // A second Model is logged and then replaces the first as the source of defaults.
            if (model != null) {
                LOG.error("Found two models in one .mdl file");
            }
            model = (Model) element;
            
            LinkContext defaults = model.getBdDefaults();
            // Chains block parameter defaults to the plain block defaults only when both sections
            // exist.
            if (defaults.blockParameterDefaults != null && defaults.blockDefaults != null) {
                defaults.blockParameterDefaults.addFilter(defaults.blockDefaults);
            }
        }
		return true;
    }


    @Override
    public boolean visitExit(Element element) {
	    // Created fresh on each call and filled only in the SystemElement branch.
	    Map portMap = new HashMap();

        // Only the first matching branch of this chain runs, so an element matching several types
        // is treated as the first one listed.
        if (element instanceof Assignment) {
            Assignment block = (Assignment) element;

            attachToRoot(block);
		    
		    // link Object elements with matching chart and vice versa
		    String path = buildPath(block);
		    if (BlockUtil.isChartBlock(block)) {
				Chart chart = (Chart) charts.get(path);
				// Unmatched chart blocks are kept so verify can report any that still have no mask
				// object afterwards.
				if (chart != null) {
					chart.setOwnerRef(block);
					block.setMaskObject(chart);
					chart.updateName();
				}
				else {
					orphanBlocks.put(path, block); // duplicate paths overwrite earlier entries
				}
			}
            
            // attach corresponding signals from outport structures
            path = path.replaceAll("\\n", " ");
		    // The lookup uses the path with newlines replaced by spaces; a match links the block
		    // and the signal port in both directions.
		    if (signals.containsKey(path)) {
		        BlockElement signal = (BlockElement) signals.get(path);
		        block.setConfig(signal);
		        signal.setAssignment(block);
		    }
		    
		    // Runs for every Assignment, whether or not it is a chart block or has a signal.
		    stripDataTagValues(block);
		}
        else if (element instanceof Line) {
            // apply line defaults
            element.addFilter(model.getBdDefaults().lineDefaults);
		}
		else if (element instanceof AnnotationElement) {
		    // apply annotation defaults
		    element.addFilter(model.getBdDefaults().annotationDefaults);
		}
        else if (element instanceof SystemElement) {
            SystemElement system = (SystemElement) element;
            // apply system defaults
            system.addFilter(model.getBdDefaults().systemDefaults);
            
            // collect all Assignment ports of block
            for (Iterator it = system.getAssignments().iterator(); it.hasNext();) {
                Assignment port = (Assignment) it.next();
                // The port name is the value of its SID or Name child, following idKey; duplicate
                // names keep the last port.
                String name = port.findChild(idKey).getValue().asString();
                portMap.put(name, port);
            }
            
            // resolve line ends from portMap
            for (Iterator it = system.getBlocks().iterator(); it.hasNext();) {
                // Every entry of getBlocks is cast to Line, and both of its ends are resolved
                // against the port map built just above.
                Line line = (Line) it.next();
                line.resolveSource(portMap, idKey); 
                line.resolveDestination(portMap, idKey);
            }
        }
        else if (element instanceof NumberedNode) {
            NumberedNode numbered = (NumberedNode) element;
            // A later node with the same id replaces the earlier one in getSourceMap.
            this.stateflowRefs.put(numbered.getId(), numbered);
        }
        else if (element instanceof QualifiedNamed) {
            QualifiedNamed block = (QualifiedNamed) element;
            
            // Null when no chart block has been linked through setOwnerRef, for instance when the
            // chart was never matched in the Assignment branch.
            Assignment chartBlock = block.getOwner().getOwnerRef();
            if (chartBlock != null) {
                SystemElement system = chartBlock.getSubsystem();
                
                // linked block must be a Simulink Function or Based State block
                String qn = block.getQualifiedName();
                Assignment port = null;
                // Linear search of the subsystem's ports; the first one whose Name attribute
                // equals the qualified name wins.
                for (Iterator it = system.getAssignments().iterator(); it.hasNext();) {
                    Assignment candidate = (Assignment) it.next();
                    if (qn.equals(candidate.getNameAttribute().getValue().asString())) {
                        port = candidate;
                        break;
                    }
                }
                if (port != null) {
                    // Re-parents the element onto the found port in both directions.
                    block.setOwner(port);
                    port.addElement(block);
                }
                else {
                    LOG.error("Could not find Simulink Function or Simulink Based State block by name: "+ qn);
                }
            }
            else {
                LOG.error("Could not find Simulink Chart block for Stateflow Chart.");
            }
            
        }
        else if (element instanceof ChartOwner) {
            // link the owner to the matching block inside the chart's Simulink block
            ChartOwner owner = (ChartOwner) element;
            // The block name to match comes from the blockName entry of the owner's simulink
            // child.
            String name2 = owner.findChildNode("simulink").findChild("blockName").getValue().asString();
            
            Assignment chartBlock = owner.getOwner().getOwnerRef();
            if (chartBlock == null) {
                LOG.error("Could not find Simulink Chart block for Stateflow Chart.");
                // Returns true so the walk goes on despite the missing link.
                return true;
            }
            boolean found = false;
            // Both loops stop at the first block whose label equals the name and which is a
            // subchart or special block.
            for (Iterator it = chartBlock.getElements().iterator(); ! found && it.hasNext();) {
                Element elem = (Element) it.next();
                if (elem instanceof SystemElement) {
                    for (Iterator it2 = ((SystemElement)elem).getAssignments().iterator(); ! found && it2.hasNext();) {
                        Assignment block = (Assignment) it2.next();
                        boolean unusual = BlockUtil.isSpecialBlock(block);
                        if (block.getLabel().equals(name2) && (BlockUtil.isSubchartBlock(block) || unusual)) {
                            found = true;
                            owner.setInnerChart(block);
                            
                            // Special blocks get only the inner-chart link; subchart blocks also
                            // point their mask object back at the owner.
                            if (! unusual) block.getMaskObject().setParentBox(owner);
                        }
                    }
                }
            }
            if (! found) {
                LOG.error("Could not find corresponding block in Simulink for AtomicSuchart/AtomicBox. Path: "
                        + NameUtil.getPath(owner));
            }
        }
        else if (element instanceof MaskBlock) {
            // apply mask defaults
            element.addFilter(model.getBdDefaults().maskDefaults);
        }
        else if (element instanceof ParameterList) {
            // apply Parameters defaults
            for (Iterator it = ((ParameterList)element).getParameters().iterator(); it.hasNext();) {
                // Each parameter gets the mask parameter defaults, not the list itself.
                Element param = (Element) it.next();
                param.addFilter(model.getBdDefaults().maskParameterDefaults);
            }
        }

		return true;
    }


    /**
     * With a resolver, each attribute value loses a leading bdmxdata: prefix (9 characters) and is
     * replaced by the resolver's result unless that result is null; for example bdmxdata:X is
     * resolved as X. Without a resolver, values that fully match DATA_TAG_PATTERN are blanked, but
     * only if stripDataTags is set.
     */
    private void stripDataTagValues(Assignment block) {
        if (nameResolver != null) {
            for (Iterator it = block.getModel().iterator(); it.hasNext();) {
                NamedValue attr = (NamedValue) it.next();
                String text = attr.getValue().asString();
                if (text.startsWith("bdmxdata:")) {
                    text = text.substring(9);
                }
                text = nameResolver.resolve(text);
                if (text != null) {
                    attr.setValue(new SimpleValue(text));
                }
            }
        }
        else {
            if (stripDataTags) {
                for (Iterator it = block.getModel().iterator(); it.hasNext();) {
                    NamedValue attr = (NamedValue) it.next();
                    String text = attr.getValue().asString();
                    if (DATA_TAG_PATTERN.matcher(text).matches()) {
                        attr.setValue(new SimpleValue(""));
                    }
                }
            }
        }
    }


    /**
     * Defaults to false; only SID-keyed models with a readable version can turn stripping on.
     */
    private void computeStripFlag() {
        this.stripDataTags = false;
        if (useSid) {
            String ver = getVersion();
            if (ver != null) {
                stripDataTags = ! new MatlabVersion2(ver).isAtLeast(MatlabVersion2.V8_6);
            }
        }
    }


    private String getVersion() {
        NamedValue version = root.getHeader().getVersion();
        // Null when the header has no version entry.
        if (version == null) return null;
        return version.getValue().asString();
    }


    /**
     * Reads the maps filled by the constructor and visitExit, so its result depends on a finished
     * walk. It reports each indexed chart still without an owner block and each orphan chart block
     * still without a mask object. Nothing is checked when the root has no Stateflow body.
     */
    public void verify() {
        MultiException errors = new MultiException();
        if (root.getBody() != null) {
            for (Iterator it = charts.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String path = (String) entry.getKey();
                if (((Chart) entry.getValue()).getOwnerRef() == null) {
                    errors.addCause(new IllegalStateException("Missing Chart Block for Chart: "+ path));
                }
            }
            for (Iterator it = orphanBlocks.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                String path = (String) entry.getKey();
                if (((Assignment) entry.getValue()).getMaskObject() == null) {
                    errors.addCause(new IllegalStateException("Missing Chart for Chart Block: "+ path));
                }
            }
        }
        if (! errors.getCauses().isEmpty()) {
            // Only the combined message is carried; the individual causes are not attached to the
            // thrown exception.
            throw new IllegalStateException("Linker results verification failed: "+ errors.getMessage());
        }
    }


    /**
     * Applies the block defaults to the block.
     * @param block
     */
    private void attachToRoot(Assignment block) {
        // Block parameter defaults, when present, take over from the plain block defaults;
        // visitEnter has already chained the two when both exist.
        LinkContext defaults = model.getBdDefaults();
        if (defaults.blockParameterDefaults != null) {
            defaults.blockParameterDefaults.applyDefaults(block);
        }
        else {
            block.addFilter(defaults.blockDefaults);
        }
    }



    /**
     * @param block
     * @return Name path formatted (like in Name param) to match a Chart
     *           instance name in Stateflow.
     */
    private static String buildPath(Assignment block) {
        // Labels keep their literal slashes by doubling them, so ancestors joined with single
        // slashes stay separable. For example block "a/b" inside block "S" gives "S/a//b". Only
        // Assignment ancestors add a segment.
        String path = block.getLabel().replaceAll("/", "//");
        Element parent = block.getParent();
        while (parent != null) {
            if (parent instanceof Assignment) {
                String name = ((Assignment)parent).getLabel().replaceAll("/", "//");
                path = name +"/"+ path;
            }
            parent = parent.getParent();
        }
        return path;
    }


    /**
     * @return (Id, Element) map of all NumberedNodes found during linking.
     */
    public Map getSourceMap() {
        // Returns the live map, not a copy, so callers see and can change the linker's entries.
        return stateflowRefs;
    }

}
