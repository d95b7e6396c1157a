package gecko.geckodb.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public class ImagePanel2 extends JComponent {

    private final Image image;

    public ImagePanel2(Image img) {
        // Not opaque, so the parent's background shows wherever the image is transparent.
        setOpaque(false);
        this.image = img;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // This panel draws a resized version of the image.
        // getSize() is a Swing method that returns the size
        // of the component.
        Dimension d = getSize();
        // The image is stretched to fill the component, so its aspect ratio is not kept. With a
        // null observer, an image that loads asynchronously does not trigger a repaint.
        g.drawImage(image, 0, 0, d.width, d.height, null);
    }
}
