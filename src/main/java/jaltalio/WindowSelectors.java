/*
 * Builds the window matchers once, at class initialisation, choosing class-name patterns by
 * platform. Simple matchers test a class name or a title, and AndMatcher and OrMatcher combine
 * them into filters. uiControlClass, toolstripClass, panelClass and awtPeerFilter are public but
 * not final, so other code can reassign them after initialisation.
 */
package jaltalio;

import com.garravik.module.platform.Platform;

public class WindowSelectors {
    public static final WindowMatcher modelFrame;
    private static final WindowMatcher defaultClass;
    private static final WindowMatcher emptyClass;
    public static WindowMatcher uiControlClass;
    public static WindowMatcher toolstripClass;
    public static WindowMatcher panelClass;
    public static final WindowMatcher stateflowFilter;
    public static final WindowMatcher mathworksFilter;
    public static final WindowMatcher awtFrame;
    public static WindowMatcher awtPeerFilter;
    public static final WindowMatcher commandWindowMatcher;
    public static final WindowMatcher commandWindowFullMatcher;
    public static final WindowMatcher commandWindowOrMatcher;

    public WindowSelectors() {
    }

    static {
        String modelFrameClass;
        // On Linux, class names are given as a quoted pair of strings; on other platforms, as a
        // single class name.
        if (Platform.isLinux()) {
            modelFrameClass = "\"model\", \"TopLevelShell\"";
        } else {
            modelFrameClass = "SimulinkModelFrameClass";
        }

        modelFrame = new ClassNameEqualsMatcher(modelFrameClass);
        defaultClass = new ClassNameEqualsMatcher("QWidget");
        emptyClass = new ClassNameEqualsMatcher("\"\", \"\"");
        // defaultClass and emptyClass must already exist here. The three fields share one matcher:
        // emptyClass on Linux and defaultClass elsewhere.
        if (Platform.isLinux()) {
            uiControlClass = emptyClass;
        } else {
            uiControlClass = defaultClass;
        }

        if (Platform.isLinux()) {
            toolstripClass = emptyClass;
        } else {
            toolstripClass = defaultClass;
        }

        if (Platform.isLinux()) {
            panelClass = emptyClass;
        } else {
            panelClass = defaultClass;
        }

        AfxClassMatcher afxw = new AfxClassMatcher();
        ClassNameContainsMatcher aw$b$ts = new ClassNameContainsMatcher(":b:10011:");
        TitleContainsMatcher titleStateflow = new TitleContainsMatcher("Stateflow");
        // Combines the class test, the class fragment test and the title test through AndMatcher.
        stateflowFilter = new AndMatcher(afxw, aw$b$ts, titleStateflow);
        ClassNameContainsMatcher mathWorks = new ClassNameContainsMatcher("com.mathworks.");
        mathworksFilter = new AndMatcher(mathWorks);
        awtFrame = new ClassNameEqualsMatcher("SunAwtFrame");
        // awtFrame, mathworksFilter and stateflowFilter are built first so that the non-Linux
        // OrMatcher can reuse them; Linux uses a single name-pair matcher instead.
        if (Platform.isLinux()) {
            awtPeerFilter = new ClassNameEqualsMatcher("\"sun-awt-X11-XFramePeer\", \"com-mathworks-util-PostVMInit\"");
        } else {
            awtPeerFilter = new OrMatcher(awtFrame, mathworksFilter, stateflowFilter);
        }

        // Both command-window matchers use the same title and differ only in the class fragment;
        // the OrMatcher below lists the full form first.
        commandWindowMatcher = new PlatformWindowMatcher("MATLAB Command Window", ":b:10011:");
        commandWindowFullMatcher = new PlatformWindowMatcher("MATLAB Command Window", ":b:00010011:");
        commandWindowOrMatcher = new OrMatcher(commandWindowFullMatcher, commandWindowMatcher);
    }
}
