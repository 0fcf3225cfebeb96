package ralrenix;

import operaciones.Matrices;

public class registro {

	static public  double lambda; 
	static public  double epsilon = 0.00001;  // error para la convergencia de la solucion 
	static public  double lam0 = 1e-10;       // lambda inicial
	static public  int MAX_ITER = 500;        // Numero maximo de iteraciones del metodo
	static public  double sig_der = 2;        // sigma para el calculo de derivadas numericas
	static public  int Num_Par = 8;           // Numero de parametros de la homografia
	static public  double Lambda_MAX = 1.0e40;// lambda maximo para el algoritmo LM de LS
	static public  double mu = 10;


/**********  M  E  T  O  D  O    ****************************/
static public double [] Homografia_Ptos(int Q[][],int P[][]){
      int i;
      double A[][] = new double[8][9];        // Matriz de restricciones de puntos
      double W[] = new double[9];             // W en el SVD
      double V[][] = new double[9][9];        // V en el SVD 
      int imin=0;                             // indice del punto del SVD
      double min;                             // minima norma-2 del SVD
      double [] H = new double[8];            // resultado
      
      // Exactly four correspondences are used, two rows each, giving the 8x9 system A h = 0.
      // Points are stored as [row, column], so index 0 is y.
      for(i=0;i<4;i++){
              // primer punto en referencia Q
		double y    = P[i][0];
		double yp   = Q[i][0];
                double x    = P[i][1];
                double xp   = Q[i][1];
		double w    = 1;
		double wp   = 1;
              
               A[2*i][0]=0;     A[2*i][1]=0;   A[2*i][2]=0;
             
               A[2*i][3]=-wp*x; A[2*i][4]=-wp*y;   A[2*i][5]=-wp*w; 
               
               A[2*i][6]=yp*x;   A[2*i][7]=yp*y;   A[2*i][8]=yp*w;
               
               // segundo punto en referencia P
               A[2*i+1][0]=wp*x;   A[2*i+1][1]=wp*y;   A[2*i+1][2]=wp*w;
               
               A[2*i+1][3]=0;     A[2*i+1][4]=0;   A[2*i+1][5]=0;
               
               A[2*i+1][6]=-xp*x;   A[2*i+1][7]=-xp*y;   A[2*i+1][8]=-xp*w;
               
      }
      Matrices.svdcmp(A,8,9,W,V);   // descomposicion en valores singulares 
      //Encontrar el menor valor singular 
      min = W[0];
      // The column of V for the smallest singular value is the least-squares null vector of A.
      for(i=0;i<9;i++){
          if (min > W[i]){
              imin = i;
              min  = W[i];
          }
      }
      // llenar la matriz Homografica H a partir de la columna de V del menor valor singular
      for(i=0;i<8;i++) H[i] = V[i][imin]/V[8][imin];  // un termino unitario
      return H;
    
}
//................................................................................................................

static public void Homografia_Tonos(int [][] P1, int [][] P2,double I1[][],double I2[][],double H0[],int c[],double mask[][]){
    int nr = I1.length;
    int nc = I1[0].length;
    double dif[][] = new double[nr][nc];
    // The centroid of P2 is the origin for both the point fit and the intensity refinement.
    centroide(P2,c);
    double [] H1 = Homografia_minimos(P1,P2,c[1],c[0]); // Homografia de los puntos
     
    // Minimo refines H1 in place, so H0 receives the refined parameters.
    Minimo(I1, I2, dif, H1, c[0], c[1], mask);  // Ecualiza diferencia de Intensidades 
    int i;
    for (i=0;i<8;i++) H0[i] = H1[i];
}
//................................................................................................................

static public double [] Homografia_minimos(int [][] Q, int [][] P, int x0, int y0){
      int  i;
      // Each correspondence gives two equations. With the ninth entry fixed to 1 its terms move to
      // b, leaving 8 unknowns, so at least 4 points are needed. Coordinates are shifted by (x0,
      // y0) to condition the normal equations.
      int n_ptos = Q.length;        // Numero de puntos de correspondencia
      double A[][] = new double[2*n_ptos][8];        // Matriz de restricciones de puntos
      double At[][] = null;            // transpuesta de matriz A (8 x 2*n_ptos)
      double C[][] =  null;            // matriz A^t * A  (8 x 8)
      double[] b = new double[2*n_ptos];// vector b usado en minimos cuadrados   .... A^t A X = A^t b
      double[]  bt = new double[8];     // vector A^t b es vector de numeros reales (8 x 1)
      double [] H  = new double[8];    // resultado
      
      // Condiciona los puntos fuente y destino para mejorar el desempeño
      for(i=0;i<n_ptos;i++){
              // primer punto en referencia Q
		double yp   = Q[i][0] -y0;
                double xp   = Q[i][1] -x0;
		double wp   = 1;
		double y    = P[i][0] -y0;
		double x    = P[i][1] -x0;
		double w    = 1;
              
               // Columns 0-2 of even rows and columns 3-5 of odd rows stay at Java's default zero.
               A[2*i][3]=-wp*x;A[2*i][4]=-wp*y;A[2*i][5]=-wp*w; 
               A[2*i][6]= yp*x;A[2*i][7]= yp*y;
               b[2*i] = -yp*w;
              
               // segundo punto en referencia P
               A[2*i+1][0]= wp*x;A[2*i+1][1]= wp*y;A[2*i+1][2]= wp*w;
               A[2*i+1][6]=-xp*x;A[2*i+1][7]=-xp*y;
               b[2*i+1] = xp*w;
      }
      At = Matrices.transpuesta(A);
      // Solves the normal equations Aᵀ A H = Aᵀ b.
      C  = Matrices.multiplica(At,A);
      bt = Matrices.multiplica(At,b);
      Matrices.SolucionSL(C,H,bt);
         
      return H;
    
}
//................................................................................................................
static public double Minimo(double I1[][],double I2[][],double [][] dif,double [] T,int i0,int j0, double mask[][])
{
     int i,j,k,ii,jj;
     double e1,e0;
     String salida;
     int iter=0;
     int M = Num_Par;    // Numero de parametros 
     
     int nr = I2.length;
     int nc = I2[0].length;
     double [] g = new double[M];       // gradiente del criterio
     double [][] H = new double[M][M];   // matriz Hessiana
     double [][] Im = new double[nr][nc];// imagen del mosaico
     double [][] dIx = new double[nr][nc];  //  derivada en x de la imagen
     double [][] dIy = new double[nr][nc];  //  derivada en y de la imagen
     double [] J = new double[M];           // Jacobiano
     double dN[] = new double[2];        //  para corregir derivadas
     double x[] = new double[3];         //  variables temporales
     double fac[] = new double[2];       //  para calcular derivadas segunda
     lambda = lam0;
     
     e1 = error(I1,I2,T,i0,j0,mask);
     // Iterates until the error stops falling, falls by no more than epsilon, or MAX_ITER passes
     // have run. LM_LS updates T in place.
     do{ //  *** M  E  T  O  D  O     L  S ***
           iter++;
           proyeccion(I1,Im,T,i0,j0);
           funciones.DerivadaX(Im,dIx,sig_der,nr,nc);
           funciones.DerivadaY(Im,dIy,sig_der,nr,nc);
           
           //***** Calculo de: Hessiano (H) y gradiente del error (g) */
           for(i=0;i<M;i++){
                    g[i] = 0;
                    for(j=0;j<M;j++){
                                 H[i][j] = 0;
                    }
           }
           for(i=0;i<nr;i++){ 
              for(j=0;j<nc;j++){ 
                 // Only pixels whose mask is exactly 1 enter the gradient, the Hessian and the
                 // error. dif is left untouched elsewhere.
                 if(mask[i][j]==1){
                   // Coordinates are taken relative to (i0, j0), the same origin that error and
                   // proyeccion use, so T must be expressed about that point.
                   Proyeccion(x,i-i0,j-j0,T);
                   dif[i][j] = Im[i][j] - I2[i][j];
                   double dif2 = dif[i][j]*dif[i][j];
                   Derivada_error(fac, dif2);
                   // Image gradients are taken on the warped image Im. This maps them through the
                   // inverse Jacobian of the homography at x, giving derivatives with respect to
                   // the projected coordinates.
                   Corrige_Derivadas(dN,T,dIx[i][j],dIy[i][j],i,j,x);
                   double dx    = dN[0];
                   double dy    = dN[1];
                   Jacobiano(J,i-i0,j-j0,x,dx,dy);
                   // fac holds the derivative factors of dif^2: the gradient term is 2·dif·J and
                   // the Gauss-Newton Hessian term is 2·J·Jᵀ. Second derivatives of the warp are
                   // dropped.
                   for(k=0;k<M;k++) g[k] +=  J[k] * dif[i][j] * fac[0];
                   for(ii=0;ii<M;ii++) for(jj=0;jj<M;jj++) H[ii][jj] += J[ii]*J[jj] * fac[1];
                 }
              }
           }       
           e0 = e1;
           e1 = LM_LS(H,g,T,I1,I2,e0,i0,j0,mask);        //Levenberg Marquardt
           
           salida = "";
           
           salida +="Iteracion "+iter+" error = \t"+e1;
           System.out.print(salida);
           imprime(T);
           
     } while ((e1 < e0) && ((e0-e1)>epsilon) && iter < MAX_ITER); 
     
     salida ="Solucion LS en ";
     salida +="Iteracion "+iter+" error = \t"+e1;
     System.out.print(salida); 
     imprime(T);
     return e1; // Retorna el menor error obtenido 
     
     
 } 
 
