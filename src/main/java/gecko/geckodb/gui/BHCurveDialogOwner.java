/*
 * Callbacks for opening a curve editor on measurement data and toggling owner visibility.
 */
package gecko.geckodb.gui;

import gecko.geckodb.MaterialMeasurementSource;

public interface BHCurveDialogOwner {
    
    public void openCurveEditor(MaterialMeasurementSource matSource);
    
    public void setDialogVisible(boolean visible);
    
}
