/*
 * Shows imported magnetic-material loss measurements as text rows and, once the user confirms,
 * writes each row into the database. The constructor builds the widgets, hides the parent dialog
 * and calls showData. showData reads the ΔB, f, HDC, Tc and Pv columns from the measurement
 * source, plus isHF for mixed files, repeats single-value columns to the row count and prints one
 * line per Pv value. The waveform combo either mirrors a known waveform type or, when the type is
 * unknown, is left for the user to set; onAdd reads it for each row. Cancelling, or adding every
 * row, disposes this dialog and the hidden parent.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.MaterialMeasurementSource;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.io.StringWriter;
import java.util.Arrays;

import javax.swing.JOptionPane;

/**
 * Dialog to display imported magnetic material loss measurements.
 */
public class LossImportDialog2 extends javax.swing.JDialog {

   /**
    * Chooses how showData sets up the waveform combo, and whether onAdd takes the high-frequency
    * flag from the per-row isHF values or from the combo selection.
    */
   private final WaveformType waveformType;
   /**
    * The columns are read from this source once, in showData; its isSingleValue answers also
    * decide which one-element columns are widened.
    */
   private final MaterialMeasurementSource measurementSource;
   /**
    * Hidden in the constructor, then disposed together with this dialog after Cancel or after a
    * fully successful add.
    */
   private final Dialog parentDialog;
   private final GeckoDB database;
   /**
    * Passed unchanged to every database insert in onAdd.
    */
   private final int materialId;
   /**
    * Used only in the error message shown when an insert fails.
    */
   private final String materialName;
   /**
    * The arrays from here to powerDensity are parallel columns indexed by row. powerDensity sets
    * the row count, and after expandSingletons each of the other columns must be at least that
    * long.
    */
   private Double[] deltaB;
   private Double[] frequencies;
   private Double[] dcBias;
   private Double[] tempC;
   private Double[] powerDensity;
   /**
    * Filled only for MIXED files, where exactly 1.0 marks a high-frequency (triangular) row and
    * any other value a low-frequency row; it stays null for other types.
    */
   private Double[] highFreqFlags;

   /**
    * Creates the dialog and shows the imported loss measurements.
    */
   public LossImportDialog2(final java.awt.Dialog parent,
                            final boolean modal,
                            final MaterialMeasurementSource measurementSource,
                            final WaveformType waveformType,
                            final GeckoDB database,
                            final int materialId,
                            final String materialName) {
      super(parent, modal);
      // The widgets must exist before showData runs below, because it fills dataArea and changes
      // waveformCombo and warningLabel.
      initComponents();
      this.waveformType = waveformType;
      this.measurementSource = measurementSource;
      this.parentDialog = parent;
      this.database = database;
      this.materialName = materialName;
      this.materialId = materialId;
      // The parent stays hidden while this dialog is open; onCancel and a successful onAdd dispose
      // it instead of showing it again.
      this.parentDialog.setVisible(false);
      setIconImage(new javax.swing.ImageIcon(getClass().getResource("/gecko/geckodb/images/gecko.gif")).getImage());
      // Runs last because it needs measurementSource and waveformType, which are assigned above.
      showData();
   }

