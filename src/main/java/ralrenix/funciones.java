/*
 * Signal and image routines on plain double arrays: Gaussian, box, binomial and Gabor kernels
 * built in one dimension and applied separably with wrap-around convolution, direct and fast
 * Fourier and cosine transforms, geometric warps read through bilinear interpolation, plus
 * rescaling, sorting, grayscale morphology, edge marking and local statistics. Most methods write
 * into arrays the caller allocates, so outputs must already have the input's shape. The
 * Gaussian-based kernel builders and the smoothing and derivative methods share one sizing rule,
 * half width m = (int)(3·sigma + 0.5) and length 2m+1, and that m is the half width passed to
 * Conv2DC. The fast transforms pack complex data into a 1-based interleaved buffer for four1, and
 * the cosine transforms chain sinft and cosft onto realft and four1. Warps map each output pixel
 * through the eight-entry array T to a source point and read it with bilineal, which yields 0
 * outside the image.
 */
package ralrenix;

/**
 * Holds no fields; every method is static and works only on its arguments and return value, apart
 * from the few that print to standard output.
 */
public class funciones {

    // Respuesta al impulso de un filtro recursivo con coeficientes a (salida) y b (entrada)
    public static void Respuesta_Impulso(double[] y, double[] a, double[] b) {
        // Nd is the number of output samples; N and M are the feedback and feedforward orders plus
        // one, and either may exceed Nd because terms reaching before index 0 are skipped.
        int Nd = y.length, N = a.length, M = b.length;
        // The driving input is a unit impulse of length Nd, so y receives the first Nd samples of
        // the filter's response, computed in place with each new sample depending on those already
        // written.
        double[] x = impulso(Nd);
        for (int n = 0; n < Nd; n++) {
            double sumay = 0, sumax = 0;
            // Feedback starts at k = 1 because a[0] multiplies y[n] itself and is divided out
            // below; samples before index 0 count as zero, so the filter starts at rest. With a =
            // {1, -0.5} and b = {1}, y becomes 1, 0.5, 0.25, 0.125 and so on.
            for (int k = 1; k < N; k++) {
                if (n - k >= 0) {
                    sumay += a[k] * y[n - k];
                }
            }
            for (int k = 0; k < M; k++) {
                if (n - k >= 0) {
                    sumax += b[k] * x[n - k];
                }
            }
            // a[0] must be nonzero; a zero leading coefficient makes every output infinite or NaN.
            y[n] = (sumax - sumay) / a[0];
        }
    }

    /**
     * Unit impulse of length n, 1 at index 0 and 0 elsewhere; n must be at least 1 or the write to
     * d[0] throws.
     */
    public static double[] impulso(int n) {
        double[] d = new double[n];
        for (int i = 0; i < n; i++) {
            d[i] = 0;
        }
        d[0] = 1;
        return d;
    }

    /**
     * Unit step switching on at n0: n = 5, n0 = 2 gives 0, 0, 1, 1, 1; n0 at or below 0 gives all
     * ones and n0 at or above n all zeros.
     */
    public static double[] escalon(int n, int n0) {
        double[] d = new double[n];
        for (int i = 0; i < n; i++) {
            if (i < n0) {
                d[i] = 0;
            } else {
                d[i] = 1;
            }
        }
        return d;
    }

    /**
     * Isotropic Gaussian blur of the nr by nc image as one row pass and one column pass; because
     * Conv2DC wraps around, pixels near one edge mix with those at the opposite edge.
     */
    public static void SuavizaGauss(double[][] dat, double[][] res, double sigma, int nr, int nc) {
        // Rounds 3·sigma to the nearest integer: sigma = 1.5 gives m = 5 and 11 taps, the length
        // GKernel expects for the same sigma.
        int m = (int) (3 * sigma + 0.5);
        double[] kx = new double[2 * m + 1];
        double[] ky = new double[2 * m + 1];
        GKernel(kx, sigma);
        GKernel(ky, sigma);
        Conv2DC(dat, res, kx, ky, m, nr, nc);
    }

