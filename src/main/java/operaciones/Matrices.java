package operaciones;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/**
 * Matrix operations for registro; the numerical work is handed on to commons-math3.
 */
public class Matrices {

    /**
     * Singular value decomposition of the m x n matrix a: w gets the n singular values and the
     * columns of the n x n matrix v the matching right singular vectors. With m < n the matrix is
     * padded with zero rows, so v is still a full basis and the missing values are 0.
     */
    public static void svdcmp(double[][] a, int m, int n, double[] w, double[][] v) {
        double[][] b = new double[Math.max(m, n)][n];
        for (int i = 0; i < m; i++) {
            System.arraycopy(a[i], 0, b[i], 0, n);
        }
        SingularValueDecomposition svd = new SingularValueDecomposition(new Array2DRowRealMatrix(b, false));
        double[] s = svd.getSingularValues();
        double[][] V = svd.getV().getData();
        for (int j = 0; j < n; j++) {
            w[j] = s[j];
            for (int i = 0; i < n; i++) {
                v[i][j] = V[i][j];
            }
        }
    }

    public static double[][] transpuesta(double[][] a) {
        return new Array2DRowRealMatrix(a, false).transpose().getData();
    }

    public static double[][] multiplica(double[][] a, double[][] b) {
        return new Array2DRowRealMatrix(a, false).multiply(new Array2DRowRealMatrix(b, false)).getData();
    }

    public static double[] multiplica(double[][] a, double[] x) {
        return new Array2DRowRealMatrix(a, false).operate(x);
    }

    /**
     * Solves C x = b by LU decomposition with partial pivoting; C and b are left unchanged.
     */
    public static void SolucionSL(double[][] C, double[] x, double[] b) {
        double[] s = new LUDecomposition(new Array2DRowRealMatrix(C)).getSolver().solve(new ArrayRealVector(b)).toArray();
        System.arraycopy(s, 0, x, 0, s.length);
    }
}