   /**
    * Sets up the waveform combo from waveformType and loads the five columns. It then writes one
    * line per Pv value, such as (0.1,100000.0,0.0,25.0,350.0), into dataArea, with an HF or LF tag
    * added on mixed files.
    */
   private void showData() {
      switch (waveformType) {
         case HIGHFREQ: {
            // Index 1 is the high-frequency entry, so onAdd's selectedIndex == 1 test gives true
            // for every row; the combo is disabled so the user cannot change it.
            waveformCombo.setSelectedIndex(1);
            waveformCombo.setEnabled(false);
            warningLabel.setVisible(false);
            break;
         }
         case LOWFREQ: {
            // Index 0 makes onAdd store every row as low-frequency.
            waveformCombo.setSelectedIndex(0);
            waveformCombo.setEnabled(false);
            warningLabel.setVisible(false);
            break;
         }
         case MIXED: {
            // The third entry is added only in this case, so that index 2 can show that per-row
            // flags decide. onAdd ignores the combo for MIXED files.
            waveformCombo.addItem("Predefined (shown above)");
            waveformCombo.setSelectedIndex(2);
            waveformCombo.setEnabled(false);
            warningLabel.setVisible(false);
            break;
         }
         // For UNKNOWN, or any other value, the combo stays editable and the red warning is shown.
         // Whatever the user has picked when Add is clicked sets the flag for all rows.
         default: {
            warningLabel.setVisible(true);
            waveformCombo.setEnabled(true);
         }
      }
      StringWriter writer = new StringWriter();
      // These keys go to getValues, and expandSingletons uses the same keys in its isSingleValue
      // checks.
      deltaB = measurementSource.getValues("\u0394B");
      frequencies = measurementSource.getValues("f");
      dcBias = measurementSource.getValues("HDC");
      tempC = measurementSource.getValues("Tc");
      powerDensity = measurementSource.getValues("Pv");
      // Only mixed files have the isHF column.
      if (waveformType == WaveformType.MIXED) {
         highFreqFlags = measurementSource.getValues("isHF");
      }
      // Must run before the loop, which indexes every column up to powerDensity.length.
      expandSingletons();
      // One line per Pv value; every other column is read at the same index i.
      for (int i = 0; i < powerDensity.length; i++) {
         writer.write("(" + deltaB[i] + "," + frequencies[i] + "," + dcBias[i] + "," + tempC[i] + "," +
                         powerDensity[i] + ")");
         if (waveformType == WaveformType.MIXED) {
            // The flag is unboxed and compared with exactly 1.0. That value prints HF; 0.0 or any
            // other number prints LF.
            if (highFreqFlags[i] == 1.0) {
               writer.write("  HF (TRI.)");
            } else {
               writer.write("  LF (SIN.)");
            }
         }
         writer.write("\n");
      }
      dataArea.setText(writer.toString());
   }

   // Repeats a single given value so that every measurement row has one.
   private void expandSingletons() {
      // Nothing is widened when there is one row or none, because a one-element column already
      // matches. Pv itself is never widened, since it sets the length. For example, if Pv has 3
      // values and f is [100000.0] reported as single, f becomes [100000.0, 100000.0, 100000.0].
      if (powerDensity.length > 1) {
         // A column is repeated only when its length is one and the source also reports it as a
         // single value.
         if (deltaB.length == 1 && measurementSource.isSingleValue("\u0394B")) {
            Double[] newL = new Double[powerDensity.length];
            Arrays.fill(newL, deltaB[0]);
            deltaB = newL;
         }
         if (frequencies.length == 1 && measurementSource.isSingleValue("f")) {
            Double[] newL = new Double[powerDensity.length];
            Arrays.fill(newL, frequencies[0]);
            frequencies = newL;
         }
         if (dcBias.length == 1 && measurementSource.isSingleValue("HDC")) {
            Double[] newL = new Double[powerDensity.length];
            Arrays.fill(newL, dcBias[0]);
            dcBias = newL;
         }
         if (tempC.length == 1 && measurementSource.isSingleValue("Tc")) {
            Double[] newL = new Double[powerDensity.length];
            Arrays.fill(newL, tempC[0]);
            tempC = newL;
         }
      }
   }

