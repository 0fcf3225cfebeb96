package javax.media.jai;

import java.awt.image.BufferedImage;

/**
 * Stand-in for JAI's PlanarImage (JAI is served neither by Maven Central nor by Debian): an image
 * held in memory, usable wherever a java.awt.image.RenderedImage is.
 */
public class PlanarImage extends BufferedImage {

    PlanarImage(BufferedImage imagen) {
        super(imagen.getColorModel(), imagen.getRaster(), imagen.isAlphaPremultiplied(), null);
    }

    public BufferedImage getAsBufferedImage() {
        return this;
    }
}
