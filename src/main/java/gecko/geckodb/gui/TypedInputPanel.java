/*
 * Lets a user edit one stored B-H curve of a material as a two-column table of B and H values,
 * plot it and write it back to the database. The constructor decodes the record's BHCURVE bytes,
 * one "B,H" text line per point, into the table. readTableData then copies every complete row into
 * the paired lists bs and hs and redraws the plot from them. applyChanges commits any open cell
 * edit, rereads the table and serializes bs and hs in the same line format. It passes that text to
 * GeckoDB with the record's original temperature (and frequency) plus the typed new ones.
 */
package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog for typed-in B-H curves
 */
public class TypedInputPanel extends javax.swing.JDialog {
	private final GeckoDB db;
	private final int materialId;
	private final String matName;
	/**
	 * Selects initial or extracted mode: the title, whether the frequency field is usable, which
	 * GeckoDB modify call is made and whether plotted values are sorted.
	 */
	private final boolean initialCurve;
	private org.math.plot.Plot2DPanel plot;
	/**
	 * Parallel lists of Double: index i of bs and hs come from the same complete table row;
	 * readTableData replaces both on every read.
	 */
	private List bs, hs;
	/**
	 * Temperature of the record as loaded; it never changes and is sent to the database as the old
	 * value beside the edited one.
	 */
	private final double temp;
	/**
	 * Read from the record only in extracted mode; for initial curves it keeps its default 0.0 and
	 * is not used.
	 */
	private double freq;

