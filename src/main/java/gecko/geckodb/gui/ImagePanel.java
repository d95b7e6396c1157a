package gecko.geckodb.gui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that paints the owner's preview image onto itself, sized to match a separate canvas
 * component.
 */
class ImagePanel extends JPanel {

    final GeckoDBGUI owner;

    public ImagePanel(GeckoDBGUI owner, JComponent canvas) {
        super();
        this.owner = owner;
        this.setSize(canvas.getSize());
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // Background clearing is done on the graphics passed in by Swing.
        super.paintComponent(graphics);
        if (owner.previewImage == null) {
            return;
        }
        // The image is stretched to the preview canvas size, so its aspect ratio is not kept.
        graphics.drawImage(owner.previewImage, 0, 0, owner.previewCanvas.getWidth(),
                owner.previewCanvas.getHeight(),

                null);
    }
}
