package jaltalio;

/**
 * File format of the model being read.
 */
public enum ModelFormat2 {
    MDL, SLX;
}
