package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * Stand-in for JAI (served neither by Maven Central nor by Debian) with the operations Imagen
 * uses: "fileload" and "AWTImage" build an image, "filestore" writes one. Reading and writing are
 * handed on to javax.imageio.
 */
public final class JAI {

    private JAI() {
    }

    public static PlanarImage create(String operacion, ParameterBlock pb) {
        Object parametro = pb.getObjectParameter(0);
        if (operacion.equalsIgnoreCase("fileload")) {
            try {
                BufferedImage imagen = ImageIO.read(new File((String) parametro));
                if (imagen == null) {
                    throw new IllegalArgumentException("Formato de imagen no reconocido: " + parametro);
                }
                return new PlanarImage(imagen);
            } catch (IOException e) {
                throw new UncheckedIOException("No se pudo leer " + parametro, e);
            }
        }
        if (operacion.equalsIgnoreCase("AWTImage")) {
            return new PlanarImage((BufferedImage) parametro);
        }
        throw new IllegalArgumentException("Operacion no disponible: " + operacion);
    }

    /**
     * Unlike JAI, whose four-argument create returns a RenderedOp, this stub returns nothing. It
     * throws IllegalArgumentException when ImageIO finds no writer for the format, and
     * UncheckedIOException on a write error.
     */
    public static void create(String operacion, RenderedImage imagen, Object archivo, Object formato) {
        if (!operacion.equalsIgnoreCase("filestore")) {
            throw new IllegalArgumentException("Operacion no disponible: " + operacion);
        }
        try {
            if (!ImageIO.write(imagen, (String) formato, new File((String) archivo))) {
                throw new IllegalArgumentException("Formato no disponible: " + formato);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo escribir " + archivo, e);
        }
    }
}
