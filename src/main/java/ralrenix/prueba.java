/*
 * Runs small console checks of the funciones Fourier routines on fixed one- and two-dimensional
 * arrays and prints the inputs and outputs. main runs only dos and tres; parabola is not called
 * from this class. Every method allocates its own arrays and shares no state with the others.
 */
package ralrenix;

public class prueba{
  //---------------------------------------------------------------
  public static void parabola(){
    int N= 32;
    double xr[]= new double[N];
    double xi[]= new double[N];
    double yr[]= new double[N];
    double yi[]= new double[N];
    double zr[]= new double[N];
    double zi[]= new double[N];
    int i;
    // Builds a symmetric input: xr[i] = i*i for i up to 10, mirrored so xr[N-i] = xr[i]. For
    // example xr[31] = 1 and xr[22] = 100. Indices 11 through 21 stay 0, and the loop only resets
    // indices below 16, so it never clears the mirrored values.
    for( i=0; i<N/2; i++)
      {
      xr[i]= xi[i]= 0;
      if(i<=10)
      {
        xr[i]= i*i;
        if(i>0)
          xr[N-i]= xr[i];
      }
      }
    for( i=0; i<N; i++)
      System.out.println(xr[i]);
    
    funciones.Fourier( xr, xi, yr, yi);
    
    for( i=0; i<N; i++)
      System.out.println("{"+yr[i]+", "+yi[i]+"}, ");
    
    // zr and zi receive the result of passing yr and yi back through Inversa_Fourier, and the two
    // are printed side by side.
    funciones.Inversa_Fourier( yr, yi, zr, zi);
    for( i=0; i<N; i++)
      System.out.println(zr[i]+" "+zi[i]);
    }
  //---------------------------------------------------------------
  public static void dos(){
    double xr[][]= new double[][]{
                            {1, 4, 1, 1},
                            {1, 1,-1, 1}
                        };
    int nr= xr.length;
    int nc= xr[0].length;
    // xi stays all zeros, so the two-dimensional input is purely real.
    double xi[][]= new double[nr][nc];
    double yr[][]= new double[nr][nc];
    double yi[][]= new double[nr][nc];
    double ur[]= new double[]{1, 4, 1, 1};
    double ui[]= new double[]{0, 0, 0, 0};
    double vr[]= new double[]{0, 0, 0, 0};
    double vi[]= new double[]{0, 0, 0, 0};
    funciones.Fourier( ur, ui, vr, vi);
    for( int i=0; i<4; i++)
      System.out.println(vr[i]+" j "+vi[i]);
System.out.println("**********");
    // Runs Fourier_R on the same input and overwrites vr and vi, so the two printouts can be
    // compared.
    funciones.Fourier_R( ur, ui, vr, vi);
    for( int i=0; i<4; i++)
      System.out.println(vr[i]+" j "+vi[i]);

    funciones.Inversa_Fourier( xr, xi, yr, yi);
    for( int i=0; i<nr; i++)
      {
      for( int j=0; j<nc; j++)
        System.out.print(yr[i][j]+" "+yi[i][j]+" ");
      System.out.println("");
      }
    // yr and yi are reused, so this overwrites the Inversa_Fourier result printed above.
    funciones.Fourier_R( xr, xi, yr, yi);
    for( int i=0; i<nr; i++)
      {
      for( int j=0; j<nc; j++)
        System.out.print(yr[i][j]+" "+yi[i][j]+" ");
      System.out.println("");
      }
    }
  //---------------------------------------------------------------
  public static void tres(){
    double xr[]= new double[]{1, 4, 1, 1};
    double xi[]= new double[]{0, 0, 0, 0};
    double yr[]= new double[]{0, 0, 0, 0};
    double yi[]= new double[]{0, 0, 0, 0};
    funciones.Fourier( xr, xi, yr, yi);
    for( int i=0; i<4; i++)
      System.out.println(yr[i]+" "+yi[i]);

    funciones.Fourier_R( xr, xi, yr, yi);
    for( int i=0; i<4; i++)
      System.out.println(yr[i]+" "+yi[i]);

  }
  //---------------------------------------------------------------
  public static void main( String arg[])
    {
    // The lines of asterisks separate the output of dos from the output of tres.
    dos();
    System.out.println(" ***********");
    System.out.println(" ***********");
    System.out.println(" ***********");
    System.out.println(" ***********");
    System.out.println(" ***********");
    tres();
    }
}
