/*
 * Collects several core loss measurements for one material in an editable five-column table and
 * writes each complete row to the database. The table's mouse and key listeners call back into the
 * dialog, which appends an empty row and selects it once every cell holds a value, so the table
 * grows as the user types. Fill buttons copy a column's bottom-most value into its empty cells.
 * Add Measurements commits any open edit, then passes each complete row with the chosen waveform
 * flag to GeckoDB.addMagneticMaterialLossMeasurement, stopping at the first failure. Cells are
 * read by column position, so column order must stay fixed throughout the dialog.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * This dialog allows the data entry of multiple core loss measurements at a time.
 */
public class LossMeasurementDialog extends JDialog {

    private JButton addMeasurementsButton;
    private JButton cancelButton;
    
    private JButton clearTableButton;
    private JButton fillDeltaBButton;
    private JButton fillFrequencyButton;
    private JButton fillDcFieldButton;
    private JButton fillTemperatureButton;
    /**
     * When selected, which is the default, a fully successful add empties all cells; after a
     * failed add the table is never cleared, whatever this box says.
     */
    private JCheckBox clearAfterAddCheckBox;
    /**
     * Only the selected index is read: index 1 makes addMeasurements store rows with the
     * high-frequency flag set, and index 0 stores them with it cleared.
     */
    private JComboBox waveformTypeComboBox;
    
    private JLabel extraRowsNoteLabel;
    private JLabel fillInstructionLabel;
    private JLabel fillInstructionSecondLabel;
    private JLabel waveformTypeLabel;
    private JLabel titleLabel;
    private JLabel noteLabel;
    
    private JScrollPane tableScrollPane;
    private JTable measurementTable;

    /**
     * Target database and material for every row written by addMeasurements; all three are set
     * once in the constructor and never change afterwards.
     */
    private final GeckoDB database;
    private final int materialId;
    private final String materialName;
    
    public LossMeasurementDialog(Dialog owner, boolean modal, GeckoDB database, int idOfMaterial, 
            String nameOfMaterial) {    	
        super(owner, modal);
        
        // Initialize components
        initComponents();
        
        // Some aesthetics:
        // Add more padding to table header
        JTableHeader tableHeader = measurementTable.getTableHeader();
        // pack() at the end of initComponents has already laid out the header, so this size is
        // real; the preferred height becomes that height plus 4 pixels, with the width unchanged.
        Dimension tableHeaderDimension = tableHeader.getSize();
        tableHeader.setPreferredSize(new Dimension(tableHeaderDimension.width, 
                tableHeaderDimension.height + 4));        

        // Load taskbar icon
        setIconImage(new ImageIcon(getClass().getResource("/gecko/geckodb/images/gecko.gif")).getImage());

        // initialize name, etc.
        this.database = database;
        this.materialId = idOfMaterial;
        this.materialName = nameOfMaterial;
        
        // Replaces the placeholder title set in initComponents, which ends in a bare colon, with
        // one that names the material.
        titleLabel.setText("Enter Multiple Loss Measurements for " + 
                materialName + ":");       
    }
        
    
    /**
     * Creates and lays out the dialog's components.
     */
    private void initComponents() {
        tableScrollPane = new JScrollPane();
        measurementTable = new JTable();
        titleLabel = new JLabel();
        addMeasurementsButton = new JButton();
        clearTableButton = new JButton();
        cancelButton = new JButton();
        noteLabel = new JLabel();
        fillDeltaBButton = new JButton();
        fillFrequencyButton = new JButton();
        fillDcFieldButton = new JButton();
        fillTemperatureButton = new JButton();
        fillInstructionLabel = new JLabel();
        fillInstructionSecondLabel = new JLabel();
        extraRowsNoteLabel = new JLabel();
        waveformTypeComboBox = new JComboBox<>();
        waveformTypeLabel = new JLabel();
        clearAfterAddCheckBox = new JCheckBox();

        // Closing through the window frame disposes the dialog just as Cancel does, without adding
        // anything.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Add Core Loss Measurements");
        tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Starts with nine empty rows of five cells in the order ΔB, f, H_DC, Tc, Pv. getRowValues
        // and the fill methods read columns by these positions, so this order must not change.
        measurementTable.setModel(new MeasurementTableModel(this, new Object[][]{{null, null, null, null, null},
            {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null},
            {null, null, null, null, null}, {null, null, null, null, null}, {null, null, null, null, null},
            {null, null, null, null, null}, {null, null, null, null, null}}, new String[]{
        "<html>\u0394<i>B</i></html>", 
        "<html><i>f</i></html>", 
        "<html><i>H</i><sub>DC</sub></html>", 
        "<html><i>T</i><sub>c</sub></html>", 
        "<html><i>P</i><sub>v</sub></html>"}));
        // JTable.getValueAt takes view column indices, so dragged columns would make fillColumn
        // and getRowValues read the wrong quantity; disabling reordering keeps view and model
        // order equal.
        measurementTable.getTableHeader().setReorderingAllowed(false);
        // These listeners make the table grow: each click and each Enter or Tab keystroke runs
        // appendRowIfFull.
        measurementTable.addMouseListener(new TableMouseListener(this));
        measurementTable.addKeyListener(new TableKeyListener(this));
        tableScrollPane.setViewportView(measurementTable);
        measurementTable.getColumnModel().getColumn(0).setResizable(false);
        measurementTable.getColumnModel().getColumn(1).setResizable(false);
        measurementTable.getColumnModel().getColumn(2).setResizable(false);
        measurementTable.getColumnModel().getColumn(3).setResizable(false);
        measurementTable.getColumnModel().getColumn(4).setResizable(false);

        titleLabel.setText("Enter Multiple Loss Measurements for :");

        addMeasurementsButton.setText("Add Measurements");
        addMeasurementsButton.addActionListener(new AddMeasurementsListener(this));

        clearTableButton.setText("Clear Table");
        clearTableButton.addActionListener(new ClearTableListener(this));

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new CancelListener2(this));

        noteLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        noteLabel.setText("Note: rows with any of the cells left empty will be ignored");

        // The Fill buttons serve only the first four columns; the core loss column Pv has no Fill
        // button.
        fillDeltaBButton.setFont(new Font("Dialog", Font.BOLD, 10));
        fillDeltaBButton.setText("Fill");
        fillDeltaBButton.addActionListener(new FillDeltaBListener(this));

        fillFrequencyButton.setFont(new Font("Dialog", Font.BOLD, 10));
        fillFrequencyButton.setText("Fill");
        fillFrequencyButton.addActionListener(new FillFrequencyListener(this));

        fillDcFieldButton.setFont(new Font("Dialog", Font.BOLD, 10));
        fillDcFieldButton.setText("Fill");
        fillDcFieldButton.addActionListener(new FillDcFieldListener(this));

        fillTemperatureButton.setFont(new Font("Dialog", Font.BOLD, 10));
        fillTemperatureButton.setText("Fill");
        fillTemperatureButton.addActionListener(new FillTemperatureListener(this));

        fillInstructionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        fillInstructionLabel.setText("Click \"Fill\" below a column to fill empty entries in it with the last");

        fillInstructionSecondLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        fillInstructionSecondLabel.setText("<html>entered value (e.g. all the measurements are at same \u0394<i>B</i>).</html>");

        extraRowsNoteLabel.setText("Note: extra empty rows added automatically when table is filled.");

        // The order of these entries matters, because addMeasurements treats index 1 as the
        // high-frequency waveform.
        waveformTypeComboBox.setModel(new DefaultComboBoxModel(new String[]{"Low-Frequency (Sinusoidal)",
             "High-Frequency (Triangular)"}));

        waveformTypeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        waveformTypeLabel.setText("Flux waveform type:");