    // Suavizado con una gaussiana anisotropica rotada theta grados
    public static void SuavizaGaussDireccional(double[][] dat, double[][] res, double sx, double sy, double theta) {
        // Each axis gets half width 3·sigma rounded; the square side takes the larger so the
        // ellipse still fits after rotation, e.g. sx = 2, sy = 1 gives 6 and 3, so N = 13.
        int n = (int) (3 * sx + 0.5);
        int m = (int) (3 * sy + 0.5);
        int N = n > m ? 2 * n + 1 : 2 * m + 1;
        double[][] K = new double[N][N];
        double c = Math.cos(Math.toRadians(theta));
        double s = Math.sin(Math.toRadians(theta));
        // n is reused as the centre index, so (j - n, i - n) is each cell's offset from the kernel
        // centre.
        n = N / 2;
        double suma = 0;
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < N; j++) {
                // Rotates the cell offset by theta before evaluating the Gaussian, so the sx and
                // sy widths apply along turned axes; theta = 0 puts sx along the column index
                // (horizontal) and sy along the row index.
                double x = c * (j - n) - s * (i - n);
                double y = s * (j - n) + c * (i - n);
                double aux = x * x / (2 * sx * sx) + y * y / (2 * sy * sy);
                K[i][j] = Math.exp(-aux);
                suma += K[i][j];
            }
        }
        // Dividing by the total makes the weights sum to 1, so flat regions keep their level after
        // smoothing.
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < N; j++) {
                K[i][j] /= suma;
            }
        }
        // A rotated anisotropic Gaussian is not separable in general, so the whole kernel is
        // applied by direct circular convolution at N² products per pixel.
        ConvolucionCircular(dat, res, K);
    }

    /**
     * One-dimensional Gaussian smoothing of dat into res with the same 2m+1 taps as the image
     * version; Convolucion drops terms that fall outside the array, so the first and last m
     * outputs sum less than the full kernel weight.
     */
    public static void Suaviza(double[] dat, double[] res, double sigma, int N) {
        int m = (int) (3 * sigma + 0.5);
        double[] kx = new double[2 * m + 1];
        GKernel(kx, sigma);
        Convolucion(dat, res, kx);
    }

    /**
     * Box (moving-average) blur with half width tam/2: tam = 4 gives nk = 2 and five weights of
     * 1/5 on each axis. CKernel fills 2·nk+1 entries, so for odd tam the last slot of gk stays 0
     * and is never read; tam of 0 or 1 gives nk = 0 and a plain copy.
     */
    public static void SuavizaCaja(double[][] dat, double[][] res, int tam, int nr, int nc) {
        double[] gk = new double[tam + 1];
        int nk = (int) (0.5 * tam);
        if (nk != 0) {
            CKernel(gk, nk);
            Conv2DC(dat, res, gk, gk, nk, nr, nc);
        } else {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    res[i][j] = dat[i][j];
                }
            }
        }
    }

    /**
     * tam=4 gives 1, 4, 6, 4, 1 over 16 on both axes. An odd tam pads the kernel with a trailing
     * 0, so tam=1 gives 1/2, 1/2, 0. tam 0 or below copies the input.
     */
    public static void SuavizaBinomial(double[][] dat, double[][] res, int tam, int nr, int nc) {
        double[] gk = new double[tam + 1 + tam % 2];
        if (tam > 0) {
            BKernel(gk, tam);
            // Half width (tam + 1)/2 makes Conv2DC read exactly gk.length taps: tam = 3 yields
            // five taps 1, 3, 3, 1, 0 over 8, with index 2 treated as the centre.
            Conv2DC(dat, res, gk, gk, (tam + 1) / 2, nr, nc);
        } else {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    res[i][j] = dat[i][j];
                }
            }
        }
    }

    // Filtro de Gabor separable: br parte real, bi parte imaginaria
    public static void FiltroGabor(double[][] dat, double[][] br, double[][] bi, double sigma, double wk, double wl) {
        // Image size is taken from dat; br and bi must have the same shape.
        int nr = dat.length, nc = dat[0].length;
        // tam is the Gaussian half width m, so every kernel here has 2·tam+1 taps to match what
        // GrKernel and GiKernel fill.
        int tam = (int) (3 * sigma + 0.5);
        double[] k1 = new double[2 * tam + 1];
        double[] k2 = new double[2 * tam + 1];
        double[] k3 = new double[2 * tam + 1];
        double[] k4 = new double[2 * tam + 1];
        double[][] aux = new double[nr][nc];
        // k1 and k3 are the cosine and sine parts of a Gaussian modulated at frequency wk along
        // each row; k2 and k4 the same at wl down each column, so the 2D kernel is (k1 + i·k3)
        // times (k2 + i·k4).
        GrKernel(k1, sigma, wk);
        GrKernel(k2, sigma, wl);
        GiKernel(k3, sigma, wk);
        GiKernel(k4, sigma, wl);
        // The real part of that product is k1·k2 - k3·k4; each term is separable, so it costs one
        // Conv2DC, and the two are combined through aux.
        Conv2DC(dat, br, k1, k2, tam, nr, nc);
        Conv2DC(dat, aux, k3, k4, tam, nr, nc);
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                br[i][j] -= aux[i][j];
            }
        }
        // The imaginary part is k3·k2 + k1·k4; aux can be reused here only because its previous
        // contents were already subtracted into br.
        Conv2DC(dat, bi, k3, k2, tam, nr, nc);
        Conv2DC(dat, aux, k1, k4, tam, nr, nc);
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                bi[i][j] += aux[i][j];
            }
        }
    }

    /**
     * Gaussian-smoothed derivative along direction theta in degrees, formed as cos(theta) times
     * the x derivative plus sin(theta) times the y derivative; theta = 0 reduces to DerivadaX and
     * theta = 90 to DerivadaY up to rounding in cos(90°).
     */
    public static void DerivadaDireccional(double[][] dato, double[][] res, double sigma, double theta) {
        int nr = dato.length, nc = dato[0].length;
        int tam = (int) (3 * sigma + 0.5);
        // m is the kernel length 2·tam+1, the range the scaling loop must cover.
        int m = 2 * tam + 1;
        double[] kx = new double[2 * tam + 1];
        double[] ky = new double[2 * tam + 1];
        double[] kg = new double[2 * tam + 1];
        double[][] aux = new double[nr][nc];
        GDerKernel(kx, sigma);
        GKernel(kg, sigma);
        GDerKernel(ky, sigma);
        // kx and ky start as the same derivative kernel; folding cos and sin into the kernels
        // saves scaling the two filtered images afterwards.
        for (int i = 0; i < m; i++) {
            kx[i] *= Math.cos(Math.toRadians(theta));
            ky[i] *= Math.sin(Math.toRadians(theta));
        }
        // aux holds the x term (derivative along rows, Gaussian down columns); res receives the y
        // term and then the sum.
        Conv2DC(dato, aux, kx, kg, tam, nr, nc);
        Conv2DC(dato, res, kg, ky, tam, nr, nc);
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                res[i][j] += aux[i][j];
            }
        }
    }

    /**
     * First derivative along x, the column index. Conv2DC flips the kernel, so the tap for the
     * right-hand neighbour is +g(1)/sigma², and values rising to the right give a positive result.
     */
    public static void DerivadaX(double[][] dat, double[][] res, double sigma, int nr, int nc) {
        int m = (int) (3 * sigma + 0.5);
        double[] kx = new double[2 * m + 1];
        double[] ky = new double[2 * m + 1];
        GDerKernel(kx, sigma);
        GKernel(ky, sigma);
        Conv2DC(dat, res, kx, ky, m, nr, nc);
    }

    /**
     * Second derivative along x with Gaussian smoothing along y; the second-derivative taps are
     * negative near the centre, so a bright ridge running down the rows gives a negative response.
     */
    public static void DerivadaXX(double[][] dat, double[][] res, double sigma, int nr, int nc) {
        int m = (int) (3 * sigma + 0.5);
        double[] kx = new double[2 * m + 1];
        double[] ky = new double[2 * m + 1];
        G2DerKernel(kx, sigma);
        GKernel(ky, sigma);
        Conv2DC(dat, res, kx, ky, m, nr, nc);
    }

    /**
     * Mirror of DerivadaXX: Gaussian across rows, second-derivative kernel down columns.
     */
    public static void DerivadaYY(double[][] dat, double[][] res, double sigma, int nr, int nc) {
        int m = (int) (3 * sigma + 0.5);
        double[] kx = new double[2 * m + 1];
        double[] ky = new double[2 * m + 1];
        GKernel(kx, sigma);
        G2DerKernel(ky, sigma);
        Conv2DC(dat, res, kx, ky, m, nr, nc);
    }

    /**
     * Mixed derivative: the first-derivative kernel on both axes, so a single array serves as row
     * and column kernel.
     */
    public static void DerivadaXY(double[][] dat, double[][] res, double sigma, int nr, int nc) {
        int m = (int) (3 * sigma + 0.5);
        double[] kx = new double[2 * m + 1];
        GDerKernel(kx, sigma);
        Conv2DC(dat, res, kx, kx, m, nr, nc);
    }

    /**
     * First derivative along y, the row index; as in DerivadaX, the flip in Conv2DC makes the
     * result positive where values grow with increasing row.
     */
    public static void DerivadaY(double[][] dat, double[][] res, double sigma, int nr, int nc) {
        int m = (int) (3 * sigma + 0.5);
        double[] kx = new double[2 * m + 1];
        double[] ky = new double[2 * m + 1];
        GDerKernel(ky, sigma);
        GKernel(kx, sigma);
        Conv2DC(dat, res, kx, ky, m, nr, nc);
    }

    /**
     * Fills gk[0..2n] with sin(πi/T)/(πi/T) centred at index n, where the limit value 1 is set
     * directly; taps are zero wherever i is a nonzero multiple of T, and each off-centre value is
     * also printed. gk needs at least 2n+1 entries.
     */
    public static void SincKernel(double[] gk, int n, double T) {
        gk[n] = 1;
        for (int i = -n; i <= n; i++) {
            if (i != 0) {
                gk[i + n] = Math.sin(Math.PI * i / T) / (Math.PI * i / T);
                System.out.println(gk[i + n]);
            }
        }
    }

    /**
     * Unnormalised sinc, sin(t)/t, returning its limit 1 at t = 0 to avoid 0/0.
     */
    public static double Sinc(double t) {
        if (t == 0) {
            return 1;
        }
        return Math.sin(t) / t;
    }

    // Interpolacion con sinc suponiendo la senal periodica
    public static double Interpola(double[] x, double t, double T) {
        // Sums 6N terms, i from -3N to 3N-1, each sample weighted by the sinc centred at time i·T.
        // At t = k·T for integer k in that range the sinc is 1 at i = k and 0 at every other
        // integer, so the result is x[k mod N] up to rounding.
        int N = x.length;
        double val = 0;
        for (int i = -3 * N; i < 3 * N; i++) {
            // Java's % keeps the sign of i, so a negative remainder is shifted up by N: i = -1
            // with N = 4 gives -1, then 3.
            int n = i % N;
            if (n < 0) {
                n = N + n;
            }
            val += x[n] * Sinc((t - i * T) * Math.PI / T);
        }
        return val;
    }

    /**
     * Cosine-modulated Gaussian: the Gaussian weights are normalised by their own total, then
     * multiplied by cos(w·i), so the taps sum to 1 only when w = 0. The kernel is even, the left
     * half copied from the right.
     */
    public static void GrKernel(double[] gk, double sigma, double w) {
        double s = 0, s2 = 2 * sigma * sigma;
        int m = (int) (3 * sigma + 0.5);
        // The centre weight is 1 because exp(0) and cos(0) are both 1.
        gk[m] = 1;
        for (int i = 1; i <= m; i++) {
            double exp = Math.exp(-(i * i) / s2);
            gk[i + m] = exp;
            s += exp;
        }
        // The Gaussian total is the centre 1 plus twice the one-sided sum, as the kernel is
        // symmetric.
        s2 = 1 + 2 * s;
        gk[m] = gk[m] / s2;
        for (int i = 1; i <= m; i++) {
            // Scales each right tap in place and stores the same value in its mirror.
            gk[m - i] = (gk[i + m] *= Math.cos(w * i) / s2);
        }
    }

    /**
     * Sine-modulated Gaussian, odd about the centre: centre tap 0, left taps the negatives of the
     * right ones, normalised by the Gaussian total as in GrKernel.
     */
    public static void GiKernel(double[] gk, double sigma, double w) {
        double s = 0, s2 = 2 * sigma * sigma;
        int m = (int) (3 * sigma + 0.5);
        gk[m] = 0;
        for (int i = 1; i <= m; i++) {
            double exp = Math.exp(-(i * i) / s2);
            gk[i + m] = exp;
            s += exp;
        }
        s2 = 1 + 2 * s;
        gk[m] = gk[m] / s2;
        for (int i = 1; i <= m; i++) {
            // Negating the mirrored copy makes gk[m - i] = -gk[m + i], matching sin(-w·i) =
            // -sin(w·i).
            gk[m - i] = -(gk[i + m] *= Math.sin(w * i) / s2);
        }
    }

    /**
     * Symmetric Gaussian of 2m+1 taps summing to 1, with m = (int)(3·sigma + 0.5); gk needs at
     * least 2m+1 entries. sigma = 1 gives m = 3 and taps about 0.0044, 0.054, 0.242, 0.399, 0.242,
     * 0.054, 0.0044; sigma below 1/6 gives m = 0 and a single tap of 1.
     */
    public static void GKernel(double[] gk, double sigma) {

        double s = 0, s2 = 2 * sigma * sigma;
        int m = (int) (3 * sigma + 0.5);
        gk[m] = 1;
        for (int i = 1; i <= m; i++) {
            double exp = Math.exp(-(i * i) / s2);
            gk[i + m] = exp;
            s += exp;

        }
        // The full total is 1 + 2s because the left half mirrors the right; for sigma = 1, s ≈
        // 0.7529 and the total ≈ 2.5058.
        s2 = 1 + 2 * s;
        gk[m] = gk[m] / s2;
        for (int i = 1; i <= m; i++) {
            gk[m - i] = (gk[i + m] = gk[i + m] / s2);
        }
    }

    // Gaussiana circular de longitud gk.length desplazada mu posiciones
    public static void Gaussiana(double[] gk, double mu, double sigma) {
        // Builds the bump centred at index 0 with its left tail wrapped to the end of g, then
        // moves it into gk. m must stay below N or the tail loop writes past the array.
        int N = gk.length;
        double s = 0, s2 = 2 * sigma * sigma;
        int m = (int) (3 * sigma + 0.5);
        double[] g = new double[N];
        g[0] = 1;
        for (int i = 1; i <= m; i++) {
            g[i] = Math.exp(-(i * i) / s2);
            s += g[i];
        }
        // Same normalisation as GKernel: the weights total 1 + 2s, so the circular kernel sums to
        // 1 when its two tails do not overlap.
        s2 = 1 + 2 * s;
        g[0] /= s2;
        for (int i = 1; i <= m; i++) {
            g[i] /= s2;
            g[N - i] = g[i];
        }
        // Circular shift by the integer part of mu; the single wrap step assumes |mu| < N.
        for (int i = 0; i < N; i++) {
            int j = i + (int) mu;
            int k = j + ((j < 0) ? N : 0) - ((j >= N) ? N : 0);
            gk[k] = g[i];
        }
        // For nonzero mu the plain shift above is overwritten by the average of copies shifted by
        // +mu and -mu, giving two half-height bumps: N = 8, mu = 2 puts g[0]/2 at indices 2 and 6.
        if (mu != 0) {
            for (int i = 0; i < N; i++) {
                int j = i + (int) mu;
                int k = j + ((j < 0) ? N : 0) - ((j >= N) ? N : 0);
                gk[k] = g[i] / 2;
            }
            for (int i = 0; i < N; i++) {
                int j = i - (int) mu;
                int k = j + ((j < 0) ? N : 0) - ((j >= N) ? N : 0);
                gk[k] += g[i] / 2;
            }
        }
    }

    /**
     * First derivative of the Gaussian: each tap scaled by -(i - m)/sigma², the derivative factor
     * of exp(-x²/2σ²) at offset x = i - m, so the centre tap becomes 0 and the kernel is odd. With
     * sigma = 1 the taps at offsets -1 and +1 are about +0.242 and -0.242.
     */
    public static void GDerKernel(double[] gk, double sigma) {
        int m = (int) (3 * sigma + 0.5);
        GKernel(gk, sigma);
        for (int i = 0; i <= 2 * m; i++) {
            gk[i] *= -(i - m) / (sigma * sigma);
        }
    }

    /**
     * Second derivative of the Gaussian: each tap scaled by x²/sigma⁴ - 1/sigma² at x = i - m,
     * negative for |x| < sigma and positive beyond.
     */
    public static void G2DerKernel(double[] gk, double sigma) {
        int m = (int) (3 * sigma + 0.5);
        GKernel(gk, sigma);
        for (int i = 0; i <= 2 * m; i++) {
            gk[i] *= (i - m) * (i - m) / (sigma * sigma * sigma * sigma) - 1 / (sigma * sigma);
        }
    }

    /**
     * 2n+1 equal weights of 1/(2n+1), e.g. n = 2 gives five taps of 0.2; gk needs at least 2n+1
     * entries.
     */
    public static void CKernel(double[] gk, int n) {
        double s = 1 / (2.0 * n + 1);
        for (int i = -n; i <= n; i++) {
            gk[i + n] = s;
        }
    }

    // Coeficientes binomiales (triangulo de Pascal) normalizados por 2^n
    public static void BKernel(double[] g, int n) {
        // Builds Pascal's triangle in a square table; entries above the diagonal stay 0 because
        // their parents are 0, so row n holds the binomial coefficients C(n, 0..n).
        double[][] A = new double[n + 1][n + 1];
        for (int i = 0; i <= n; i++) {
            for (int j = 0; j <= n; j++) {
                A[i][j] = 0;
            }
        }
        A[0][0] = 1;
        for (int i = 1; i <= n; i++) {
            A[i][0] = 1;
            for (int j = 1; j <= n; j++) {
                A[i][j] = A[i - 1][j - 1] + A[i - 1][j];
            }
        }
        // Row n sums to 2^n, so dividing gives weights summing to 1: n = 2 yields 0.25, 0.5, 0.25.
        // g needs n+1 entries.
        double fac = Math.pow(2, n);
        for (int i = 0; i <= n; i++) {
            g[i] = A[n][i] / fac;
        }
    }

    // Convolucion circular separable: renglones con gkr, columnas con gkc
    public static void Conv2DC(double[][] g, double[][] f, double[] gkr, double[] gkc, int nk, int nr, int nc) {
        // a holds the row-filtered image; every row is finished before any column is written, so f
        // may be the same array as g. Each pass wraps only once around the edge, so nk must not
        // exceed nc for rows or nr for columns, and both kernels need 2·nk+1 entries.
        double[][] a = new double[nr][nc];
        for (int i = 0; i < nr; i++) {
            ConvRC(g, a, gkr, nk, nc, i);
        }
        for (int i = 0; i < nc; i++) {
            ConvCC(a, f, gkc, nk, nr, i);
        }
    }

    /**
     * Filters row ir of f into row ir of g. The tap index nk + i - j reverses the kernel, so this
     * is convolution rather than correlation; for symmetric Gaussian kernels the two agree, for
     * the odd derivative kernels they differ in sign.
     */
    private static void ConvRC(double[][] f, double[][] g, double[] gk, int nk, int n, int ir) {
        for (int i = 0; i < n; i++) {
            double s = 0;
            int j0 = i - nk, j1 = i + nk;
            for (int j = j0; j <= j1; j++) {
                // Wraps an out-of-range column once: with n = 10, j = -2 reads column 8 and j = 11
                // reads column 1.
                int k = j + ((j < 0) ? n : 0) - ((j >= n) ? n : 0);
                s += f[ir][k] * gk[nk + i - j];
            }
            g[ir][i] = s;
        }
    }

    /**
     * Column counterpart of ConvRC: filters column jc of f into column jc of g, wrapping row
     * indices the same way.
     */
    private static void ConvCC(double[][] f, double[][] g, double[] gk, int nk, int n, int jc) {
        for (int i = 0; i < n; i++) {
            double s = 0;
            int j0 = i - nk, j1 = i + nk;
            for (int j = j0; j <= j1; j++) {
                int k = j + ((j < 0) ? n : 0) - ((j >= n) ? n : 0);
                s += f[k][jc] * gk[nk + i - j];
            }
            g[i][jc] = s;
        }
    }

    /**
     * Direct 2D convolution with zero padding: neighbours outside the image are skipped rather
     * than wrapped. The kernel is read at indices 0..2·(kernel.length/2) on both axes, so it must
     * be square with an odd side.
     */
    public static void Convolucion(double[][] dato, double[][] res, double[][] kernel) {
        int nr = dato.length, nc = dato[0].length, nk = kernel.length / 2;
        double suma = 0;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                suma = 0;
                for (int k = -nk; k <= nk; k++) {
                    for (int l = -nk; l <= nk; l++) {
                        // Reading dato[i - k][j - l] flips the kernel; Correlacion reads dato[i +
                        // k][j + l] instead.
                        if (i - k >= 0 && i - k < nr && j - l >= 0 && j - l < nc) {
                            suma += dato[i - k][j - l] * kernel[k + nk][l + nk];
                        }
                    }
                }
                res[i][j] = suma;
            }
        }

    }

    /**
     * Circular 2D convolution that also accepts square kernels of even side.
     */
    public static void ConvolucionCircular(double[][] dato, double[][] res, double[][] kernel) {
        int nr = dato.length, nc = dato[0].length, mk = kernel.length / 2;
        // Offsets run from -nk to mk: a side of 5 gives -2..2, a side of 4 gives mk = 2, nk = 1
        // and offsets -1..2, so k + nk spans 0..3 either way.
        int nk = (kernel.length % 2 != 0) ? mk : mk - 1;
        double suma = 0;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                suma = 0;
                for (int k = -nk; k <= mk; k++) {
                    for (int l = -nk; l <= mk; l++) {
                        // Row and column wrap once each, so the kernel must not be larger than the
                        // image along either axis.
                        int kc = i - k + ((i - k < 0) ? nr : 0) - ((i - k >= nr) ? nr : 0);
                        int lc = j - l + ((j - l < 0) ? nc : 0) - ((j - l >= nc) ? nc : 0);
                        suma += dato[kc][lc] * kernel[k + nk][l + nk];
                    }
                }
                res[i][j] = suma;
            }
        }

    }

    /**
     * One-dimensional zero-padded convolution; the kernel is centred at kernel.length/2 and read
     * up to index 2·(kernel.length/2), so its length must be odd.
     */
    public static void Convolucion(double[] dato, double[] res, double[] kernel) {
        int n = dato.length, nk = kernel.length / 2;
        double suma = 0;
        for (int i = 0; i < n; i++) {
            suma = 0;
            for (int k = -nk; k <= nk; k++) {
                if (i - k >= 0 && i - k < n) {
                    suma += dato[i - k] * kernel[k + nk];
                }
            }
            res[i] = suma;
        }

    }

    /**
     * Same window as Convolucion without flipping the kernel, so for a symmetric kernel both give
     * the same output.
     */
    public static void Correlacion(double[][] dato, double[][] res, double[][] kernel) {
        int nr = dato.length, nc = dato[0].length, nk = kernel.length / 2;
        double suma = 0;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                suma = 0;
                for (int k = -nk; k <= nk; k++) {
                    for (int l = -nk; l <= nk; l++) {
                        if (i + k >= 0 && i + k < nr && j + l >= 0 && j + l < nc) {
                            suma += dato[i + k][j + l] * kernel[k + nk][l + nk];
                        }
                    }
                }
                res[i][j] = suma;
            }
        }
    }

    /**
     * One-dimensional correlation, zero-padded at both ends.
     */
    public static void Correlacion(double[] dato, double[] res, double[] kernel) {
        int n = dato.length, nk = kernel.length / 2;
        double suma = 0;
        for (int i = 0; i < n; i++) {
            suma = 0;
            for (int k = -nk; k <= nk; k++) {
                if (i + k >= 0 && i + k < n) {
                    suma += dato[i + k] * kernel[k + nk];
                }
            }
            res[i] = suma;
        }

    }

    /**
     * Two-dimensional fast transform as row transforms then column transforms through fft1;
     * Direccion -1 is the forward direction and 1 the inverse, which fft1 scales by 1/length on
     * each pass, giving 1/(nr·nc) overall. nr and nc must be powers of two for four1's radix-2
     * stages.
     */
    public static void fft2(double entra_real[][], double entra_imag[][],
            double sale_real[][], double sale_imag[][], int Direccion, int nr, int nc) {
        int n = nr > nc ? nr : nc;
        // Scratch vectors sized for the longer side serve both passes; fft1 only touches the first
        // npts entries.
        double raux[] = new double[n], iaux[] = new double[n];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                raux[j] = entra_real[i][j];
                iaux[j] = entra_imag[i][j];
            }
            fft1(raux, iaux, nc, Direccion);
            for (int j = 0; j < nc; j++) {
                sale_real[i][j] = raux[j];
                sale_imag[i][j] = iaux[j];
            }
        }
        // The column pass reads the row results already in sale_real and sale_imag, so the input
        // arrays are read only in the first pass.
        for (int i = 0; i < nc; i++) {
            for (int j = 0; j < nr; j++) {
                raux[j] = sale_real[j][i];
                iaux[j] = sale_imag[j][i];
            }
            fft1(raux, iaux, nr, Direccion);
            for (int j = 0; j < nr; j++) {
                sale_real[j][i] = raux[j];
                sale_imag[j][i] = iaux[j];
            }
        }

    }

    /**
     * Direct discrete Fourier transform from explicit N by N cosine and sine tables: O(N²) time
     * and memory, but any N works. signo = -1 gives the forward transform with exponent -2πink/N;
     * signo = 1 gives the inverse, scaled by 1/N.
     */
    private static void DFT_1D(double entrada_r[], double entrada_i[],
            double salida_r[], double salida_i[], int signo) {
        int N = entrada_r.length;
        double Ar[][] = new double[N][N], Ai[][] = new double[N][N];
        double w = 2 * Math.PI / N;
        double factor = 1;
        if (signo == 1) {
            factor = 1.0 / N;
        }
        for (int n = 0; n < N; n++) {
            // Only k ≥ n is computed because each entry depends on the product n·k alone.
            for (int k = n; k < N; k++) {
                Ar[n][k] = Math.cos(w * n * k);
                //Nota: la matriz es simetrica
                Ar[k][n] = Ar[n][k];
                Ai[n][k] = signo * Math.sin(w * n * k);
                //Nota: no olvide Hacer Ai simetrica
                Ai[k][n] = Ai[n][k];
            }
        }
        for (int k = 0; k < N; k++) {
            double suma_r = 0, suma_i = 0;
            for (int n = 0; n < N; n++) {
                // Complex product (Ar + i·Ai)(x_r + i·x_i) accumulated for output k.
                suma_r += Ar[k][n] * entrada_r[n] - Ai[k][n] * entrada_i[n];
                suma_i += Ar[k][n] * entrada_i[n] + Ai[k][n] * entrada_r[n];
            }
            salida_r[k] = suma_r * factor;
            salida_i[k] = suma_i * factor;
        }
    }

    public static void Fourier(double entrada_r[], double entrada_i[],
            double salida_r[], double salida_i[]) {
        // Forward transform with no scaling; Inversa_Fourier divides by N, so applying one after
        // the other returns the input up to rounding.
        DFT_1D(entrada_r, entrada_i, salida_r, salida_i, -1);
    }

    public static void Inversa_Fourier(double entrada_r[], double entrada_i[],
            double salida_r[], double salida_i[]) {
        DFT_1D(entrada_r, entrada_i, salida_r, salida_i, 1);
    }