	// Important fields are NOT declared here, but at the bottom of the code
	/** Creates new form TypedInputPanel */
	public TypedInputPanel(final java.awt.Dialog parent, final boolean modal,
			final GeckoDB db, final int materialId, final String matName,
			final boolean initialCurve, final GeneralDBRecord initCurveRec) {
		super(parent, modal);
		// Must run first: the parsing below writes into table, which only exists after this call.
		initComponents();
		this.db = db;
		this.materialId = materialId;
		this.initialCurve = initialCurve;
		this.matName = matName;
		// Unboxes the record's TEMP value, so that field must hold a non-null Double.
		this.temp = (Double) initCurveRec.getFieldData("TEMP");
		
		this.bs=new ArrayList<>();
		this.hs=new ArrayList<>();

		int row=0;
		// Decoded with the platform default charset, the same one applyChanges uses when encoding;
		// each line is one point, B then H, comma-separated.
		byte[] rawBHCurveData=(byte[])initCurveRec.getFieldData("BHCURVE");
		try{
			BufferedReader reader=new BufferedReader(
				new InputStreamReader(new ByteArrayInputStream(rawBHCurveData)));
			String currentLine=reader.readLine();
			while(currentLine!=null){
				// With the initial 15 rows, the check first fires at row 14 and adds nothing
				// because that row is still empty; from row 15 on every cell is filled, so each
				// line appends exactly one row and 20 lines leave 20 rows.
				if(row>=table.getRowCount()-1){
					addRowIfTableFull();
				}
				// Only IOException is caught below, so a line without a comma or with non-numeric
				// text ends the constructor with ArrayIndexOutOfBoundsException or
				// NumberFormatException; fields after the second are ignored.
				String[] currentData=currentLine.split(",");
				double currentB=Double.parseDouble(currentData[0]);
				double currentH=Double.parseDouble(currentData[1]);
				table.setValueAt(currentB, row, 0);
				// The post-increment moves to the next row only after both cells of this point are
				// written.
				table.setValueAt(currentH, row++, 1);
				currentLine=reader.readLine();
			}
		}catch(IOException e){
			JOptionPane.showMessageDialog(this, "Error reading B-H curve data:\n"+
				e.getMessage(), "ERROR!", JOptionPane.ERROR_MESSAGE);
			// Disposing does not end the constructor; the setup below still runs on the disposed
			// dialog.
			this.dispose();
		}

		temperatureField.setText(Double.toString(this.temp));
		if(this.initialCurve){
			titleLabel.setText("Modify Initial B-H Curve for Material "+matName+":");
			frequencyLabel.setEnabled(false);
			frequencyField.setEnabled(false);
		}else{
			titleLabel.setText("Modify Extracted B-H Curve for Material "+matName+":");
			frequencyLabel.setEnabled(true);
			frequencyField.setEnabled(true);
			// FREQ is read only here, so an initial-curve record needs no such field.
			this.freq=(Double)initCurveRec.getFieldData("FREQ");
			frequencyField.setText(Double.toString(this.freq));
		}
		// readTableData fills bs and hs and already calls refreshPlot, so the next line draws the
		// same plot a second time.
		readTableData();
		refreshPlot();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		plotContainer = new javax.swing.JPanel();
		titleLabel = new javax.swing.JLabel();
		tableScrollPane = new javax.swing.JScrollPane();
		table = new javax.swing.JTable();
		bLabel = new javax.swing.JLabel();
		hLabel = new javax.swing.JLabel();
		frequencyLabel = new javax.swing.JLabel();
		frequencyField = new javax.swing.JTextField();
		hzLabel = new javax.swing.JLabel();
		temperatureLabel = new javax.swing.JLabel();
		temperatureField = new javax.swing.JTextField();
		celsiusLabel = new javax.swing.JLabel();
		curveLabel = new javax.swing.JLabel();
		updatePlotButton = new javax.swing.JButton();
		applyButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Modify B-H Curve");
		plotContainer.setBackground(new java.awt.Color(255, 255, 255));
		javax.swing.GroupLayout plotContainerLayout = new javax.swing.GroupLayout(plotContainer);
		plotContainer.setLayout(plotContainerLayout);
		plotContainerLayout.setHorizontalGroup(
			plotContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 0, Short.MAX_VALUE)
		);
		plotContainerLayout.setVerticalGroup(
			plotContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGap(0, 308, Short.MAX_VALUE)
		);
		titleLabel.setText("Modify Initial B-H Curve for Material :");
		// The model starts with 15 empty rows; null cells mark unfilled entries, which
		// readTableData skips and addRowIfTableFull checks for.
		table.setModel(new BHCurveTableModel(this,
			new Object [][] {
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null},
				{null, null}
			},
			new String [] {
				"B (T)", "H (A/m)"
			}
		));
		// Clicks reach handleTableClick through BHCurveTableMouseListener, which appends a row
		// once every cell is filled.
		table.addMouseListener(new BHCurveTableMouseListener(this));
		table.addKeyListener(new KeyTypedDelegateInput(this));
		tableScrollPane.setViewportView(table);
		bLabel.setText("B (T)");
		hLabel.setText("H (A/m)");
		frequencyLabel.setText("<html><i>f</i> =</html>");
		frequencyField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		hzLabel.setText("Hz");
		temperatureLabel.setText("<html><i>T</i><sub>C</sub>=</html>");
		temperatureField.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
		celsiusLabel.setText("°C");
		curveLabel.setText("Curve for:");
		updatePlotButton.setText("Update Plot");
		updatePlotButton.addActionListener(new ActionDelegateInputAction(this));
		applyButton.setText("Apply Changes");
		applyButton.addActionListener(new ActionDelegateInputSecondary(this));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionDelegateInputAccess(this));
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(bLabel)
						.addGap(4, 4, 4)
						.addComponent(plotContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(tableScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 159, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(curveLabel)
							.addGroup(layout.createSequentialGroup()
								.addComponent(temperatureLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(2, 2, 2)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
									.addGroup(layout.createSequentialGroup()
										.addGap(12, 12, 12)
										.addComponent(updatePlotButton))
									.addGroup(layout.createSequentialGroup()
										.addComponent(temperatureField, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(1, 1, 1)
										.addComponent(celsiusLabel)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(frequencyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(3, 3, 3)
										.addComponent(frequencyField, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGap(2, 2, 2)
										.addComponent(hzLabel))))))
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(layout.createSequentialGroup()
								.addGap(195, 195, 195)
								.addComponent(hLabel))
							.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(titleLabel))
							.addGroup(layout.createSequentialGroup()
								.addGap(112, 112, 112)
								.addComponent(applyButton)
								.addGap(18, 18, 18)
								.addComponent(cancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addGap(0, 207, Short.MAX_VALUE)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(titleLabel)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addGroup(layout.createSequentialGroup()
						.addComponent(tableScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 259, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(curveLabel)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(temperatureLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(celsiusLabel)
							.addComponent(temperatureField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(frequencyLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(frequencyField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(hzLabel)))
					.addComponent(plotContainer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
					.addGroup(layout.createSequentialGroup()
						.addGap(141, 141, 141)
						.addComponent(bLabel)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(hLabel)
					.addComponent(updatePlotButton))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
					.addComponent(applyButton)
					.addComponent(cancelButton))
				.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		pack();
	}// </editor-fold>//GEN-END:initComponents
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel bLabel;
	private javax.swing.JButton applyButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.JLabel celsiusLabel;
	private javax.swing.JLabel temperatureLabel;
	private javax.swing.JLabel curveLabel;
	private javax.swing.JLabel frequencyLabel;
	private javax.swing.JTextField frequencyField;
	private javax.swing.JLabel hLabel;
	private javax.swing.JLabel hzLabel;
	private javax.swing.JPanel plotContainer;
	private javax.swing.JTable table;
	private javax.swing.JScrollPane tableScrollPane;
	private javax.swing.JLabel titleLabel;
	private javax.swing.JTextField temperatureField;
	private javax.swing.JButton updatePlotButton;
	// End of variables declaration//GEN-END:variables

	void handleTableKey(final java.awt.event.KeyEvent key) {
		// Enter and Tab are the keys JTable uses to move between cells, so typing them in a full
		// table adds an empty row for the next point.
		final char c = key.getKeyChar();
		if (c == '\n' || c == '\t') {
			addRowIfTableFull();
		}
	}

	void handleTableClick(final java.awt.event.MouseEvent mouse) {
		// Any click, on any cell, grows a full table by one row; the event itself is not
		// inspected.
		addRowIfTableFull();
	}

	void closeDialog(final java.awt.event.ActionEvent ae) {
		dispose();
	}

	final void updatePlot(final java.awt.event.ActionEvent ae) {
		// Unlike applyChanges, an edit still open in a cell is not committed first, so its value
		// is not plotted yet.
		readTableData();
	}

	final void applyChanges(final java.awt.event.ActionEvent ae) {
		// Commits the value still being typed into the model; otherwise the last edited cell would
		// be missing from bs and hs.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		// Re-read first so the saved curve matches the table.
		readTableData();
		// Builds the format the constructor parses, in table row order and unsorted even for
		// initial curves: bs [0.1, 0.2, 0.3] and hs [10.0, 20.0, 30.0] give 0.1,10.0 newline
		// 0.2,20.0 newline 0.3,30.0 with no trailing newline.
		StringBuffer newBHCurve=new StringBuffer();
		final int curveSize=bs.size();
		// At least three complete rows are required; with two or fewer nothing is saved and the
		// dialog stays open.
		if(curveSize>2){
			newBHCurve.append(bs.get(0)+","+hs.get(0));
			for(int n=1;n<curveSize;n++){
				newBHCurve.append("\n"+bs.get(n)+","+hs.get(n));
			}
			byte[] newBHCurveData=newBHCurve.toString().getBytes();
			
			try{
				// A bad temperature or frequency text lands in the NumberFormatException handler
				// below before any database call.
				final double newTemp=Double.parseDouble(temperatureField.getText());
				if(initialCurve){
					// The original temperature is passed alongside the edited one.
					boolean modified=db.modifyInitialBHCurve(materialId, this.temp, newTemp,
						newBHCurveData);
					// The dialog closes only after a successful save; on failure it stays open
					// with the edits intact.
					if(modified){
						JOptionPane.showMessageDialog(this, "Successfully modified initial BH curve at "+
							newTemp+"°C\nfor material "+matName,
							"Initial B-H Curve modified", JOptionPane.INFORMATION_MESSAGE);
						this.dispose();
					}else{
						JOptionPane.showMessageDialog(this, "There was a database error modifying "+
							"the BH curve, which has probably not been altered.\nPlease check carefully.",
							"ERROR modifying initial BH curve", JOptionPane.ERROR_MESSAGE);
					}
				}else{
					final double newFreq=Double.parseDouble(frequencyField.getText());
					// The old temperature and frequency come first, then the new ones.
					boolean modified=db.modifyExtractedBHCurve(materialId, this.temp, this.freq,
						newTemp, newFreq, newBHCurveData);
					if(modified){
						JOptionPane.showMessageDialog(this, "Successfully modified extracted BH curve at "+
							newTemp+"°C, "+newFreq+" Hz\nfor material "+matName,
							"Extracted B-H Curve modified", JOptionPane.INFORMATION_MESSAGE);
						this.dispose();
					}else{
						JOptionPane.showMessageDialog(this, "There was a database error modifying "+
							"the BH curve, which has probably not been altered.\nPlease check carefully.",
							"ERROR modifying extracted BH curve", JOptionPane.ERROR_MESSAGE);
					}
				}
			}catch(NumberFormatException nfe){
				JOptionPane.showMessageDialog(this, "Invalid value in numeric field:\n"+
					nfe.getMessage(), "ERROR - invalid input!", JOptionPane.ERROR_MESSAGE);
			}
		}else{
			JOptionPane.showMessageDialog(this, "B-H curve does not contain enough points.",
				"ERROR - invalid curve!",JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Appends an empty row and selects it when every cell of the table is filled
	 */
	private void addRowIfTableFull() {
		// fill turns false at the first null cell; the break leaves only the column loop, so later
		// rows are still scanned without changing the result.
		boolean fill = true;
		for (int i = 0; i < table.getRowCount(); i++) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				if (table.getValueAt(i, j) == null) {
					fill = false;
					break;
				}
			}
		}
		if (fill) {
			((DefaultTableModel) table.getModel()).addRow(new Object[2]);
			table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
		}
	}

	/**
	 * Refreshes the plot to reflect the currently stored B-H curve values
	 */
	private void refreshPlot() {
		// A new plot panel is built on every refresh and replaces the old one, so no earlier curve
		// lingers.
		plot = new org.math.plot.Plot2DPanel();
		plot.setSize(plotContainer.getSize());
		plotContainer.removeAll();
		plot.addLegend("NORTH");
		// With no complete rows only the empty plot with its legend is shown.
		if (!bs.isEmpty() && !hs.isEmpty()) {
			// For initial curves these calls sort copies of bs and hs.
			double[] currentBs = toDoubleArray(bs);
			double[] currentHs = toDoubleArray(hs);
			String title;
			// The title uses the text fields as currently typed, not the stored temp and freq;
			// only extracted curves show a frequency.
			if(this.initialCurve){
				title = "T = " + temperatureField.getText()
						+ " °C";
			}else{
				title = "T = " + temperatureField.getText()
						+ " °C; f = "+frequencyField.getText()+" Hz";
			}
			// H goes on the x axis and B on the y axis; for initial curves each axis is sorted on
			// its own, so rows (B 0.2, H 5) and (B 0.1, H 10) are drawn as points (5, 0.1) and
			// (10, 0.2).
			plot.addLinePlot(title, java.awt.Color.red, currentHs, currentBs);
		}
		plotContainer.add(plot, java.awt.BorderLayout.CENTER);
		plotContainer.revalidate();
		plotContainer.repaint();
		plot.repaint();
		this.repaint();
	}

	/**
	 * Sets the bs and hs fields to the current values in the table
	 */
	private void readTableData() {
		int rowCount = table.getRowCount();
		bs = new ArrayList();
		hs = new ArrayList();
		for (int i = 0; i < rowCount; i++) {
			// The casts rely on BHCurveTableModel declaring both columns as Double.
			Double b = (Double) table.getValueAt(i, 0);
			Double h = (Double) table.getValueAt(i, 1);
			// A row counts only if both cells are filled; a row with B 0.5 and no H is left out of
			// the plot and the saved curve.
			if (b != null && h != null) {
				bs.add(b);
				hs.add(h);
			}
		}
		// Every read ends in a redraw, which is how updatePlot refreshes the chart.
		refreshPlot();
	}

	/**
	 * Converts the list to an array; for initial curves a sorted copy of it
	 */
	private double[] toDoubleArray(List list) {
		double[] d = new double[list.size()];
		if(initialCurve){
			// Sorts a copy by Double order, so bs and hs keep their rows paired.
			list = new ArrayList(list);
			Collections.sort(list);
		}
		int i = 0;
		for (Object o : list) {
			d[i] = (Double) o;
			i++;
		}
		return d;
	}
}
