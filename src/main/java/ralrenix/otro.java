/*
 * Builds small experiments on signals and images and shows the results, run through Consola with a
 * 600 by 600 window from main. principal runs only filtro. The other methods are called from
 * nowhere in this class. Each one builds arrays, passes them to static helpers in funciones or
 * registro, and displays the outputs with grafica.Dibuja or GraficaImagen. Several methods read or
 * overwrite the inherited fields nr, nc and esc, so later calls that size arrays from nr and nc
 * depend on which methods ran before.
 */
package ralrenix;

import java.util.Random;

public class otro extends basico{

  public void principal(){

    filtro();
  }
  //---------------------------------------------------------------
  public void filtro(){
    int N= 100;
    double f[]= new double[N];
    double g[]= new double[N];
    // Builds a step input: i > 50 holds from i = 51, so f[50] is 5 and f[51] is 10.
    for( int i=0; i<N; i++)
      f[i]= (i> N/2)? 10:5;
    grafica.Dibuja("inicial",f);
    funciones.Suaviza( f, g, 10, N);
    grafica.Dibuja("salida",g);
  }
  //---------------------------------------------------------------
  public void prueba6(){

    double mask[][];
    double I1[][]= LeeImagen("c:\\alumnos\\usuario\\imgs\\sat01.gif");
    double I2[][]= LeeImagen("c:\\alumnos\\usuario\\imgs\\sat02.gif");
    // The mask is sized from the inherited nr and nc as they stand when this line runs, not from
    // the dimensions of I1 or I2.
    mask = new double[nr][nc];

    int P1[][], P2[][];
    P1= new int[][]{
            {36,197},
            {41,776},
            {468,845},
            {456,164}
    };
    P2= new int[][]{
            {40,209},
            {45,817},
            {492,891},
            {483,176}
    };
    double H[]= new double[7];
    int c[]= new int[2];
    for( int i=0; i<4; i++)
      {
      }
    registro.llena_mask( mask, P1, P2);
    esc= 2;
    GraficaImagen(I1,0);
    GraficaImagen(I2,1);
    GraficaImagen(mask,0);
    
    double I3[][];
    H= registro.Homografia_minimos( P1, P2, c[0], c[1]);

    I3= registro.Mosaico(I1, I2, H, c[0], c[1]);
    GraficaImagen(I3,2);

    H= registro.Homografia_minimos( P1, P2, c[0], c[1]);
    
System.out.println("Centroides "+c[0]+" "+c[1]);    
    registro.Homografia_Tonos(P1, P2, I1, I2, H, c, mask);
    registro.proyeccion(I1,I3,H,c[0],c[1]);
    double sal[][]= registro.Mosaico(I1, I2, H, c[0], c[1]);
    GraficaImagen(sal,3);
  }     
  //---------------------------------------------------------------
  public void prueba5(){
    double I1[][], I2[][], dif[][];
    double mask[][];
    I1= LeeImagen("../../Imagenes/lena.jpg");
    I2= new double[nr][nc];
    mask= new double[nr][nc];
    double I3[][]= new double[nr][nc];
    dif= new double[nr][nc];

    // The 8-element parameter layout used throughout this class; H1 below is the same layout with
    // 1 in positions 0 and 4 and 0 elsewhere.
    double T[]= new double[]{ .9,-.1, 0, .1,.9, 0, 0, 0};
    int P1[][]= new int[4][2];
    int P2[][]= new int[4][2];

    double H1[]= new double[]{ 1, 0, 0, 0, 1, 0 , 0, 0};
    int c[]= new int[2];

    Puntos( P1, P2, T);

    registro.proyeccion(I1, I2, T, 0, 0);

    GraficaImagen(I1,0);
    GraficaImagen(I2,1);

    // H1, c and mask are arrays, so any results Homografia_Tonos writes into them are visible to
    // the prints and the proyeccion call that follow.
    registro.Homografia_Tonos(P1, P2, I1, I2, H1, c, mask);

    for(int i=0; i<8; i++)
      System.out.println(H1[i]);
System.out.println(c[0]+" "+c[1]);
    registro.proyeccion(I1,I3,H1,c[0],c[1]);
    // Per-pixel difference between the re-projected image and I2; all three arrays are nr by nc
    // from the same inherited values.
    for( int i=0; i<nr; i++)
      for( int j=0; j<nc; j++)
        dif[i][j]= I3[i][j]-I2[i][j];
    GraficaImagen(dif,3);
  }
  //---------------------------------------------------------------
  public void Puntos( int P[][], int Q[][], double T[])
  {
    int Qq[][]= new int[][]{
      {50,50},
      {50,80},
      {70,80},
      {70,50}
    };
    double x[]= new double[3];

    for( int i=0; i<4; i++)
    {
      Q[i][0]= Qq[i][0];
      Q[i][1]= Qq[i][1];

      registro.Proyeccion( x, Q[i][0], Q[i][1], T);
      // The components are stored swapped: x[1] becomes the first coordinate and x[0] the second.
      // The int cast truncates toward zero, for example 57.9 becomes 57.
      P[i][0]= (int) x[1];
      P[i][1]= (int) x[0];
    }
  }
  //---------------------------------------------------------------
  public void prueba4(){
    double I1[][], I2[][];
    double mask[][];
    I1= LeeImagen("../../Imagenes/lena.jpg");
    mask= new double[nr][nc];
    double T[]= new double[]{ .4,-.1, 0, .1,.4, 0, 0, 0};

    int P[][]= new int[][]{
      {50,50},
      {50,70},
      {70,70},
      {70,50}
    };
    int Q[][]= new int[][]{
      {80,61},
      {77,83},
      {99,85},
      {102,63}
    };
    double x[]= new double[3];

    I2= new double[nr][nc];
    funciones.proyecccion( I1, I2, T);
System.out.println(I2.length+" "+I2[0].length);
    for( int i=0; i<4; i++)
    {
      registro.Proyeccion( x, Q[i][0], Q[i][1], T);
      P[i][0]= (int) x[1];
      P[i][1]= (int) x[0];
System.out.println(P[i][0]+" "+P[i][1]+" <->"+Q[i][0]+" "+Q[i][1]);
      // Marks each matched point with value 100 so the pairs show up in the displays; the points
      // must lie inside both images or indexing throws.
      I1[P[i][0]][P[i][1]]= 100;
      I2[Q[i][0]][Q[i][1]]= 100;
    }
    GraficaImagen(I1,0);
    GraficaImagen(I2,1);
    double H1[]= registro.Homografia_minimos( P, Q, 0, 0);
System.out.print("Homografia ");
    for( int i=0; i<8; i++)
      System.out.print(H1[i]+" ");
    
    int mr= I2.length;
    int mc= I2[0].length;
    double I3[][]= new double[mr][mc];
    funciones.proyecccion( I1, I3, H1);
    GraficaImagen(I3,2);
    mr= I2.length;
    mc= I2[0].length;
    double dif[][]= new double[mr][mc];
    registro.Minimo(I1, I2, dif, H1, 0, 0, mask);
    GraficaImagen(dif,3);
  }
  //---------------------------------------------------------------
  public void prueba3(){
    // Sets the inherited size to 640 rows by 480 columns. Every first coordinate below must be
    // under 640 and every second one under 480, for example Q[2] = {504, 342}.
    nr= 640; nc=480;
    double I1[][]= new double[nr][nc];
    double I2[][]= new double[nr][nc];
    double mask[][];
    mask= new double[nr][nc];
    int P[][];
    int Q[][];
    P= new int[][]{
      {212, 138},
      {468, 163},
      {474, 320},
      {398, 420}
    };
    Q= new int[][]{
      {176, 133},
      {491, 156},
      {504, 342},
      {394, 467}
    };
    for( int j=0; j<4; j++)
      {
      int k= P[j][0];
      int l= P[j][1];
      I1[k][l]= 100;
      k= Q[j][0];
      l= Q[j][1];
      I2[k][l]= 100;
      }
    GraficaImagen(I1,0);
    GraficaImagen(I2,1);

    double H[]= registro.Homografia_Ptos( P, Q);
    for( int i=0; i<8; i++)
      System.out.print(H[i]+" ");
      // Runs once, after the loop, to end the printed line.
      System.out.println("");
    double H1[]= registro.Homografia_minimos( P, Q, 0, 0);
    for( int i=0; i<8; i++)
      System.out.print(H1[i]+" ");
    double I3[][]= funciones.Mosaico( I1, I2, H1);
    
    // Overwrites the inherited size with the mosaic's dimensions, so later code that reads nr and
    // nc sees the mosaic size.
    nr= I3.length;
    nc= I3[0].length;
    GraficaImagen(I3,2);
    GuardaImagen(I3, "salida.png");
  }
  //---------------------------------------------------------------
  public void prueba2(){
    double x[][]= LeeImagen("../../Imagenes/lena.jpg");
    double y[][]= new double[nr][nc];
    double T[]= new double[]{.5,-.5, 0,
                              .5,.5, 0, 0, 0};
    funciones.proyecccion( x, y, T);
    GraficaImagen(x,0);
    GraficaImagen(y,2);
    
    double w[][];
    w= funciones.Mosaico( x, y, T);
    GraficaImagen(w,1);

    double z[][]= funciones.ImagenTransformada(x,T);
    GraficaImagen(z,3);

  }
  //---------------------------------------------------------------
  public void prueba(){
    double x[][]= LeeImagen("../../imagenes/lena.jpg");
    esc= 2;
    double h[][]= new double[][]{
      {1,1,1,1,1},
      {1,1,1,1,1},
      {1,1,1,1,1},
      {1,1,1,1,1},
      {1,1,1,1,1}
    };
    // y receives the output of all three calls in turn.
    double y[][]= new double[nr][nc];
    funciones.Convolucion(x,y,h);
    GraficaImagen(x,0);
    GraficaImagen(y,1);
    
    funciones.Erosion(x, y, h);
    GraficaImagen(y,2);

    funciones.Dilacion(x, y, h);
    GraficaImagen(y,3);
  }
  //---------------------------------------------------------------
  public void filtra(){
    int N= 64;
    double t= .05;
    double x[]= new double[N];
    double xr[]= new double[N];
    double xi[]= new double[N];
    double g[]= new double[N];
    int n;
    Random r= new Random();
    for( n=0; n<N; n++)
      {
      // A sinusoid of sin(0.5 n) plus Gaussian noise scaled by 0.3; at n = 2 the clean part is
      // sin(1.0), about 0.84.
      x[n]= Math.sin(10*n*t)+ .3*r.nextGaussian();
      xr[n]= x[n];
      // The imaginary part starts at zero because the input is real.
      xi[n]= 0;
      }
    grafica.Dibuja("Entrada", x);
    funciones.fft1(xr, xi, N,-1);
    grafica.Dibuja("fft real",xr);
    grafica.Dibuja("fft imag",xi);
    for( n=0; n<N; n++)
      System.out.println(x[n]+", "+g[n]+", "+xr[n]+", "+xi[n]);
    funciones.Gaussiana(g, 5, .5);
    grafica.Dibuja("Gauss",g);
    for( n=0; n<N; n++)
      {
      // Weights the real and imaginary parts at each index by the same g[n] before fft1 is called
      // again with direction 1.
      xr[n]= xr[n]*g[n];
      xi[n]= xi[n]*g[n];
      }
    funciones.fft1(xr, xi, N, 1);
    grafica.Dibuja("fft real",xr);
    grafica.Dibuja("fft imag",xi);
  }
  //---------------------------------------------------------------
  public void interpola(){
    int    N= 128;
    double x[]= new double[N];
    // T = 5/128 = 0.0390625, so the 128 samples cover t from 0 up to just under 5.
    double T= 5.0/N;
    for( int n=0; n<N; n++)
      {
      x[n]= funcion(n*T);
      }
    // Evaluation points at 1, 1.5 and 2 sample steps; 1.5 lies halfway between samples 1 and 2.
    double v[]= new double[] {1.0, 1.5, 2.0};
    for( int j=0; j<3; j++)
      {
      double t= v[j]*T;
      double a= funciones.Interpola( x, t, T);
      double b= funcion(t);
      // Prints t, the interpolated value, the exact value, and the relative error in percent; a
      // zero exact value makes the percentage infinite or NaN.
      System.out.println(t+" "+a+" "+b+" "+(a-b)*100/b);
      }
  }
  /**
   * sin(10 pi t) has a period of 0.2, which spans 0.2 / 0.0390625 = 5.12 samples.
   */
  public double funcion( double t)
    {
    return( Math.sin( 5* Math.PI* 2* t));
    }
  //---------------------------------------------------------------
  //---------------------------------------------------------------
  //---------------------------------------------------------------
  public static void main( String arg[])
    {
    Consola.run(new otro(),600,600);
    }
  //---------------------------------------------------------------
  
  
  
  }
