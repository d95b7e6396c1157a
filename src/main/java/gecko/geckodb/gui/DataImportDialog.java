package gecko.geckodb.gui;

import gecko.geckodb.MaterialMeasurementSource;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;

/**
 * Dialog to import data from external files in a flexible way.
 */
public class DataImportDialog extends JDialog
{
	/**
	 * Container for callback.
	 */
	private BHCurveDialogOwner callback;
	
	/**
	 * The type of data being imported.
	 */
	private String dataTypeName;
	
	/**
	 * The data set to import data into.
	 */
	private MaterialMeasurementSource dataSet;
	
	/**
	 * The names of the fields that may be fixed to a constant.
	 */
	private String[] fieldNames;
	
	/**
	 * The data fields that can be imported.
	 */
	private DataField[] dataFields;
	
	/**
	 * The number of data fields of the data set.
	 */
	private int columnCount;
	
	/**
	 * The number of fields fixed to a constant value currently.
	 */
	private int fixedCount = 0;
	
	/**
	 * The file that will be imported.
	 */
	private File selectedFile = null;
	
	/**
	 * Whether all entries in the field table are valid.
	 */
	private boolean valid;
	
	/**
	 * The current column separator.
	 */
	private String separator = " ";
	
	/**
	 * If true, checking of correct field specification is suppressed
	 * (used to temporarily avoid cascading warnings).
	 */
	boolean suppressChecks = false;
	
	/**
	 * Creates new dialog.
	 * 
	 * @param parent
	 *            Parent container of this dialog.
	 * @param modal
	 *            Whether or not this dialog is modal.
	 * @param typeName
	 *            Name of the type of data that will be imported.
	 * @param dataSet
	 *            The material data set that imported data will be entered into.
	 * @param fieldNames
	 *            The names of the fields that may be fixed to a constant.
	 * @param callback
	 *            Container for callback.
	 */
	public DataImportDialog(Dialog parent, boolean modal, String typeName,
			MaterialMeasurementSource dataSet, String[] fieldNames,
			BHCurveDialogOwner callback)
	{
		super(parent, modal);
		init(typeName, dataSet, fieldNames, callback);
	}
	
	/**
	 * Creates new dialog.
	 * 
	 * @param parent
	 *            Parent container of this dialog.
	 * @param modal
	 *            Whether or not this dialog is modal.
	 * @param typeName
	 *            Name of the type of data that will be imported.
	 * @param dataSet
	 *            The material data set that imported data will be entered into.
	 * @param fieldNames
	 *            The names of the fields that may be fixed to a constant.
	 * @param callback
	 *            Container for callback.
	 */
	public DataImportDialog(Frame parent, boolean modal, String typeName,
			MaterialMeasurementSource dataSet, String[] fieldNames,
			BHCurveDialogOwner callback)
	{
		super(parent, modal);
		init(typeName, dataSet, fieldNames, callback);
	}
	
	/**
	 * Contains initialization code shared by all constructors.
	 */
	private void init(String typeName, MaterialMeasurementSource dataSet,
			String[] fieldNames, BHCurveDialogOwner callback)
	{
		this.callback = callback;
		
		// Copied before createDataFields, which reads this.fieldNames through isFixable.
		this.fieldNames = new String[fieldNames.length];
		System.arraycopy(fieldNames, 0, this.fieldNames, 0, fieldNames.length);
		
		// The data set must be set before createDataFields and buildUi, which build the field rows
		// and table model from it.
		this.dataSet = dataSet;
		createDataFields();
		
		buildUi();
		
		setIconImage((new ImageIcon(getClass().getResource(
												"/gecko/geckodb/images/gecko.gif")))
												.getImage());
		
		dataTypeName = typeName;
		// Set only after buildUi, which creates the label.
		dataTypeLabel.setText(dataTypeName);
		// Number of data fields:
		columnCount = this.dataSet.getFieldCount();
		
		// Hide parent:
		this.callback.setDialogVisible(false);
	}
	
