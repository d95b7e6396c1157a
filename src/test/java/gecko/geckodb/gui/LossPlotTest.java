/*
 * Builds materials whose every stored loss comes from loss(), then checks what the operating-point
 * and loss-plot dialogs make of them. Any exact fit must therefore give k = 1 at 25 °C, α = 1.5
 * and β = 2.5, and each predicted Pv can be compared with loss() at the same point. A material is
 * selected, a dialog is opened through a GUI handler with later and picked up with window, and
 * fields and buttons are worked inside onEdt. calculate, text and series read the results back on
 * that same thread. All tests share one program, M2 to M4 are added by the tests that need them,
 * and each test disposes the dialogs it opened.
 */
package gecko.geckodb.gui;

import static gecko.geckodb.gui.Program.click;
import static gecko.geckodb.gui.Program.field;
import static gecko.geckodb.gui.Program.later;
import static gecko.geckodb.gui.Program.onEdt;
import static gecko.geckodb.gui.Program.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gecko.geckodb.DBRecord;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.math.plot.Plot3DPanel;
import org.math.plot.plots.Plot;

/**
 * The loss plot and the operating point of a magnetic material. Losses follow the Steinmetz law
 * with α = 1.5, β = 2.5 (k = 1 at 25 °C, 2 at 100 °C): Pv = k f^α (ΔB/2)^β sinusoidal, k (2f)^α ΔB^β
 * triangular, so the parameters computed from any map are known.
 */
class LossPlotTest {
    /**
     * One program for all tests. full is M1, whose maps start builds once and three of the tests
     * read.
     */
    static Program program;
    static DBRecord full;

    /**
     * hf picks the triangular form. Example: sinusoidal, ΔB 0.15, f 150000, k 1 gives 150000^1.5 ≈
     * 5.809e7 times 0.075^2.5 ≈ 1.540e-3, about 89493.2. That is the Pv the plot's CALC series is
     * later matched against.
     */
    static double loss(boolean hf, double deltaB, double f, double k) {
        return hf ? k * Math.pow(2 * f, 1.5) * Math.pow(deltaB, 2.5) : k * Math.pow(f, 1.5) * Math.pow(deltaB / 2, 2.5);
    }

    /**
     * Always stores HDC 0. k is 1 only at exactly 25 °C and 2 at any other temperature, so the
     * tests pass only 25 or 100.
     */
    static void add(DBRecord material, boolean hf, double deltaB, double f, double temperature) {
        program.db.addMagneticMaterialLossMeasurement(material.getID(), hf, deltaB, f, 0, temperature,
                loss(hf, deltaB, f, temperature == 25 ? 1 : 2));
    }

    /** One material: a full sinusoidal map (2 ΔB × 2 f × 2 T) and a partial triangular one. */
    @BeforeAll
    static void start() throws Exception {
        program = Program.start();
        full = program.addMagneticMaterial("M1", "Maker A");
        // This loop stores 8 sinusoidal measurements (every ΔB × f at 25 and 100 °C) and 4
        // triangular ones at 25 °C.
        for (double deltaB : new double[]{0.1, 0.2}) {
            for (double f : new double[]{100000, 200000}) {
                add(full, false, deltaB, f, 25);
                add(full, false, deltaB, f, 100);
                add(full, true, deltaB, f, 25);
            }
        }
        // A single triangular point at 100 °C. With it, the triangular map is the one the status
        // label reports as partially complete.
        add(full, true, 0.1, 100000, 100);
    }

    /**
     * Reads the text of the named JLabel on the event thread.
     */
    static String text(Object dialog, String name) throws Exception {
        return onEdt(() -> ((JLabel) field(dialog, name)).getText());
    }

    /** Types the operating point ΔB = 0.15 T, 150 kHz, 0 A/m, 25 °C, presses Calculate; returns k, α, β, Pv. */
    static double[] calculate(OperatingPointDialog dialog, int type) throws Exception {
        return calculate(dialog, type, "25");
    }

    /**
     * The shorter overloads fill in 25 °C and then HDC 0.
     */
    static double[] calculate(OperatingPointDialog dialog, int type, String temperature) throws Exception {
        return calculate(dialog, type, temperature, "0");
    }

    /**
     * Fills ΔB, f, HDC and Tc in that order and picks the waveform: 0 is sinusoidal and 1
     * triangular, as the tests pair them with assertSteinmetz. It then presses Calculate and
     * parses k, α, β and Pv from the output fields. A non-numeric output makes parseDouble throw.
     */
    static double[] calculate(OperatingPointDialog dialog, int type, String temperature, String hdc) throws Exception {
        return onEdt(() -> {
            String[] names = {"deltaBField", "frequencyField", "hdcField", "tempField"};
            String[] values = {"0.15", "150000", hdc, temperature};
            for (int i = 0; i < names.length; i++) {
                ((JTextField) field(dialog, names[i])).setText(values[i]);
            }
            ((JComboBox) field(dialog, "typeComboBox")).setSelectedIndex(type);
            Dialogs.button(dialog, "Calculate").doClick();
            double[] result = new double[4];
            String[] results = {"kField", "alphaField", "betaField", "lossField"};
            for (int i = 0; i < results.length; i++) {
                result[i] = Double.parseDouble(((JTextField) field(dialog, results[i])).getText());
            }
            return result;
        });
    }