//--------------------------- DFT 2D  y t+r--------------------//
    public static void Fourier(double entrada_r[][], double entrada_i[][],
            double salida_r[][], double salida_i[][]) {
        DFT_2D(entrada_r, entrada_i, salida_r, salida_i, -1);
    }

    public static void Inversa_Fourier(double entrada_r[][], double entrada_i[][],
            double salida_r[][], double salida_i[][]) {
        DFT_2D(entrada_r, entrada_i, salida_r, salida_i, 1);
    }

    /**
     * Every row is transformed with the M-point tables C, then every column with the N-point
     * tables R. The 1/N on the row pass and 1/M on the column pass give 1/(N·M) for the inverse.
     * salida must be separate from entrada, since the row pass writes salida while still reading
     * entrada's row.
     */
    private static void DFT_2D(double entrada_r[][], double entrada_i[][],
            double salida_r[][], double salida_i[][], int signo) {
        int N = entrada_r.length, M = entrada_r[0].length;
        double Cr[][] = new double[M][M], Ci[][] = new double[M][M];
        double Rr[][] = new double[N][N], Ri[][] = new double[N][N];
        double factor = 1;
        int max = N > M ? N : M;
        // Column results go to b_r, b_i first because every output in a column depends on all its
        // inputs; writing straight into salida would overwrite values still needed.
        double b_r[] = new double[max], b_i[] = new double[max];

        //------------------ Matrices Rr, Ri, Cr y Ci ----------------------------//
        double w = 2 * Math.PI / N;
        for (int n = 0; n < N; n++) {
            for (int k = n; k < N; k++) {
                Rr[n][k] = Math.cos(w * n * k);
                //Nota: la matriz es simetrica
                Rr[k][n] = Rr[n][k];
                Ri[n][k] = signo * Math.sin(w * n * k);
                //Nota: no olvide Hacer Ri simetrica
                Ri[k][n] = Ri[n][k];
            }
        }
        // w is recomputed for the row length M before the C tables are filled.
        w = 2 * Math.PI / M;
        for (int n = 0; n < M; n++) {
            for (int k = n; k < M; k++) {
                Cr[n][k] = Math.cos(w * n * k);
                //Nota: la matriz es simetrica
                Cr[k][n] = Cr[n][k];
                Ci[n][k] = signo * Math.sin(w * n * k);
                //Nota: no olvide Hacer Ci simetrica
                Ci[k][n] = Ci[n][k];
            }
        }
        //---------------- Fin Matrices -----------------------//

        //---------------Multiplica Fx=C*F --------------------//
        factor = (signo == 1) ? 1.0 / N : 1;
        for (int i = 0; i < N; i++) {
            for (int k = 0; k < M; k++) {
                double suma_r = 0, suma_i = 0;
                for (int n = 0; n < M; n++) {
                    suma_r += Cr[k][n] * entrada_r[i][n] - Ci[k][n] * entrada_i[i][n];
                    suma_i += Cr[k][n] * entrada_i[i][n] + Ci[k][n] * entrada_r[i][n];

                }
                salida_r[i][k] = suma_r * factor;
                salida_i[i][k] = suma_i * factor;

            }

        }
        //--------------Multiplica  Fxy=R*Fx --------------//
        factor = (signo == 1) ? 1.0 / M : 1;
        for (int j = 0; j < M; j++) {
            for (int k = 0; k < N; k++) {
                double suma_r = 0, suma_i = 0;
                for (int n = 0; n < N; n++) {
                    suma_r += Rr[k][n] * salida_r[n][j] - Ri[k][n] * salida_i[n][j];
                    suma_i += Rr[k][n] * salida_i[n][j] + Ri[k][n] * salida_r[n][j];
                }
                b_r[k] = suma_r;
                b_i[k] = suma_i;

            }
            for (int i = 0; i < N; i++) {
                salida_r[i][j] = b_r[i] * factor;
                salida_i[i][j] = b_i[i] * factor;
            }
        }
    }

    // -------------- Fourier de la librería ----------------//
    public static void Fourier_R(double entrada_r[], double entrada_i[],
            double salida_r[], double salida_i[]) {
        // Packs the complex input 1-based and interleaved as four1 expects: element k goes to slot
        // 2k+1 (real) and 2k+2 (imaginary), slot 0 unused. N must be a power of two; the output is
        // the unscaled forward transform.
        int N = entrada_r.length;
        double fh[] = new double[2 * (N + 1)];
        for (int j = 0; j < 2 * N; j = j + 2) {
            fh[j + 1] = entrada_r[j / 2];
            fh[j + 2] = entrada_i[j / 2];
        }
        four1(fh, N, -1);
        for (int j = 0; j < 2 * N; j = j + 2) {
            salida_r[j / 2] = fh[j + 1];
            salida_i[j / 2] = fh[j + 2];
        }

    }

    /**
     * Same packing in the inverse direction, dividing by N so that Fourier_R followed by
     * Inversa_Fourier_R returns the input up to rounding.
     */
    public static void Inversa_Fourier_R(double entrada_r[], double entrada_i[],
            double salida_r[], double salida_i[]) {
        int N = entrada_r.length;
        double fh[] = new double[2 * (N + 1)];
        for (int j = 0; j < 2 * N; j = j + 2) {
            fh[j + 1] = entrada_r[j / 2];
            fh[j + 2] = entrada_i[j / 2];
        }
        four1(fh, N, 1);
        for (int j = 0; j < 2 * N; j = j + 2) {
            salida_r[j / 2] = fh[j + 1] / N;
            salida_i[j / 2] = fh[j + 2] / N;
        }

    }
