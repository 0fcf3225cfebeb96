/*
 * Unit tests for the static routines of funciones: 1-D and 2-D convolution, kernels and smoothing,
 * Gaussian derivatives and Gabor, DFT, FFT and cosine transforms, interpolation, warps and
 * mosaics, morphology and edges, local statistics, sorting, rescaling and linear solves. Inputs
 * come from matriz, which fills a matrix from an integer formula, or from aleatoria, which reseeds
 * with 7 on each call so that equal sizes give equal matrices. Results are checked against
 * hand-worked values or against a second routine that should agree, with iguales comparing row by
 * row.
 */
package ralrenix;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;
import java.util.function.IntBinaryOperator;

import org.junit.jupiter.api.Test;

class FuncionesTest {

    /**
     * Each value is an int from the operator stored as a double, so sums of these values are exact
     * and some checks can use zero tolerance.
     */
    static double[][] matriz(int nr, int nc, IntBinaryOperator v) {
        double[][] f = new double[nr][nc];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                f[i][j] = v.applyAsInt(i, j);
            }
        }
        return f;
    }

    /**
     * Reseeding with 7 inside the method makes two calls of the same size return identical
     * matrices; deformaciones relies on this to rebuild the original after centra changes c in
     * place. Values lie in [0, 10).
     */
    static double[][] aleatoria(int nr, int nc) {
        Random r = new Random(7);
        double[][] f = new double[nr][nc];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                f[i][j] = r.nextDouble() * 10;
            }
        }
        return f;
    }

    /**
     * Walks a's rows only, so b may be taller; the row index goes into the failure message.
     */
    static void iguales(double[][] a, double[][] b, double tol) {
        for (int i = 0; i < a.length; i++) {
            assertArrayEquals(a[i], b[i], tol, "renglon " + i);
        }
    }

    /**
     * A three-tap box of 1/3 over a constant 3 gives 3 in the middle, and since the kernel is
     * symmetric, convolution and correlation must match there.
     */
    @Test
    void convolucion1DUsaTodoElKernel() {
        double[] d = {3, 3, 3, 3, 3, 3, 3}, conv = new double[7], corr = new double[7];
        double[] caja = {1 / 3.0, 1 / 3.0, 1 / 3.0};
        funciones.Convolucion(d, conv, caja);
        funciones.Correlacion(d, corr, caja);
        assertEquals(3.0, conv[3], 1e-12);
        assertEquals(corr[3], conv[3], 1e-12);
        // Zero-padded: at the first value only the two taps that fall on the signal count.
        assertEquals(2.0, conv[0], 1e-12);
    }

    @Test
    void convolucionesEnDosDimensiones() {
        // A 3x3 box of ones on 5x5 ones sums 9 taps at the centre but only the overlapping 2x2, 4,
        // at the corner; the circular version wraps, so the corner also gets 9, and a 4x4 box
        // gives 16 even at the right edge, r[0][4].
        double[][] unos = matriz(5, 5, (i, j) -> 1), r = new double[5][5];
        double[][] caja = matriz(3, 3, (i, j) -> 1);
        funciones.Convolucion(unos, r, caja);
        assertEquals(9, r[2][2]);
        assertEquals(4, r[0][0]);
        funciones.ConvolucionCircular(unos, r, caja);
        assertEquals(9, r[0][0]);
        funciones.ConvolucionCircular(unos, r, matriz(4, 4, (i, j) -> 1));
        assertEquals(16, r[0][4]);
        // Convolution reverses the kernel, correlation does not.
        double[][] f = aleatoria(6, 6), k = {{0, 0, 0}, {0, 0, 1}, {0, 0, 0}}, g = new double[6][6];
        r = new double[6][6];
        // The single 1 sits one column right of the kernel centre, so convolution reads f one
        // column left, f[2][1], and correlation one column right, f[2][3].
        funciones.Convolucion(f, r, k);
        funciones.Correlacion(f, g, k);
        assertEquals(f[2][1], r[2][2]);
        assertEquals(f[2][3], g[2][2]);
    }

    @Test
    void filtrosConNucleosDeAnchoSigma() {
        int n = 16;
        double[][] f = aleatoria(n, n), r = new double[n][n], x = new double[n][n];
        // At angle 0 the directional derivative must equal DerivadaX and at 90 DerivadaY, both
        // with sigma 1.5.
        funciones.DerivadaDireccional(f, r, 1.5, 0);
        funciones.DerivadaX(f, x, 1.5, n, n);
        iguales(x, r, 1e-12);
        funciones.DerivadaDireccional(f, r, 1.5, 90);
        funciones.DerivadaY(f, x, 1.5, n, n);
        iguales(x, r, 1e-12);
        // With no frequency Gabor's real part is the Gaussian blur and its imaginary part is 0.
        double[][] br = new double[n][n], bi = new double[n][n];
        funciones.FiltroGabor(f, br, bi, 1.5, 0, 0);
        funciones.SuavizaGauss(f, x, 1.5, n, n);
        iguales(x, br, 1e-12);
        iguales(new double[n][n], bi, 1e-12);
    }

    @Test
    void derivadasGaussianasDePolinomios() {
        int n = 32;
        // For f = (i-16)(j-16) the cross derivative is 1 everywhere; DerivadaX at row 18 gives
        // i-16 = 2 and DerivadaY at column 13 gives j-16 = -3, so x runs along columns and y along
        // rows. Tolerances allow for the sigma-1 smoothing.
        double[][] f = matriz(n, n, (i, j) -> (i - 16) * (j - 16)), r = new double[n][n];
        funciones.DerivadaXY(f, r, 1, n, n);
        assertEquals(1, r[16][16], 0.01);
        funciones.DerivadaX(f, r, 1, n, n);
        assertEquals(2, r[18][16], 0.02);
        funciones.DerivadaY(f, r, 1, n, n);
        assertEquals(-3, r[16][13], 0.03);
        // For f = (i-16)^2 the second derivative along rows (YY) is 2 and along columns (XX) is 0.
        f = matriz(n, n, (i, j) -> (i - 16) * (i - 16));
        funciones.DerivadaYY(f, r, 1, n, n);
        assertEquals(2, r[16][16], 0.1);
        funciones.DerivadaXX(f, r, 1, n, n);
        assertEquals(0, r[16][16], 0.01);
    }

    @Test
    void suavizadosConservanLaMasa() {
        double[][] d = new double[9][9], r = new double[9][9];
        // A unit impulse at (4, 4) turns each filter's output into its kernel centred there.
        d[4][4] = 1;
        funciones.SuavizaCaja(d, r, 4, 9, 9);
        // Size 4 is expected to spread 1/25 = 0.04 to offsets up to 2 on each axis, here (-2, +2),
        // and nothing at offset -3; size 1 must copy exactly.
        assertEquals(0.04, r[2][6], 1e-12);
        assertEquals(0, r[1][4], 1e-12);
        funciones.SuavizaCaja(d, r, 1, 9, 9);
        iguales(d, r, 0);
        funciones.SuavizaBinomial(d, r, 4, 9, 9);
        // For the size-4 binomial the centre is (6/16)^2 = 36/256, and (2, 3) sits at offsets (-2,
        // -1), giving 1/16 x 4/16 = 4/256.
        assertEquals(36 / 256.0, r[4][4], 1e-12);
        assertEquals(4 / 256.0, r[2][3], 1e-12);
        // An odd size keeps all of 1, 3, 3, 1 over 8 on each axis.
        funciones.SuavizaBinomial(d, r, 3, 9, 9);
        // With taps 1, 3, 3, 1 over 8 the offsets -2 and +1 both get the end weight 1/8, so (2, 2)
        // and (5, 5) each hold 1/64.
        assertEquals(1 / 64.0, r[2][2], 1e-12);
        assertEquals(1 / 64.0, r[5][5], 1e-12);
        funciones.SuavizaGaussDireccional(d, r, 2, 1, 30);
        // The directional Gaussian's outputs must add up to the impulse's mass, 1.
        double suma = 0;
        for (double[] fila : r) {
            for (double v : fila) {
                suma += v;
            }
        }
        assertEquals(1, suma, 1e-9);
        // A constant 5 must stay 5 even at the corner (0, 8), so the borders do not pull the value
        // towards 0.
        funciones.SuavizaGauss(matriz(9, 9, (i, j) -> 5), r, 1, 9, 9);
        assertEquals(5, r[0][8], 1e-12);
    }

    @Test
    void nucleos() {
        double[] g = new double[7];
        funciones.GKernel(g, 1);
        // The expected centre, 1/2.5058, lies within 1e-4 of 1 over the sum of exp(-k^2/2) for k
        // from -3 to 3 (about 2.5060), the middle weight of a seven-tap Gaussian scaled to sum 1.
        assertEquals(1 / 2.5058, g[3], 1e-4);
        funciones.GDerKernel(g, 1);
        // The first-derivative kernel is odd: positive left of the centre, negative right of it,
        // with equal magnitudes.
        assertTrue(g[2] > 0 && g[4] < 0);
        assertEquals(g[2], -g[4], 1e-15);
        funciones.G2DerKernel(g, 1);
        assertTrue(g[3] < 0);
        // CKernel(g, 2) is expected to put 0.2 at index 4, and BKernel(g, 4) the binomial row 1,
        // 4, 6, 4, 1 over 16 in the first five entries.
        funciones.CKernel(g, 2);
        assertEquals(0.2, g[4]);
        funciones.BKernel(g, 4);
        assertArrayEquals(new double[] {1 / 16.0, 4 / 16.0, 6 / 16.0, 4 / 16.0, 1 / 16.0}, java.util.Arrays.copyOf(g, 5));
        double[] c = new double[16];
        // Gaussiana over 16 samples is periodic: centred on 0, index 1 and index 15 (that is -1)
        // must match, and centred on 3, half the peak lands on both 3 and 13, which is -3 modulo
        // 16.
        funciones.Gaussiana(c, 0, 1);
        assertEquals(c[1], c[15]);
        double[] d = new double[16];
        funciones.Gaussiana(d, 3, 1);
        assertEquals(c[0] / 2, d[3], 1e-15);
        assertEquals(c[0] / 2, d[13], 1e-15);
        double[] y = new double[4];
        // For an impulse the output must follow y[n] = x[n] + 0.5 y[n-1], halving from 1 at each
        // step; escalon(5, 2) is 0 before index 2 and 1 from there on.
        funciones.Respuesta_Impulso(y, new double[] {1, -0.5}, new double[] {1});
        assertArrayEquals(new double[] {1, 0.5, 0.25, 0.125}, y);
        assertArrayEquals(new double[] {0, 0, 1, 1, 1}, funciones.escalon(5, 2));
        double[] s = new double[5];
        // SincKernel's printing is swallowed by salidaDe; with width 2 the centre s[2] is 1 and
        // s[0], two samples out, falls on a zero of the sinc.
        ProgramasTest.salidaDe(() -> funciones.SincKernel(s, 2, 2));
        assertEquals(1, s[2]);
        assertEquals(0, s[0], 1e-15);
    }

    @Test
    void dftYFftCoinciden() {
        Random r = new Random(3);
        double[] xr = new double[16], xi = new double[16], yr = new double[16], yi = new double[16];
        for (int i = 0; i < 16; i++) {
            xr[i] = r.nextGaussian();
            xi[i] = r.nextGaussian();
        }
        // pr and pi are copies because fft1 writes its result over its inputs, while xr and xi
        // must stay unchanged for the later checks.
        double[] fr = new double[16], fi = new double[16], pr = xr.clone(), pi = xi.clone();
        // The direct DFT and Fourier_R must agree, the in-place fft1 with sign -1 must match the
        // forward transform, and each inverse must give the input back to 1e-12.
        funciones.Fourier(xr, xi, yr, yi);
        funciones.Fourier_R(xr, xi, fr, fi);
        assertArrayEquals(yr, fr, 1e-9);
        assertArrayEquals(yi, fi, 1e-9);
        funciones.fft1(pr, pi, 16, -1);
        assertArrayEquals(yr, pr, 1e-9);
        funciones.Inversa_Fourier_R(yr, yi, fr, fi);
        assertArrayEquals(xr, fr, 1e-12);
        funciones.Inversa_Fourier(yr, yi, fr, fi);
        assertArrayEquals(xi, fi, 1e-12);
    }

    @Test
    void transformadasEnDosDimensiones() {
        double[][] xr = aleatoria(4, 8), xi = new double[4][8];
        double[][] yr = new double[4][8], yi = new double[4][8], fr = new double[4][8], fi = new double[4][8];
        funciones.Fourier(xr, xi, yr, yi);
        funciones.Fourier_R(xr, xi, fr, fi);
        iguales(yr, fr, 1e-9);
        iguales(yi, fi, 1e-9);
        // fft2 with sign -1 matches the forward DFT; the next call passes the same arrays as input
        // and output, so it must work in place, and with sign 1 it returns xr with no further
        // scaling.
        funciones.fft2(xr, xi, fr, fi, -1, 4, 8);
        iguales(yr, fr, 1e-9);
        funciones.fft2(fr, fi, fr, fi, 1, 4, 8);
        iguales(xr, fr, 1e-12);
        funciones.Inversa_Fourier_R(yr, yi, fr, fi);
        iguales(xr, fr, 1e-12);
        funciones.Inversa_Fourier(yr, yi, fr, fi);
        iguales(xi, fi, 1e-12);
    }

    @Test
    void transformadaCoseno() {
        double[] v = new double[8], w = new double[8];
        for (int i = 0; i < 8; i++) {
            w[i] = v[i] = Math.sin(i * 0.7) + i;
        }
        // Fcost1 is checked against twice the sum of v[m] cos(pi k (2m+1) / 16), the unscaled
        // type-II cosine transform of 8 samples, and Icost1 undoes it in place.
        funciones.Fcost1(w, 8);
        for (int k = 0; k < 8; k++) {
            double suma = 0;
            for (int m = 0; m < 8; m++) {
                suma += v[m] * Math.cos(Math.PI * k * (2 * m + 1) / 16);
            }
            assertEquals(2 * suma, w[k], 1e-9);
        }
        funciones.Icost1(w, 8);
        assertArrayEquals(v, w, 1e-9);
        double[][] f = aleatoria(4, 8), t = new double[4][8];
        // The 2-D pair takes the sizes as columns then rows, (8, 4), for the 4 x 8 matrix; Icost2
        // runs with one array as both input and output.
        funciones.Fcost2(f, t, 8, 4);
        funciones.Icost2(t, t, 8, 4);
        iguales(f, t, 1e-9);
    }

    @Test
    void interpolacionBilineal() {
        double[][] f = aleatoria(4, 5);
        // bilineal takes column then row: at (2.25, 1.5) rows 1 and 2 weigh 0.5 each and columns 2
        // and 3 weigh 0.75 and 0.25, giving the weights 0.375 and 0.125.
        double esperado = 0.375 * f[1][2] + 0.125 * f[1][3] + 0.375 * f[2][2] + 0.125 * f[2][3];
        assertEquals(esperado, funciones.bilineal(f, 2.25, 1.5), 1e-12);
        // A whole-number point returns its sample exactly, and column 0 still interpolates between
        // rows.
        assertEquals(f[2][3], funciones.bilineal(f, 3, 2));
        assertEquals(0.5 * (f[1][0] + f[2][0]), funciones.bilineal(f, 0, 1.5), 1e-12);
        // x = 4 gives 0 although 5 columns exist, so a point also needs its next column inside; a
        // negative x gives 0 as well.
        assertEquals(0, funciones.bilineal(f, 4, 1));
        assertEquals(0, funciones.bilineal(f, -1.5, 1));
        assertEquals(1, funciones.Sinc(0));
    }

    @Test
    void deformaciones() {
        double[][] f = aleatoria(10, 12), g = new double[10][12], h = new double[10][12];
        // In T the entries at 2 and 5 are the column and row shifts, so destination (3, 5) reads
        // source (4, 7); with the last two entries 0 the projective warp must equal the affine
        // one.
        double[] T = {1, 0, 2, 0, 1, 1, 0, 0};
        funciones.afin(f, g, T);
        funciones.proyecccion(f, h, T);
        assertEquals(f[4][7], g[3][5]);
        iguales(g, h, 0);
        // afinC works about the centre (5, 6) of the 10 x 12 image; negating both axes sends (3,
        // 3), at offset (-2, -3), to (7, 9).
        funciones.afinC(f, g, new double[] {-1, 0, 0, 0, -1, 0});
        assertEquals(f[7][9], g[3][3]);
        double[][] c = aleatoria(4, 6);
        // centra moves element (0, 0) of a 4 x 6 matrix to (2, 3), half of each size, and applying
        // it twice restores the matrix; o is a fresh copy of the same seeded matrix.
        funciones.centra(c);
        double[][] o = aleatoria(4, 6);
        assertEquals(o[0][0], c[2][3]);
        funciones.centra(c);
        iguales(o, c, 0);
        double[][] lp = new double[8][8];
        // The first log-polar sample is expected at f[5][7], one column right of the centre (5,
        // 6).
        funciones.LogPolar(f, lp);
        assertEquals(f[5][7], lp[0][0]);
    }

    @Test
    void imagenTransformadaYLimitesPorEje() {
        // With f[i][j] = i and scale 1.1, the value 165 at row 150 equals 1.1 x 150, so each
        // output pixel is read from input coordinates scaled by 1.1, and the output keeps the 200
        // x 100 size.
        double[][] f = matriz(200, 100, (i, j) -> i);
        double[] T = {1.1, 0, 0, 0, 1.1, 0, 0, 0};
        double[][] g = funciones.ImagenTransformada(f, T);
        assertEquals(200, g.length);
        assertEquals(100, g[0].length);
        assertEquals(165, g[150][50], 1e-9);
        int[] Di = new int[2], Dj = new int[2];
        funciones.Limites(Di, Dj, T, 200, 100);
        assertArrayEquals(new int[] {0, 200}, Di);
        assertArrayEquals(new int[] {0, 100}, Dj);
        double[][] d = new double[200][100];
        funciones.ImagenTransformada(f, d, T);
        assertEquals(165, d[150][50], 1e-9);
    }

    @Test
    void mosaicos() {
        double[][] f = aleatoria(10, 12), z = new double[10][12];
        // With the identity T the mosaic equals f where z is zero; Mosaico0 with z first and f
        // second yields -f at that same point.
        double[][] m = funciones.Mosaico(f, z, new double[] {1, 0, 0, 0, 1, 0, 0, 0});
        assertEquals(f[4][5], m[4][5]);
        assertEquals(10, m.length);
        double[][] m0 = funciones.Mosaico0(z, f, new double[] {1, 0, 0, 0, 1, 0, 0, 0});
        assertEquals(-f[4][5], m0[4][5]);
        // Des smaller than Ori, and a box that starts past the origin: Des stays at its place.
        double[][] d = aleatoria(4, 5), T = {{1, 0, -3, 0, 1, -2, 0, 0}};
        // f is shifted by (2, 3), so the result is 12 x 15, f's 10 x 12 plus the shift; d stays at
        // the origin, where f does not reach (1, 2), and f[3][4] lands at (5, 7).
        m = funciones.Mosaico(f, d, T[0]);
        assertEquals(12, m.length);
        assertEquals(15, m[0].length);
        assertEquals(d[1][2], m[1][2]);
        assertEquals(f[3][4], m[5][7]);
        assertEquals(-d[1][2], funciones.Mosaico0(f, d, T[0])[1][2]);
    }

    @Test
    void erosionDilacionYBordes() {
        // The kernel is a flat 3 x 3 of zeros, so dilation takes the neighbourhood maximum: the 9
        // at (2, 2) reaches (1, 3) but not (0, 0); erosion takes the minimum, so the single 0
        // reaches (3, 1) while (4, 4) keeps 9.
        double[][] d = new double[5][5], r = new double[5][5], k = new double[3][3];
        d[2][2] = 9;
        funciones.Dilacion(d, r, k);
        assertEquals(9, r[1][3]);
        assertEquals(0, r[0][0]);
        double[][] e = matriz(5, 5, (i, j) -> 9);
        e[2][2] = 0;
        funciones.Erosion(e, r, k);
        assertEquals(0, r[3][1]);
        assertEquals(9, r[4][4]);
        // A step from 0 to 100 with a column of 50 between: the edge must be marked at column 7
        // and not at 4 or 10 on either side.
        double[][] s = new double[16][16], b = new double[16][16];
        for (int i = 0; i < 16; i++) {
            s[i][7] = 50;
            for (int j = 8; j < 16; j++) {
                s[i][j] = 100;
            }
        }
        funciones.bordes(s, b, 16, 16);
        assertEquals(1, b[8][7]);
        assertEquals(0, b[8][4]);
        assertEquals(0, b[8][10]);
        // On the middle row of a five-row bar the gradient runs along the row, so the edge there
        // is at most one pixel wide.
        double[][] barra = matriz(32, 32, (i, j) -> Math.abs(i - 16) <= 2 && Math.abs(j - 16) <= 5 ? 100 : 0);
        funciones.bordes(barra, b = new double[32][32], 32, 32);
        for (int j = 0; j < 31; j++) {
            assertFalse(b[16][j] == 1 && b[16][j + 1] == 1, "columnas " + j + " y " + (j + 1));
        }
    }

    @Test
    void estadisticasLocales() {
        // With radius 1 only pixels inside the image count: the corner mean is (1+2+4+5)/4 = 3 and
        // its variance (4+1+1+4)/4 = 2.5; the centre mean is 5 and its variance 60/9, the squared
        // deviations of 1..9 from 5 summing to 60.
        double[][] f = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}}, m = new double[3][3], v = new double[3][3];
        funciones.Media_local(f, m, 1);
        assertEquals(3, m[0][0]);
        assertEquals(5, m[1][1]);
        funciones.Varianza_local(f, v, 1);
        assertEquals(60 / 9.0, v[1][1], 1e-12);
        assertEquals(2.5, v[0][0], 1e-12);
    }

    @Test
    void ordenaYMuestraLosMayores() {
        double[] v = {3, 1, 5, 2};
        int[] x = {0, 1, 2, 3}, y = {10, 11, 12, 13};
        // The bounds are inclusive indices; the sort runs from largest to smallest and moves x and
        // y along with v, so they keep each value's original position; the second call checks a
        // tie of two 8s.
        funciones.quiksort(0, 3, v, x, y);
        assertArrayEquals(new double[] {5, 3, 2, 1}, v);
        assertArrayEquals(new int[] {2, 0, 3, 1}, x);
        assertArrayEquals(new int[] {12, 10, 13, 11}, y);
        double[] w = {4, 8, 1, 8, 0};
        funciones.quiksort(0, 4, w);
        assertArrayEquals(new double[] {8, 8, 4, 1, 0}, w);
        // mejores prints the 2 largest entries as column, row and value: 9 is at row 0, column 1
        // and 8 at row 1, column 0.
        String s = ProgramasTest.salidaDe(() -> funciones.mejores(new double[][] {{1, 9, 2}, {8, 3, 7}}, 2));
        assertArrayEquals(new String[] {"1\t0\t9.0", "0\t1\t8.0"}, s.split("\\R"));
    }

    @Test
    void reescalados() {
        double[][] g = {{-1, 1}, {3, 0}};
        // reescala maps the minimum -1 to 0 and the maximum 3 to 250, so 1 goes to 125; with
        // bounds 10 and 20 that 125, halfway, becomes 15.
        funciones.reescala(g);
        assertArrayEquals(new double[] {0, 125}, g[0], 1e-12);
        assertEquals(250, g[1][0], 1e-12);
        funciones.reescala(g, 10, 20);
        assertEquals(15, g[0][1], 1e-12);
        double[][][] h = {{{0, 1}}, {{2, 4}}};
        // The 3-D version rescales all bands together: 2 in a range of 0 to 4 becomes 0.5.
        funciones.reescala(h, 0, 1);
        assertEquals(0.5, h[1][0][0], 1e-12);
        double[][] t = {{0}, {0.5}, {1}};
        // The expected values fit a logistic curve centred on 0.5: 0 gives 1/(1+e^5), about
        // 0.0067, and 0.5 stays 0.5.
        funciones.Funcion_Tran_Tonos(t, 3, 1, 0, 1, 5);
        assertEquals(0.0067, t[0][0], 1e-4);
        assertEquals(0.5, t[1][0], 1e-12);
    }

    @Test
    void inversaYSistemaLineal() {
        // inversa is checked by multiplying A by its result and comparing with the identity; the
        // system for sol is built so each row's coefficients sum to its right side, giving x = (1,
        // 1, 1).
        double[][] A = {{4, 1, 2}, {1, 3, 0}, {2, 0, 5}}, Ainv = new double[3][3];
        funciones.inversa(A, Ainv);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                double s = 0;
                for (int k = 0; k < 3; k++) {
                    s += A[i][k] * Ainv[k][j];
                }
                assertEquals(i == j ? 1 : 0, s, 1e-12);
            }
        }
        double[] x = new double[3];
        funciones.sol(new double[][] {{4, 1, 2}, {1, 3, 0}, {2, 0, 5}}, x, new double[] {7, 4, 7});
        assertArrayEquals(new double[] {1, 1, 1}, x, 1e-12);
    }
}
