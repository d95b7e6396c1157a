/*
 * Table model for the BH curve dialog in which both columns report Double, so JTable picks numeric
 * editors and renderers; asking for a column index above 1 throws.
 */
package gecko.geckodb.gui;

import javax.swing.table.DefaultTableModel;

class DoubleTableModel extends DefaultTableModel {

    final BHCurveDialog owner;

    DoubleTableModel(BHCurveDialog owner,
            Object rowData[][],
            Object columnNames[]) {
        super(rowData, columnNames);
        this.owner = owner;
    }

    Class types[] = new Class[]{
        java.lang.Double.class, java.lang.Double.class};

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }
}
