/*
 * Tests for the image classes: ManejaImagen's file round trips and band splitting, basico's
 * reading, saving and grid display, Imagen, GeoTiff on a hand-built TIFF, NewJPanel's mouse
 * handling, grafica and convexo's hull mask. Files go into a JUnit temporary folder through
 * archivo. Console output and shown windows are caught with ProgramasTest.salidaDe and
 * ProgramasTest.ventana, so the grafica test needs a display.
 */
package ralrenix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImagenesTest {

    /**
     * JUnit supplies a new folder here for each test.
     */
    @TempDir
    Path dir;

    String archivo(String nombre) {
        return dir.resolve(nombre).toString();
    }

    @Test
    void manejaImagenLeeGuardaYDescompone() throws Exception {
        ManejaImagen m = new ManejaImagen();
        double[][][] rgb = {{{0, 30}}, {{60, 90}}, {{120, 255}}};
        // DescomponeImagenRGB returns [band][row][column]; the grey value of pixel (0, 1), whose
        // bands are 30, 90 and 255, is their mean 375 / 3 = 125.
        assertTrue(m.GuardaImagen(archivo("c.png"), m.ConstruyeImagenRGB(rgb, 0, 1, 2)));
        BufferedImage leida = m.LeerImagen(archivo("c.png"));
        assertArrayEquals(rgb[2][0], m.DescomponeImagenRGB(leida)[2][0]);
        assertEquals(125, m.DescomponeImagen(leida)[0][1]);
        // ConstruyeImagen stretches -2..2 onto 0..255: 0 gives 255 x 2 / 4 = 127.5, stored as 127,
        // and 2 gives 255.
        BufferedImage gris = m.ConstruyeImagen(new double[][] {{-2, 0, 2}});
        assertEquals(127, gris.getRGB(1, 0) & 0xff);
        assertEquals(255, gris.getRGB(2, 0) & 0xff);
        // A missing file yields null rather than an exception.
        assertNull(m.LeerImagen(archivo("no-existe.png")));
        // An alpha band is left out; a grey image keeps its value.
        BufferedImage argb = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        argb.setRGB(1, 0, 0xff1e3c5a);
        assertEquals(90, m.DescomponeImagenRGB(argb)[2][0][1]);
        assertEquals(60, m.DescomponeImagen(argb)[0][1]);
        BufferedImage g = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
        g.getRaster().setSample(0, 0, 0, 90);
        assertEquals(90, m.DescomponeImagen(g)[0][0]);
        // Values outside 0-255 are clamped, not wrapped.
        BufferedImage fuera = m.ConstruyeImagenRGB(new double[][][] {{{300}}, {{-20}}, {{128}}}, 0, 1, 2);
        // Red 300 becomes 255, green -20 becomes 0 and blue 128 stays, giving 0xff0080.
        assertEquals(0xff0080, fuera.getRGB(0, 0) & 0xffffff);
    }

    @Test
    void basicoLeeGuardaYGraficaEnLaRejilla() throws Exception {
        basico b = new basico();
        b.init();
        // LeeImagen sets nr and nc, and the saved file spans 0 to 255 from the minimum -1.236 to
        // the maximum 1.234.
        double[][] x = {{-1.236, 0, 1.234}, {0, 0.5, 0}};
        b.GuardaImagen(x, archivo("g.png"));
        double[][] y = b.LeeImagen(archivo("g.png"));
        assertEquals(2, b.nr);
        assertEquals(3, b.nc);
        assertEquals(255, y[0][2]);
        assertEquals(0, y[0][0]);
        assertTrue(b.textArea1.getText().contains("Leyendo la imagen"));
        b.GraficaImagen(x, 0);
        // The caption gives each image's range rounded to two decimals.
        assertEquals("Img0 = [-1.24,1.23]", b.mensaje[0]);
        double[][][] z = {x, x, x};
        b.GraficaImagenRGB(z, 1);
        assertEquals("Img1 = [-1.24,1.23]", b.mensaje[1]);
        double[][][] c = {{{200}}, {{100}}, {{50}}};
        b.GraficaImagenRGB(c, 0, 1, 5, 2);
        // The picture stored in I[2] is expected to carry the first band's 200 in its low, blue
        // byte.
        assertEquals(200, b.I[2].getRGB(0, 0) & 0xff);
        b.GuardaImagenRGB(c, archivo("rgb.png"));
        assertArrayEquals(new double[] {50}, b.LeeImagenRGB(archivo("rgb.png"))[2][0]);
        // Fewer than three bands is shown as grey.
        b.GraficaImagen(new double[][][] {{{1, 3}}}, 3);
        assertEquals("Img3 = [1.0,3.0]", b.mensaje[3]);
        // Slot 3 of the grid is below and to the right of slot 0.
        BufferedImage pantalla = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        b.paint(pantalla.getGraphics());
        assertEquals(0xffffff, pantalla.getRGB(23, 121) & 0xffffff);
    }

    @Test
    void imagenDesdeArchivoDatosEscalaYTiff() throws Exception {
        BufferedImage b = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        b.setRGB(1, 2, 0x306090);
        ImageIO.write(b, "png", new File(archivo("i.png")));
        Imagen I = new Imagen(archivo("i.png"), "prueba");
        // Imagen indexes [row][column] for grey and [band][row][column] for colour: pixel x 1, y 2
        // holds 0x306090, so band 2 there is 0x90.
        assertEquals(0x60, I.datos()[2][1]);
        assertEquals(0x90, I.datosRGB()[2][2][1]);
        I.escala(2.0);
        double[][] A = new double[3][4];
        A[0][0] = 10;
        // Grafica(A) replaces the picture: the saved tiff shows A's maximum 10 as 255 and its
        // zeros as 0, where (1, 2) held colour before.
        I.Grafica(A);
        // Grafica() draws on the screen; the picture's own pixels stay as they are.
        I.Grafica();
        assertEquals(0, I.datos()[0][1]);
        I.GuardaImagen(archivo("i.tiff"));
        BufferedImage t = ImageIO.read(new File(archivo("i.tiff")));
        assertEquals(4, t.getWidth());
        assertEquals(255, t.getRGB(0, 0) & 0xff);
        assertEquals(0, t.getRGB(1, 2) & 0xff);
        // Bands in 0..1 are stretched to 0..255, and datos keeps the two columns.
        Imagen C = new Imagen(new double[][][] {{{0, 1}}, {{0, 0}}, {{1, 0}}}, "color");
        assertEquals(255, C.datosRGB()[2][0][0]);
        assertEquals(2, C.datos()[0].length);
        // A colour map keeps the scale the frame was sized with.
        Imagen T = new Imagen(FuncionesTest.matriz(100, 100, (i, j) -> i + j), "termica", "Termic");
        BufferedImage p = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        T.paintComponent(p.getGraphics());
        assertEquals(0xff0000, p.getRGB(60, 60) & 0xff0000);
    }

    /** A little-endian TIFF whose 2 x 3 x 2 samples precede its directory. */
    static byte[] tiff(int renglones, int columnas, int canales, long desplazamiento) {
        // Layout: an 8-byte header, the n samples, then a directory of a 2-byte entry count and
        // three 12-byte entries.
        int n = renglones * columnas * canales;
        byte[] t = new byte[8 + n + 2 + 3 * 12];
        t[0] = 'I';
        t[1] = 'I';
        t[2] = 42;
        // Writes the directory offset as four little-endian bytes; 8 + n points right at the
        // directory, a larger value points past the end of the file.
        for (int k = 0; k < 4; k++) {
            t[4 + k] = (byte) (desplazamiento >> (8 * k));
        }
        for (int k = 0; k < n; k++) {
            // Sample k holds 20k, at most 220 for 12 samples, so it fits in a byte.
            t[8 + k] = (byte) (k * 20);
        }
        int d = 8 + n;
        t[d] = 3;
        // TIFF tags 256, 257 and 277 are image width, image length and samples per pixel.
        int[][] campos = {{256, columnas}, {257, renglones}, {277, canales}};
        for (int e = 0; e < 3; e++) {
            int p = d + 2 + 12 * e;
            t[p] = (byte) campos[e][0];
            t[p + 1] = (byte) (campos[e][0] >> 8);
            // Each entry has type 3 (SHORT) and count 1, with the value in the low byte of the
            // value field, so only values under 256 fit.
            t[p + 2] = 3;
            t[p + 4] = 1;
            t[p + 8] = (byte) campos[e][1];
        }
        return t;
    }

    @Test
    void geoTiffDevuelveCanalesRenglonesColumnas() throws Exception {
        Files.write(dir.resolve("g.tif"), tiff(2, 3, 2, 8 + 12));
        String salida = ProgramasTest.salidaDe(() -> {
            GeoTiff g = new GeoTiff(archivo("g.tif"));
            // Giff_a_matriz returns [band][row][column]: 2 bands of 2 x 3.
            double[][][] m = g.Giff_a_matriz(1, null);
            assertEquals(2, m.length);
            assertEquals(2, m[0].length);
            assertEquals(3, m[0][0].length);
            // Samples are stored pixel by pixel: sample (r*3+c)*2+k holds value 20 times its index.
            assertEquals(((1 * 3 + 2) * 2 + 1) * 20, m[1][1][2]);
            // The window is expected to start at row 1, column 1 and be two columns wide.
            double[][][] v = g.Giff_a_matriz(1, new int[][] {{1, 2}, {1, 3}});
            assertEquals(m[0][1][1], v[0][0][0]);
            assertEquals(2, v[0][0].length);
        });
        assertTrue(salida.contains("Numero de directorios 3"));
        assertTrue(salida.contains("Numero de Columnas"));
        Files.write(dir.resolve("mal.tif"), tiff(2, 3, 2, 5000));
        // With the offset past the end the reader prints a message and returns an empty array.
        salida = ProgramasTest.salidaDe(() -> assertEquals(0, new GeoTiff(archivo("mal.tif")).Giff_a_matriz(1, null).length));
        assertTrue(salida.contains("no pude"));
    }

    @Test
    void newJPanelArrastraYMuestraSuMenu() throws Exception {
        NewJPanel p = new NewJPanel();
        assertEquals(new Dimension(400, 300), p.getPreferredSize());
        // A drag stores the pointer position in x and y; a single click must show the popup menu,
        // read through reflection because the field is private.
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, 0, 30, 40, 0, false));
        assertEquals(30, p.x);
        assertEquals(40, p.y);
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, 30, 40, 1, false));
        Field menu = NewJPanel.class.getDeclaredField("jPopupMenu1");
        menu.setAccessible(true);
        assertTrue(((JPopupMenu) menu.get(p)).isVisible());
    }

    @Test
    void graficaDibujaUnaSerie() {
        double[] x = {0, 1, 2, 3}, y = {0, 1, 4, 9};
        // Dibuja opens a window titled with its name; y is scaled so 0 maps to 0 and 9 to 400, and
        // x[1] is 400/3 in integer division, 133.
        grafica.Dibuja("parabola", x, y);
        grafica g = (grafica) ProgramasTest.ventana("parabola");
        assertEquals(0, g.y[0][0]);
        assertEquals(400, g.y[0][3]);
        assertEquals(400 / 3, g.x[1]);
        BufferedImage pantalla = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
        g.paint(pantalla.getGraphics());
        // The line from the first point (50, 450) to the second (183, 406) is drawn in blue.
        boolean azul = false;
        for (int fila = 420; fila < 436; fila++) {
            azul |= (pantalla.getRGB(116, fila) & 0xffffff) == 0x0000ff;
        }
        assertTrue(azul);
    }

    @Test
    void convexoLlenaElTriangulo() {
        double[][] m = new double[20][20];
        // (8, 8) lies inside the triangle of the other three points, so the mask is that triangle,
        // bounded by i + j = 19: (5, 5) and (9, 9) are in, vertex (2, 17) is included, (15, 15) at
        // 30 is out and (1, 5) lies above row 2.
        convexo.llena_mask(m, new int[][] {{2, 2}, {2, 17}, {17, 2}, {8, 8}});
        assertEquals(1, m[5][5]);
        assertEquals(1, m[2][17]);
        assertEquals(0, m[15][15]);
        assertEquals(0, m[1][5]);
        assertEquals(1, m[9][9]);
    }
}