   /**
    * This method is called from within the constructor to initialize the
    * form.
    */
   @SuppressWarnings("unchecked")
   private void initComponents() {

      headerLabel = new javax.swing.JLabel();
      symbolsLabel = new javax.swing.JLabel();
      scrollPane = new javax.swing.JScrollPane();
      dataArea = new javax.swing.JTextArea();
      waveformLabel = new javax.swing.JLabel();
      waveformCombo = new javax.swing.JComboBox<>();
      addButton = new javax.swing.JButton();
      cancelButton = new javax.swing.JButton();
      warningLabel = new javax.swing.JLabel();
      materialLabel = new javax.swing.JLabel();

      // Closing the window disposes only this dialog; the parent stays hidden, unlike on the
      // Cancel button path.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Loss Measurements Imported");

      headerLabel.setText("Magnetic material loss measurements extracted from the file:");

      symbolsLabel.setText("<html>(\u0394<i>B</i>, <i>f</i>, <i>H</i><sub>DC</sub>, <i>T</i><sub>C</sub>, <i>P</i><sub>v</sub>)</html>");

      dataArea.setColumns(20);
      dataArea.setEditable(false);
      dataArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
      dataArea.setRows(5);
      scrollPane.setViewportView(dataArea);

      waveformLabel.setText("Flux Waveform Type:");

      // The order matters: index 0 is low frequency and index 1 high frequency, which matches
      // showData and onAdd's selectedIndex == 1 test.
      waveformCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Low-Frequency (Sinusoidal)", "High-Frequency (Triangular)"}));

      addButton.setText("Add to Database");
      // Button presses reach onAdd and onCancel through small listener classes that hold a
      // reference to this dialog.
      addButton.addActionListener(new gecko.geckodb.gui.AddLossListener(this));

      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new gecko.geckodb.gui.CancelLossListener(this));

      // Red text; showData later decides from the waveform type whether it is visible.
      warningLabel.setForeground(new java.awt.Color(255, 0, 0));
      warningLabel.setText("Select waveform type below!");

      materialLabel.setText("Material: ");

