/*
 * Waveform kind of an imported loss file, which sets how LossImportDialog2 flags each row.
 */
package gecko.geckodb.gui;

public enum  WaveformType {
    UNKNOWN, MIXED, HIGHFREQ, LOWFREQ
}
