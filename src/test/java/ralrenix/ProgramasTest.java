/*
 * End-to-end runs of the applets and example programs. iniciaYEspera hosts an applet with Consola,
 * presses button1 and polls the text area until the run reports its end. salidaDe captures console
 * output, which the tests split into lines and parse, and ventana finds a shown window by title.
 * textura and escribeGris create input pictures at the relative and drive-letter paths the
 * programs read, so results depend on the working folder and on a display.
 */
package ralrenix;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * The programs and applets as a user starts them; the working folder is target/trabajo/dir.
 */
class ProgramasTest {

    /**
     * The old System.out is put back in finally, so a failing assertion inside r does not leave
     * later output captured; the stream flushes on each println.
     */
    static String salidaDe(Runnable r) {
        PrintStream antes = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try {
            r.run();
        } finally {
            System.setOut(antes);
        }
        return b.toString();
    }

    /**
     * Returns the first showing frame with exactly this title, or null.
     */
    static Frame ventana(String titulo) {
        for (Frame f : Frame.getFrames()) {
            if (f.getTitle().equals(titulo) && f.isShowing()) {
                return f;
            }
        }
        return null;
    }

    static void iniciaYEspera(basico applet) throws InterruptedException {
        Consola.run(applet, 600, 600);
        // Calls the first listener directly with an "Iniciar" event, then waits up to 300 x 100
        // ms, 30 s, for the end message.
        applet.button1.getActionListeners()[0].actionPerformed(
                new ActionEvent(applet.button1, ActionEvent.ACTION_PERFORMED, "Iniciar"));
        for (int t = 0; t < 300 && !applet.textArea1.getText().contains("Termina Ejecucion"); t++) {
            Thread.sleep(100);
        }
        assertTrue(applet.textArea1.getText().contains("Inicia Ejecucion"));
        assertTrue(applet.textArea1.getText().contains("Termina Ejecucion"));
    }