      // From top to bottom, the layout holds the header, the material label, the symbol legend
      // beside the warning, the 157-pixel-high data area, the waveform row, and the buttons
      // aligned right with a 54-pixel trailing gap.
      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                               .addContainerGap()
                               .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                               .addGroup(layout.createSequentialGroup()
                                                               .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                               .addComponent(scrollPane)
                                                                               .addGroup(layout.createSequentialGroup()
                                                                                               .addGroup(layout.createParallelGroup(
                                                                                                  javax.swing.GroupLayout.Alignment.LEADING,
                                                                                                  false)
                                                                                                               .addComponent(headerLabel)
                                                                                                               .addGroup(
                                                                                                                  layout.createSequentialGroup()
                                                                                                                        .addComponent(
                                                                                                                           symbolsLabel,
                                                                                                                           javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                                           javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                                           javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                                                        .addGap(18, 18, 18)
                                                                                                                        .addComponent(
                                                                                                                           warningLabel))
                                                                                                               .addGroup(
                                                                                                                  layout.createSequentialGroup()
                                                                                                                        .addComponent(
                                                                                                                           waveformLabel)
                                                                                                                        .addPreferredGap(
                                                                                                                           javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                                                                                                                           javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                                           Short.MAX_VALUE)
                                                                                                                        .addComponent(
                                                                                                                           waveformCombo,
                                                                                                                           javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                                           javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                                           javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                                                               .addGap(0, 0, Short.MAX_VALUE)))
                                                               .addContainerGap())
                                               .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                                                                           .addGap(0, 0, Short.MAX_VALUE)
                                                                                                           .addComponent(addButton)
                                                                                                           .addGap(18, 18, 18)
                                                                                                           .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 127,
                                                                                                                         javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                                           .addGap(54, 54, 54))
                                               .addGroup(layout.createSequentialGroup()
                                                               .addComponent(materialLabel)
                                                               .addGap(0, 0, Short.MAX_VALUE)))));
      layout.setVerticalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
               .addGroup(layout.createSequentialGroup()
                               .addContainerGap()
                               .addComponent(headerLabel)
                               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                               .addComponent(materialLabel)
                               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
                               .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                               .addComponent(symbolsLabel,
                                                             javax.swing.GroupLayout.PREFERRED_SIZE,
                                                             javax.swing.GroupLayout.DEFAULT_SIZE,
                                                             javax.swing.GroupLayout.PREFERRED_SIZE)
                                               .addComponent(warningLabel))
                               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                               .addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 157,
                                             javax.swing.GroupLayout.PREFERRED_SIZE)
                               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                               .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                               .addComponent(waveformLabel)
                                               .addComponent(waveformCombo,
                                                             javax.swing.GroupLayout.PREFERRED_SIZE,
                                                             javax.swing.GroupLayout.DEFAULT_SIZE,
                                                             javax.swing.GroupLayout.PREFERRED_SIZE))
                               .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                               .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                               .addComponent(addButton)
                                               .addComponent(cancelButton))
                               .addContainerGap()));

      pack();
   }


   private javax.swing.JButton addButton;
   private javax.swing.JButton cancelButton;
   private javax.swing.JTextArea dataArea;
   private javax.swing.JLabel headerLabel;
   private javax.swing.JLabel materialLabel;
   private javax.swing.JScrollPane scrollPane;
   private javax.swing.JLabel symbolsLabel;
   private javax.swing.JComboBox waveformCombo;
   private javax.swing.JLabel waveformLabel;
   private javax.swing.JLabel warningLabel;

   /**
    * Drops the import without writing anything. It hides and disposes this dialog and also
    * disposes the hidden parent, so neither comes back.
    */
   final void onCancel(final ActionEvent evt) {
      this.setVisible(false);
      parentDialog.dispose();
      this.dispose();
   }

   /**
    * Inserts the rows one at a time in table order and stops at the first insert that returns
    * false. Earlier rows stay stored, later ones are skipped, and both dialogs stay open after a
    * failure. A confirmation is shown and both dialogs are disposed only when every row succeeds.
    */
   final void onAdd(final ActionEvent e) {
      // Read once before the loop, so for non-mixed files the same flag applies to every row.
      final int selectedIndex = waveformCombo.getSelectedIndex();
      for (int i = 0; i < powerDensity.length; i++) {
         final boolean highFrequency;
         if(waveformType == WaveformType.MIXED){
            // Per-row flag: exactly 1.0 means high frequency and any other value low frequency,
            // the same rule as the HF and LF tags in showData.
            highFrequency = highFreqFlags[i].doubleValue() == 1.0;
         } else {
            // For example, HIGHFREQ preselects index 1 and gives true, LOWFREQ preselects index 0
            // and gives false, and for UNKNOWN the user's choice decides.
            highFrequency = selectedIndex == 1;
         }
         // A false return counts as a failure for this row. The arguments are the same
         // parallel-array entries shown on this row of the text area.
         if (!database.addMagneticMaterialLossMeasurement(materialId, highFrequency, deltaB[i],
                                                          frequencies[i],
                                                          dcBias[i], tempC[i], powerDensity[i])) {
            JOptionPane.showMessageDialog(this,
                                          "Error adding " + materialName + " loss measurements to database.\n" +
                                             "Error occurred at measurement (" + deltaB[i] + "," + frequencies[i] +
                                             "," + dcBias[i] + "," + tempC[i] + "," + powerDensity[i] + "):\n" +
                                             "This measurement point has most likely not been added to the dabatase.\n"
                                             +
                                             "Any subsequent measurements in the table have not been added.\n" +
                                             "Any previous measurements in the table have been added.\n" +
                                             "Check carefully!",
                                          "ERROR!",
                                          JOptionPane.ERROR_MESSAGE);
            // Returns without disposing anything, so the dialog stays open. Pressing Add again
            // starts over from the first row.
            return;
         }

      }
      JOptionPane.showMessageDialog(this,
                                    "All loss measurements from file added successfully!",
                                    "Database updated",
                                    JOptionPane.INFORMATION_MESSAGE);
      // The same teardown as onCancel, reached only after every row was accepted.
      this.setVisible(false);
      parentDialog.dispose();
      this.dispose();
   }
}
