/*
 * Fills the convex polygon spanned by a set of points in an image. ConvexHull and SubHull put the
 * hull vertices, in order, into the static xhull, yhull and nhull fields; linea2D draws each edge,
 * including the closing one, as 1s; a row scan then fills between edges. The static fields are
 * shared by every call and are reset at the start of llena_mask.
 */
package ralrenix;

public class convexo
{
	
	private static int[] xhull, yhull;
	private static int	nhull;

	public convexo(){	}
	public static void llena_mask(double I1[][],int[][] P)
	{
		int j,i,k;
		int M=P.length;
		int nr=I1.length,nc=I1[0].length;
		int[] x=new int[M];
		int[] y=new int[M];
		
		xhull = new int[M];
		yhull = new int[M];
		nhull=0;
		for(k=0;k<M;k++)
		{
			x[k]=P[k][0];
			y[k]=P[k][1];
		}
		ConvexHull(x,y,M);
		for(k=0;k<nhull-1;k++) 
			linea2D(xhull[k],yhull[k],xhull[k+1],yhull[k+1],I1);
		linea2D(xhull[nhull-1],yhull[nhull-1],xhull[0],yhull[0],I1);
		
		// Each row is filled from the end of its first run of 1s up to the next 1: with edge
		// pixels at 3 and 7 it fills 4 to 6, and rows with one run or none stay as they are.
		for(i=0;i<nr;i++)
		{
			int j0=0,j1;
			for(j=0;j<nc;j++)
				if(I1[i][j]==1)
				{
					j0=j;break;
				}
			for(j=j0+1;j<nc;j++)
				if(I1[i][j]!=1)
				{
					j0=j;break;
				}
			j1=j0;
			for(j=j0+1;j<nc;j++)
				if(I1[i][j]==1)
				{
					j1=j;break;
				}
			for(j=j0;j<j1;j++) 
					I1[i][j]=1;
		}
	}
	
	
	private static void linea2D(int x0,int y0,int x1,int y1,double[][] I)
	{
		if(Math.abs(y1-y0)>Math.abs(x1-x0)) 
			linea_punto_medio(y0,x0,y1,x1,1,I);
		else 
			linea_punto_medio(x0,y0,x1,y1,0,I);
	}
	
	
	private static void linea_punto_medio(int x0,int y0,int x1,int y1,int m,double[][] I)
	{
	   //trazo de linea por punto medio; m=1 intercambia filas y columnas
	   if(x0>x1)
	   		linea_punto_medio(x1,y1,x0,y0,m,I);
	   else
	   {
		   int dx = x1 - x0;
		   int dy = y1 - y0;
		   
		   int d, incr_E, incr_NE, x, y, pendiente;
		   
		   if (dy < 0) { pendiente = -1; dy = -dy;}
		   else pendiente = 1;
		   
		   d = 2*dy - dx;
		   incr_E = 2*dy;
		   incr_NE = 2*(dy - dx);
		   // From (0,0) to (4,2) the midpoint steps mark (0,0), (1,0), (2,1), (3,1) and (4,2).
		   for (x=x0,y=y0; x <= x1; )
		   {
			   	if (m==0) I[x][y] =1;
			   	else I[y][x] =1;
			   	if (d <= 0) d += incr_E;
			   	else 
			   	{ 
			   		d += incr_NE; 
			   		y+=pendiente; 
			   	}
			   	x++;
		   }
	   }
	}

	private static void ConvexHull(int[] x, int[] y, int n)
	{
	   int x0,x1,y0,y1;
	   x0=x1=x[0];y0=y1=y[0];
	   
	   for(int i=1;i<n;i++)
	   {
	      if(x0>x[i]){ x0=x[i];y0=y[i];}
	      if(x1<x[i]){ x1=x[i];y1=y[i];}
	   }

	   SubHull(x, y, x0, y0, x1, y1, n);
	   SubHull(x, y, x1, y1, x0, y0, n);
	}
	
	/**
	 * Keeps the points strictly on one side of the line from (x0,y0) to (x1,y1), recurses through
	 * the farthest one, and records (x0,y0) as a vertex once no point lies beyond the edge.
	 */
	private static void SubHull(int []x, int[]y, int x0, int y0, int x1, int y1, int np)
	{
	   int xm=0,ym=0;
	   float d,max=-10;
	   int xn[]=new int[np],yn[]=new int[np];
	   int j=0;

	   for(int i=0;i<np;i++)
	   {
	       if(det(x0,y0,x1,y1,x[i],y[i])<0)
	       {
	          // This is reached only when det is negative, which cannot happen when the two ends
	          // coincide, so dist never divides by zero.
	          d=dist(x0,y0,x1,y1,x[i],y[i]);
	          if(d>=max){max=d;xm=x[i];ym=y[i];}
	          xn[j]=x[i];yn[j]=y[i];
	          j++;
	       }
	   }
	   if(j<1)
	   {
	   		xhull[nhull]=x0;yhull[nhull]=y0;
	   		nhull++;
	   		return;
	   }
	   SubHull(xn,yn,x0,y0,xm,ym,j);
	   SubHull(xn,yn,xm,ym,x1,y1,j);
	}
	
	/**
	 * Twice the signed area of triangle a, b, c, whose sign tells the side of line ab that c lies
	 * on: a=(0,0), b=(1,0), c=(0,1) gives 1.
	 */
	private static int det(int xa,int ya,int xb,int yb,int xc,int yc)
	{
		int d=xb*yc-xc*yb-xa*yc+xc*ya+xa*yb-xb*ya;
		return d;
	}

	private static float dist(int xa,int ya,int xb,int yb,int xc,int yc)
	{
	   	float dx=xb-xa;
	   	float dy=yb-ya;
	   	float d=Math.abs(-dy*(xc-xa)+dx*(yc-ya))/(float)Math.sqrt(dx*dx+dy*dy);
	   	return d;
	}
}