    /**
     * Values stay within 127 plus or minus 110, 17 to 237, so the int cast in escribeGris fits an
     * 8-bit grey sample.
     */
    static double[][] textura(int nr, int nc) {
        double[][] f = new double[nr][nc];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                f[i][j] = 127 + 60 * Math.sin(i / 7.0) * Math.cos(j / 9.0) + 50 * Math.sin((i + j) / 13.0);
            }
        }
        return f;
    }

    static void escribeGris(double[][] f, String nombre, String formato) throws Exception {
        BufferedImage b = new BufferedImage(f[0].length, f.length, BufferedImage.TYPE_BYTE_GRAY);
        for (int i = 0; i < f.length; i++) {
            for (int j = 0; j < f[0].length; j++) {
                b.getRaster().setSample(j, i, 0, (int) f[i][j]);
            }
        }
        File archivo = new File(nombre);
        archivo.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(b, formato, archivo);
    }

    @Test
    void otroIniciarGraficaEscalonYSuavizado() throws Exception {
        otro applet = new otro();
        iniciaYEspera(applet);
        assertNotNull(ventana("otro"));
        grafica inicial = (grafica) ventana("inicial");
        grafica salida = (grafica) ventana("salida");
        // The initial step has three distinct levels and smoothing must spread it to more than 20.
        assertEquals(3, Arrays.stream(inicial.y[0]).distinct().count());
        assertTrue(Arrays.stream(salida.y[0]).distinct().count() > 20);
    }

    @Test
    void imagenQueNoSeLeeTerminaLaEjecucion() throws Exception {
        // An anonymous subclass whose principal only reads a missing file; the run must still
        // reach its end and report the name.
        basico applet = new basico() {
            public void principal() {
                LeeImagen("no-existe.jpg");
            }
        };
        iniciaYEspera(applet);
        assertTrue(applet.textArea1.getText().contains("No se pudo leer la imagen no-existe.jpg"));
    }

    @Test
    void convexHullMuestraImagenVaciaYMascara() throws Exception {
        convex_hull applet = new convex_hull();
        iniciaYEspera(applet);
        // Img0 is all zero and Img1 is a 0/1 mask.
        assertEquals("Img0 = [0.0,0.0]", applet.mensaje[0]);
        assertEquals("Img1 = [0.0,1.0]", applet.mensaje[1]);
        assertEquals(0, applet.I[0].getRGB(50, 50) & 0xffffff);
    }

    @Test
    void pruebaImprimeDftJuntoAFft() {
        // The DFT and FFT of the same four values print at lines k and k + 5, real and imaginary
        // parts split by " j ", and both must give {7,0}, {0,-3}, {-3,0}, {0,3}.
        String[] l = salidaDe(() -> prueba.main(new String[0])).split("\\R");
        double[][] esperado = {{7, 0}, {0, -3}, {-3, 0}, {0, 3}};
        for (int k = 0; k < 4; k++) {
            for (int fila : new int[] {k, k + 5}) {
                String[] v = l[fila].split(" j ");
                assertEquals(esperado[k][0], Double.parseDouble(v[0]), 1e-12);
                assertEquals(esperado[k][1], Double.parseDouble(v[1]), 1e-12);
            }
        }
        // 2-D: the forward FFT of a real 2x4 matrix is 8 times the conjugate of its inverse DFT.
        for (int fila = 9; fila < 11; fila++) {
            double[] inv = Arrays.stream(l[fila].trim().split(" ")).mapToDouble(Double::parseDouble).toArray();
            double[] dir = Arrays.stream(l[fila + 2].trim().split(" ")).mapToDouble(Double::parseDouble).toArray();
            for (int j = 0; j < 8; j++) {
                assertEquals((j % 2 == 0 ? 8 : -8) * inv[j], dir[j], 1e-12);
            }
        }
    }

    @Test
    void parabolaTieneTransformadaRealYSeRecupera() {
        String[] l = salidaDe(prueba::parabola).split("\\R");
        for (int i = 0; i < 32; i++) {
            String[] y = l[32 + i].replaceAll("[{},]", " ").trim().split("\\s+");
            assertEquals(0, Double.parseDouble(y[1]), 1e-9);
            assertEquals(Double.parseDouble(l[i]), Double.parseDouble(l[64 + i].split(" ")[0]), 1e-9);
        }
        // The first coefficient is the sum of the samples, 770.
        assertEquals(770, Double.parseDouble(l[32].replaceAll("[{},]", " ").trim().split("\\s+")[0]), 1e-9);
    }

    @Test
    void imagenEjemplo02GuardaLaMatrizComoTiff() throws Exception {
        // Deleting first ensures the file read back was written by this call.
        new File("salida.tiff").delete();
        Imagen.ejemplo02();
        BufferedImage b = ImageIO.read(new File("salida.tiff"));
        assertEquals(100, b.getWidth());
        assertEquals(100, b.getHeight());
        assertEquals(255, b.getRGB(10, 0) & 0xff);
        assertEquals(0, b.getRGB(10, 50) & 0xff);
    }

    @Test
    void prueba3AjustaLaHomografiaPorSvdYMinimos() {
        new File("salida.png").delete();
        otro o = new otro();
        o.init();
        String[] l = salidaDe(o::prueba3).split("\\R");
        // Two lines of eight homography entries, one from SVD and one from least squares; they
        // must agree to 1e-9 relative to each entry's size, and at least 1e-9 absolute.
        String[] svd = l[0].trim().split(" "), minimos = l[1].trim().split(" ");
        assertEquals(1.2066067936, Double.parseDouble(svd[0]), 1e-9);
        assertEquals(-16.0969484, Double.parseDouble(svd[2]), 1e-6);
        for (int i = 0; i < 8; i++) {
            double h = Double.parseDouble(svd[i]);
            assertEquals(h, Double.parseDouble(minimos[i]), 1e-9 * Math.max(1, Math.abs(h)));
        }
        assertTrue(new File("salida.png").exists());
    }

    @Test
    void rutinasDeOtroSobreLena() throws Exception {
        // The picture is written under both capitalisations of the folder so either path the
        // programs use finds it on a case-sensitive file system.
        escribeGris(textura(128, 128), "../../Imagenes/lena.jpg", "jpg");
        escribeGris(textura(128, 128), "../../imagenes/lena.jpg", "jpg");
        otro o = new otro();
        o.init();
        o.prueba();
        assertEquals(2.0f, o.esc);
        assertTrue(o.mensaje[3].startsWith("Img3 = "));
        for (Runnable r : new Runnable[] {o::prueba2, o::prueba4, o::prueba5}) {
            Arrays.fill(o.I, null);
            salidaDe(r);
            assertNotNull(o.I[0]);
            assertNotNull(o.I[3]);
        }
        // filtra is expected to print 64 lines and open a window titled Gauss.
        String filtra = salidaDe(o::filtra);
        assertEquals(64, filtra.split("\\R").length);
        assertNotNull(ventana("Gauss"));
    }

    @Test
    void interpolaCoincideEnLasMuestras() {
        otro o = new otro();
        String[] l = salidaDe(o::interpola).split("\\R");
        assertEquals(0, Double.parseDouble(l[0].split(" ")[3]), 1e-9);
        assertEquals(0, Double.parseDouble(l[2].split(" ")[3]), 1e-9);
        assertTrue(Math.abs(Double.parseDouble(l[1].split(" ")[3])) < 1);
    }

    @Test
    void prueba6UneDosImagenesDeSatelite() throws Exception {
        // I2 is I1 warped by the homography fitted to the four point pairs, so prueba6 gets two
        // overlapping pictures where it reads them, and its mosaic must exceed 500 x 900.
        double[][] I1 = textura(500, 900), I2 = new double[500][900];
        int P1[][] = {{36, 197}, {41, 776}, {468, 845}, {456, 164}};
        int P2[][] = {{40, 209}, {45, 817}, {492, 891}, {483, 176}};
        registro.proyeccion(I1, I2, registro.Homografia_minimos(P1, P2, 0, 0), 0, 0);
        escribeGris(I1, "c:\\alumnos\\usuario\\imgs\\sat01.gif", "gif");
        escribeGris(I2, "c:\\alumnos\\usuario\\imgs\\sat02.gif", "gif");
        otro o = new otro();
        o.init();
        String s = salidaDe(o::prueba6);
        assertTrue(s.contains("Solucion LS"));
        assertNotNull(o.I[3]);
        assertTrue(o.I[3].getHeight() > 500 && o.I[3].getWidth() > 900);
    }
}