    /**
     * Pv is compared with a tolerance of one millionth of its own value, about 0.09 for the
     * sinusoidal 89493. α and β must match within 1e-9.
     */
    static void assertSteinmetz(double[] result, boolean hf) {
        assertEquals(1.0, result[0], 1e-6);
        assertEquals(1.5, result[1], 1e-9);
        assertEquals(2.5, result[2], 1e-9);
        assertEquals(loss(hf, 0.15, 150000, 1), result[3], 1e-6 * result[3]);
    }

    /** The names of the series drawn in the loss plot. */
    static List<String> series(LossPlotDialog plot) throws Exception {
        return onEdt(() -> {
            List<String> names = new ArrayList<String>();
            // Each Plot added to the 3D panel counts as one name, so a style that adds a grid and
            // its points gives two names per series.
            for (Plot series : Dialogs.find(plot, Plot3DPanel.class).getPlots()) {
                names.add(series.getName());
            }
            return names;
        });
    }

    @Test
    void operatingPointFromFullAndPartialMapsWithHelpAndTheWayToThePlot() throws Exception {
        program.selectMaterial("M1");
        later(() -> program.gui.onSelectLossMapPoint(null));
        OperatingPointDialog point = window(OperatingPointDialog.class);
        // The sinusoidal map has every ΔB × f × T combination. The triangular one has all four
        // points at 25 °C but lacks three of them at 100 °C.
        assertEquals("Fully Complete", text(point, "lfStatusLabel"));
        assertEquals("Partially Complete", text(point, "hfStatusLabel"));
        assertSteinmetz(calculate(point, 0), false);
        // between 25 and 100 °C the loss is interpolated linearly: k = 1.5 at 62.5 °C
        assertEquals(1.5, calculate(point, 0, "62.5")[0], 1e-9);
        // At 25 °C the triangular map is complete, so this fit is exact too.
        assertSteinmetz(calculate(point, 1), true);

        click(point, "Help?");
        LossMapHelpDialog help = window(LossMapHelpDialog.class);
        onEdt(() -> {
            Dialogs.button(help, "Close").doClick();
            Dialogs.button(point, "Visualize on Loss Map").doClick();
            return null;
        });
        assertFalse(help.isDisplayable());
        LossPlotDialog plot = window(LossPlotDialog.class);
        // The last calculation was triangular at 25 °C and HDC 0. The plot therefore carries the
        // computed point as a CALC series next to the measured series with the same HDC and Tc.
        assertTrue(series(plot).contains("CALC: HDC = 0.0, Tc = 25.0, TRI"), series(plot).toString());
        assertTrue(series(plot).contains("HDC = 0.0, Tc = 25.0, TRI"));
        onEdt(() -> {
            plot.dispose();
            point.dispose();
            return null;
        });
    }

