/*
 * Fixed list model of five item strings, used for BobbinDialog's placeholder list. It stores the
 * dialog it was built for, reports a size of 5, and getElementAt throws for any index outside 0 to
 * 4.
 */
package gecko.geckodb.gui;

import javax.swing.AbstractListModel;

class PlaceholderListModel extends AbstractListModel {

    String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

    final BobbinDialog dialog;

    PlaceholderListModel(final BobbinDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public int getSize() {
        return strings.length;
    }

    @Override
    public Object getElementAt(final int index) {
        return strings[index];
    }
}