//---------------- FFT 2D rápida -------------------------//

    public static void Fourier_R(double entra_real[][], double entra_imag[][],
            double sale_real[][], double sale_imag[][]) {
        // Same computation as fft2 with Direccion -1, taking the sizes from the input arrays.
        int nr = entra_real.length, nc = entra_real[0].length;
        int n = nr > nc ? nr : nc;
        double raux[] = new double[n], iaux[] = new double[n];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                raux[j] = entra_real[i][j];
                iaux[j] = entra_imag[i][j];
            }
            fft1(raux, iaux, nc, -1);
            for (int j = 0; j < nc; j++) {
                sale_real[i][j] = raux[j];
                sale_imag[i][j] = iaux[j];
            }
        }
        for (int i = 0; i < nc; i++) {
            for (int j = 0; j < nr; j++) {
                raux[j] = sale_real[j][i];
                iaux[j] = sale_imag[j][i];
            }
            fft1(raux, iaux, nr, -1);
            for (int j = 0; j < nr; j++) {
                sale_real[j][i] = raux[j];
                sale_imag[j][i] = iaux[j];
            }
        }
    }

    /**
     * Inverse of the 2D Fourier_R; fft1 scales each pass by 1/length, so the result carries
     * 1/(nr·nc).
     */
    public static void Inversa_Fourier_R(double entra_real[][], double entra_imag[][],
            double sale_real[][], double sale_imag[][]) {
        int nr = entra_real.length, nc = entra_real[0].length;
        int n = nr > nc ? nr : nc;
        double raux[] = new double[n], iaux[] = new double[n];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                raux[j] = entra_real[i][j];
                iaux[j] = entra_imag[i][j];
            }
            fft1(raux, iaux, nc, 1);
            for (int j = 0; j < nc; j++) {
                sale_real[i][j] = raux[j];
                sale_imag[i][j] = iaux[j];
            }
        }
        for (int i = 0; i < nc; i++) {
            for (int j = 0; j < nr; j++) {
                raux[j] = sale_real[j][i];
                iaux[j] = sale_imag[j][i];
            }
            fft1(raux, iaux, nr, 1);
            for (int j = 0; j < nr; j++) {
                sale_real[j][i] = raux[j];
                sale_imag[j][i] = iaux[j];
            }
        }

    }

//---------- Funciones para llamar fourier de la Libreria ------------//
    public static void fft1(double p[], double q[], int npts, int Direccion) {
        double fh[] = new double[2 * (npts + 1)];
        double fact = 1.0;
        if (Direccion == 1) {
            fact = 1.0 / npts;
        }
        for (int j = 0; j < 2 * npts; j = j + 2) {
            fh[j + 1] = p[j / 2];
            fh[j + 2] = q[j / 2];
        }
        four1(fh, npts, Direccion);
        for (int j = 0; j < 2 * npts; j = j + 2) {
            p[j / 2] = fact * fh[j + 1];
            q[j / 2] = fact * fh[j + 2];
        }
    }

//--------------- FFT ----------------//
    private static void four1(double[] data, int nn, int isign) {

        // n counts doubles, two per complex value; the values occupy data[1..n].
        int n = nn << 1;
        // Bit-reversal reordering: j tracks the bit-reversed slot of i, both 1-based and stepping
        // by 2, and a pair is swapped only when j > i so it is not swapped back later. With nn = 8
        // the second complex value (slot 3) trades places with the fifth (slot 9).
        int j = 1;
        for (int i = 1; i < n; i += 2) {
            if (j > i) {
                double tt = data[j];
                data[j] = data[i];
                data[i] = tt;
                tt = data[j + 1];
                data[j + 1] = data[i + 1];
                data[i + 1] = tt;
            }
            // Advances j to the next bit-reversed index: set high bits are cleared from the top
            // down until a clear one is found, which is then set.
            int m = n >> 1;
            while (m >= 2 && j > m) {
                j -= m;
                m >>= 1;
            }
            j += m;
        }
        // Butterfly stages: mmax is the span in doubles of the sub-transforms being merged,
        // doubling from 2 until it covers all n.
        int mmax = 2, istep;
        while (n > mmax) {
            istep = 2 * mmax;
            // The sign of theta, and so the direction of the transform, comes from isign.
            double theta = 6.28318530717959 / (isign * mmax);
            double wtemp = Math.sin(0.5 * theta);
            // wpr = -2·sin²(theta/2), which equals cos(theta) - 1; the recurrence below rotates
            // (wr, wi) by theta in this form, avoiding cancellation for small theta and a cos and
            // sin call for every twiddle factor.
            double wpr = -2.0 * wtemp * wtemp;
            double wpi = Math.sin(theta);
            double wr = 1.0;
            double wi = 0.0;
            for (int m = 1; m < mmax; m += 2) {
                for (int i = m; i <= n; i += istep) {
                    j = i + mmax;
                    // temp is the twiddle factor times the element mmax slots ahead; the pair
                    // becomes data[i] + temp and data[i] - temp.
                    double tempr = wr * data[j] - wi * data[j + 1];
                    double tempi = wr * data[j + 1] + wi * data[j];
                    data[j] = data[i] - tempr;
                    data[j + 1] = data[i + 1] - tempi;
                    data[i] += tempr;
                    data[i + 1] += tempi;
                }
                wtemp = wr;
                wr += wr * wpr - wi * wpi;
                wi += wi * wpr + wtemp * wpi;
            }
            mmax = istep;
        }
    }

    /**
     * Sigmoid tone curve: values are stretched linearly to [-1, 1], passed through 1/(1 +
     * exp(-alfa·v)), then mapped to [min, max]. For alfa = 2 the extremes land at fractions 0.119
     * and 0.881 of the range, not exactly on min and max; alfa = 0 sends everything to the
     * midpoint. A constant image makes fmax - fmin zero and the outputs NaN.
     */
    public static void Funcion_Tran_Tonos(double[][] g, int nr, int nc, double min, double max, double alfa) {
        double fmin = g[0][0], fmax = fmin;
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
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                g[i][j] = (g[i][j] - fmin) * 2 / (fmax - fmin) - 1;
                g[i][j] = 1 / (1 + Math.exp(-alfa * g[i][j]));
                g[i][j] = g[i][j] * (max - min) + min;
            }
        }

    }

