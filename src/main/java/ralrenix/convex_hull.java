/*
 * Demonstrates the hull fill: four random points in a blank 100 by 100 image, shown before and
 * after convexo.llena_mask fills their hull.
 */
package ralrenix;

import java.util.Random;

public class convex_hull extends basico
{
	public convex_hull(){}
	public void principal()
	{
		nr=100;nc=100;
		int M=4;
		int P[][]=new int[M][2];
		Random r=new Random();
		double I1[][]=new double[nr][nc];
				
		for(int k=0;k<M;k++)
		{
			int i=(Math.abs(r.nextInt()%nr));
			int j=(Math.abs(r.nextInt()%nc));
			P[k][0]=i;P[k][1]=j;
		}
		GraficaImagen(I1,0);	
		
		convexo.llena_mask(I1,P);
		GraficaImagen(I1,1);
	}
}
