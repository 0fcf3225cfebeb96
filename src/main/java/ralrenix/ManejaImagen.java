/*
 * A `JFrame` subclass used as a toolbox for moving images between files, BufferedImage and double
 * matrices. `LeerImagen` and `GuardaImagen` wrap ImageIO and report failure by returning null or
 * false. The `Descompone` methods turn an image into a [rows][columns] matrix of band averages, or
 * into [3][rows][columns] band planes. The `Construye` methods go the other way: the single-matrix
 * version first stretches its values to 0–255 with `Funcion_Tran_Tonos`, and the RGB version
 * clamps them. Both hand the packed pixels to the frame's `createImage` before copying them into a
 * TYPE_INT_RGB buffer.
 */
package ralrenix;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.Raster;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class ManejaImagen extends JFrame {

    public ManejaImagen() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public BufferedImage LeerImagen(String name) {
        File f = new File(name);
        try {
            return ImageIO.read(f);
        } catch (IOException e) {
            System.err.println("Error al leer el archivo");
        }
        return null;
    }

    public boolean GuardaImagen(String name, BufferedImage im) {
        File f = new File(name);
        try {
            // The file is always written in PNG format, whatever extension `name` has.
            ImageIO.write(im, "png", f);
            return true;
        } catch (IOException e) {
            System.err.println("Error al crear el archivo");
            return false;
        }
    }

    // Funcion que Obtiene almacena en una arreglo la informacion de los bits
    public double[][] DescomponeImagen(BufferedImage aux) {
        int nc = aux.getWidth();
        int nr = aux.getHeight();
        double[][] data = new double[nr][nc];

        Raster ras = aux.getData();
        // Solo las bandas de color: un canal alfa no entra en el promedio.
        int nb = Math.min(ras.getNumBands(), aux.getColorModel().getNumColorComponents());

        // Inicializa a 0
        for (int i = 0; i < data.length; i++) {
            Arrays.fill(data[i], 0);
        }
        try {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    for (int k = 0; k < nb; k++) {
                        data[i][j] += ras.getSampleDouble(j, i, k);
                    }
                    // The band sum is divided by the band count, so a pixel of (30, 60, 90)
                    // becomes 60.
                    data[i][j] /= nb; // promedio de las muestras
                }
            }
        } // try
        catch (ArrayIndexOutOfBoundsException e) {
            System.err.println("Erorr al descomponer la imagen");
        }

        return data;
    }

    public double[][][] DescomponeImagenRGB(BufferedImage aux) {
        int nc = aux.getWidth();
        int nr = aux.getHeight();
        double[][][] data = new double[3][nr][nc];

        Raster ras = aux.getData();

        try {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    // Bands beyond the third are ignored; a one-band gray image fills only plane 0
                    // and leaves planes 1 and 2 at zero.
                    for (int k = 0; k < Math.min(ras.getNumBands(), data.length); k++) {
                        data[k][i][j] = ras.getSampleDouble(j, i, k);
                    }
                }
            }
        } // try
        catch (ArrayIndexOutOfBoundsException e) {
            System.err.println("Erorr al descomponer la imagen");
        }

        return data;
    }

    public BufferedImage ConstruyeImagen(double[][] x) {
        int nr = x.length;
        int nc = x[0].length;
        int[] aux = new int[nr * nc];
        double[][] y = new double[nr][nc];

        // Ajustar la función para llevarla a 0 - 255
        Funcion_Tran_Tonos(x, y, 0.0, 255.0);

        ColorModel cm = ColorModel.getRGBdefault();

        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {

                // After rescaling, `y` lies within 0–255, so the mask keeps the value; using it
                // for all three channels gives gray, and the top byte of 255 makes each pixel
                // opaque.
                int R = (int) y[i][j] & 0xFF;
                int G = (int) y[i][j] & 0xFF;
                int B = (int) y[i][j] & 0xFF;
                aux[i * nc + j] = (255 << 24) | (R << 16) | (G << 8) | B;
            }
        }

        // `MemoryImageSource` reads `aux` row by row with a scan length of `nc`; drawing the
        // result into a TYPE_INT_RGB buffer yields a BufferedImage that can be saved.
        Image auximg = this.createImage(new MemoryImageSource(nc, nr, cm, aux, 0, nc));

        BufferedImage im = new BufferedImage(nc, nr, BufferedImage.TYPE_INT_RGB);
        Graphics bg = im.getGraphics();
        bg.drawImage(auximg, 0, 0, null);
        bg.dispose();

        return im;
    }

    public BufferedImage ConstruyeImagenRGB(double[][][] x, int b1, int b2, int b3) {
        int nr = x[0].length;
        int nc = x[0][0].length;
        int[] aux = new int[nr * nc];

        ColorModel cm = ColorModel.getRGBdefault();

        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {

                // Values are clamped rather than rescaled, so -5 becomes 0 and 300 becomes 255;
                // `b1`, `b2` and `b3` choose which planes become red, green and blue, so 2, 1, 0
                // swaps red and blue.
                int R = (int) Math.max(0, Math.min(255, x[b1][i][j]));
                int G = (int) Math.max(0, Math.min(255, x[b2][i][j]));
                int B = (int) Math.max(0, Math.min(255, x[b3][i][j]));

                aux[i * nc + j] = (255 << 24) | (R << 16) | (G << 8) | B;
            }
        }

        Image auximg = this.createImage(new MemoryImageSource(nc, nr, cm, aux, 0, nc));

        BufferedImage im = new BufferedImage(nc, nr, BufferedImage.TYPE_INT_RGB);
        Graphics bg = im.getGraphics();
        bg.drawImage(auximg, 0, 0, null);
        bg.dispose();

        return im;
    }

    /**
     * Maps `g` linearly from its own [fmin, fmax] into [min, max] and writes the result into `f`,
     * which must be at least as large as `g`; for values from 2 to 6 mapped to 0–255, 4 becomes
     * 127.5.
     */
    public void Funcion_Tran_Tonos(double[][] g, double[][] f, double min, double max) {

        int nr = g.length;
        int nc = g[0].length;
        double fmin, fmax;
        fmax = fmin = g[0][0];

        // Encuentra el rango de los valores de la imagen continua
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (fmax < g[i][j]) {
                    fmax = g[i][j];
                }
                if (fmin > g[i][j]) {
                    fmin = g[i][j];
                }
            }
        }


        //Ajusta los valores de la función en la escala indicada por min,max
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                f[i][j] = (g[i][j] - fmin) * (max - min) / (fmax - fmin) + min;
            }
        }
    }

    private void jbInit() throws Exception {
    }
    
}