//------------------ FFT Coseno --------------------------//
    public static void Fcost2(double f[][], double ft[][], int cols, int rows) {
        double vc[] = new double[cols];
        double vr[] = new double[rows];

        for (int j = 0; j < cols; j++) {
            for (int i = 0; i < rows; i++) {
                vr[i] = f[i][j];
            }
            Fcost1(vr, rows);
            for (int i = 0; i < rows; i++) {
                ft[i][j] = vr[i];
            }
        }

        // The second pass works in place on ft, which already holds the column results.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                vc[j] = ft[i][j];
            }
            Fcost1(vc, cols);
            for (int j = 0; j < cols; j++) {
                ft[i][j] = vc[j];
            }
        }
    }

    /**
     * Output i is 2·(cos(πi/2n)·C_i − sin(πi/2n)·S_i), where C and S are the cosine and sine
     * transforms of the same data, each taken in its own 1-based buffer; f is overwritten.
     */
    public static void Fcost1(double f[], int n) {
        double v1[] = new double[n + 1];
        double v2[] = new double[n + 1];
        double s = Math.PI / (2 * n);
        for (int i = 0; i < n; i++) {
            v2[i + 1] = v1[i + 1] = f[i];
        }
        sinft(v1, n);
        cosft(v2, n, 1);
        for (int i = 0; i < n; i++) {
            f[i] = 2 * (Math.cos(s * i) * v2[i + 1] - Math.sin(s * i) * v1[i + 1]);
        }
    }

    /**
     * Cosine transform of y[1..n] in place, n a power of two: symmetric pairs y[j], y[n+2-j] are
     * folded with sine weights into n/2 complex values, transformed by realft, and the
     * even-indexed outputs are rebuilt from a running sum. isign = -1 adds a correction pass on
     * the results.
     */
    private static void cosft(double y[], int n, int isign) {
        int j, m, n2;
        double y1, y2;
        double wi = 0.0, wpi, wpr, wr = 1.0, wtemp;
        double theta;
        double sum;

        // wr and wi follow cos(jθ) and sin(jθ) through the same rotation recurrence as four1, with
        // θ = π/n.
        theta = Math.PI / n;
        wtemp = Math.sin(0.5 * theta);
        wpr = -2.0 * wtemp * wtemp;
        wpi = Math.sin(theta);
        // sum starts from y[1] and gathers cos-weighted differences; it becomes y[2] once realft
        // has run.
        sum = y[1];
        m = n >> 1;
        n2 = n + 2;
        for (j = 2; j <= m; j++) {
            wtemp = wr;
            wr = wr * wpr - wi * wpi + wr;
            wi = wi * wpr + wtemp * wpi + wi;
            y1 = 0.5 * (y[j] + y[n2 - j]);
            y2 = y[j] - y[n2 - j];
            y[j] = y1 - wi * y2;
            y[n2 - j] = y1 + wi * y2;
            sum += wr * y2;
        }
        realft(y, m, 1);
        y[2] = sum;
        // Each even-indexed output is the previous one plus the current entry, unrolling the
        // running sum.
        for (j = 4; j <= n; j += 2) {
            sum += y[j];
            y[j] = sum;
        }
        if (isign == -1) {
            double even = y[1], odd = y[2];
            for (j = 3; j <= n - 1; j += 2) {
                even += y[j];
                odd += y[j + 1];
            }
            double enf0 = 2.0 * (even - odd);
            double sumo = y[1] - enf0, sume = 2.0 * odd / n - sumo;
            y[1] = 0.5 * enf0;
            y[2] -= sume;
            for (j = 3; j <= n - 1; j += 2) {
                y[j] -= sumo;
                y[j + 1] -= sume;
            }
        }
    }

    /**
     * Sine transform of y[1..n] in place, n a power of two; y[1] is forced to 0 because every sine
     * term vanishes at the first sample.
     */
    private static void sinft(double y[], int n) {
        int j, m, n2;
        double y1, y2;
        double theta, wr, wi, wpr, wpi, wtemp;
        m = n / 2;
        n2 = n + 2;

        theta = Math.PI / n;
        wr = 1.0;
        wi = 0.0;
        wtemp = Math.sin(0.5 * theta);
        wpr = -2.0 * wtemp * wtemp;
        wpi = Math.sin(theta);
        y[1] = 0.0;

        // Folds symmetric pairs y[j], y[n+2-j] into sine-weighted sums and half differences before
        // one real FFT of half the length.
        for (j = 2; j <= m + 1; j++) {
            wtemp = wr;
            wr = wr * wpr - wi * wpi + wr;
            wi = wi * wpr + wtemp * wpi + wi;
            y1 = wi * (y[j] + y[n2 - j]);
            y2 = 0.5 * (y[j] - y[n2 - j]);
            y[j] = y1 + y2;
            y[n2 - j] = y1 - y2;
        }

        realft(y, m, 1);
        y[1] *= 0.5;
        y[2] = 0.0;
        double sum = 0.0;
        // Unpacks realft's output: odd slots take the next even value, and even slots take a
        // running sum of the old odd ones.
        for (j = 1; j <= n - 1; j += 2) {
            sum += y[j];
            y[j] = y[j + 1];
            y[j + 1] = sum;
        }

    }

    /**
     * Transform of 2n real values using an n-point complex FFT: isign = 1 runs four1 first and
     * then separates the two interleaved halves; isign = -1 recombines first and ends with the
     * inverse four1. n must be a power of two.
     */
    private static void realft(double data[], int n, int isign) {
        int i, i1, i2, i3, i4, n2p3;
        double c1 = 0.5, c2, h1r, h1i, h2r, h2i;
        double wr, wi, wpr, wpi, wtemp;
        double theta = Math.PI / n;
        if (isign == 1) {
            c2 = -0.5;
            four1(data, n, +1);
        } else {
            c2 = 0.5;
            theta = -theta;
        }
        wtemp = Math.sin(0.5 * theta);
        wpr = -2.0 * wtemp * wtemp;
        wpi = Math.sin(theta);
        wr = 1.0 + wpr;
        wi = wpi;
        n2p3 = 2 * n + 3;
        for (i = 2; i <= n / 2; i++) {
            // i1, i2 address the real and imaginary parts of complex entry i, and i3, i4 those of
            // its mirror: i = 2 gives 3, 4, 2n-1 and 2n.
            i4 = 1 + (i3 = n2p3 - (i2 = 1 + (i1 = i + i - 1)));
            h1r = c1 * (data[i1] + data[i3]);
            h1i = c1 * (data[i2] - data[i4]);
            h2r = -c2 * (data[i2] + data[i4]);
            h2i = c2 * (data[i1] - data[i3]);
            data[i1] = h1r + wr * h2r - wi * h2i;
            data[i2] = h1i + wr * h2i + wi * h2r;
            data[i3] = h1r - wr * h2r + wi * h2i;
            data[i4] = -h1i + wr * h2i + wi * h2r;
            wtemp = wr;
            wr += (wr * wpr - wi * wpi);
            wi += (wi * wpr + wtemp * wpi);
        }
        if (isign == 1) {
            // The first and last outputs are both real, so they share slots 1 and 2 as the sum and
            // difference of the packed pair.
            data[1] = (h1r = data[1]) + data[2];
            data[2] = h1r - data[2];
        } else {
            data[1] = c1 * ((h1r = data[1]) + data[2]);
            data[2] = c1 * (h1r - data[2]);
            four1(data, n, -1);
        }
    }

    /**
     * Same layout as Fcost2: columns are transformed into f first, then rows in place; cols
     * precedes rows in this signature too.
     */
    public static void Icost2(double ft[][], double f[][], int cols, int rows) {
        double vr[] = new double[rows];
        double vc[] = new double[cols];

        for (int j = 0; j < cols; j++) {
            for (int i = 0; i < rows; i++) {
                vr[i] = ft[i][j];
            }
            Icost1(vr, rows);
            for (int i = 0; i < rows; i++) {
                f[i][j] = vr[i];
            }
        }

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                vc[j] = f[i][j];
            }
            Icost1(vc, cols);
            for (int j = 0; j < cols; j++) {
                f[i][j] = vc[j];
            }
        }
    }

    /**
     * Reverses Fcost1's steps: each input is weighted by sin and cos of πi/(2n), the first weights
     * are halved, sine and cosine transforms are taken, and their difference is scaled by 1/n.
     */
    public static void Icost1(double f[], int n) {
        double v1[] = new double[n + 1];
        double v2[] = new double[n + 1];
        double s = Math.PI / (2 * n);

        for (int i = 0; i < n; i++) {
            v1[i + 1] = f[i] * Math.sin(s * i);
            v2[i + 1] = f[i] * Math.cos(s * i);
        }
        v1[1] *= 0.5;
        v2[1] *= 0.5;
        sinft(v1, n);
        cosft(v2, n, 1);
        s = 1.0 / n;
        for (int i = 0; i < n; i++) {
            f[i] = s * (v2[i + 1] - v1[i + 1]);
        }
    }
//------------------------------------------------------

    public static void LogPolar(double[][] datos, double[][] res) {
        // Resamples datos on a log-polar grid centred on the image: row i sets the angle and
        // column j a radius growing geometrically from 1 at j = 0 toward rmax. Points falling
        // outside datos read as 0, and the output size is printed on every call.
        int nr = datos.length, nc = datos[0].length;
        int ren = res.length, col = res[0].length;
        System.out.println(ren + " " + col);
        // rmax is half the diagonal of res, not of datos.
        double rmax = Math.sqrt(ren * ren + col * col) / 2;
        for (int i = 0; i < ren; i++) {
            for (int j = 0; j < col; j++) {
                // Angle step 2π/(ren - 2), so row ren - 2 is back at a full turn and the last two
                // rows repeat the first two angles.
                double alfa = 2 * Math.PI * i / (ren - 2);
                // Radius exp(j·ln(rmax)/col): with col = 100 and rmax = 50 each column multiplies
                // the radius by about 1.0399.
                double r = Math.exp(j * Math.log(rmax) / col);
                // x is the column coordinate and y the row coordinate, the order bilineal takes.
                double x = r * Math.cos(alfa) + nc / 2.0;
                double y = r * Math.sin(alfa) + nr / 2.0;
                res[i][j] = bilineal(datos, x, y);
            }
        }

    }

    /**
     * Same log-polar sampling as LogPolar, except that rmax, the angle step and the radius step
     * come from the source size nr, nc rather than from the output's.
     */
    public static void LogPolar2(double[][] datos, double[][] res) {
        int nr = datos.length, nc = datos[0].length;
        int ren = res.length, col = res[0].length;
        System.out.println(ren + " " + col);
        double rmax = Math.sqrt(nr * nr + nc * nc) / 2;
        for (int i = 0; i < ren; i++) {
            for (int j = 0; j < col; j++) {
                double alfa = 2 * Math.PI * i / (nr - 2);
                double r = Math.exp(j * Math.log(rmax) / nc);
                double x = r * Math.cos(alfa) + nc / 2.0;
                double y = r * Math.sin(alfa) + nr / 2.0;
                res[i][j] = bilineal(datos, x, y);
            }
        }

    }

    /**
     * Maps each output pixel back to log-polar coordinates measured from the centre of res: the
     * atan2 angle becomes a row position in (0, nr - 2] and log(distance)/phimax·nc a column
     * position, both read from datos with bilineal.
     */
    public static void InvLogPolar(double[][] datos, double[][] res) {
        double fac = 65;
        int nr = datos.length, nc = datos[0].length;
        int ren = res.length, col = res[0].length;
        double phimax = Math.log(Math.sqrt(nr * nr + nc * nc) / 2);
        for (int i = 0; i < ren; i++) {
            for (int j = 0; j < col; j++) {

                // Offsets are taken as centre minus position, so both axes are mirrored before the
                // angle is computed.
                int ii = ren / 2 - i, jj = col / 2 - j;
                double alfa = (Math.atan2(ii, jj) / Math.PI + 1) * (nr - 2) / 2;
                // The centre pixel has distance 0, so the log is negative infinity and bilineal
                // returns 0 there.
                double r = Math.log(Math.sqrt(ii * ii + jj * jj)) / phimax * nc;
                res[i][j] = bilineal(datos, r, alfa);
            }
        }
    }

    /**
     * Bilinear sample at column x0, row y0: the cell's top-left corner comes from truncation, and
     * a, b are the fractions down and to the right. The next row and column must exist, so points
     * whose truncated coordinates are negative or pass nr - 2, nc - 2 return 0. For f = {{0, 10},
     * {20, 30}} and x0 = y0 = 0.5 the result is 15.
     */
    public static double bilineal(double f[][], double x0, double y0) {
        int ii = (int) y0;
        int jj = (int) x0;
        double a = y0 - ii;
        double b = x0 - jj;
        int nr = f.length, nc = f[0].length;
        if ((ii < 0) || (jj < 0) || (ii > nr - 2) || (jj > nc - 2)) {
            return 0;
        } else {
            double y;
            // Exact grid points return the stored sample; a zero fraction on one axis falls back
            // to linear interpolation along the other.
            if ((a == 0) && (b == 0)) {
                return f[ii][jj];
            } else if ((ii == nr - 1) && (jj == nc - 1)) {
                return f[ii][jj];
            } else if ((b == 0) || (jj == nc - 1)) {
                y = (1 - a) * f[ii][jj] + a * f[ii + 1][jj];
                return y;
            } else {
                if ((a == 0) || (ii == nr - 1)) {
                    y = (1 - b) * f[ii][jj] + b * f[ii][jj + 1];
                    return y;
                } else {
                    // The weights (1-a)(1-b), (1-a)b, a(1-b) and ab sum to 1, each set by the
                    // distance to the opposite corner.
                    y = (1 - a) * (1 - b) * f[ii][jj] + (1 - a) * b * f[ii][jj + 1]
                            + a * (1 - b) * f[ii + 1][jj] + a * b * f[ii + 1][jj + 1];
                    return y;
                }
            }

        }

    }