 private static void Jacobiano(double [] J, int i, int j, double [] x,double dx, double dy){
           // Partial derivatives of the warped intensity with respect to T[0]..T[7], by the
           // quotient rule on x[0] = (T0 j + T1 i + T2)/x[2] and the like.
           J[0]= dx*j/x[2]; J[1]= dx*i/x[2];J[2]= dx/x[2];           
           J[3]= dy*j/x[2]; J[4]= dy*i/x[2];J[5]= dy/x[2];
           J[6]=-j*(x[0]*dx+x[1]*dy)/x[2];J[7]=-i*(x[0]*dx+x[1]*dy)/x[2];
 
 }
//------------------------------------------------------------------------
  public static void Proyeccion(double []x,int i,int j,double[] T){
           // T is a 3x3 homography in row order with its last entry fixed to 1. j is the column
           // (x) and i is the row (y). A zero denominator gives infinite coordinates.
           x[2] = T[6]*j+T[7]*i+1;
           x[0] = (T[0]*j+T[1]*i+T[2])/x[2];
           x[1] = (T[3]*j+T[4]*i+T[5])/x[2];
  }
//------------------------------------------------------------------------
  public static void proyeccion(double [][] f,double [][] g,double [] T,int i0,int j0){ 
  // g es la imagen deformada
  int i,j;
  double [] x = new double[3]; 
  int nr = g.length;
  int nc = g[0].length;
           for(i=0;i<nr;i++){
              for(j=0;j<nc;j++){
                 Proyeccion(x,i-i0,j-j0,T);
                 g[i][j] = funciones.bilineal(f,x[0]+j0,x[1]+i0);
                 
              }         
           }
  }
//------------------------------------------------------------------------

private static void norma(double[]T, double [] T0){
        int i;
        double dif2=0;
        dif2=0; 
        for(i=0;i<8;i++) dif2 += (T[i]-T0[i])*(T[i]-T0[i]);
}
//------------------------------------------------------------------------
private static double  LM_LS(double [][] H0,double[] g0,double T0[],double[][] x,double [][] y,double e0,int i0,int j0,double mask[][])
{
      // Actualiza parametros de la Homografica por Levenberg-Marquardt
      int i,j;
      double T1[] = new double[Num_Par];
      // This local lambda hides the static field and restarts at lam0 on every call.
      double lambda=lam0;
      double e1;     
      double dT[]=  new double[Num_Par];          // incremento de los parametros 
      double H[][] =  new double[Num_Par][Num_Par];  // matriz Hessiana corregida
      double g[]   = new double[Num_Par];			// gradiente del error
      
      // Levenberg-Marquardt trial loop: add lambda to the diagonal, solve, and multiply lambda by
      // 10 while the error grows. Starting from 1e-10 it stops at Lambda_MAX = 1e40, so a call
      // makes at most about 50 solves.
      do{
          for(i=0;i<Num_Par;i++){
              g[i] = g0[i];
              for(j=0;j<Num_Par;j++){
                  H[i][j] =H0[i][j];
                  //Condicion de la  matriz Hessiana
                  if(i==j)  H[i][j] += lambda;      
              }
          }
          // invertir H (solucion del sistema de ecuaciones)
	  // Solucion del sistema Hx = g   
          funciones.sol(H,dT,g);
          // The step is subtracted because g is built from (warped minus target) times J, so it is
          // the gradient of the error.
          for(i=0;i<Num_Par;i++) T1[i] =  (T0[i]-dT[i]);
          //Error
          e1 =  error(x,y,T1,i0,j0,mask); // nuevo error

          //Calcula solución mediante LM
          if( e1 > e0) lambda  *=   10.0; 
          
       }while( (e1>e0) & (lambda < Lambda_MAX) );
       
       //Fija nuevo valor de lambda
       lambda = (lambda > lam0) ? lambda / 10.0: lambda; 
       // Actualiza parámetros 
       if( e1 < e0 ){
              // T0 is overwritten only when the error dropped. Otherwise e0 is returned unchanged,
              // which makes the e1 < e0 test in Minimo end the outer loop.
              for(i=0;i<Num_Par;i++) T0[i] = T1[i]; 
              return e1;
       }
       else return e0;
       
 }
 