    @Test
    void lossPlotInEachStyleAndTheOperatingPointOpenedFromIt() throws Exception {
        program.selectMaterial("M1");
        later(() -> program.gui.onSelectThreeClosestMeasurements(null));
        LossPlotDialog plot = window(LossPlotDialog.class);
        // scatter, all measurements: 2 sinusoidal series (25, 100 °C) and 2 triangular ones
        assertEquals(4, series(plot).size());
        // Each pass sets rangeBox back to index 0 before choosing style 1 or 2, so only the style
        // differs between the two plots.
        for (int style = 1; style <= 2; style++) {
            int chosen = style;
            onEdt(() -> {
                ((JComboBox) field(plot, "rangeBox")).setSelectedIndex(0);
                ((JComboBox) field(plot, "styleBox")).setSelectedIndex(chosen);
                Dialogs.button(plot, "Plot Data").doClick();
                return null;
            });
            // bars: one plot per series; surface: a grid and its points per series
            assertEquals(style * 2, series(plot).size());
        }
        // The operating-space view in scatter style shows only the sinusoidal series, one per
        // temperature. Sorting the names makes the check independent of drawing order.
        onEdt(() -> {
            ((JRadioButton) field(plot, "operatingSpaceRadio")).doClick();
            ((JComboBox) field(plot, "styleBox")).setSelectedIndex(0);
            Dialogs.button(plot, "Plot Data").doClick();
            return null;
        });
        assertEquals("[Tc = 100.0, SIN, Tc = 25.0, SIN]", series(plot).stream().sorted().toList().toString());

        // Opened from the plot, the operating-point dialog hides its own Visualize on Loss Map
        // button, and its result is drawn into this plot instead.
        click(plot, "Visualize Operating Point");
        OperatingPointDialog point = window(OperatingPointDialog.class);
        assertFalse(onEdt(() -> Dialogs.button(point, "Visualize on Loss Map").isVisible()));
        calculate(point, 0);
        // k is 1 at 25 °C, so the CALC point's Pv is loss(false, 0.15, 150000, 1) ≈ 89493.20. The
        // regex allows any further digits.
        assertTrue(series(plot).stream().anyMatch(name -> name.matches("CALC: Tc = 25\\.0, Pv = 89493\\.20\\d*, SIN")),
                series(plot).toString());
        onEdt(() -> {
            point.dispose();
            plot.dispose();
            return null;
        });
    }
    /**
     * Three sinusoidal points that lie on no grid. log Pv = log k + α log f + β log(ΔB/2) gives
     * three equations in k, α and β, so a fit through the three closest points is still exact.
     */
    @Test
    void operatingPointFromASparseMapUsesTheThreeClosestMeasurements() throws Exception {
        DBRecord sparse = program.addMagneticMaterial("M2", "Maker A");
        add(sparse, false, 0.1, 100000, 25);
        add(sparse, false, 0.2, 150000, 25);
        add(sparse, false, 0.15, 200000, 25);
        later(() -> program.gui.onSelectLossMapPoint(null));
        OperatingPointDialog point = window(OperatingPointDialog.class);
        // Three scattered points leave the sinusoidal map incomplete, and no triangular point was
        // stored.
        assertEquals("Incomplete", text(point, "lfStatusLabel"));
        assertEquals("EMPTY!", text(point, "hfStatusLabel"));
        assertSteinmetz(calculate(point, 0), false);
        onEdt(() -> {
            point.dispose();
            return null;
        });
    }
    @Test
    void operatingPointFromAPartialMapIsInterpolatedOverDcBias() throws Exception {
        // Four triangular points at HDC 0 with k 1 and four at HDC 0.1 with k 3, all at 25 °C. At
        // HDC 0.04, 40 % of the way to 0.1, k = 1 + 0.4 × (3 − 1) = 1.8.
        DBRecord partial = program.addMagneticMaterial("M4", "Maker A");
        for (double deltaB : new double[]{0.1, 0.2}) {
            for (double f : new double[]{100000, 200000}) {
                program.db.addMagneticMaterialLossMeasurement(partial.getID(), true, deltaB, f, 0, 25, loss(true, deltaB, f, 1));
                program.db.addMagneticMaterialLossMeasurement(partial.getID(), true, deltaB, f, 0.1, 25, loss(true, deltaB, f, 3));
            }
        }
        // One 100 °C point, as for M1, so this map too is partially complete.
        add(partial, true, 0.1, 100000, 100);
        later(() -> program.gui.onSelectLossMapPoint(null));
        OperatingPointDialog point = window(OperatingPointDialog.class);
        assertEquals("Partially Complete", text(point, "hfStatusLabel"));
        // k runs from 1 at 0 T to 3 at 0.1 T
        assertEquals(1.8, calculate(point, 1, "25", "0.04")[0], 1e-9);
        onEdt(() -> {
            point.dispose();
            return null;
        });
    }
    @Test
    void blankOrNonNumericPointsAnEmptyMapAndInvalidAxesAreRefused() throws Exception {
        // M3 has no measurements, which the third Calculate below runs into once the field checks
        // pass.
        program.addMagneticMaterial("M3", "Maker A");
        later(() -> program.gui.onSelectLossMapPoint(null));
        OperatingPointDialog point = window(OperatingPointDialog.class);
        onEdt(() -> {
            // With every field still blank, the blank check comes first.
            Dialogs.button(point, "Calculate").doClick();
            assertEquals("A field is blank!", program.dialogs.lastMessage());
            String[] names = {"deltaBField", "frequencyField", "hdcField", "tempField"};
            for (int i = 0; i < names.length; i++) {
                ((JTextField) field(point, names[i])).setText(i < 3 ? "1" : "warm");
            }
            Dialogs.button(point, "Calculate").doClick();
            assertEquals("You've entered an invalid number:\nFor input string: \"warm\"", program.dialogs.lastMessage());
            ((JTextField) field(point, "tempField")).setText("25");
            Dialogs.button(point, "Calculate").doClick();
            // Valid input for a material without sinusoidal data stops at the empty-map message.
            assertTrue(program.dialogs.lastMessage().startsWith("The LF loss map is empty."));
            point.dispose();
            return null;
        });

        program.selectMaterial("M1");
        later(() -> program.gui.onSelectThreeClosestMeasurements(null));
        LossPlotDialog plot = window(LossPlotDialog.class);
        onEdt(() -> {
            ((JComboBox) field(plot, "yBox")).setSelectedItem("\u0394B");
            Dialogs.button(plot, "Plot Data").doClick();
            assertEquals("One parameters assigned to two axes.\nAxes must be distinct!", program.dialogs.lastMessage());
            ((JComboBox) field(plot, "yBox")).setSelectedItem("Tc");
            ((JComboBox) field(plot, "zBox")).setSelectedItem("HDC");
            // With Tc on y and HDC on z, none of the three axes shows Pv.
            Dialogs.button(plot, "Plot Data").doClick();
            assertEquals("One axis must display losses (Pv)!", program.dialogs.lastMessage());
            plot.dispose();
            return null;
        });
    }
}