	/**
	 * Creates the data fields from the field names of the data set.
	 */
	private void createDataFields()
	{
		// One row per data set field, in the data set's own field order.
		dataFields = new DataField[dataSet.getFieldCount()];
		for (int i = 0; i < dataFields.length; i++)
		{
			final String fieldName = dataSet.getFieldName(i);
			dataFields[i] = new DataField(this, fieldName, isFixable(fieldName));
		}
	}
	
	/**
	 * Helper method to check if data field of the passed name can be fixed.
	 */
	private boolean isFixable(String fieldName)
	{
		for (int i = 0; i < fieldNames.length; i++)
		{
			if (fieldName.equals(fieldNames[i])) return true;
		}
		return false;
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void buildUi()
	{
		titleLabel = new JLabel();
		dataTypeLabel = new JLabel();
		fileLabel = new JLabel();
		fileNameField = new JTextField();
		selectFileButton = new JButton();
		tableScroll = new JScrollPane();
		fieldTable = new JTable();
		noteScroll = new JScrollPane();
		noteArea = new JTextArea();
		skipColumnsBox = new JCheckBox();
		separatorLabel = new JLabel();
		separatorBox = new JComboBox();
		skipLabel = new JLabel();
		skipSpinner = new JSpinner();
		linesLabel = new JLabel();
		previewLabel = new JLabel();
		previewScroll = new JScrollPane();
		previewPane = new JTextPane();
		importButton = new JButton();
		cancelButton = new JButton();
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Closing the window aborts like Cancel, so the hidden parent is shown again.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				onCancel(null);
			}
		});
		setTitle("Import Data from Text File");
		titleLabel.setText("Import Numeric Data from Text File:");
		
		dataTypeLabel.setText("Data Type");
		
		fileLabel.setText("File:");
		
		fileNameField.setBackground(new java.awt.Color(255, 255, 204));
		fileNameField.setEditable(false);
		fileNameField.setForeground(new java.awt.Color(255, 51, 51));
		fileNameField.setText("No file specified");
		
		selectFileButton.setText("Select file..");
		selectFileButton.addActionListener(new SelectFileListener(this));
		
		// The model's initial columns 1..n match the simple, no-skipping mode.
		fieldTable.setModel(new DataFieldTableModel(this, dataFields));
		tableScroll.setViewportView(fieldTable);
		
		noteScroll.setBorder(null);
		
		noteArea.setBackground(new java.awt.Color(238, 238, 238));
		noteArea.setColumns(20);
		noteArea.setRows(5);
		noteArea
				.setText("The type of data that should be found in the external file to import from\nis listed below. The data should be in columns, each data point in one\nrow, with the specified separators in each row. Below you can specify \ncolumn in which each quantity is located in the file, or fix it to a constant\nvalue for all data points (e.g. all data was measured at the same current\nor temperature).");
		noteArea.setBorder(null);
		noteScroll.setViewportView(noteArea);
		
		skipColumnsBox.setText("Allow skipping of columns in file");
		skipColumnsBox.addActionListener(new SkipColumnsListener(this));
		
		separatorLabel.setText("Column separator:");
		
		separatorBox.setMaximumRowCount(4);
		// The order of these items must match the string checks in onSeparatorChanged.
		separatorBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				"space", "tab", "comma", "semicolon", "m. spaces" }));
		separatorBox.addActionListener(new SeparatorListener(this));
		
		skipLabel.setText("Skip the first");
		
		skipSpinner
				.setModel(new javax.swing.SpinnerNumberModel(0, 0, 60, 1));
		
		linesLabel.setText("lines");
		
		previewLabel.setText("Preview:");
		
		previewPane.setEditable(false);
		previewPane.setFont(new java.awt.Font("Courier New", java.awt.Font.PLAIN, 9));
		previewScroll.setViewportView(previewPane);
		
		importButton.setText("Import Data");
		importButton.addActionListener(new ImportListener2(this));
		
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new CancelListener4(this));
		
		final GroupLayout layout = new GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(
								GroupLayout.Alignment.LEADING).addGroup(
								layout.createSequentialGroup().addComponent(
										previewScroll).addContainerGap())
								.addGroup(
										layout.createSequentialGroup().addComponent(noteScroll)
												.addContainerGap()).addGroup(
										layout.createSequentialGroup().addGroup(
												layout.createParallelGroup(
														GroupLayout.Alignment.LEADING)
														.addGroup(
																layout.createSequentialGroup()
																		.addComponent(fileNameField)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(selectFileButton))
														.addGroup(
																layout.createSequentialGroup().addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(titleLabel)
																				.addComponent(dataTypeLabel)
																				.addComponent(fileLabel))
																		.addGap(0, 0, Short.MAX_VALUE)))
												.addContainerGap(12, GroupLayout.PREFERRED_SIZE)).addGroup(
										layout.createSequentialGroup().addGroup(
												layout.createParallelGroup(
														GroupLayout.Alignment.LEADING, false)
														.addComponent(tableScroll,
																GroupLayout.PREFERRED_SIZE, 396,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(skipColumnsBox)
														.addGroup(
																layout.createSequentialGroup()
																		.addGap(21, 21, 21)
																		.addComponent(separatorLabel)
																		.addGap(18, 18, 18)
																		.addComponent(separatorBox,
																				GroupLayout.PREFERRED_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				GroupLayout.PREFERRED_SIZE))
														.addGroup(
																GroupLayout.Alignment.TRAILING,
																layout.createSequentialGroup().addComponent(
																		previewLabel).addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED,
																		GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE).addComponent(
																		skipLabel).addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(skipSpinner,
																				GroupLayout.PREFERRED_SIZE, 35,
																				GroupLayout.PREFERRED_SIZE)
																		.addPreferredGap(
																				LayoutStyle.ComponentPlacement.RELATED)
																		.addComponent(linesLabel))).addContainerGap()))).addGroup(
				layout.createSequentialGroup().addGap(92, 92, 92).addComponent(importButton)
						.addGap(18, 18, 18).addComponent(cancelButton,
								GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(titleLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
								dataTypeLabel).addGap(18, 18, 18).addComponent(fileLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(fileNameField, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(selectFileButton)).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED).addComponent(noteScroll,
								GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(tableScroll,
								GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(skipColumnsBox)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
										separatorLabel).addComponent(separatorBox,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)).addPreferredGap(
								LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
										skipLabel).addComponent(skipSpinner,
										GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE).addComponent(linesLabel).addComponent(
										previewLabel)).addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED).addComponent(previewScroll,
								GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
										importButton).addComponent(cancelButton)).addContainerGap(
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		
		pack();
	}
	
	/**
	 * Opens file selection dialog.
	 */
	void chooseFile(ActionEvent evt)
	{
		// Add a file chooser:
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setMultiSelectionEnabled(false);
		TextFileFilter textFilter = new TextFileFilter(this);
		fileChooser.addChoosableFileFilter(textFilter);
		fileChooser.setFileFilter(textFilter);
		
		// Only an explicit cancel is ignored; the preview is loaded as soon as a file is chosen.
		if (!(fileChooser.showOpenDialog(this) == JFileChooser.CANCEL_OPTION))
		{
			// Read selected file:
			selectedFile = fileChooser.getSelectedFile();
			fileNameField.setText(selectedFile.getAbsolutePath());
			fileNameField.setForeground(new Color(0, 153, 0));
			// Load preview of file:
			loadPreview();
		}
	}
	
	/**
	 * Revalidates the column numbers when skipping of columns is turned off.
	 */
	final void onSkipColumnsToggled(ActionEvent evt)
	{
		// Turning skipping on only relaxes the upper bound, so only turning it off needs a recheck
		// against columnCount - fixedCount.
		if (!skipColumnsBox.isSelected()) validateEntries();
	}
	
	/**
	 * Change column separator.
	 */
	final void onSeparatorChanged(ActionEvent evt)
	{
		// The separator is passed to String.split, so it is a regular expression. "\\s+" treats
		// any run of spaces or tabs as one separator.
		final String sep = (String) separatorBox.getSelectedItem();
		if ("space".equals(sep)) separator = " ";
		else if ("tab".equals(sep)) separator = "\t";
		else if ("comma".equals(sep)) separator = ",";
		else if ("semicolon".equals(sep)) separator = ";";
		else if ("m. spaces".equals(sep)) separator = "\\s+";
	}
	
	/**
	 * Aborts import.
	 */
	final void onCancel(ActionEvent evt)
	{
		this.setVisible(false);
		callback.setDialogVisible(true);
		dispose();
	}
	
	/**
	 * Imports the selected data.
	 */
	final void onImport(ActionEvent evt)
	{
		if (fieldTable.isEditing())
		{
			fieldTable.getCellEditor().stopCellEditing();
		}
		if (selectedFile != null)
		{
			if (selectedFile.exists())
			{
				// On failure the dialog stays open so the settings can be corrected.
				if (importData())
				{
					this.setVisible(false);
					callback.openCurveEditor(dataSet);
					dispose();
				}
			}
			else
			{
				JOptionPane
						.showMessageDialog(
								this,
								"The specified file " + selectedFile.getAbsolutePath()
										+ " does not exist!",
								"ERROR - File not found", JOptionPane.ERROR_MESSAGE);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "You must specify a file name first.",
											"ERROR - No file specified!",
											JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Make sure that all column numbers specified in the field table are valid
	 * (within file limits and no duplicates).
	 */
	final void validateEntries()
	{
		boolean invalidFound = false;
		boolean duplicateFound = false;
		for (int i = 0; i < fieldTable.getRowCount(); i++)
		{
			if (fieldTable.getValueAt(i, 1) != null)
			{
				final int col = ((Integer) fieldTable.getValueAt(i, 1)).intValue();
				// In simple mode the columns of the non-fixed fields must fit in 1..(columnCount -
				// fixedCount). With 4 fields and 1 fixed, the largest allowed column is 3.
				if (!skipColumnsBox.isSelected() && col > columnCount - fixedCount)
				{
					JOptionPane.showMessageDialog(this,
													"Invalid file column number: " + col
															+ ".\n"
															+ "With current settings max. allowable is "
															+ (columnCount - fixedCount) + ".",
													"ERROR - Invalid column!",
													JOptionPane.ERROR_MESSAGE);
					invalidFound = true;
				}
				else if (col < 1)
				{
					JOptionPane.showMessageDialog(this, "Column numbers must be > 0!",
													"ERROR - Invalid column!",
													JOptionPane.ERROR_MESSAGE);
					invalidFound = true;
				}
				else if (hasDuplicateColumn(col, i + 1))
				{
					duplicateFound = true;
					JOptionPane.showMessageDialog(this, "There are duplicate column numbers!",
													"ERROR - Duplicate column!",
													JOptionPane.ERROR_MESSAGE);
				}
			}
			else
			{
				// Error if field has not been left fixed:
				if (!((Boolean) fieldTable.getValueAt(i, 2)).booleanValue())
				{
					final String name = ((DataField) fieldTable.getValueAt(i, 0))
							.getName();
					JOptionPane.showMessageDialog(this,
													"You must specify a file column number for field "
															+ name + ".",
													"ERROR - Blank entry!",
													JOptionPane.ERROR_MESSAGE);
					invalidFound = true;
				}
			}
		}
		
		// The result is cached in valid; importData revalidates only when it is false.
		if (!invalidFound && !duplicateFound) valid = true;
		else valid = false;
	}
	
	/**
	 * Applies changes when a field is checked/unchecked as fixed. Changes
	 * settings in the field file/constant table accordingly.
	 */
	final void applyFixedChanges()
	{
		// Stops the column setValueAt calls below from validating after each single change.
		suppressChecks = true;
		for (int i = 0; i < fieldTable.getRowCount(); i++)
		{
			final DataField changedField = (DataField) fieldTable.getValueAt(i, 0);
			final boolean nowFixed = ((Boolean) fieldTable.getValueAt(i, 2)).booleanValue();
			if (nowFixed != dataSet.isSingleValue(changedField.getName()))
			{
				if (nowFixed)
				{
					// At least two variables must remain non-fixed:
					if (columnCount - (fixedCount + 1) < 2)
					{
						JOptionPane.showMessageDialog(this, "At least two fields "
								+ "must be read from the file " + "(non-fixed)!\n"
								+ "Fixed field " + changedField.getName()
								+ " has been unchecked.",
														"ERROR - Too many fields fixed",
														JOptionPane.ERROR_MESSAGE);

						// Unchecking the box goes back into this method through the table model.
						// That call finishes the scan, clears suppressChecks and validates, so
						// returning here is enough.
						fieldTable.setValueAt(new Boolean(false), i, 2);
						return;
					}
					// Now the field has been changed to being fixed:
					dataSet.setFixed(changedField.getName(), nowFixed);
					// Update remaining column numbers if in simple mode:
					if (!skipColumnsBox.isSelected()
						&& fieldTable.getValueAt(i, 1) != null)
					{
						int col = ((Integer) fieldTable.getValueAt(i, 1)).intValue();
						// Closes the gap left by the freed column, for example columns 1,2,3 with
						// the field at 2 fixed become 1,2.
						shiftColumnsAbove(col, i);
					}
					fieldTable.setValueAt(null, i, 1);
					fixedCount++;
				}
				else
				{
					// For un-fixed fields, just update value:
					fixedCount--;
					dataSet.setFixed(changedField.getName(), nowFixed);
					// The restored field takes the lowest unused column, so simple-mode columns
					// stay gap-free where possible.
					fieldTable.setValueAt(new Integer(nextFreeColumn()), i, 1);
				}
			}
		}
		suppressChecks = false;
		validateEntries();
	}
	
	/**
	 * Updates the column numbers of all fields above the one being fixed.
	 * Only called if simple mode is used.
	 */
	private void shiftColumnsAbove(int col, int except)
	{
		for (int i = 0; i < fieldTable.getRowCount(); i++)
		{
			if (i == except) continue;
			if (fieldTable.getValueAt(i, 1) != null)
			{
				int c = ((Integer) fieldTable.getValueAt(i, 1)).intValue();
				if (c > col) fieldTable.setValueAt(new Integer(c - 1), i, 1);
			}
		}
	}
	
	/**
	 * Checks for duplicate column numbers.
	 */
	private boolean hasDuplicateColumn(int col, int start)
	{
		for (int i = start; i < fieldTable.getRowCount(); i++)
		{
			if (fieldTable.getValueAt(i, 1) == null) continue;
			if (col == ((Integer) fieldTable.getValueAt(i, 1)).intValue()) return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the next possible column. Used to add fields that are unchecked as
	 * non-fixed.
	 */
	private int nextFreeColumn()
	{
		int maxCol = 1;
		List cols = new ArrayList();
		for (int i = 0; i < fieldTable.getRowCount(); i++)
		{
			if (fieldTable.getValueAt(i, 1) != null)
			{
				int c = ((Integer) fieldTable.getValueAt(i, 1)).intValue();
				cols.add(new Integer(c));
				if (c > maxCol) maxCol = c;
			}
		}
		
		// Sort column numbers (smallest first):
		Collections.sort(cols);
		Integer previous = (Integer) cols.get(0);
		// If there is a free column at beginning, use it:
		if (previous.intValue() > 1) return 1;
		
		Iterator iter = cols.iterator();
		while (iter.hasNext())
		{
			Integer current = (Integer) iter.next();
			if (current.intValue() - previous.intValue() > 1)
			{
				return previous.intValue() + 1;
			}
			previous = current;
		}
		// No free columns in between, so just use next one:
		return maxCol + 1;
	}
	
	/**
	 * Loads first 31 lines of file for preview.
	 */
	private void loadPreview()
	{
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(selectedFile));
			StringWriter writer = new StringWriter();
			
			String line = reader.readLine();
			int lineNr = 0;
			// At most 31 lines, joined with "\n" and no trailing newline.
			while (line != null && lineNr < 31)
			{
				if (lineNr == 0) writer.write(line);
				else writer.write("\n" + line);
				lineNr++;
				line = reader.readLine();
			}
			
			previewPane.setText(writer.toString());
			
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error reading file!",
											JOptionPane.ERROR_MESSAGE);
			fileNameField.setForeground(Color.red);
		}
	}
	
	/**
	 * Imports data according to specified settings.
	 * 
	 * @return True for successful import.
	 */
	private boolean importData()
	{
		// Ensure that list of specified fields is valid:
		if (!valid)
		{
			validateEntries();
			if (!valid)
			{
				JOptionPane.showMessageDialog(this,
												"There are invalid entries in the data field table!",
												"ERROR!", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(selectedFile));
			
			// Skip first lines if specified:
			int lineNr = 0;
			// Skipped lines still count in lineNr, so error messages give the real 1-based line of
			// the file. A file shorter than the skip count just gives no data.
			final int lastSkipped = ((Integer) skipSpinner.getValue()).intValue();
			while (lineNr < lastSkipped)
			{
				reader.readLine();
				lineNr++;
			}
			
			List fileFields = new ArrayList();
			List fileCols = new ArrayList();
			
			// Fill in fixed variables:
			for (int i = 0; i < fieldTable.getRowCount(); i++)
			{
				boolean fixed = ((Boolean) fieldTable.getValueAt(i, 2)).booleanValue();
				if (!fixed)
				{
					fileFields.add(((DataField) fieldTable.getValueAt(i, 0)).getName());
					fileCols.add(((Integer) fieldTable.getValueAt(i, 1)));
				}
				else
				{
					dataSet.addValue(((DataField) fieldTable.getValueAt(i, 0)).getName(),
							((Double) fieldTable.getValueAt(i, 3)).doubleValue());
				}
			}
			
			boolean dataFound = false;
			String line = reader.readLine();
			while (line != null)
			{
				lineNr++;
				dataFound = true;
				// String.split drops trailing empty strings, so a line ending in separators has
				// fewer columns. A blank line gives one empty string and fails to parse as a
				// number.
				String[] split = line.split(separator);
				
				Iterator iter = fileFields.iterator();
				while (iter.hasNext())
				{
					String field = (String) iter.next();
					int col = ((Integer) fileCols.get(fileFields.indexOf(field)))
							.intValue();
					
					// Table columns are 1-based; column col is split[col - 1].
					if (col > split.length)
					{
						JOptionPane.showMessageDialog(this, "File line " + lineNr
								+ " does not have column #" + col + ".\n"
								+ "Aborting data import!", "ERROR!", JOptionPane.ERROR_MESSAGE);
						// Clears everything added so far, including the fixed values, so a partial
						// import is never kept.
						dataSet.clearData();
						return false;
					}
					
					try
					{
						dataSet.addValue(field, Double.parseDouble(split[col - 1]));
					}
					catch (NumberFormatException numExc)
					{
						JOptionPane.showMessageDialog(this, "File line " + lineNr
								+ " is non-numeric:\n" + numExc.getMessage()
								+ "\n" + "Aborting data import!", "ERROR!",
								JOptionPane.ERROR_MESSAGE);
						dataSet.clearData();
						return false;
					}
				}
				
				line = reader.readLine();
			}
			
			if (!dataFound)
			{
				JOptionPane.showMessageDialog(this, "No data found in file!", "ERROR!",
												JOptionPane.ERROR_MESSAGE);
				// The fixed values were added before the file was read:
				dataSet.clearData();
				return false;
			}
			else return true;
			
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), "Error reading file!",
											JOptionPane.ERROR_MESSAGE);
			// Clear possible data that has already been added:
			dataSet.clearData();
			return false;
		}
	}
	
	private JButton cancelButton;
	private JButton importButton;
	private JButton selectFileButton;
	private JCheckBox skipColumnsBox;
	private JComboBox separatorBox;
	private JLabel fileLabel;
	private JLabel titleLabel;
	private JLabel linesLabel;
	private JLabel previewLabel;
	private JLabel separatorLabel;
	private JLabel skipLabel;
	private JLabel dataTypeLabel;
	private JScrollPane tableScroll;
	private JScrollPane noteScroll;
	private JScrollPane previewScroll;
	private JSpinner skipSpinner;
	private JTable fieldTable;
	private JTextArea noteArea;
	private JTextField fileNameField;
	private JTextPane previewPane;
}