 // ......................E R R O R      e n t r e      i m a g e n e s ......................
 private static double error(double [][] I1, double [][] I2, double [] T,int i0,int j0,double [][] mask)
 	// I1 es la referencia [nr,nc] e I2 es la imagen deformada
 	{
                int i,j;
		double err=0;
		double dif;
                double [] x = new double[3]; 
                int nr = I1.length;
                int nc = I1[0].length;
		for(i=0;i<nr;i++){
                            for(j=0;j<nc;j++){
                                if(mask[i][j]==1){
                                   Proyeccion(x,i-i0,j-j0,T);
                                   // Sum of squared differences between I1 sampled at the
                                   // projected point and I2, over mask pixels only. Returns 0 when
                                   // no mask entry is 1.
                                   dif = funciones.bilineal(I1,x[0]+j0,x[1]+i0)-I2[i][j];
                                   err = err + funcion_error(dif);
                                }
                            }
                }
		return err;
 	}
//-------------------------------------------------------------------
private static  double funcion_error(double dif){
	  return dif*dif;
  }
 
//-------------------------------------------------------------------
 private static void Derivada_error(double [] fac,double dif2){
     fac[0] = 2;
     fac[1] = 2;
  }
 private static void Corrige_Derivadas(double [] dIn,double[] T,double dx,double dy,int i,int j,double [] x){
//-------- C o r r i g e   T e r m i n o   d e   p r o y e c c i o n  de las  derivdas
              double Djx,Djy; //derivadas de j respecto de (x,y)
              double Dix,Diy; //derivdas de i respecto de (x,y)
              double det,fac;
              det = (T[3]*T[7]-T[4]*T[6])*x[0] + (T[1]*T[6]-T[0]*T[7])*x[1]  + (T[0]*T[4]-T[1]*T[3]);
              fac = T[0]*(T[4]-T[5]*T[7])-T[1]*(T[3]-T[5]*T[6])+T[2]*(T[3]*T[7]-T[4]*T[6]);
              fac  = fac/det/det;
              Djx  = fac*(T[4]-T[7]*x[1]);
              Djy  = fac*(T[7]*x[0]-T[1]);
              Dix  = fac*(T[6]*x[1]-T[3]);
              Diy  = fac*(T[0]-T[6]*x[0]);
              dIn[0] = dx*Djx + dy*Dix;
              dIn[1] = dx*Djy + dy*Diy;         
  
  }


// .........................................................................

