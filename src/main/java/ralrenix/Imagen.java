/*
 * Shows an image in a Swing window and converts it to and from numeric matrices. The constructors
 * either load a file through JAI or build `buffImage` from a grayscale matrix or a 3-band matrix,
 * stretching the values to 0–255, and each then opens a `JFrame` holding this panel.
 * `paintComponent` draws `buffImage` scaled by `escala`. The `Grafica` overloads overwrite its
 * pixels in place and repaint. `datos` and `datosRGB` read pixels back as matrices, and
 * `GuardaImagen` writes the buffer to a TIFF file.
 */
package ralrenix;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.PlanarImage;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Imagen extends JPanel {

    /**
     * The pixel store shared by painting, the `Grafica` methods and the readers; every constructor
     * fills it before `setUpJFrame`, which reads its size.
     */
    private BufferedImage buffImage;
    /**
     * Display zoom applied to both width and height when the frame is sized and whenever the image
     * is drawn; 1 means actual size.
     */
    private double escala = 1;

    public Imagen(String name, String nf) {
        // Must run before the width check, since `buffImage` is still null until the file has been
        // loaded.
        this.CreaBufferImagen(name);
        if (buffImage.getWidth() > 800) {
            // Fits wide images to 800 pixels across, for example a width of 1000 gives 0.8; the
            // double literal avoids integer division, which would give 0.
            escala = 800.0 / buffImage.getWidth();
        }
        this.setUpJFrame(nf);
        this.repaint();
    }

    public Imagen(double[][] f, String nf) {
        int nr = f.length;
        int nc = f[0].length;
        buffImage = new BufferedImage(nc, nr, BufferedImage.TYPE_INT_RGB);
        if (buffImage.getWidth() > 800) {
            escala = 800.0 / buffImage.getWidth();
        }

        // A first pass finds the extremes, and a second maps each value linearly so min becomes 0
        // and max becomes 255; with min 10 and max 110, a value of 60 gives 50·255/100 = 127.5,
        // truncated to 127.
        double min, max;
        min = max = f[0][0];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (min > f[i][j]) {
                    min = f[i][j];
                }
                if (max < f[i][j]) {
                    max = f[i][j];
                }
            }
        }
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                int aux = (int) ((f[i][j] - min) * 255 / (max - min));
                // `setRGB` takes the column first and the row second, hence (j, i); the same level
                // in the red, green and blue bytes gives gray.
                this.buffImage.setRGB(j, i, (aux << 16) | (aux << 8) | aux);
            }

        }
        
        this.setUpJFrame(nf);
        this.repaint();
    }

    /**
     * @param f matriz de datos
     * @param nf nombre para el frame
     * @param color "GrayScale" o "Termic"
     */
    public Imagen(double[][] f, String nf, String color) {
        int nr = f.length;
        int nc = f[0].length;
        buffImage = new BufferedImage(nc, nr, BufferedImage.TYPE_INT_RGB);
        if (buffImage.getWidth() > 800) {
            escala = 800.0 / buffImage.getWidth();
            System.out.println("escala = " + escala);

        }

        double min, max;
        min = max = f[0][0];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (min > f[i][j]) {
                    min = f[i][j];
                }
                if (max < f[i][j]) {
                    max = f[i][j];
                }
            }
        }
        // Matched exactly; any other string leaves every pixel at zero, which is black.
        if (color.compareTo("GrayScale") == 0) {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    int aux = (int) ((f[i][j] - min) * 255 / (max - min));
                    this.buffImage.setRGB(j, i, (aux << 16) | (aux << 8) | aux);
                }
            }
        }
        if (color.compareTo("Termic") == 0) {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    int aux = (int) ((f[i][j] - min) * 255 / (max - min));
                    // Red stays at full while green falls and blue rises with the value, so the
                    // minimum becomes yellow (255,255,0) and the maximum becomes magenta
                    // (255,0,255).
                    this.buffImage.setRGB(j, i, (0xff << 16) | ((255 - aux) << 8) | aux);
                }
            }
        }
        this.setUpJFrame(nf);
        System.out.println("Hola Burro");
        this.repaint();
    }
    /**
     * matriz rgb [3][nr][nc]
     *
     * @param f matriz de 3 X ALTO X ANCHO
     * @param nf nombre para el frame
     */
    public Imagen(double[][][] f, String nf) {
        int nr = f[0].length;
        int nc = f[0][0].length;
        buffImage = new BufferedImage(nc, nr, BufferedImage.TYPE_INT_RGB);
        if (buffImage.getWidth() > 800) {
            escala = 800.0 / buffImage.getWidth();
        }

        // A single min and max across all three bands keeps the balance between them, so a band
        // with smaller values stays darker; only bands 0 to 2 are read here.
        double min, max;
        min = max = f[0][0][0];
        for (int k = 0; k < 3; k++) {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    if (min > f[k][i][j]) {
                        min = f[k][i][j];
                    }
                    if (max < f[k][i][j]) {
                        max = f[k][i][j];
                    }
                }
            }
        }
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                int R = (int) ((f[0][i][j] - min) * 255 / (max - min));
                int G = (int) ((f[1][i][j] - min) * 255 / (max - min));
                int B = (int) ((f[2][i][j] - min) * 255 / (max - min));

                this.buffImage.setRGB(j, i, (R << 16) | (G << 8) | B);

            }
        }
        this.setUpJFrame(nf);
        this.repaint();
    }

    public void GuardaImagen(String nombre) {

        // Wraps the buffer as a PlanarImage through the "AWTImage" operation so that the
        // "filestore" operation can write it as TIFF to `nombre`.
        ParameterBlockJAI pb = new ParameterBlockJAI("AWTImage");
        pb.setParameter("awtImage", buffImage);
        PlanarImage imagen = JAI.create("AWTImage", pb);
        JAI.create("filestore", imagen, nombre, "TIFF");
    }

    private void CreaBufferImagen(String nombre) {
        ParameterBlock pb = new ParameterBlock();
        pb.add(nombre);
        // The "fileload" operation reads the file at `nombre`, and `getAsBufferedImage` turns the
        // result into the buffer used everywhere else.
        PlanarImage image = JAI.create("fileload", pb);
        buffImage = image.getAsBufferedImage();
    }

    /**
     *
     * @param z  nuevo factor de escala
     */
    public void escala(double z) {
        escala = z;
        this.repaint();
    }

    private void setUpJFrame(String n) {

        // Sized from the scaled image at creation time; EXIT_ON_CLOSE means that closing any one
        // of these windows ends the whole program.
        JFrame myFrame = new JFrame(n);

        myFrame.setSize(
                (int) (buffImage.getWidth() * escala),
                (int) (buffImage.getHeight() * escala));
        myFrame.add(this);

        myFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Show it.

        myFrame.setVisible(true);

    }

    public void Grafica() {
        // Draws straight onto the panel's current graphics, and then `repaint` schedules
        // `paintComponent`, which draws the same scaled image again.
        Graphics g = this.getGraphics();
        int nr = (int) (buffImage.getHeight() * escala);
        int nc = (int) (buffImage.getWidth() * escala);
        g.drawImage(buffImage, 0, 0, nc, nr, null);
        g.dispose();
        repaint();


    }
    /**
     * @return  devuelve la imagen en escala de grises como ALTO x ANCHO
     */
    public double[][] datos() {
        int nr = buffImage.getHeight();
        int nc = buffImage.getWidth();
        double[][] f = new double[nr][nc];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                // The result is a packed int; the shifts and 0xff masks pull out the blue, green
                // and red bytes.
                int aux = buffImage.getRGB(j, i);
                int B = aux & 0x000000ff;
                int G = (aux >> 8) & 0x000000ff;
                int R = (aux >> 16) & 0x000000ff;
                // The integer sum is divided before being stored, so the fraction is lost:
                // (10+10+11)/3 gives 10.
                f[i][j] = (R + G + B) / 3;
            }
        }

        return f;
    }

    public double[][][] datosRGB() {
        int nr = buffImage.getHeight();
        int nc = buffImage.getWidth();
        double[][][] f = new double[3][nr][nc];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                int aux = buffImage.getRGB(j, i);
                int B = aux & 0x000000ff;
                int G = (aux >> 8) & 0x000000ff;
                int R = (aux >> 16) & 0x000000ff;
                f[0][i][j] = R;
                f[1][i][j] = G;
                f[2][i][j] = B;
            }
        }
        return f;
    }

    /**
     * Writes into the existing buffer, so `f` must be no larger than the image; any pixels outside
     * `f` keep their old values. Each call rescales using `f`'s own min and max.
     */
    public void Grafica(double[][] f) {

        int nr = f.length;
        int nc = f[0].length;
        double min, max;
        min = max = f[0][0];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (min > f[i][j]) {
                    min = f[i][j];
                }
                if (max < f[i][j]) {
                    max = f[i][j];
                }
            }
        }
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                int aux = (int) ((f[i][j] - min) * 255 / (max - min));
                this.buffImage.setRGB(j, i, (aux << 16) | (aux << 8) | aux);
            }

        }
        this.repaint();

    }

    /**
     * matriz rgb [3][nr][nc]
     */
    public void Grafica(double[][][] f) {

        // All `nb` bands count toward the shared min and max, but only bands 0, 1 and 2 become
        // red, green and blue.
        int nb = f.length;
        int nr = f[0].length;
        int nc = f[0][0].length;

        double min, max;
        min = max = f[0][0][0];
        for (int k = 0; k < nb; k++) {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    if (min > f[k][i][j]) {
                        min = f[k][i][j];
                    }
                    if (max < f[k][i][j]) {
                        max = f[k][i][j];
                    }
                }
            }
        }
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                int R = (int) ((f[0][i][j] - min) * 255 / (max - min));
                int G = (int) ((f[1][i][j] - min) * 255 / (max - min));
                int B = (int) ((f[2][i][j] - min) * 255 / (max - min));

                this.buffImage.setRGB(j, i, (R << 16) | (G << 8) | B);

            }
        }
        this.repaint();
    }

    @Override
    public void paintComponent(Graphics g) {

        int nr = (int) (buffImage.getHeight() * escala);
        int nc = (int) (buffImage.getWidth() * escala);
        // Draws from the top-left corner, stretched to the scaled size, so a change to `escala`
        // takes effect on the next repaint.
        g.drawImage(buffImage, 0, 0, nc, nr, null);

    }

    /**
     * Turns the diagonal of the first 250 rows white one pixel at a time, redrawing after each
     * step so the line grows on screen; the image must be at least 250×250.
     */
    public static void ejemplo01() {
        Imagen I = new Imagen("/Users/usuario/Imagenes/lena.jpg", "Ejemplo01");
        double[][] f = I.datos();
        for (int i = 0; i < 250; i++) {
            f[i][i] = 255;
            I.Grafica(f);
        }
    }
    /**
     * crea una matriz y la guarda como una imagen
     */
    public static void ejemplo02() {
        // Rows above the middle go from 255 down to 206 and the rows below go from 50 up to 99, so
        // after the 0–255 stretch row 0 is white and row 50 is black.
        int nr = 100;
        int nc = 100;
        double[][] A = new double[nr][nc];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (i < nr / 2) {
                    A[i][j] = (255 - i);
                } else {
                    A[i][j] = i;
                }
            }
        }
        Imagen I = new Imagen(A, "Ejemplo 2");
        I.GuardaImagen("salida.tiff");
    }

    public static void ejemplo03() {
        Imagen I = new Imagen("/Users/usuario/Imagenes/lena.jpg", "Ejemplo03");
        double[][][] f = I.datosRGB();
        // Paints a green column 125, a red row 125 and a blue diagonal, redrawing through the
        // shared-range RGB stretch after each step.
        for (int i = 0; i < 250; i++) {
            f[1][i][125] = 255;
            f[0][125][i] = 255;
            f[2][i][i] = 255;
            I.Grafica(f);
        }
    }

    public static void ejemplo04() {
        Imagen I = new Imagen("/Users/usuario/Imagenes/postgrado.jpg", "imagen");
        double[][] A = I.datos();

        // Doubles the drawing size, but the frame keeps the size it was given in the constructor,
        // so only the top-left quarter is visible.
        I.escala(2.0);
        I.Grafica(A);

        I.GuardaImagen("salida.tiff");
    }

    public static void main(String[] args) {
        // Only the fourth example runs.
        ejemplo04();
        System.out.println("Ejecución Terminada");
    }
}
