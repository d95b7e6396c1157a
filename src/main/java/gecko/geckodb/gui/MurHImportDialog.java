/*
 * Shows imported magnetic-material mur-H points grouped by temperature and, once the user
 * confirms, stores them as curves in the database. The constructor builds the widgets, hides the
 * parent dialog and calls showData. showData reads the Mur, H and Temperature columns, widens
 * single-value columns and lists one line per Mur value. onAdd walks the rows in order, starts a
 * new curve each time the temperature changes, and stores each curve as text bytes keyed by its
 * temperature. The waveform row and the warning label are built but kept hidden.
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
 * Dialog to display imported magnetic material mur-H curves.
 */
public class MurHImportDialog extends javax.swing.JDialog {

   /**
    * The columns are read from this source once, in showData; its isSingleValue answers also
    * decide which one-element columns are widened.
    */
   private final MaterialMeasurementSource measurementSource;
   /**
    * Hidden in the constructor, then disposed on Cancel or after every curve has been stored.
    */
   private final Dialog parentDialog;
   private final GeckoDB database;
   private final int materialId;
   /**
    * Used only in the error messages from onAdd.
    */
   private final String materialName;
   /**
    * Parallel columns indexed by row, with the row count set by mur. In onAdd, each consecutive
    * run of rows with the same temperature becomes one curve.
    */
   private Double[] temperatures;
   private Double[] mur;
   private Double[] fieldStrengths;

   /**
    * Creates the dialog and shows the imported mur-H curves.
    */
   public MurHImportDialog(final java.awt.Dialog parent,
                           final boolean modal,
                           final MaterialMeasurementSource measurementSource,
                           final GeckoDB database,
                           final int materialId, final String materialName) {
      super(parent, modal);
      // Must come before showData, which writes into dataArea.
      initComponents();
      this.measurementSource = measurementSource;
      this.parentDialog = parent;
      this.database = database;
      this.materialName = materialName;
      this.materialId = materialId;
      // This dialog never shows the parent again; Cancel and a successful add dispose it.
      this.parentDialog.setVisible(false);
      setIconImage(new javax.swing.ImageIcon(getClass().getResource("/gecko/geckodb/images/gecko.gif")).getImage());
      // Needs measurementSource, which is assigned above.
      showData();
   }

   /**
    * Loads the three columns, widens single values, then writes one line per Mur value in the form
    * (temperature : mur, H), for example (25.0 : 2000.0, 10.0).
    */
   private void showData() {
      StringWriter writer = new StringWriter();
      mur = measurementSource.getValues("Mur");
      fieldStrengths = measurementSource.getValues("H");
      temperatures = measurementSource.getValues("Temperature");
      // Must run before the loop, which indexes temperatures and fieldStrengths up to mur.length.
      expandSingletons();
      // The row count comes from mur; the other two columns are read at the same index.
      for (int i = 0; i < mur.length; i++) {
         writer.write("(" + temperatures[i] + " : " + mur[i] + ", " + fieldStrengths[i] + ")");
         writer.write("\n");
      }
      dataArea.setText(writer.toString());
   }