//--------------------- Deformaciones geométricas y Homografías ---------------------//

    public static void afin(double f[][], double g[][], double T[]) {
        // Backward warp: each output pixel (j, i) is mapped by the affine part T[0..5] to a source
        // point in f, so every output pixel gets exactly one value and no holes appear; g has f's
        // size and points outside f become 0. T = {1, 0, 5, 0, 1, 0} gives g[i][j] = f[i][j + 5],
        // moving the content five columns left and zeroing the right edge.
        int nr = f.length, nc = f[0].length;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                //y=(j,i)=original; x=(jn,in)=destino
                double jn = T[0] * j + T[1] * i + T[2];
                double in = T[3] * j + T[4] * i + T[5];
                g[i][j] = funciones.bilineal(f, jn, in);
            }
        }
    }

    /**
     * Same backward warp with a projective map: T[6] and T[7] form a denominator whose constant
     * term is fixed at 1, and the source point is divided by it.
     */
    public static void proyecccion(double f[][], double g[][], double T[]) {
        int nr = f.length, nc = f[0].length;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                //y=(j,i)=original; x=(jn,in)=destino
                double jn = T[0] * j + T[1] * i + T[2];
                double in = T[3] * j + T[4] * i + T[5];
                double kn = T[6] * j + T[7] * i + 1;
                jn = jn / kn;
                in = in / kn;
                g[i][j] = funciones.bilineal(f, jn, in);
            }
        }

    }

    /**
     * Affine warp about the image centre: coordinates are shifted by (mc, mr) before T is applied
     * and back afterwards, so a pure rotation in T[0], T[1], T[3], T[4] turns the image about its
     * middle instead of its top-left corner.
     */
    public static void afinC(double f[][], double g[][], double T[]) {
        int nr = f.length, nc = f[0].length;

        double mr = nr / 2.0;
        double mc = nc / 2.0;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                //y=(j,i)=original; x=(jn,in)=destino
                double jn = T[0] * (j - mc) + T[1] * (i - mr) + T[2] + mc;
                double in = T[3] * (j - mc) + T[4] * (i - mr) + T[5] + mr;
                g[i][j] = funciones.bilineal(f, jn, in);
            }
        }
    }

    // Intercambia cuadrantes para llevar el origen al centro
    public static void centra(double[][] dato) {
        // The sample at (0, 0) moves to (nr/2, nc/2): on a 4 by 4 array, (0, 0) trades with (2, 2)
        // and (0, 2) with (2, 0). With an odd row count the last row is never moved.
        int nr = dato.length, nc = dato[0].length;
        int mr = nr / 2, mc = nc / 2;
        for (int i = 0; i < mr; i++) {
            for (int j = 0; j < mc; j++) {
                double aux = dato[i][j];
                dato[i][j] = dato[mr + i][mc + j];
                dato[mr + i][mc + j] = aux;
            }
        }
        // Trades top-right with bottom-left; limiting i to the top half keeps each pair to a
        // single swap.
        for (int i = 0; i < mr; i++) {
            for (int j = mc; j < nc; j++) {
                double aux = dato[i][j];
                dato[i][j] = dato[i + mr][j - mc];
                dato[i + mr][j - mc] = aux;
            }
        }
    }

    // Imprime las coordenadas y valores de los 'cuantos' mayores elementos
    public static void mejores(double[][] dato, int cuantos) {
        // Flattens dato row by row together with each value's column and row, sorts in descending
        // order, and prints the first cuantos entries, the largest. A cuantos above nr·nc runs
        // past the end of the arrays.
        int nr = dato.length, nc = dato[0].length;
        double[] valor = new double[nr * nc];
        int[] coorx = new int[nr * nc];
        int[] coory = new int[nr * nc];
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                valor[i * nc + j] = dato[i][j];
                coorx[i * nc + j] = j;
                coory[i * nc + j] = i;
            }
        }
        // One sort call moves the coordinates together with the values, so index k keeps the
        // column and row of the k-th largest value.
        quiksort(0, nr * nc - 1, valor, coorx, coory);
        for (int i = 0; i < cuantos; i++) {
            System.out.println(coorx[i] + "\t" + coory[i] + "\t" + valor[i]);
        }
    }

    /**
     * Recursive quicksort of valor[lo..ho], both ends inclusive, into descending order, applying
     * every swap to coorx and coory so each value keeps its coordinates. The pivot is the middle
     * element's value; values equal to it are swapped too, which keeps both scans moving. Example:
     * {1, 3, 2} becomes {3, 2, 1}.
     */
    public static void quiksort(int lo, int ho, double[] valor, int[] coorx, int[] coory) {
        int l = lo, h = ho;
        if (ho > lo) {
            double mid = valor[(lo + ho) / 2];
            while (l < h) {
                while (l < ho && valor[l] > mid) {
                    l++;
                }
                while (h > lo && valor[h] < mid) {
                    h--;
                }
                if (l <= h) {
                    double aux = valor[l];
                    valor[l] = valor[h];
                    valor[h] = aux;
                    // The int coordinates pass through the double aux and back; every int is
                    // exactly representable as a double, so nothing is lost.
                    aux = coorx[l];
                    coorx[l] = coorx[h];
                    coorx[h] = (int) aux;
                    aux = coory[l];
                    coory[l] = coory[h];
                    coory[h] = (int) aux;
                    l++;
                    h--;
                }
            }
            if (lo < h) {
                quiksort(lo, h, valor, coorx, coory);
            }
            if (l < ho) {
                quiksort(l, ho, valor, coorx, coory);
            }
        }
    }

    /**
     * Same descending quicksort on the values alone.
     */
    public static void quiksort(int lo, int ho, double[] valor) {
        int l = lo, h = ho;
        if (ho > lo) {
            double mid = valor[(lo + ho) / 2];
            while (l < h) {
                while (l < ho && valor[l] > mid) {
                    l++;
                }
                while (h > lo && valor[h] < mid) {
                    h--;
                }
                if (l <= h) {
                    double aux = valor[l];
                    valor[l] = valor[h];
                    valor[h] = aux;
                    l++;
                    h--;
                }
            }
            if (lo < h) {
                quiksort(lo, h, valor);
            }
            if (l < ho) {
                quiksort(l, ho, valor);
            }
        }
    }

    /**
     * Stretches g linearly in place so its minimum becomes 0 and its maximum 250: with values from
     * 10 to 20, 15 maps to 125. A constant image divides by zero and yields NaN.
     */
    public static void reescala(double[][] g) {
        int nr = g.length, nc = g[0].length;
        double min = g[0][0], max = min;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (max < g[i][j]) {
                    max = g[i][j];
                }
                if (min > g[i][j]) {
                    min = g[i][j];
                }
            }
        }
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                g[i][j] = (g[i][j] - min) * 250 / (max - min);
            }
        }
    }

    /**
     * Linear map in place from the array's own range to [fmin, fmax]: with data from 10 to 20 and
     * target [0, 1], 15 becomes 0.5. fmin greater than fmax reverses the order.
     */
    public static void reescala(double[][] g, double fmin, double fmax) {
        int nr = g.length, nc = g[0].length;
        double min = g[0][0], max = min;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (max < g[i][j]) {
                    max = g[i][j];
                }
                if (min > g[i][j]) {
                    min = g[i][j];
                }
            }
        }
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                g[i][j] = (g[i][j] - min) * (fmax - fmin) / (max - min) + fmin;
            }
        }
    }

    /**
     * Minimum and maximum are taken over all layers together, so relative levels between layers
     * survive the rescale.
     */
    public static void reescala(double[][][] g, double fmin, double fmax) {
        int nd = g.length, nr = g[0].length, nc = g[0][0].length;
        double min = g[0][0][0], max = min;
        for (int d = 0; d < nd; d++) {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    if (max < g[d][i][j]) {
                        max = g[d][i][j];
                    }
                    if (min > g[d][i][j]) {
                        min = g[d][i][j];
                    }
                }
            }
        }
        for (int d = 0; d < nd; d++) {
            for (int i = 0; i < nr; i++) {
                for (int j = 0; j < nc; j++) {
                    g[d][i][j] = (g[d][i][j] - min) * (fmax - fmin) / (max - min) + fmin;
                }
            }
        }
    }

    /**
     * Joins two images on one canvas: T maps canvas coordinates to Ori coordinates as in
     * proyecccion, its inverse gives where Ori's corners land, and the canvas is the bounding box
     * of those corners, the origin and Des. Des is copied in shifted by (-Di0, -Dj0), then every
     * canvas pixel that maps inside Ori with a nonzero sample is overwritten by Ori.
     */
    public static double[][] Mosaico(double Ori[][], double[][] Des, double[] T) {
        double A[][] = new double[3][3];
        double Ainv[][] = new double[3][3];
        int nr = Ori.length, nc = Ori[0].length;
        int mr = Des.length, mc = Des[0].length;

        // -------- Matriz afin y su inversa
        A[0][0] = T[0];
        A[0][1] = T[1];
        A[0][2] = T[2];
        A[1][0] = T[3];
        A[1][1] = T[4];
        A[1][2] = T[5];
        A[2][0] = T[6];
        A[2][1] = T[7];
        // Fixing the last entry at 1 matches the denominator T[6]·j + T[7]·i + 1 used when
        // sampling.
        A[2][2] = 1;

        inversa(A, Ainv);
        // The origin maps to the inverse's last column divided by its last entry; the value is
        // truncated to an integer like the box edges.
        double x0 = (int) (Ainv[0][2] / Ainv[2][2]);
        double y0 = (int) (Ainv[1][2] / Ainv[2][2]);

        // -------------- Obtención de limites------------------ //
        double x = Ainv[0][0] * nc + Ainv[0][1] * 0 + Ainv[0][2];
        double y = Ainv[1][0] * nc + Ainv[1][1] * 0 + Ainv[1][2];
        double z = Ainv[2][0] * nc + Ainv[2][1] * 0 + Ainv[2][2];
        double x1 = x / z;
        double y1 = y / z;
        x = Ainv[0][0] * 0 + Ainv[0][1] * nr + Ainv[0][2];
        y = Ainv[1][0] * 0 + Ainv[1][1] * nr + Ainv[1][2];
        z = Ainv[2][0] * 0 + Ainv[2][1] * nr + Ainv[2][2];
        double x2 = x / z;
        double y2 = y / z;
        x = Ainv[0][0] * nc + Ainv[0][1] * nr + Ainv[0][2];
        y = Ainv[1][0] * nc + Ainv[1][1] * nr + Ainv[1][2];
        z = Ainv[2][0] * nc + Ainv[2][1] * nr + Ainv[2][2];
        double x3 = x / z;
        double y3 = y / z;
        // Lower edges are clamped to at most 0 so Des's origin always lies on the canvas, and just
        // after, the upper edges are raised to at least Des's size.
        int Di0 = (int) (Min(Min(Min(y0, y1), Min(y2, y3)), 0));
        int Dj0 = (int) (Min(Min(Min(x0, x1), Min(x2, x3)), 0));
        int Di1 = (int) (Max(Max(y0, y1), Max(y2, y3)));
        int Dj1 = (int) (Max(Max(x0, x1), Max(x2, x3)));
        // ------------- Establece max y min -------------------//
        if (Dj1 < mc) {
            Dj1 = mc;
        }
        if (Di1 < mr) {
            Di1 = mr;
        }

        //--------------Inicializa matriz salida-------------- //
        double In[][] = new double[Di1 - Di0][Dj1 - Dj0];

        for (int i = 0; i < mr; i++) {
            for (int j = 0; j < mc; j++) {

                //y=(j,i)=original; x=(jn,in)=destino
                In[i - Di0][j - Dj0] = Des[i][j];
            }

        }

        for (int i = Di0; i < Di1; i++) {
            for (int j = Dj0; j < Dj1; j++) {

                x = T[0] * j + T[1] * i + T[2];
                y = T[3] * j + T[4] * i + T[5];
                z = T[6] * j + T[7] * i + 1;
                x1 = x / z;
                y1 = y / z;
                z = funciones.bilineal(Ori, x1, y1);
                // A zero sample counts as no data, so Ori pixels whose value is exactly 0 leave
                // Des showing through.
                if (z != 0) {
                    In[i - Di0][j - Dj0] = z;
                }
            }
        }
        return In;
    }

    /**
     * Warps Ori by T onto a new array sized to the bounding box of Ori's mapped corners, at least
     * nr by nc; unlike Mosaico the lower edges are not clamped to 0, and every pixel is written,
     * with 0 where the point falls outside Ori.
     */
    public static double[][] ImagenTransformada(double Ori[][], double[] T) {
        double A[][] = new double[3][3];
        double Ainv[][] = new double[3][3];
        int nr = Ori.length, nc = Ori[0].length;

        // -------- Matriz afin y su inversa
        A[0][0] = T[0];
        A[0][1] = T[1];
        A[0][2] = T[2];
        A[1][0] = T[3];
        A[1][1] = T[4];
        A[1][2] = T[5];
        A[2][0] = T[6];
        A[2][1] = T[7];
        A[2][2] = 1;

        inversa(A, Ainv);
        double x0 = (int) (Ainv[0][2] / Ainv[2][2]);
        double y0 = (int) (Ainv[1][2] / Ainv[2][2]);

        // -------------- Obtención de limites------------------ //
        double x = Ainv[0][0] * nc + Ainv[0][1] * 0 + Ainv[0][2];
        double y = Ainv[1][0] * nc + Ainv[1][1] * 0 + Ainv[1][2];
        double z = Ainv[2][0] * nc + Ainv[2][1] * 0 + Ainv[2][2];
        double x1 = x / z;
        double y1 = y / z;
        x = Ainv[0][0] * 0 + Ainv[0][1] * nr + Ainv[0][2];
        y = Ainv[1][0] * 0 + Ainv[1][1] * nr + Ainv[1][2];
        z = Ainv[2][0] * 0 + Ainv[2][1] * nr + Ainv[2][2];
        double x2 = x / z;
        double y2 = y / z;
        x = Ainv[0][0] * nc + Ainv[0][1] * nr + Ainv[0][2];
        y = Ainv[1][0] * nc + Ainv[1][1] * nr + Ainv[1][2];
        z = Ainv[2][0] * nc + Ainv[2][1] * nr + Ainv[2][2];
        double x3 = x / z;
        double y3 = y / z;
        int Di0 = (int) (Min(Min(y0, y1), Min(y2, y3)));
        int Dj0 = (int) (Min(Min(x0, x1), Min(x2, x3)));
        int Di1 = (int) (Max(Max(y0, y1), Max(y2, y3)));
        int Dj1 = (int) (Max(Max(x0, x1), Max(x2, x3)));
        // ------------- Establece max y min -------------------//
        if (Dj1 < nc) {
            Dj1 = nc;
        }
        if (Di1 < nr) {
            Di1 = nr;
        }

        //--------------Inicializa matriz salida-------------- //
        double In[][] = new double[Di1 - Di0][Dj1 - Dj0];

        for (int i = Di0; i < Di1; i++) {
            for (int j = Dj0; j < Dj1; j++) {

                x = T[0] * j + T[1] * i + T[2];
                y = T[3] * j + T[4] * i + T[5];
                z = T[6] * j + T[7] * i + 1;
                x1 = x / z;
                y1 = y / z;
                z = funciones.bilineal(Ori, x1, y1);
                // Canvas pixel (i, j) is stored at (i - Di0, j - Dj0), so the box's top-left
                // corner becomes index (0, 0).
                In[i - Di0][j - Dj0] = z;
            }
        }
        return In;
    }

    /**
     * Same warp into a caller-provided Des: Limites supplies the box, and only box positions that
     * fit inside Des are written, so Des receives the top-left part of the box and keeps its old
     * values elsewhere.
     */
    public static void ImagenTransformada(double Ori[][], double[][] Des, double[] T) {
        int[] Di = new int[2], Dj = new int[2];
        int nr = Ori.length, nc = Ori[0].length;
        int mr = Des.length, mc = Des[0].length;
        double x, y, z;
        Limites(Di, Dj, T, nr, nc);
        for (int i = Di[0]; i < Di[1]; i++) {
            for (int j = Dj[0]; j < Dj[1]; j++) {

                x = T[0] * j + T[1] * i + T[2];
                y = T[3] * j + T[4] * i + T[5];
                z = T[6] * j + T[7] * i + 1;
                x = x / z;
                y = y / z;

                z = funciones.bilineal(Ori, x, y);
                int k = i - Di[0];
                int l = j - Dj[0];
                if ((k < mr) && (k >= 0) && (l < mc) && (l >= 0)) {
                    Des[k][l] = z;
                }
            }
        }

    }

    /**
     * Writes the warp's bounding box as rows [Di[0], Di[1]) and columns [Dj[0], Dj[1]); both
     * arrays need two entries, and the upper ends are raised to at least nr and nc.
     */
    public static void Limites(int[] Di, int[] Dj, double[] T, int nr, int nc) {
        double A[][] = new double[3][3];
        double Ainv[][] = new double[3][3];

        // -------- Matriz afin y su inversa
        A[0][0] = T[0];
        A[0][1] = T[1];
        A[0][2] = T[2];
        A[1][0] = T[3];
        A[1][1] = T[4];
        A[1][2] = T[5];
        A[2][0] = T[6];
        A[2][1] = T[7];
        A[2][2] = 1;

        inversa(A, Ainv);
        double x0 = (int) (Ainv[0][2] / Ainv[2][2]);
        double y0 = (int) (Ainv[1][2] / Ainv[2][2]);

        // -------------- Obtención de limites------------------ //
        double x = Ainv[0][0] * nc + Ainv[0][1] * 0 + Ainv[0][2];
        double y = Ainv[1][0] * nc + Ainv[1][1] * 0 + Ainv[1][2];
        double z = Ainv[2][0] * nc + Ainv[2][1] * 0 + Ainv[2][2];
        double x1 = x / z;
        double y1 = y / z;
        x = Ainv[0][0] * 0 + Ainv[0][1] * nr + Ainv[0][2];
        y = Ainv[1][0] * 0 + Ainv[1][1] * nr + Ainv[1][2];
        z = Ainv[2][0] * 0 + Ainv[2][1] * nr + Ainv[2][2];
        double x2 = x / z;
        double y2 = y / z;
        x = Ainv[0][0] * nc + Ainv[0][1] * nr + Ainv[0][2];
        y = Ainv[1][0] * nc + Ainv[1][1] * nr + Ainv[1][2];
        z = Ainv[2][0] * nc + Ainv[2][1] * nr + Ainv[2][2];
        double x3 = x / z;
        double y3 = y / z;
        Di[0] = (int) (Min(Min(y0, y1), Min(y2, y3)));
        Dj[0] = (int) (Min(Min(x0, x1), Min(x2, x3)));
        Di[1] = (int) (Max(Max(y0, y1), Max(y2, y3)));
        Dj[1] = (int) (Max(Max(x0, x1), Max(x2, x3)));
        // ------------- Establece max y min -------------------//
        if (Dj[1] < nc) {
            Dj[1] = nc;
        }
        if (Di[1] < nr) {
            Di[1] = nr;
        }

    }

    /**
     * Returns y whenever the comparison fails, so a NaN in x yields y, while a NaN in y is
     * returned as it is.
     */
    public static double Min(double x, double y) {
        return (x < y) ? x : y;
    }

    /**
     * Same NaN behaviour as Min.
     */
    public static double Max(double x, double y) {
        return (x > y) ? x : y;
    }

    /**
     * Simpler mosaic: the box uses the mapped origin, the corner (0, nr) for the bottom edge and
     * (nc, 0) for the right edge, raised to at least Des's size, and its four corners are printed.
     * Des is pasted with its sign flipped, so pixels Ori does not cover stay negated while Ori's
     * nonzero samples are stored unchanged.
     */
    public static double[][] Mosaico0(double Ori[][], double[][] Des, double[] T) {
        double A[][] = new double[3][3];
        double Ainv[][] = new double[3][3];
        int nr = Ori.length, nc = Ori[0].length;

        // -------- Matriz afin y su inversa
        A[0][0] = T[0];
        A[0][1] = T[1];
        A[0][2] = T[2];
        A[1][0] = T[3];
        A[1][1] = T[4];
        A[1][2] = T[5];
        A[2][0] = T[6];
        A[2][1] = T[7];
        A[2][2] = 1;

        // -------- Establece tamaño de la imagen de salida---------
        inversa(A, Ainv);
        // Only the top and left edges are clamped to at most 0.
        int Dj0 = (int) (Min(Ainv[0][2] / Ainv[2][2], 0));
        int Di0 = (int) (Min(Ainv[1][2] / Ainv[2][2], 0));

        double x = Ainv[0][0] * 0 + Ainv[0][1] * nr + Ainv[0][2];
        double y = Ainv[1][0] * 0 + Ainv[1][1] * nr + Ainv[1][2];
        double z = Ainv[2][0] * 0 + Ainv[2][1] * nr + Ainv[2][2];
        int Di1 = (int) (y / z);

        x = Ainv[0][0] * nc + Ainv[0][1] * 0 + Ainv[0][2];
        y = Ainv[1][0] * nc + Ainv[1][1] * 0 + Ainv[1][2];
        z = Ainv[2][0] * nc + Ainv[2][1] * 0 + Ainv[2][2];
        int Dj1 = (int) (x / z);

        System.out.println(Dj0 + " " + Di0);
        System.out.println(Dj0 + " " + Di1);
        System.out.println(Dj1 + " " + Di0);
        System.out.println(Dj1 + " " + Di1);
        if (Dj1 < Des[0].length) {
            Dj1 = Des[0].length;
        }
        if (Di1 < Des.length) {
            Di1 = Des.length;
        }
        double In[][] = new double[Di1 - Di0][Dj1 - Dj0];

        for (int i = 0; i < Des.length; i++) {
            for (int j = 0; j < Des[0].length; j++) {

                //y=(j,i)=original; x=(jn,in)=destino
                In[i - Di0][j - Dj0] = Des[i][j] * -1;
            }

        }
        for (int i = Di0; i < Di1; i++) {
            for (int j = Dj0; j < Dj1; j++) {

                x = T[0] * j + T[1] * i + T[2];
                y = T[3] * j + T[4] * i + T[5];
                z = T[6] * j + T[7] * i + 1;
                x = x / z;
                y = y / z;
                z = funciones.bilineal(Ori, x, y);
                if (z != 0) {
                    In[i - Di0][j - Dj0] = z;
                }
            }
        }

        return In;
    }

    /**
     * In-place Gauss-Jordan inversion on a copy of A, pivoting on the diagonal in order without
     * row swaps, so a zero pivot produces infinities or NaN. For {{1, 2}, {3, 4}} the steps give
     * {{-2, 1}, {1.5, -0.5}}.
     */
    public static void inversa(double A[][], double[][] Ainv) {
        int n = A.length;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                Ainv[i][j] = A[i][j];
            }
        }

        for (int k = 0; k < n; k++) {

            // For each pivot k the other entries are updated first, while row k and column k still
            // hold their old values; row, column and pivot are then rescaled in that order.
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    if ((i != k) && (j != k)) {
                        Ainv[i][j] -= Ainv[i][k] * Ainv[k][j] / Ainv[k][k];
                    }
                }
            }

            for (int j = 0; j < n; j++) {
                if (j != k) {
                    Ainv[k][j] = -Ainv[k][j] / Ainv[k][k];
                }
            }
            for (int i = 0; i < n; i++) {
                if (i != k) {
                    Ainv[i][k] = Ainv[i][k] / Ainv[k][k];
                }
            }
            Ainv[k][k] = 1 / Ainv[k][k];
        }
    }

    /**
     * Solves a·x = b by Gaussian elimination without row swaps, then back substitution; a and b
     * are overwritten, and a zero pivot gives infinities or NaN.
     */
    public static void sol(double[][] a, double[] x, double[] b) {
        int n = a.length, i, j, k;
        for (k = 0; k <= n - 2; k++) {
            for (i = k + 1; i <= n - 1; i++) {
                // b is updated before row i of a because the multiplier a[i][k] is still intact
                // here.
                b[i] -= a[i][k] * b[k] / a[k][k];
                // j runs downward so a[i][k], the multiplier for every j, is the last entry of the
                // row to change.
                for (j = n - 1; j >= k; j--) {
                    a[i][j] -= a[i][k] * a[k][j] / a[k][k];
                }
            }
        }
        for (k = n - 1; k >= 0; k--) {
            double suma = 0;
            for (j = k + 1; j < n; j++) {
                suma += a[k][j] * x[j];
            }

            x[k] = (b[k] - suma) / a[k][k];
        }
    }

    /**
     * Grayscale erosion: each output is the minimum of dato minus the structuring element over the
     * window, skipping positions outside the image. Reading dato[i - k][j - l] applies the element
     * reflected. Starting the minimum at 1000 caps every output at 1000.
     */
    public static void Erosion(double[][] dato, double[][] res, double[][] kernel) {
        int nr = dato.length, nc = dato[0].length, nk = kernel.length / 2;
        double min = 0;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                min = 1000;
                for (int k = -nk; k <= nk; k++) {
                    for (int l = -nk; l <= nk; l++) {
                        if (i - k >= 0 && i - k < nr && j - l >= 0 && j - l < nc) {
                            double dif = dato[i - k][j - l] - kernel[k + nk][l + nk];
                            if (min > dif) {
                                min = dif;
                            }
                        }

                    }
                }
                res[i][j] = min;
            }
        }

    }

    /**
     * Grayscale dilation, the maximum of dato plus the element over the reflected window; starting
     * the maximum at 0 keeps every output at or above 0.
     */
    public static void Dilacion(double[][] dato, double[][] res, double[][] kernel) {
        int nr = dato.length, nc = dato[0].length, nk = kernel.length / 2;
        double max = 0;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                max = 0;
                for (int k = -nk; k <= nk; k++) {
                    for (int l = -nk; l <= nk; l++) {
                        if (i - k >= 0 && i - k < nr && j - l >= 0 && j - l < nc) {
                            double dif = dato[i - k][j - l] + kernel[k + nk][l + nk];
                            if (max < dif) {
                                max = dif;
                            }
                        }

                    }
                }
                res[i][j] = max;
            }
        }

    }

    /**
     * Marks edge pixels with 1 and others with 0: Gaussian derivatives with sigma = 1 give the
     * gradient, its magnitude is thresholded at 5% of the largest value, and survivors are kept
     * only if they are a local maximum across the edge.
     */
    public static void bordes(double[][] f, double[][] g, int nr, int nc) {
        double sigma = 1;
        double[][] fx = new double[nr][nc];
        double[][] fy = new double[nr][nc];
        double[][] mag = new double[nr][nc];
        double[][] e = new double[nr][nc];

        DerivadaX(f, fx, sigma, nr, nc);
        DerivadaY(f, fy, sigma, nr, nc);
        double Tmax = 0;
        // Magnitude is computed only away from the border; border pixels stay 0, fail the
        // threshold, and so Maximo_local never reads past the array.
        for (int i = 1; i < nr - 1; i++) {
            for (int j = 1; j < nc - 1; j++) {
                mag[i][j] = Math.sqrt((fx[i][j] * fx[i][j]) + (fy[i][j] * fy[i][j]));

                if (Tmax < mag[i][j]) {
                    Tmax = mag[i][j];
                }
            }
        }
        // The threshold follows the strongest gradient: a peak magnitude of 40 keeps pixels above
        // 2.
        double Tmin = 0.05 * Tmax;

        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (mag[i][j] > Tmin) {
                    g[i][j] = Maximo_local(mag, fx, fy, i, j);
                } else {
                    g[i][j] = 0;
                }
            }
        }
    }

    /**
     * Non-maximum suppression at (i, j): the slope fy/fx is reduced to a weight in [0, 1] for one
     * of four direction sectors; B and C interpolate the magnitude one step forward and back along
     * the gradient, and the pixel is kept only if it strictly beats both.
     */
    private static double Maximo_local(double[][] mag, double[][] fx, double[][] fy, int i, int j) {
        double B = 0, C = 0;
        double A = mag[i][j];
        // With fx = 0 the slope is infinite; either sign ends in sector 2 or 4 with weight 0,
        // which compares the pixels directly above and below.
        double tetha = fy[i][j] / fx[i][j];
        int direccion;

        if (tetha >= 0 && tetha <= 1) {
            direccion = 1;

        } else if (tetha > 1) {
            tetha = 1 / tetha;
            direccion = 2;

        } else if (tetha < 0 && tetha >= -1) {
            tetha = tetha * -1;
            direccion = 3;

        } else {
            tetha = -1 / tetha;
            direccion = 4;
        }
        switch (direccion) {
            case 1:
                // Slope 0 to 1: neighbours are interpolated between the horizontal pixel and the
                // diagonal one; tetha = 0.5 averages mag[i][j+1] and mag[i+1][j+1].
                B = mag[i][j + 1] * (1 - tetha) + mag[i + 1][j + 1] * tetha;
                C = mag[i][j - 1] * (1 - tetha) + mag[i - 1][j - 1] * tetha;
                break;

            case 2:
                B = mag[i + 1][j] * (1 - tetha) + mag[i + 1][j + 1] * tetha;
                C = mag[i - 1][j] * (1 - tetha) + mag[i - 1][j - 1] * tetha;
                break;

            case 3:
                B = mag[i][j + 1] * (1 - tetha) + mag[i - 1][j + 1] * tetha;
                C = mag[i][j - 1] * (1 - tetha) + mag[i + 1][j - 1] * tetha;
                break;

            case 4:
                B = mag[i - 1][j] * (1 - tetha) + mag[i - 1][j + 1] * tetha;
                C = mag[i + 1][j] * (1 - tetha) + mag[i + 1][j - 1] * tetha;
                break;
        }
        if (A > B && A > C) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Mean over the (2N+1) by (2N+1) window clipped to the image; np counts only pixels inside, so
     * with N = 1 a corner averages 4 values and an interior pixel 9. N = 0 copies f.
     */
    public static void Media_local(double[][] f, double[][] media, int N) {
        int nr = f.length, nc = f[0].length;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                double suma = 0;
                int np = 0;
                for (int k = i - N; k <= i + N; k++) {
                    for (int l = j - N; l <= j + N; l++) {
                        if (k >= 0 && k < nr && l >= 0 && l < nc) {
                            suma += f[k][l];
                            np++;
                        }
                    }
                }
                media[i][j] = suma / np;

            }
        }

    }

    /**
     * Population variance over the same clipped window, dividing by np: first the window mean,
     * then the mean squared deviation from it, which avoids subtracting two large sums of squares.
     */
    public static void Varianza_local(double[][] f, double[][] var, int N) {
        int nr = f.length, nc = f[0].length;
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                double suma = 0;
                int np = 0;

                for (int k = i - N; k <= i + N; k++) {
                    for (int l = j - N; l <= j + N; l++) {
                        if (k >= 0 && k < nr && l >= 0 && l < nc) {
                            suma += f[k][l];
                            np++;
                        }
                    }
                }
                double media = suma / np;
                suma = 0;

                for (int k = i - N; k <= i + N; k++) {
                    for (int l = j - N; l <= j + N; l++) {
                        if (k >= 0 && k < nr && l >= 0 && l < nc) {
                            suma += ((f[k][l] - media) * (f[k][l] - media));
                        }
                    }
                }
                var[i][j] = suma / np;

            }
        }

    }
}
