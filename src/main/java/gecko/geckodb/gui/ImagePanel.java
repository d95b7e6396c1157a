package gecko.geckodb.gui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Panel that paints the owner's preview image onto itself, sized to match a separate canvas
 * component.
 */
class ImagePanel extends JPanel {

    Graphics canvasGraphics;
    final GeckoDBGUI owner;

    public ImagePanel(GeckoDBGUI owner, JComponent canvas) {
        super();
        this.owner = owner;
        // The canvas graphics are taken once here; Swing returns null if the canvas is not yet
        // displayable, so paints draw through the graphics Swing passes in instead.
        canvasGraphics = canvas.getGraphics();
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
