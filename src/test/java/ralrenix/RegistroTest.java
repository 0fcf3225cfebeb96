package ralrenix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RegistroTest {

    static final int Q[][] = {{212, 138}, {468, 163}, {474, 320}, {398, 420}};
    static final int P[][] = {{176, 133}, {491, 156}, {504, 342}, {394, 467}};

    /** Checks that H, taken about (i0, j0), sends each point of P onto its partner in Q. */
    static void llevaPuntos(double[] H, int[][] P, int[][] Q, int i0, int j0, double tol) {
        double x[] = new double[3];
        for (int k = 0; k < P.length; k++) {
            registro.Proyeccion(x, P[k][0] - i0, P[k][1] - j0, H);
            assertEquals(Q[k][1], x[0] + j0, tol);
            assertEquals(Q[k][0], x[1] + i0, tol);
        }
    }

    @Test
    void homografiaDeCuatroPuntosPorSvdYMinimos() {
        llevaPuntos(registro.Homografia_Ptos(Q, P), P, Q, 0, 0, 1e-6);
        llevaPuntos(registro.Homografia_minimos(Q, P, 0, 0), P, Q, 0, 0, 1e-6);
        // An origin shifts the coordinates: x0 is a column and y0 a row.
        llevaPuntos(registro.Homografia_minimos(Q, P, 300, 100), P, Q, 100, 300, 1e-6);
    }

    @Test
    void minimosCuadradosConMasDeCuatroPuntos() {
        int P6[][] = {{10, 10}, {10, 50}, {40, 60}, {70, 20}, {30, 35}, {55, 45}};
        int Q6[][] = new int[6][2];
        for (int k = 0; k < 6; k++) {
            Q6[k][0] = P6[k][0] - 3;
            Q6[k][1] = P6[k][1] + 5;
        }
        assertArrayEquals(new double[] {1, 0, 5, 0, 1, -3, 0, 0}, registro.Homografia_minimos(Q6, P6, 0, 0), 1e-9);
    }

    @Test
    void homografiaTonosAjustaLosPuntosAlrededorDelCentroide() {
        // With an empty mask the intensity step changes nothing, so H0 is the point fit about c.
        double I[][] = new double[600][600];
        int c[] = new int[2];
        double H0[] = new double[8];
        registro.Homografia_Tonos(Q, P, I, I, H0, c, new double[600][600]);
        assertArrayEquals(new int[] {391, 274}, c);
        llevaPuntos(H0, P, Q, c[0], c[1], 1e-6);
    }

    @Test
    void homografiaTonosRefinaConIntensidades() {
        int n = 120;
        double I1[][] = ProgramasTest.textura(n, n), I2[][] = new double[n][n];
        double T[] = {1.02, 0.05, -2, -0.04, 0.98, 3, 1e-4, -5e-5};
        registro.proyeccion(I1, I2, T, 0, 0);
        int P2[][] = {{20, 20}, {20, 95}, {95, 100}, {100, 25}};
        int P1[][] = new int[4][2];
        double x[] = new double[3];
        for (int k = 0; k < 4; k++) {
            registro.Proyeccion(x, P2[k][0], P2[k][1], T);
            // Each point lands up to two pixels off, so the point fit alone is rough.
            P1[k][0] = (int) x[1] + (k % 2 == 0 ? 2 : -1);
            P1[k][1] = (int) x[0] + (k < 2 ? 1 : -2);
        }
        double mask[][] = new double[n][n];
        registro.llena_mask(mask, P1, P2);
        int c[] = new int[2];
        double H[] = new double[8];
        ProgramasTest.salidaDe(() -> registro.Homografia_Tonos(P1, P2, I1, I2, H, c, mask));
        double inicial[] = registro.Homografia_minimos(P1, P2, c[1], c[0]);
        double y[] = new double[3];
        double antes = 0, despues = 0;
        for (int i = 30; i < 90; i += 10) {
            for (int j = 30; j < 90; j += 10) {
                registro.Proyeccion(x, i, j, T);
                registro.Proyeccion(y, i - c[0], j - c[1], H);
                despues = Math.max(despues, Math.hypot(y[0] + c[1] - x[0], y[1] + c[0] - x[1]));
                registro.Proyeccion(y, i - c[0], j - c[1], inicial);
                antes = Math.max(antes, Math.hypot(y[0] + c[1] - x[0], y[1] + c[0] - x[1]));
            }
        }
        assertTrue(antes > 1, "el ajuste por puntos ya era exacto: " + antes);
        assertTrue(despues < 0.3, "error tras refinar: " + despues);
    }

    @Test
    void mosaicoColocaLaImagenTransformada() {
        double I[][] = FuncionesTest.matriz(20, 30, (i, j) -> 1 + i + j);
        double M[][] = registro.Mosaico(I, I, new double[] {1, 0, 0, 0, 1, 0, 0, 0}, 0, 0);
        assertEquals(20, M.length);
        assertEquals(30, M[0].length);
        assertEquals(11.0, M[5][5]);
        assertEquals(31.0, M[10][20]);
        // A shift of 5 columns widens the canvas by 5 and moves Ori 5 columns to the left.
        double S[][] = registro.Mosaico(I, new double[20][30], new double[] {1, 0, 5, 0, 1, 0, 0, 0}, 0, 0);
        assertEquals(I[3][12], S[3][7 + 5]);
        // A half turn about the centre (10, 15) keeps the 20 x 30 frame; Des may be smaller.
        double R[][] = registro.Mosaico(I, new double[8][10], new double[] {-1, 0, 0, 0, -1, 0, 0, 0}, 10, 15);
        assertEquals(20, R.length);
        assertEquals(30, R[0].length);
        assertEquals(I[15][23], R[5][7]);
        // A box that starts past the origin still holds Des at its own place.
        double B[][] = registro.Mosaico(I, FuncionesTest.matriz(4, 5, (i, j) -> 7), new double[] {1, 0, -3, 0, 1, -2, 0, 0}, 0, 0);
        assertEquals(7, B[1][2]);
        assertEquals(I[3][4], B[5][7]);
    }

    @Test
    void minMaxPorCoordenada() {
        int m[] = new int[2];
        registro.Min_Max(P, m, 1);
        assertArrayEquals(new int[] {133, 467}, m);
        registro.Min_Max(P, m, 0);
        assertArrayEquals(new int[] {176, 504}, m);
    }
}