		private static void imprime(double [] T){
                String salida=" T = {";
                int i, n=T.length;
                for(i=0;i<n-1;i++){
				salida+=T[i]+",";
                }
                salida+= T[n-1]+"}";
                System.out.println(salida);
		}
// ------------------------------------------------------------------------
   private static double round(double a){
      a=((int)(a*10000.0+0.5))/10000.0;
      return a;
   
   }
   private static void centroide(int [][] P,int [] c){

              int i,n=P.length,sx=0,sy=0;
              for(i=0;i<n;i++){
                 sx = sx + P[i][0];
                 sy = sy + P[i][1];                 
              }
              // Integer division truncates: rows 10 and 11 give 21/2 = 10. An empty P throws
              // ArithmeticException.
              c[0] = sx/n;
              c[1] = sy/n;
   
   }
  // ---------------------------------------------------------------
  public static void llena_mask(double [][] mask,int [][] P1,int [][] P2){
  
          // Only P2 is read. P1 is not used.
          convexo.llena_mask(mask,P2); 
          
  }
//---------------------------------------------------------------
public  static void Min_Max(int [][] P,int[] m,int j){
// busca Max y Min en la coordenada j de P
// j = 0 para y's  y j=1 para x's

    int i,n=P.length;
    // m[0] becomes the minimum and m[1] the maximum. P must hold at least one point.
    m[0] = P[0][j];
    m[1] = P[0][j];
    
    for(i=0;i<n;i++){
       if (m[0] > P[i][j]) m[0] =  P[i][j];
       if (m[1] < P[i][j]) m[1] =  P[i][j];
       
    }

}
//--------------------------------------------------------------------------------
public static double [][] Mosaico(double [][]Ori,double [][] Des,double [] T,int i0,int j0){
           
           double A[][] = new double[3][3];
           double Ainv[][] = new double[3][3];
           int nr = Ori.length;
           int nc = Ori[0].length;
           
           int mr = Des.length;
           int mc = Des[0].length;
           
//Genera imagen de salida (In) de tamaño ampliado
            A[0][0] = T[0];A[0][1] = T[1];A[0][2] = T[2];
            A[1][0] = T[3];A[1][1] = T[4];A[1][2] = T[5];
            A[2][0] = T[6];A[2][1] = T[7];A[2][2] = 1;
            // Ainv maps the corners of Ori's frame, taken about (j0, i0) as T is, and their
            // bounding box sets the output size. The box is widened to hold all of Des.
            funciones.inversa(A,Ainv);

            double x0,y0,x1,y1,x2,y2,x3,y3,z;
                              
            x0  = Ainv[0][0]*(-j0)   + Ainv[0][1]*(-i0)   + Ainv[0][2];
            y0  = Ainv[1][0]*(-j0)   + Ainv[1][1]*(-i0)   + Ainv[1][2];
              z = Ainv[2][0]*(-j0)   + Ainv[2][1]*(-i0)   + Ainv[2][2];
            x0 = x0/z + j0; y0 = y0/z + i0;
            x1  = Ainv[0][0]*(nc-j0) + Ainv[0][1]*(-i0)   + Ainv[0][2];
            y1  = Ainv[1][0]*(nc-j0) + Ainv[1][1]*(-i0)   + Ainv[1][2];
              z = Ainv[2][0]*(nc-j0) + Ainv[2][1]*(-i0)   + Ainv[2][2];
            x1 = x1/z + j0; y1 = y1/z + i0;
            x2  = Ainv[0][0]*(-j0)   + Ainv[0][1]*(nr-i0) + Ainv[0][2];
            y2  = Ainv[1][0]*(-j0)   + Ainv[1][1]*(nr-i0) + Ainv[1][2];
              z = Ainv[2][0]*(-j0)   + Ainv[2][1]*(nr-i0) + Ainv[2][2];
              x2 = x2/z + j0; y2 = y2/z + i0;
            x3  = Ainv[0][0]*(nc-j0) + Ainv[0][1]*(nr-i0) + Ainv[0][2];
            y3  = Ainv[1][0]*(nc-j0) + Ainv[1][1]*(nr-i0) + Ainv[1][2];
              z = Ainv[2][0]*(nc-j0) + Ainv[2][1]*(nr-i0) + Ainv[2][2];
              x3 = x3/z + j0; y3 = y3/z + i0;
                                  
            int Di0 = (int)Min(Min(Min(y0,y1),Min(y2,y3)),0);
            int Dj0 = (int)Min(Min(Min(x0,x1),Min(x2,x3)),0);
            int Di1 = (int)Max(Max(y0,y1),Max(y2,y3));
            int Dj1 = (int)Max(Max(x0,x1),Max(x2,x3));
            if(Dj1 < mc) Dj1 = mc;
            if(Di1 < mr) Di1 = mr;
            
            double [][] In = new double[Di1-Di0][Dj1-Dj0];
            int i,j;
            for(i=0;i<mr;i++){
                   for(j=0;j<mc;j++){
                        // Des is copied first, then the warped Ori is placed wherever its
                        // bilinear sample is nonzero. Where the sample is zero, the Des value
                        // stays.
                        In[i-Di0][j-Dj0] = Des[i][j];
                   }
            }
            for(i=Di0;i<Di1;i++){
                   for(j=Dj0;j<Dj1;j++){
                      double x = T[0]*(j-j0) + T[1]*(i-i0) + T[2];
                      double y = T[3]*(j-j0) + T[4]*(i-i0) + T[5];
                        z = T[6]*(j-j0) + T[7]*(i-i0) + 1;
                      x = x / z;
                      y = y / z;
                      z = funciones.bilineal(Ori,x+j0,y+i0);
                      if(z!=0) In[i -Di0][j -Dj0]  =z;
                   }
            }
           
            return In;
}

//......................................................................
public static  double Min(double x,double y){
            return  (x < y) ? x :y;
        }
//......................................................................
public static double Max(double x, double y){
            return (x> y) ? x : y; 
        }

//.......................................................................
}
