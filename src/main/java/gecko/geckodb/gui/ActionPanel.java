package gecko.geckodb.gui;

import gecko.geckodb.GeckoDB;
import gecko.geckodb.GeneralDBRecord;
import gecko.export.GeckoExporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.math.plot.Plot2DPanel;

/**
 * Dialog for viewing the B-H curves of a material.
 */
public class ActionPanel extends JDialog {

    //Non-GUI private fields:
    private final GeckoDB db;
    /**
     * Display only; database calls identify the material by materialId.
     */
    private final String materialName;
    private final int materialId;

    //Extra logical state variables.
    private final boolean initialCurves;
    /**
     * Holds GeneralDBRecord rows in the same order as listModel, so a list index is also an index
     * here. It is replaced on every reloadCurves.
     */
    private List curves;
    private Plot2DPanel plotPanel;

    //List model
    private final DefaultListModel listModel;
    

    /**
     * Creates a new instance of this B-H curves dialog.
     *
     * @param parent the parent form
     * @param modal is this a modal dialog frame?
     * @param db the database handler to use
     * @param materialId the ID of the corresponding material
     * @param materialName the name (to display) of the corresponding material
     * @param initial are the curves we are dealing with initial or extracted?
     */
    public ActionPanel(java.awt.Frame parent, boolean modal, GeckoDB db,
            int materialId, String materialName, boolean initial) {
        // initComponents must run first; curveList and the labels are null until then.
        super(parent, modal);
        initComponents();

        //Get/set objects
        this.db = db;
        this.materialId = materialId;
        // Fixed for the dialog's lifetime. It picks the table that is read, the label format, the
        // delete call and the export call.
        this.initialCurves = initial;
        this.materialName = materialName;

        //Set all the labels, etc. which depend on the material name and so on.
        if (initialCurves) {
            titleLabel.setText("Initial B-H relation curves for material " + materialName + ":");
        } else {
            titleLabel.setText("Extracted B-H relation curves for material " + materialName + ":");
        }

        listModel = new DefaultListModel();
        curveList.setModel(listModel);
        
        //Update the list of curves.
        reloadCurves();

        // The listener is attached after the first load, so filling the list does not trigger
        // plotting. Selecting index 0 afterwards then plots the first curve through it. On an
        // empty list that selection is ignored and nothing is plotted.
        curveList.getSelectionModel().addListSelectionListener(new SelectedRowListener(this));

        //Now we can display the first curve of the list.
        curveList.setSelectedIndex(0);
    }

    /**
     * Reload the B-H curve names from the database.
     */
    private void reloadCurves() {
        //Try to get the data:
        if (initialCurves) {
            // A null result means the read failed. The dialog then disposes itself, and the list
            // keeps its previous entries.
            curves = db.getInitialBHCurves(materialId);

            if (curves != null) {
                //Now read the data from the result:
                listModel.clear();
                Iterator it = curves.iterator();
                while (it.hasNext()) {
                    GeneralDBRecord res = (GeneralDBRecord) it.next();
                    double temp = (Double)res.getFieldData("TEMP");
                    // The temperature is a double, so 25 prints as "T = 25.0°C".
                    listModel.addElement("T = " + temp + "°C");
                }
            } else {
                JOptionPane.showMessageDialog(this,
                        "Error accessing B-H curve data!",
                        "ERROR!", JOptionPane.ERROR_MESSAGE);
                dispose();
            }
        } else {
            curves = db.getExtractedBHCurves(materialId);

            if (curves != null) {
                //Now read the data from the result:
                listModel.clear();
                Iterator it = curves.iterator();
                while (it.hasNext()) {
                    GeneralDBRecord res = (GeneralDBRecord) it.next();
                    double temp = (Double)res.getFieldData("TEMP");
                    double freq = (Double)res.getFieldData("FREQ");
                    // Example: a temperature of 25 and a frequency of 1000 give "T = 25.0°C, f =
                    // 1000.0 Hz".
                    listModel.addElement("T = " + temp + "°C, f = " + freq + " Hz");
                }
            } else {
                JOptionPane.showMessageDialog(this,
                        "Error accessing B-H curve data!",
                        "ERROR!", JOptionPane.ERROR_MESSAGE);
                dispose();
            }
        }

    }

