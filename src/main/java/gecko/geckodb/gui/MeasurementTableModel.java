package gecko.geckodb.gui;

import javax.swing.table.DefaultTableModel;

/**
 * Table model of the measurement table in LossMeasurementDialog; every column 
 * holds Double values.
 */
class MeasurementTableModel extends DefaultTableModel {

    /**
     * Declaring Double makes JTable use its number editor and renderer, so edited cells hold
     * Double values, which the dialog's casts depend on.
     */
    Class[] columnClasses = new Class[]{Double.class, Double.class, Double.class, 
        Double.class, Double.class};

    final LossMeasurementDialog dialog;

    MeasurementTableModel(LossMeasurementDialog inputDialog, Object[][] tableData,
            Object[] columnNames) {
        super(tableData, columnNames);
        this.dialog = inputDialog;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // columnIndex must be between 0 and 4; any other index is out of bounds for this
        // five-entry array.
        return columnClasses[columnIndex];
    }
}
