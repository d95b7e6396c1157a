/*
 * The two waveform kinds. LossMeasurement.openTag writes SIN for SIN and TRI otherwise.
 */
package gecko.xml;

public enum WaveformType {
    SIN,
    TRI
}