    /**
     * Show the curve with the given index in the plot panel.
     *
     * @param newIndex the index of the curve to show
     */
    public void showCurve(int newIndex) {
        //Construct new plot and remove the previous, if any
        plotPanel = new Plot2DPanel();
        // newIndex must lie in 0..curves.size()-1. A new panel is built on every call and sized to
        // the container. removeAll drops the previous plot, so only one plot is ever shown.
        plotPanel.setSize(plotContainer.getSize());
        plotContainer.removeAll();

        //Show the curve newIndex
        byte[] bhCurveData = (byte[])((GeneralDBRecord)curves.get(newIndex)).getFieldData("BHCURVE");

        //"Parse":
        try {
            // The BHCURVE field must hold a byte array of text lines in the form "B,H", read with
            // the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bhCurveData)));
            List<Double> xCoords = new ArrayList<Double>(); //B
            List<Double> yCoords = new ArrayList<Double>(); //H

            //Read data
            String line = reader.readLine();
            while (line != null) {

                //Split at commas, we should have exactly two entries:
                String[] parts = line.split(",");
                // A line such as "0.5,120" gives b = 0.5 and h = 120.0, and text after a second
                // comma is ignored. A line without a comma, or with a non-number, throws an
                // unchecked exception that the catch below does not handle.
                double b = Double.parseDouble(parts[0]);
                double h = Double.parseDouble(parts[1]);

                xCoords.add(b);
                yCoords.add(h);

                //Read next.
                line = reader.readLine();
            }

            //Convert lists to arrays:
            double[] x = toDoubleArray(xCoords);
            double[] y = toDoubleArray(yCoords);

            //Plot the data as line
            plotPanel.addLinePlot("", Color.RED, y, x);

        } catch (IOException ex) {
            // After an IOException the new panel is still added below, with nothing plotted, since
            // plotting only happens once all lines are read.
            JOptionPane.showMessageDialog(this,
                    "Error reading B-H curve data:\n" + ex.getMessage(),
                    "ERROR!", JOptionPane.ERROR_MESSAGE);
        }

        //Add it to the container and refresh:
        plotContainer.add(plotPanel, BorderLayout.CENTER);

        // The container is already displayed, so it must be revalidated after removeAll/add to lay
        // out the new panel. The repaints then clear the old drawing.
        plotContainer.revalidate();
        plotContainer.repaint();
        plotPanel.repaint();
        repaint();
    }

    /**
     * Convert a list of Doubles to a primitive double[]
     *
     * @param input the list to convert
     * @return a double array containing the same data as the list
     */
    private double[] toDoubleArray(List input) {
        // Unboxes each element, so the list must hold no null. For [0.5, 1.0] it returns {0.5,
        // 1.0} in the same order.
        double[] ret = new double[input.size()];
        int cnt = 0;
        for (Iterator it = input.iterator(); it.hasNext();) {
            Double current = (Double) it.next();
            ret[cnt] = current;
            ++cnt;
        }
        return ret;
    }

