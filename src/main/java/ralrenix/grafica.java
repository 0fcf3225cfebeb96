/*
 * Opens a window that plots one or more series against shared x values. Dibuja builds the window,
 * SerieX scales x into 0 to 400 pixels and picks five tick labels, and SerieY does the same for y.
 * Only the first y series sets the y range, and later series, up to five, reuse it. paint then
 * draws the axes and ticks, and draws each series as connected lines when tipo is 0 or as small
 * circles otherwise.
 */
package ralrenix;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class grafica extends Frame  implements WindowListener, ActionListener
{
	int x[],y[][],numd,n;
	int MaxX,MaxY;
	int posx[],posy[];
	private int numser;
	private int inser;
	private double maxy,miny;
	
    private double etiqx[],etiqy[];
    private Color c[];
    private int pos_ejex,pos_ejey;
	public grafica()
	{
		try{
			jbInit();
			}catch(Exception ex){ex.printStackTrace();}
	}
    int tipo=0;
	private  grafica(String titulo)
	{
	    super(titulo);
	    MaxX=450;MaxY=450;
	    numd=5;
	    setBounds(0,0,500,500);
	    pos_ejex=50;pos_ejey=450;
	    numser=5;
		this.addWindowListener(this);
		etiqx=new double[numd];
		etiqy=new double[numd];
		posx=new int[numd];
		posy=new int[numd];
	    c=new Color[numser];
	    inser=0;
	    c[0]=Color.blue;
	    c[1]=Color.red;
	    c[2]=Color.green;
	    c[3]=Color.darkGray;
	    c[4]=Color.cyan;
	}
	private void SerieX(double x0[])
	{ 	
	    n=x0.length;

	    x=new int[n];
	    double max,min;
	    max=min=x0[0];
	    int i;
	    for( i=1;i<n;i++)
	    {
	        if(x0[i]>max) max=x0[i];
	        if(x0[i]<min) min=x0[i];
	    }
	    // Pixel = (value - min)/(max - min)*400; for x from 0 to 10, the value 5 maps to 200.
	    for( i=0;i<n;i++) x[i]=(int)(((x0[i]-min)/(max-min)*(MaxX-50)));
		double inc=(max-min)/numd,aux;
		// The else pairs with the inner if: for a range of 0 to 10, inc=2 becomes round(2.5)=3,
		// giving labels 0, 3, 6, 9 and 12; ranges of 1 or less keep a fifth of the range.
		if(Math.abs(max-min)>1)
			if(Math.abs(inc)<1) inc=1;
			else inc=Math.round(inc+.5);
	    for(i=0;i<numd;i++)
	    {
			aux=min+inc*i;
			aux=Math.round(aux*10000)/10000.0;
			etiqx[i]=aux;
	        posx[i]=(int)((((etiqx[i]-min)/(max-min)*(MaxX-50))));
	    }
		// When zero lies inside the range, the vertical axis moves to it: from -5 to 5 it sits at
		// 250.
		if(min<0 && max>0)
			pos_ejex+=(int)((-min/(max-min)*(MaxX-50)));
	}
	private void SerieY(double y0[])
	{
		// Series past the fifth are dropped.
		if(inser>=numser) return;
		double max,min,aux;
		if(inser==0)
		{
			y=new int[numser][n];
			
			max=min=y0[0];
			int i;
			for( i=1;i<n;i++)
			{
				if(y0[i]>max) max=y0[i];
				if(y0[i]<min) min=y0[i];
			}
			maxy=max;miny=min;
			double inc=(max-min)/numd;
			// The same nesting as in SerieX applies, whatever the indentation suggests.
			if(Math.abs(max-min)>1)
				if(Math.abs(inc)<1) inc=1;
			else inc=Math.round(inc+.5);
			for(i=0;i<numd;i++)		
			{
				aux=min+inc*i;
				aux=Math.round(aux*10000)/10000.0;
				etiqy[i]=aux;
				posy[i]=(int)((etiqy[i]-min)/(max-min)*(MaxY-50));
			}
			// pos_ejey is measured from the top, so the y=0 line sits at 450 minus its scaled
			// height.
			if(min<0 && max>0)
				pos_ejey=(MaxY-(int)((-min/(max-min)*(MaxY-50))));
		}
		else
		{
			max=maxy;
			min=miny;
		}
		for(int i=0;i<n;i++)
	        y[inser][i]=(int)(((y0[i]-min)/(max-min))*(MaxY-50));
		inser++;
    }	
    public void windowClosed(WindowEvent event)
    {
    }
    public void windowDeiconified(java.awt.event.WindowEvent e)
    {
    }
    public void windowIconified(java.awt.event.WindowEvent e)
    {
    }
    public void windowActivated(java.awt.event.WindowEvent e)
    {
    }
    public void windowDeactivated(java.awt.event.WindowEvent e)
    {
    }
    public void windowOpened(java.awt.event.WindowEvent e)
    {
    }
	public void windowClosing(WindowEvent event)
    	{
       		dispose();
		}
	
	public void actionPerformed(ActionEvent event)
	{
	}
	public void paint (Graphics g)
	{
	    g.setColor(Color.black);
	    g.drawLine(pos_ejex,0,pos_ejex,500);
	    g.drawLine(0,pos_ejey,500,pos_ejey);
	    int i;
	    for(i=0;i<numd;i++)
	    {
	        // Each x label appears twice, along the top and under the horizontal axis.
	        g.drawString(Double.toString(etiqx[i]),50+posx[i],20);
	        g.drawString(Double.toString(etiqx[i]),50+posx[i],pos_ejey+20); 
	        g.drawLine(50+posx[i],pos_ejey-5,50+posx[i],pos_ejey+5);
			
	        g.drawString(Double.toString(etiqy[i]),pos_ejex-20,MaxY-posy[i]);
	        g.drawLine(pos_ejex-5,MaxY-posy[i],pos_ejex+5,MaxY-posy[i]); 
		}
		g.setColor(Color.blue);
		int mm=inser>numser ? numser:inser;
		for(int j=0;j<mm;j++)
		{
	    	g.setColor(c[j]);
	    	// Screen y grows downward, so points are drawn at MaxY minus their scaled height.
	    	if(tipo==0)
	    		for(i=0;i<n-1;i++)
	        		g.drawLine(x[i]+50,MaxY-y[j][i],x[i+1]+50,MaxY-y[j][i+1]);
	    	else
			{
	    		for(i=0;i<n;i++)
	    		{
	        		g.drawOval(50+x[i]-2,MaxY-y[j][i]-2,5,5);
				}
			}
		}
 	}
	public static void Dibuja(String nombre,double x[],double y[])
	{
		grafica g=new grafica(nombre);
		g.SerieX(x);
		g.SerieY(y);
		g.show();
	}
	public static void Dibuja(String nombre,double x[],double y[],int t)
	{
		grafica g=new grafica(nombre);
		g.tipo=t;
		g.SerieX(x);
		g.SerieY(y);
		g.show();
	}
	public static void Dibuja(String nombre,double y[])
	{
		grafica g=new grafica(nombre);
		g.tipo=1;
		// Plots y against its indexes as points and adds a point (-1,0), so that for two or more
		// nonnegative values the vertical axis lands at x=0 and the horizontal axis at y=0.
		double x[]=new double[y.length+1];
		double y1[]=new double[y.length+1];
		int i;
		for(i=0;i<y.length;i++){x[i]=i;y1[i]=y[i];}
		x[i]=-1;y1[i]=0;
		g.SerieX(x);
		g.SerieY(y1);
		g.show();
	}
    private void jbInit() throws Exception
    {
    }

}
