/*
 * Root node for a parsed model section. The constructor sorts the children by type into one top
 * system, one config-set Section, one ParameterApplier, one graphical interface and a list of
 * PropertyNode config params. The remaining children are offered to a DefaultsBuilder, and only
 * those it refuses reach checkChild. Linking later attaches more parts through setters, and the
 * once-only setters log an error and keep the first non-null value. getElements and getAllElements
 * flatten these parts in a fixed order, and the latter also adds the workspace parts and the
 * dictionary's machine.
 */
package jaltalio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Model extends ContainerNode {
  private static final Logger LOG=LoggerFactory.getLogger(Model.class);
  private final String name;
  private GraphicalInterface graphicalInterface;
  public Section configSets;
  public ParameterApplier configSetArgs;
  private LinkContext bdDefaults;
  public SystemElement topSystem;
  /**
   * PropertyNode children in parse order. The list is public and mutable.
   */
  public final List configParams=new ArrayList();
  public StateflowChart dataDictionary;
  public BaseWorkspaceElement handleArray;
  public ModelWorkspaceElement extraData;
  /**
   * Set by callers through setInitialized; the constructor leaves it false.
   */
  private boolean initialized=false;
  private Map sourceMap;
  public Model(ParsedSection ctx) {
    super(ctx);
    DefaultsBuilder builder=new DefaultsBuilder();
    SystemElement topSystem=null;
    Section configSets=null;
    ParameterApplier configSetArgs=null;
    GraphicalInterface graphicalInterface=null;
    Iterator children=ctx.children.iterator();
    while(children.hasNext()) {
      Element child=(Element)children.next();
      // When several children share a type, each later one overwrites the local, so only the last
      // system, Section, applier or interface is kept.
      if(child instanceof SystemElement) {
        topSystem=(SystemElement)child;
      }else if(child instanceof Section) {
        configSets=(Section)child;
      }else if(child instanceof ParameterApplier) {
        configSetArgs=(ParameterApplier)child;
      }else if(child instanceof GraphicalInterface) {
        graphicalInterface=(GraphicalInterface)child;
      }else if(child instanceof PropertyNode) {
        this.configParams.add((PropertyNode)child);
      }else if(!builder.accept(child)) {
        this.checkChild(LOG,child);
      }
      // Every child is reparented here, including those taken by the builder or only checked.
      child.setParent(this);
    }
    this.name=ctx.name;
    // bdDefaults always comes from build(), even if no child was accepted. setBdDefaults takes
    // effect later only if this result is null.
    this.bdDefaults=builder.build();
    this.topSystem=topSystem;
    this.configSets=configSets;
    this.configSetArgs=configSetArgs;
    this.graphicalInterface=graphicalInterface;
  }
  @Override
  public void addElement(Element element) {
    throw new UnsupportedOperationException();
  }
  /**
   * Stateflow objects by id, as found while linking.
   */
  public void setSourceMap(Map sourceMap) {
    this.sourceMap=sourceMap;
  }
  public void setDataDictionary(StateflowChart chart) {
    this.dataDictionary=chart;
  }
  public void setHandleArray(BaseWorkspaceElement handleArray) {
    this.handleArray=handleArray;
  }
  public void setExtraData(ModelWorkspaceElement modelWorkspaceElement) {
    this.extraData=modelWorkspaceElement;
  }
  @Override
  public boolean hasContent() {
    return true;
  }
  @Override
  public Collection getElements() {
    final List items=new ArrayList();
    // Skips null parts, so absent optional sections leave no gaps in the list.
    Consumer<Element> safeAdd=new Consumer<Element>() {
      @Override
      public void accept(Element t) {
        if(t!=null) {
          items.add(t);
        }
      }
    };
    safeAdd.accept(this.graphicalInterface);
    safeAdd.accept(this.configSets);
    safeAdd.accept(this.configSetArgs);
    // The defaults parts are listed only when a LinkContext exists, and any of its four parts may
    // still be null.
    if(this.bdDefaults!=null) {
      safeAdd.accept(this.bdDefaults.blockDefaults);
      safeAdd.accept(this.bdDefaults.annotationDefaults);
      safeAdd.accept(this.bdDefaults.lineDefaults);
      safeAdd.accept(this.bdDefaults.blockParameterDefaults);
    }
    // topSystem is added without the null check, so a model with no System child yields a null
    // entry here.
    items.add(this.topSystem);
    items.addAll(this.configParams);
    items.addAll(this.getChildren());
    return items;
  }
  @Override
  public Collection getAllElements() {
    final List items=new ArrayList();
    Consumer<Element> safeAdd=new Consumer<Element>() {
      @Override
      public void accept(Element t) {
        if(t!=null) {
          items.add(t);
        }
      }
    };
    // The workspace parts come first and appear only in this full listing, not in getElements.
    safeAdd.accept(this.handleArray);
    safeAdd.accept(this.extraData);
    safeAdd.accept(this.graphicalInterface);
    safeAdd.accept(this.configSets);
    safeAdd.accept(this.configSetArgs);
    if(this.bdDefaults!=null) {
      safeAdd.accept(this.bdDefaults.blockDefaults);
      safeAdd.accept(this.bdDefaults.annotationDefaults);
      safeAdd.accept(this.bdDefaults.lineDefaults);
      safeAdd.accept(this.bdDefaults.blockParameterDefaults);
    }
    items.add(this.topSystem);
    items.addAll(this.configParams);
    items.addAll(this.getChildren());
    // Only the dictionary chart's machine is listed, not the chart itself, and it goes last.
    if(this.dataDictionary!=null) {
      items.add(this.dataDictionary.machine);
    }
    return items;
  }
  @Override
  public String getTypeName() {
    NamedValue name=this.getModelName();
    // Prefers the Name attribute over the section name; for example, a Model section with Name
    // "ctrl" gives "ctrl".
    return name==null?this.name:name.getValue().asString();
  }
  @Override
  public String getKey() {
    return "Model";
  }
  public NamedValue getModelName() {
    return this.attributes.find("Name");
  }
  public void applyConfigSetArgs(Map options) throws FormatException {
    // Does nothing when no ParameterApplier child was parsed or set.
    if(this.configSetArgs!=null) {
      this.configSetArgs.apply(options);
    }
  }
  @Override
  public void addFilter(PropertyLookup filter) {
    throw new UnsupportedOperationException();
  }
  @Override
  public String getSectionName() {
    return this.name;
  }
  public NamedValue getVersion() {
    return this.attributes.find("Version");
  }
  public void setGraphicalInterface(GraphicalInterface graphicalInterface) {
    // Only the first non-null interface is kept. Passing null while the field is unset makes
    // setParent throw NullPointerException.
    if(this.graphicalInterface==null) {
      graphicalInterface.setParent(this);
      this.graphicalInterface=graphicalInterface;
    }else {
      LOG.error("Tried to set graphicalInterface after it was already set to a non-null value.  Discarding new value.");
    }
  }
  public GraphicalInterface getGraphicalInterface() {
    return this.graphicalInterface;
  }
  public LinkContext getBdDefaults() {
    return this.bdDefaults;
  }
  public void setBdDefaults(LinkContext bdDefaults) {
    // The constructor already assigns build()'s result, so this succeeds only when build()
    // returned null.
    if(this.bdDefaults==null) {
      bdDefaults.setModel(this);
      this.bdDefaults=bdDefaults;
    }else {
      LOG.error("Tried to set bdDefaults after it was already set to a non-null value.  Discarding new value.");
    }
  }
  public void setConfigSets(Section configSets,ParameterApplier configSetArgs) {
    // Only configSets is checked; configSetArgs is replaced along with it, even by null.
    if(this.configSets==null) {
      this.configSets=configSets;
      this.configSetArgs=configSetArgs;
    }else {
      LOG.error("Tried to set configSets after it was already set to a non-null value.  Discarding new value.");
    }
  }
  public boolean isLibrary() {
    return "Library".equals(this.getSectionName());
  }
  public boolean isSubsystem() {
    return "Subsystem".equals(this.getSectionName());
  }
  public boolean hasTlData() {
    // Any one of the three named children is enough to report TL data.
    NamedValue tlMainData=this.findChild("TL_MAIN_DATA");
    NamedValue tlRevision=this.findChild("TLRevision");
    NamedValue tlVersion=this.findChild("TLVersion");
    return tlRevision!=null||tlMainData!=null||tlVersion!=null;
  }
  public boolean isInitialized() {
    return this.initialized;
  }
  public void setInitialized(boolean initialized) {
    this.initialized=initialized;
  }
}
