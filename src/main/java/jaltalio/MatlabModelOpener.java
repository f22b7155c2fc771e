package jaltalio;

import java.io.File;

/**
 * Opens a model using the MATLAB instance of the given panel.
 */
public class MatlabModelOpener extends ModelOpener {
  private ReportMode settings;
  private MainFrame context;

  /**
   * @param context
   *          The panel whose frame, settings and MATLAB instance are used.
   */
  public MatlabModelOpener(MainFrame context) {
    super(context);
    this.context = context;
    this.settings = context.getReportMode();
  }

  /**
   * Sessions are always created with protect set to true, and the open mode comes from the compare
   * settings current at the time of the call.
   */
  @Override
  public ModelSession createSession(File file, MergeSide side) {
    boolean protect = true;

    OpenOptions openArgs =
        OpenOptions.create(settings.getCompareSettings().getOpenMode(), side);

    return new ModelSession(file, protect, openArgs);
  }

  /**
   * The file is ignored; every model opened through this opener shares the panel's single MATLAB
   * instance.
   */
  @Override
  protected MatlabInstance createMatlab(File file) {
    return context.getMatlab();
  }
}
