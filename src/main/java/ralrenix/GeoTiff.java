package ralrenix;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 *
 * Clase para darle un tratamiento especial a los datos encontrados
 * en una Imagene Formato geoTIFF
 *
 */
public class GeoTiff {

    String NombreArchivo;
    byte[] header;

    byte[] datos; // es donde estan los datos de la Imagen
    byte[] demas;

    int renglones;
    int columnas;
    int canales;

    public GeoTiff(String nombre) {
        NombreArchivo = nombre;

        header = new byte[8];
        byte[] directorio = new byte[12];
        byte[] aux = new byte[2];
        long tam = 0;
        try {
            RandomAccessFile Dis = new RandomAccessFile(nombre, "r");
            Dis.read(header, 0, 8);  // lee los primeros 8 bytes
            System.out.println("Tama\ufffdo del archivo " + Dis.length() + " BYTES");
            tam = convierte(header, 4, 8); // convierte de bytes a int
            if (tam < 8 || tam > Dis.length()) {
                Dis.close();
                throw new IOException("Desplazamiento de directorio fuera del archivo: " + tam);
            }
            datos = new byte[(int) (tam) - 8];
            Dis.read(datos, 0, ((int) tam) - 8);

            // Leer directorios
            Dis.read(aux, 0, 2);
            // Numero de directorios
            int Num_dir = (int) convierte(aux, 0, 2);
            
            System.out.println("\nInformaci\ufffdn en la Imagen\n");
            System.out.println("Numero de directorios " + Num_dir);
            for (int i = 0; i < Num_dir; i++) {
                Dis.read(directorio, 0, 12);
                Detalla_direc(directorio);
                int tag = (int) convierte(directorio, 0, 2);
                if (tag == 256) {
                    columnas = (int) convierte(directorio, 8, 10);
                }
                if (tag == 257) {
                    renglones = (int) convierte(directorio, 8, 10);
                }
                if (tag == 277) {
                    canales = (int) convierte(directorio, 8, 10);
                }
            }

            Dis.close();
        } catch (IOException e) {
            System.out.println("no pude");
        }

    }

    /**
     *
     * @param d  son 12 bytes de un directorio principal
     */
    public void Detalla_direc(byte[] d) {
        int etiqueta = (int) convierte(d, 0, 2);
        int tipo = (int) convierte(d, 2, 4);
        int contador = (int) convierte(d, 4, 8);
        long valor = convierte(d, 8, 12);
        System.out.print(Tipo_Campo(etiqueta) + " " + tipo_dato(tipo));
        switch (tipo) {
            case 2:
                System.out.println(Codigo_ascii(d));
                break;
            case 3:
            case 4:
                System.out.println("contador = " + contador + " valor " + valor);
                break;
            default:
                System.out.println("No cuantizado ");
        }
    }

    public String Tipo_Campo(int a) {
        switch (a) {
            case 0x100:
                return "Numero de Columnas    ";

            case 0x101:
                return "Numero de Renglones   ";

            case 0x102:
                return "Bits por muestra      ";

            case 0x103:
                return "Compresi\ufffdn de Imagen  ";

            case 0x106:
                return "Intepr. Fotometrica   ";

            case 0x111:
                return "Strip offset          ";

            case 0x115:
                return "Muestras por pixel    ";

            case 0x116:
                return "Rows per Strip        ";

            case 0x117:
                return "Strip bytes count     ";

            case 0x11a:
                return "Resolucion en X       ";

            case 0x11b:
                return "Resolucion en Y       ";

            case 0x11c:
                return "Configuraci\ufffdn plana   ";

            case 0x128:
                return "Unidad de resolucion  ";

            case 0x131:
                return "Software              ";

            default:
                return "No Identificado       ";
        }

    }

    public String Codigo_ascii(byte[] d) {
        String code = "";
        int aux;
        for (int i = 4; i < 12; i++) {
            aux = d[i] < 0 ? 256 + d[i] : d[i];
            code += (char) aux;
        }
        return code;
    }

    public String tipo_dato(int t) {
        switch (t) {
            case 1:
                return "BYTE     ";
            case 2:
                return "ASCII    ";
            case 3:
                return "SHORT    ";
            case 4:
                return "LONG     ";
            case 5:
                return "RATIONAL ";
            default:
                return "OTRO     ";
        }

    }

    public static long convierte(byte[] a, int ini, int fin) {
        long fac = 1;
        long resul = 0;
        for (int i = ini; i < fin; i++) {
            int n = a[i];
            n = n < 0 ? (256 + a[i]) : a[i];

            resul += (n * fac);
            fac *= 256;
        }
        return resul;
    }
    /**
     *
     * @param inc incremento de ancho y alto  1, 2, 4,...
     *                                 normalmente se debe usar 1
     *
     * @param dime  area donde se va a generar la matriz; si es null se usa la imagen completa
     *
     * @return  la imagen en una matriz de [canales][renglones][columnas], En el formato GeoTIFF
     *          la información semacena por columnas y canales por ejemplo
     *          c11, c21, c31, c12, c22, c32,c13, ..., c1n, ...  cij-> es la posicion en el canal i columna j
     *
     *          El archivo se leyo en byte linealmente.
     */
    public double[][][] Giff_a_matriz(int inc, int[][] dime) {
        int i0 = 0;
        int j0 = 0;
        int nr;
        int nc;
        if (dime != null) {
            i0 = dime[0][0] / inc;
            int i1 = dime[0][1] / inc;
            j0 = dime[1][0] / inc;
            int j1 = dime[1][1] / inc;
            nr = i1 - i0;
            nc = j1 - j0;
        } else {
            nr = renglones / inc;
            nc = columnas / inc;

        }

        double[][][] I1 = new double[canales][nr][nc];

        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                for (int k = 0; k < canales; k++) {
                    I1[k][i][j] = val(i + i0, j + j0, k, inc);
                }
            }
        }
        return I1;
    }

    // simplificado para que el origen este arriba y a la izquerda
    int val(int r, int c, int k, int inc) {
        int l = (((r * columnas) + c) * canales) * inc + k;
        int v = datos[l];
        if (v < 0) {
            v += 256;
        }
        return v;
    }
}
