/*
 * A Batik image transcoder that renders into an ARGB BufferedImage and keeps it in a field instead
 * of encoding it, so the caller can fetch the picture with getImage after transcoding.
 */
package gecko.geckodb.gui;

import java.awt.image.BufferedImage;

import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;

class ImageCapturingTranscoder extends ImageTranscoder {
    private BufferedImage image = null;
    final CoreShapeDialog owner;

    ImageCapturingTranscoder(CoreShapeDialog owner) {
        this.owner = owner;
    }

    /**
     * Batik calls this to allocate the canvas; ARGB keeps transparent areas of the drawing
     * transparent.
     */
    public BufferedImage createImage(int w, int h) {
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    // Keeps the rendered image in memory instead of writing it to the output
    public void writeImage(BufferedImage image, TranscoderOutput output) {
        this.image = image;
    }

    /**
     * Returns null until writeImage has run; each later transcode replaces the image held.
     */
    public BufferedImage getImage() {
        return image;
    }
}