   // Repeats a single given value so that every curve point has one.
   private void expandSingletons() {
      // Applies only when there are several rows. For example, if mur has 4 values and Temperature
      // is [25.0] reported as single, temperatures becomes four copies of 25.0 and all four points
      // form one curve.
      if (mur.length > 1) {
         if (temperatures.length == 1 && measurementSource.isSingleValue("Temperature")) {
            Double[] newL = new Double[mur.length];
            Arrays.fill(newL, temperatures[0]);
            temperatures = newL;
         }
         if (mur.length == 1 && measurementSource.isSingleValue("Mur")) {
            Double[] newL = new Double[mur.length];
            Arrays.fill(newL, mur[0]);
            mur = newL;
         }
         // Widens H the same way, so one field strength is shared by every listed mur value.
         if (fieldStrengths.length == 1 && measurementSource.isSingleValue("H")) {
            Double[] newL = new Double[mur.length];
            Arrays.fill(newL, fieldStrengths[0]);
            fieldStrengths = newL;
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

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("mur-H Curves imported");

      headerLabel.setText("Magnetic material mur-H Curves extracted from the file:");

      symbolsLabel.setText("<html>(<i>Temperature</i>: <i>Mur</i>, <i>H</i>)</html>");

      dataArea.setColumns(20);
      dataArea.setEditable(false);
      dataArea.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
      dataArea.setRows(5);
      scrollPane.setViewportView(dataArea);

      // The waveform label, combo and warning are built to fill the layout but stay hidden,
      // because a mur-H import offers no waveform choice.
      waveformLabel.setText("");
      waveformLabel.setVisible(false);

      waveformCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Sinusoidal", "Triangular"}));
      waveformCombo.setVisible(false);

      addButton.setText("Add to Database");
      // Button presses reach onAdd and onCancel through small listener classes that hold a
      // reference to this dialog.
      addButton.addActionListener(new gecko.geckodb.gui.AddMurHListener(this));

      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new gecko.geckodb.gui.CancelMurHListener(this));

      warningLabel.setForeground(new java.awt.Color(255, 0, 0));
      warningLabel.setText("");
      warningLabel.setVisible(false);

      materialLabel.setText("Material: ");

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
                                                              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                                      .addComponent(headerLabel)
                                                                      .addGroup(layout.createSequentialGroup()
                                                                              .addComponent(symbolsLabel, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                      javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                      javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                              .addGap(18, 18, 18)
                                                                              .addComponent(warningLabel))
                                                                      .addGroup(layout.createSequentialGroup()
                                                                              .addComponent(waveformLabel)
                                                                              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                                                                                      javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                              .addComponent(waveformCombo, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                      javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                      javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                              .addGap(0, 0, Short.MAX_VALUE)))
                                              .addContainerGap())
                                      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                              .addGap(0, 0, Short.MAX_VALUE)
                                              .addComponent(addButton)
                                              .addGap(18, 18, 18)
                                              .addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 127, javax.swing.GroupLayout.PREFERRED_SIZE)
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
                                      .addComponent(symbolsLabel, javax.swing.GroupLayout.PREFERRED_SIZE,
                                              javax.swing.GroupLayout.DEFAULT_SIZE,
                                              javax.swing.GroupLayout.PREFERRED_SIZE)
                                      .addComponent(warningLabel))
                              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                              .addComponent(scrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 157,
                                      javax.swing.GroupLayout.PREFERRED_SIZE)
                              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                      .addComponent(waveformLabel)
                                      .addComponent(waveformCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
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
    * disposes the hidden parent.
    */
   final void onCancel(final ActionEvent evt) {
      this.setVisible(false);
      parentDialog.dispose();
      this.dispose();
   }

   /**
    * Groups consecutive rows with the same temperature into curves and stores each one with
    * addMurHCurve, stopping at the first false return. Curves already stored stay stored, and the
    * dialogs stay open after a failure. For example, temperatures [25, 25, 100] with mur [a, b, c]
    * and H [x, y, z] store "a,x\nb,y\n" at 25 inside the loop, then "c,z\n" at 100 after it. A
    * temperature that comes back after a different one starts a separate curve.
    */
   final void onAdd(final ActionEvent e) {
      // Row 0 opens the first curve, which is why the loop starts at 1; reading index 0 requires
      // at least one row.
      double currentTemp = temperatures[0];
      double currentMurValue = mur[0];
      double currentH = fieldStrengths[0];
      // Collects one "mur,H" line per row of the current curve.
      StringBuffer curveText = new StringBuffer();
      curveText.append(currentMurValue + "," + currentH + "\n");

      // Each row either extends the current curve or, when its temperature differs, closes it and
      // opens the next one.
      for (int i = 1; i < mur.length; i++) {
         // The Double is unboxed and compared numerically with the running temperature; any
         // change, up or down, closes the current curve.
         if (temperatures[i] != currentTemp) {//we add a new curve
            // getBytes() with no argument encodes with the platform default charset.
            byte[] data = curveText.toString().getBytes();
            //add the data to the database
            if (!database.addMurHCurve(materialId, currentTemp, data)) {
               // Stops at the first rejected curve. Earlier curves remain in the database and
               // later rows are not processed.
               JOptionPane.showMessageDialog(this,
                                             "Error adding " + materialName + " mur-H curve to database.\n" +
                                                "Error occurred at mur-H curve (" + temperatures[i] + "," + mur[i] +
                                                "," + fieldStrengths[i] + "):\n" +
                                                "This curve has most likely not been added to the dabatase.\n" +
                                                "Any subsequent curves in the table have not been added.\n" +
                                                "Any previous curves in the table have been added.\n" +
                                                "Check carefully!",
                                             "ERROR!",
                                             JOptionPane.ERROR_MESSAGE);
               return;

            }
            // The new curve starts with row i and is keyed by that row's temperature.
            currentTemp = temperatures[i];//we have a new value of temperature
            // A fresh buffer, so the stored bytes hold only this temperature's points.
            curveText = new StringBuffer();
            curveText.append(mur[i] + "," + fieldStrengths[i] + "\n");
         } else {//same curve - just add stuff to buffer
            // Double.toString produces the same text as the string concatenation used for a
            // curve's first line.
            curveText.append(Double.toString(mur[i]) + "," + Double.toString(fieldStrengths[i]) + "\n");
         }
      }
      // No temperature change ever closes the last curve, so it is stored here, after the loop;
      // with a single temperature this is the only insert.
      byte[] data = curveText.toString().getBytes();
      //add the data to the database
      if (!database.addMurHCurve(materialId, currentTemp, data)) {
         // Quotes the final row, which belongs to this last curve.
         final int last = mur.length - 1;
         JOptionPane.showMessageDialog(this,
                                       "Error adding " + materialName + " mur-H curve to database.\n" +
                                          "Error occurred at mur-H curve (" + temperatures[last] + "," +
                                          mur[last] + "," + fieldStrengths[last] + "):\n" +
                                          "This curve has most likely not been added to the dabatase.\n" +
                                          "Any subsequent curves in the table have not been added.\n" +
                                          "Any previous curves in the table have been added.\n" + "Check carefully!",
                                       "ERROR!",
                                       JOptionPane.ERROR_MESSAGE);
         return;

      }


      // Reached only when every curve, including the last, was accepted.
      JOptionPane.showMessageDialog(this,
                                    "All mur-H curves from file added successfully!",
                                    "Database updated",
                                    JOptionPane.INFORMATION_MESSAGE);
      // The same teardown as onCancel.
      this.setVisible(false);
      this.parentDialog.dispose();
      this.dispose();
   }

}