    /**
     * Initalise the components and GUI.
     */
    private void initComponents() {

        titleLabel = new javax.swing.JLabel();
        listScrollPane = new javax.swing.JScrollPane();
        curveList = new javax.swing.JList();
        plotContainer = new javax.swing.JPanel();
        bAxisLabel = new javax.swing.JLabel();
        hAxisLabel = new javax.swing.JLabel();
        addButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        modifyButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("View B-H Curves");

        // Placeholder only; the constructor replaces it with the initial or extracted title.
        titleLabel.setText("Initial B-H relation curves for material: ");

        // Single selection keeps exactly one index, which delete, modify and the plot all use.
        curveList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        listScrollPane.setViewportView(curveList);

        plotContainer.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout plotContainerLayout = new javax.swing.GroupLayout(plotContainer);
        plotContainer.setLayout(plotContainerLayout);
        plotContainerLayout.setHorizontalGroup(
                plotContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 263, Short.MAX_VALUE));
        plotContainerLayout.setVerticalGroup(
                plotContainerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 0, Short.MAX_VALUE));

        bAxisLabel.setText("B (T)");

        hAxisLabel.setText("H (A/m)");

        addButton.setText("Add New");
        addButton.addActionListener(new BHCurvesAddListener(this));

        deleteButton.setText("Delete");
        deleteButton.addActionListener(new ActionDelegatePanelAction(this));

        modifyButton.setText("Modify");
        modifyButton.addActionListener(new gecko.geckodb.gui.ActionDelegatePanelSecondary(this));

        closeButton.setText("Close");
        closeButton.addActionListener(new gecko.geckodb.gui.ActionDelegatePanelAccess(this));

        exportButton.setText("Export curves");
        exportButton.addActionListener(new gecko.geckodb.gui.DialogActionForwarder(this));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(hAxisLabel)
                .addGap(117, 117, 117))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(listScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(addButton, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(bAxisLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(plotContainer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(deleteButton, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(modifyButton, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(closeButton, javax.swing.GroupLayout.PREFERRED_SIZE, 84, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                .addComponent(titleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(exportButton)
                .addContainerGap()))));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(titleLabel)
                .addComponent(exportButton, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(listScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                .addComponent(plotContainer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGroup(layout.createSequentialGroup()
                .addGap(113, 113, 113)
                .addComponent(bAxisLabel)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(hAxisLabel)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(addButton)
                .addComponent(deleteButton)
                .addComponent(modifyButton)
                .addComponent(closeButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        pack();
    }

    /**
     * Close the dialog form.
     *
     * @param evt the event causing this call
     */
    void onClose(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Listener method for the "Delete" button.
     *
     * @param evt the event
     */
    final void onDelete(java.awt.event.ActionEvent evt) {
        // -1 means nothing is selected, and then nothing is deleted.
        int selectedIndex = curveList.getSelectedIndex();
        if (selectedIndex >= 0) {
            // The database identifies a curve by its temperature, plus its frequency for extracted
            // curves, not by its list position.
            double curTemp = (Double)((GeneralDBRecord)curves.get(selectedIndex)).getFieldData("TEMP");

            if (initialCurves) {
                //Deleting an initial curve:
                if (db.deleteInitialBHCurve(materialId, curTemp)) {
                    //Deletion OK - refresh list and set the selection to the first one.
                    reloadCurves();
                    // After the reload the old index may no longer match, so the first row is
                    // selected. If no rows remain, the selection is ignored.
                    curveList.setSelectedIndex(0);
                } else {
                    //Deletion not OK.
                    JOptionPane.showMessageDialog(this,
                            "Error deleting initial B-H curve of " + materialName + "!:\nProbably not deleted, check carefully.",
                            "ERROR!", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                //Deleting an extracted curve:
                double curFreq = (Double)((GeneralDBRecord)curves.get(selectedIndex)).getFieldData("FREQ");

                if (db.deleteExtractedBHCurve(materialId, curTemp, curFreq)) {
                    //Deletion OK - refresh list and set the selection to the first one.
                    reloadCurves();
                    curveList.setSelectedIndex(0);
                } else {
                    //Deletion not OK.
                    JOptionPane.showMessageDialog(this,
                            "Error deleting extracted B-H curve of " + materialName + "!:\nProbably not deleted, check carefully.",
                            "ERROR!", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    /**
     * Listener method for the "Add Curve" button.
     *
     * @param evt the event
     */
    final void onAdd(java.awt.event.ActionEvent evt) {
        // The curve dialog is created with its modal argument true. This dialog is hidden while
        // the curve dialog is open, and reloadCurves runs once setVisible returns.
        BHCurveDialog dlg = new BHCurveDialog(this, true, db, materialId, materialName, initialCurves);
        this.setVisible(false);
        dlg.setVisible(true);

        //Refresh tables.
        reloadCurves();
        // Shown again only after the reload, so the list already contains the new curve.
        this.setVisible(true);
    }

    /**
     * Listener method for the "Modify Curve" button.
     *
     * @param evt the event
     */
    final void onModify(java.awt.event.ActionEvent evt) {
        // -1 means nothing is selected, and then no editor opens.
        int selectedIndex = curveList.getSelectedIndex();
        if (selectedIndex >= 0) {
            GeneralDBRecord curRes = (GeneralDBRecord)curves.get(selectedIndex);

            //Open a dialog form for modifying the selected curve,
            //then return to this menu when the edit is done.
            TypedInputPanel dlg = new TypedInputPanel(this, true, db, materialId, materialName,
                    initialCurves, curRes);
            // The editor is opened with its modal argument true. The reload below picks up
            // whatever it stored.
            dlg.setVisible(true);

            //Refresh tables
            reloadCurves();
        }
    }

    /**
     * Listener method for the "Export Curves" button.
     *
     * @param evt the event
     */
    final void onExport(java.awt.event.ActionEvent evt) {
        //Export curves.
        // chooseSaveFile returns null on cancel. Otherwise the export uses the same table this
        // dialog shows.
        File file = chooseSaveFile();
        if (file != null) {
            if (initialCurves) {
                GeckoExporter.exportInitialBhCurves(materialId, file, false);
            } else {
                GeckoExporter.exportExtractedBhCurves(materialId, file, false);
            }
        }
    }

    //Field declarations
    private javax.swing.JButton addButton;
    private javax.swing.JLabel bAxisLabel;
    private javax.swing.JButton exportButton;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JButton modifyButton;
    private javax.swing.JButton deleteButton;
    javax.swing.JList curveList;
    private javax.swing.JButton closeButton;
    private javax.swing.JLabel hAxisLabel;
    private javax.swing.JScrollPane listScrollPane;
    private javax.swing.JPanel plotContainer;

    /**
     * Prompts the user for a file to write data to.
     */
    public File chooseSaveFile() {
        //Instantiate the file chooser
        JFileChooser chooser = new JFileChooser();
        // The filter only limits the listing. The returned file keeps the name as typed, and null
        // means cancel or error.
        FileFilter gxmlFilter = new FileNameExtensionFilter("Gecko Description files", "gxml");
        chooser.setFileFilter(gxmlFilter);
        int returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        } else {
            return null;
        }
    }
}