        clearAfterAddCheckBox.setFont(new Font("Dialog", Font.PLAIN, 12));
        clearAfterAddCheckBox.setSelected(true);
        clearAfterAddCheckBox.setText("Clear table after adding");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: the table scroll pane is fixed at 415 pixels wide and right-aligned,
        // and the four Fill buttons share one row separated by fixed gaps of 34, 31 and 30 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(tableScrollPane, GroupLayout.PREFERRED_SIZE, 415, GroupLayout.PREFERRED_SIZE))
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(waveformTypeLabel)
                                    .addComponent(addMeasurementsButton))
                                .addGap(18, 18, 18)
                                .addComponent(clearTableButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(18, 18, 18)
                                .addComponent(cancelButton, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(titleLabel)
                                    .addComponent(noteLabel)
                                    .addComponent(clearAfterAddCheckBox))
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(fillDeltaBButton)
                        .addGap(34, 34, 34)
                        .addComponent(fillFrequencyButton)
                        .addGap(31, 31, 31)
                        .addComponent(fillDcFieldButton)
                        .addGap(30, 30, 30)
                        .addComponent(fillTemperatureButton)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(waveformTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(fillInstructionLabel)
                                .addComponent(fillInstructionSecondLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(extraRowsNoteLabel)))
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        // Vertical layout stacks the title, the note, the 165-pixel-high table, the Fill row, the
        // three instruction labels, the waveform selector, the checkbox and finally the three
        // action buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(noteLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tableScrollPane, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fillDeltaBButton)
                    .addComponent(fillFrequencyButton)
                    .addComponent(fillDcFieldButton)
                    .addComponent(fillTemperatureButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(fillInstructionLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fillInstructionSecondLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(extraRowsNoteLabel)
                .addGap(17, 17, 17)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(waveformTypeLabel)
                    .addComponent(waveformTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                .addComponent(clearAfterAddCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addMeasurementsButton)
                    .addComponent(clearTableButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        // Sizes the dialog to its components' preferred sizes; the constructor reads the header
        // size only after this has run.
        pack();
    }
                
    /**
     * Sets every cell to null but keeps the row count, so rows appended by appendRowIfFull stay in
     * place as empty rows. The selection is cleared first, so no row remains highlighted after the
     * reset.
     */
    void clearTable(ActionEvent evt) {       
        // clear table
        measurementTable.clearSelection();
        for (int row = 0; row < measurementTable.getRowCount(); row++) {
            for (int column = 0; column < measurementTable.getColumnCount(); column++) {
                measurementTable.setValueAt(null, row, column);
            }            
        }        
    }
    
    
    /**
     * Disposes the dialog without saving anything further; rows already added by addMeasurements
     * stay in the database.
     */
    void closeDialog(ActionEvent evt) {
        dispose();
    }

    
    /**
     * Every click in the table reruns the full-table check, whether or not any value changed.
     */
    void handleTableMouseClick(MouseEvent evt) {
        appendRowIfFull();
    }

    
    /**
     * Only Enter (a newline) and Tab, which commit or leave a cell, trigger the full-table check.
     */
    void handleTableKeyTyped(KeyEvent evt) {        
        char key = evt.getKeyChar();
        if (key == '\n' || key == '\t') {
            appendRowIfFull();
        }
    }
    

    /**
     * The four fill handlers map to column positions 0 to 3 (ΔB, f, H_DC, Tc); these indices must
     * follow the model's column order.
     */
    final void fillDeltaB(ActionEvent evt) {
        fillColumn(0);
    }

    
    final void fillFrequency(ActionEvent evt) {
        fillColumn(1);
    }

    
    final void fillDcField(ActionEvent evt) {
        fillColumn(2);
    }

    
    final void fillTemperature(ActionEvent evt) {
        fillColumn(3);
    }

    
    final void addMeasurements(ActionEvent evt) {
        // A cell still in edit mode has not stored its value in the model yet. Stopping the edit
        // commits it, so the last number the user typed is included.
        if (measurementTable.isEditing()) {
            measurementTable.getCellEditor().stopCellEditing();
        }
        int numberOfRows = measurementTable.getRowCount();
        
        double[] rowContents = new double[5];        
        boolean addSuccessful = true;
        boolean tableNotEmpty = false;
                                
        boolean addAsWaveformTypeHF;
        // Index 1 is "High-Frequency (Triangular)", so true means high-frequency; index 0, the
        // sinusoidal entry, gives false.
        addAsWaveformTypeHF = (waveformTypeComboBox.getSelectedIndex() == 1);
        
        // Rows with any empty cell are skipped silently. Insertion stops at the first row the
        // database rejects: rows before it stay added and rows after it are never tried.
        for (int counter = 0; counter < numberOfRows; counter++) {
            rowContents = getRowValues(counter);
            
            if (rowContents != null) {
                // Becomes true only when at least one row is complete, so a table holding nothing
                // but partly filled rows is reported as empty.
                tableNotEmpty = true;
                addSuccessful = database.addMagneticMaterialLossMeasurement(
                        materialId, addAsWaveformTypeHF, 
                        rowContents[0], rowContents[1], rowContents[2], 
                        rowContents[3], rowContents[4]);
                
                // The loop breaks straight after the failing call, so rowContents still holds the
                // rejected row, and the error message below prints its five values.
                if (addSuccessful == false) {
                    break;
                }
            }            
        }
        
        // There are three outcomes: every complete row added, a failure at some row, or no
        // complete row at all. Only the first outcome can clear the table, if the checkbox is set,
        // and relabels Cancel.
        if (tableNotEmpty) {
            if (addSuccessful) {
                JOptionPane.showMessageDialog(this, 
                        "All loss measurements from table added successfully!", 
                        "Database updated", JOptionPane.INFORMATION_MESSAGE);
                
                if (clearAfterAddCheckBox.isSelected()) {
                    clearTable(evt);
                }
                
                // The button keeps its listener and still only disposes the dialog; just its text
                // changes.
                cancelButton.setText("Close");
            } else {

                JOptionPane.showMessageDialog(this, 
                        "Error adding loss measurements to database.\n" + 
                        "Error occurred at measurement (" +
                        rowContents[0] + "," + rowContents[1] + "," + rowContents[2] + "," + 
                        rowContents[3] + "," + rowContents[4] + "):\n" +
                        "This measurement point has most likely not been added to the dabatase.\n" +
                        "Any subsequent measurements in the table have not been added.\n" +
                        "Any previous measurements in the table have been added.\n" +
                        "Check carefully!", 
                        "ERROR!", JOptionPane.ERROR_MESSAGE);                           
            }
        } else {
            // Reached when no row had all five cells filled, which includes a table that holds
            // only partly filled rows.
            JOptionPane.showMessageDialog(this, "Table is empty", 
                    "ERROR - No input!", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    
    /**
     * Called by the table's mouse and key listeners. Checks whether any cell of 
     * the table is empty. If no cell is empty, an empty row is appended to the 
     * bottom of the table and selected.
     */
    private void appendRowIfFull() {      
        // Despite its name, this flag covers the whole table: it ends true only if every cell of
        // every row is non-null. The break leaves only the inner loop, but once false the flag
        // never returns to true. Example: in the initial 9×5 table, a tenth row is added only
        // after all 45 cells hold values.
        boolean fullRow = true;
        
        for (int row = 0; row < measurementTable.getRowCount(); row++) {
            for (int col = 0; col < measurementTable.getColumnCount(); col++) {
                if (measurementTable.getValueAt(row, col) == null) {
                    fullRow = false;
                    break;
                }
            }
        }
        
        if (fullRow) {
            ((DefaultTableModel) measurementTable.getModel()).addRow(new Object[5]);
            // Selects the new last row at index rowCount - 1, for example row 9 after the table
            // grows from nine to ten rows.
            measurementTable.setRowSelectionInterval(measurementTable.getRowCount() - 1,
                    measurementTable.getRowCount() - 1);
        }
    }

    
    /**
     * Fills every empty cell in the specified column with the bottom-most 
     * non-empty value of that column, so that a series of measurements sharing 
     * one value (e.g. the same change in B) can be entered quickly.
     * 
     * @param columnIndex index of column to be filled
     */
    private void fillColumn(int columnIndex) {        
        // Cells are read as Double because MeasurementTableModel reports Double for every column,
        // so the table's number editor stores Double objects.
        Double rowValueAt;
        Double carriedValue = null;
            
        // Cycle through all the values of the column from bottom up and record
        // the last value that is non-empty (Double)
        for (int rowIndex = measurementTable.getRowCount() - 1; rowIndex >= 0; rowIndex--) {
            rowValueAt = (Double) measurementTable.getValueAt(rowIndex, columnIndex);
                        
            if (rowValueAt != null) {
                carriedValue = rowValueAt;
                break;
            }
        }
        
        //Insert that value into all the empty cells
        for (int rowIndex = 0; rowIndex < measurementTable.getRowCount(); rowIndex++) {
            if (measurementTable.getValueAt(rowIndex, columnIndex) == null) {
                // When the column has no value at all, carriedValue stays null and this writes
                // null over null, leaving the column unchanged.
                measurementTable.setValueAt(carriedValue, rowIndex, columnIndex);
            }
        }
    }

    
    /**
     * Returns the values of the cells in a row as an array of doubles.
     * If any of the cells in the row are empty, returns null instead.
     * 
     * @param rowIndex index of the row in the table whose values are to be returned
     * @return row values if row complete, otherwise null
     */
    private double[] getRowValues(int rowIndex) {
        // Rows beyond the end count as incomplete, so callers get null rather than an index error.
        if (rowIndex >= measurementTable.getRowCount()) {
            return null;
        }
        
        Double deltaB, frequency, dcField, temperature, coreLoss;
        
        // Positions 0 to 4 match the column order set in initComponents. The returned array keeps
        // that order, and addMeasurements passes it unchanged to the database call.
        deltaB = (Double) measurementTable.getValueAt(rowIndex, 0);
        frequency = (Double) measurementTable.getValueAt(rowIndex, 1);
        dcField = (Double) measurementTable.getValueAt(rowIndex, 2);
        temperature = (Double) measurementTable.getValueAt(rowIndex, 3);
        coreLoss = (Double) measurementTable.getValueAt(rowIndex, 4);
        
        // A single empty cell makes the row incomplete, and addMeasurements skips such rows.
        // Example: a row holding ΔB, f, H_DC and Tc but no Pv returns null.
        if (deltaB == null || frequency == null || temperature == null || 
                dcField == null || temperature == null || coreLoss == null) {
            return null;
        } else {
            // Unboxing cannot meet a null here because each of the five values was checked above.
            return new double[] {deltaB,frequency,dcField,temperature,coreLoss};
        }        
    }
    
}
