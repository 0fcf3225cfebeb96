/*
 * Runs image experiments inside an applet: the Iniciar button starts a worker thread that calls
 * principal(), which subclasses override to read images into double arrays, process them and show
 * the results. GraficaImagen and its variants turn an array into a BufferedImage and a caption in
 * one of four display slots, then pausa requests a repaint so that paint draws the filled slots in
 * a two by two grid under the log. The fields nr, nc and esc are shared by reading, display and
 * paint: each display call overwrites nr and nc with the latest array's size, and paint draws
 * every slot at that size divided by esc. Messages reach the text area through imprime.
 */
package ralrenix;

import java.awt.Button;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.JApplet;

public class basico extends JApplet implements Runnable
{
    Thread hilo=null;
    /**
     * Display slots 0 to 3, filled by the GraficaImagen methods; paint skips any slot that is
     * still null.
     */
    BufferedImage I[];
    String[] mensaje;
    String salida;
    public int nr,nc;
    ManejaImagen Img;
    /**
     * Display divisor: paint shows images at nr/esc by nc/esc pixels, so a value of 2 halves them.
     */
    public float esc;
    int Nframe;

    public void init()
    {
        nc=0;
        nr=0;
        I=new BufferedImage[4];
        mensaje=new String[4];
        salida="";
        Img=new ManejaImagen();
        esc=1;
        Nframe=4;
    }
    public void start()
    {
    }
    public void principal()
    {
    }
    /**
     * Returns the grayscale image as rows by columns and grows the applet to fit it; with esc=1 a
     * 100 by 200 image gives a 680 by 450 applet.
     */
    public double[][] LeeImagen(String nombre)
    {
        imprime("Leyendo la imagen "+nombre);
        BufferedImage aux=Img.LeerImagen(nombre);
        if(aux==null) throw new IllegalArgumentException("No se pudo leer la imagen "+nombre);
        double[][] sal=Img.DescomponeImagen(aux);
        nr=sal.length;
        nc=sal[0].length;
        imprime("de tamano "+nr+" "+nc);
        resize((int)(nc*3/esc)+80,(int)((nr)*3/esc)+150);
        return sal;
    }
    public double[][][] LeeImagenRGB(String nombre)
    {
        imprime("Leyendo la imagen "+nombre);
        BufferedImage aux=Img.LeerImagen(nombre);
        if(aux==null) throw new IllegalArgumentException("No se pudo leer la imagen "+nombre);
        double[][][] sal=Img.DescomponeImagenRGB(aux);
        // The array is indexed band, row, column, so the size comes from band 0.
        nr=sal[0].length;
        nc=sal[0][0].length;
        imprime("de tamaño "+nr+" "+nc);
        resize((int)(nc*3/esc)+80,(int)((nr)*3/esc)+150);
        return sal;
    }
    public void GuardaImagen(double[][] x,String nombre)
    {
        BufferedImage aux;
        aux=Img.ConstruyeImagen(x);
        Img.GuardaImagen(nombre,aux);
        imprime("Guardando la Imagen "+nombre);
    }
    public void GuardaImagenRGB(double[][][] x,String nombre)
    {
        BufferedImage aux;
        aux=Img.ConstruyeImagenRGB(x,0,1,2);
        Img.GuardaImagen(nombre,aux);
        imprime("Guardando la Imagen "+nombre);
    }
    public void paint(Graphics g)
    {
        // Every slot uses the size of the last displayed array; for 100 by 100 and esc=1, slot 3
        // sits at (120,220) with its caption 15 pixels below it.
        int ren=(int)(nr/esc);
        int col=(int)((nc)/esc);
        int posx[]=new int[]{0,col+20,0,col+20};
        int posy[]=new int[]{100,100,ren+120,ren+120};
        for(int i=0;i<4;i++)
            if(I[i]!=null)
            {
                g.drawImage(I[i],posx[i],posy[i],col,ren,this);
                g.drawString(mensaje[i],posx[i],posy[i]+ren+15);
            }
    }
    public void run()
    {
        // An image that cannot be read ends the run with its message in the log.
        try{
            principal();
        }catch(IllegalArgumentException e){
            imprime(e.getMessage());
        }
        // The log is written first: once interrupted, this thread may fail to append to it.
        imprime("Termina Ejecucion");
        // Clearing hilo lets the button start a new run.
        hilo.interrupt();
        hilo=null;
    }
    public void GraficaImagen(double[][] x,int frame)
    {
        
        nr=x.length;nc=x[0].length;
        double min,max;
        // Min and max start from the first pixel, so x needs at least one row and one column.
        min=max=x[0][0];
        for(int i=0;i<nr;i++)
            for(int j=0;j<nc;j++)
            {
                if(max<x[i][j])max=x[i][j];
                if(min>x[i][j])min=x[i][j];
            }
        // Caption range to two decimals: 1.234 gives 1.23 and -1.236 gives -1.24.
        min=Math.round(min*100)/100.0;
        max=Math.round(max*100)/100.0;
        // The caption reads, for example, Img1 = [0.0,1.0].
        mensaje[frame]="Img"+frame+" = ";
        mensaje[frame]+="["+min+","+max+"]"; 
        I[frame]=Img.ConstruyeImagen(x);
        pausa(10);
    }
    public void GraficaImagen(double x[][][],int frame)
    {
        // With fewer than three bands, band 0 is shown as a grayscale image.
        if(x.length<3) GraficaImagen(x[0],frame);
        else GraficaImagenRGB(x,frame);
    }
    public void GraficaImagenRGB(double x[][][],int frame)
    {
        nr=x[0].length;nc=x[0][0].length;
        double min,max;
        min=max=x[0][0][0];
        for(int i=0;i<nr;i++)
            for(int j=0;j<nc;j++)
            {
                // The caption range comes from band 0 only.
                if(max<x[0][i][j])max=x[0][i][j];
                if(min>x[0][i][j])min=x[0][i][j];
            }
        min=Math.round(min*100)/100.0;
        max=Math.round(max*100)/100.0;
        mensaje[frame]="Img"+frame+" = ";
        mensaje[frame]+="["+min+","+max+"]"; 
        I[frame]=Img.ConstruyeImagenRGB(x,0,1,2);
        pausa(10);
    }
	public void GraficaImagenRGB(double x[][][],int r,int g,int b,int frame)
    {
		int nb=x.length;
        nr=x[0].length;nc=x[0][0].length;
        double min,max;
        min=max=x[0][0][0];
        for(int i=0;i<nr;i++)
            for(int j=0;j<nc;j++)
            {
                if(max<x[0][i][j])max=x[0][i][j];
                if(min>x[0][i][j])min=x[0][i][j];
            }
        min=Math.round(min*100)/100.0;
        max=Math.round(max*100)/100.0;
        mensaje[frame]="Img"+frame+" = ";
        mensaje[frame]+="["+min+","+max+"]"; 
		// If any requested band index is not below the band count, band 0 is used for all three
		// channels, which gives a gray image.
		if(r<nb && g<nb && b<nb )				
			I[frame]=Img.ConstruyeImagenRGB(x,r,g,b);
		else
			I[frame]=Img.ConstruyeImagenRGB(x,0,0,0);
        pausa(10);
    }
    public void pausa(int m)
    {
        // repaint only queues a redraw; the short sleep gives painting a chance to draw this slot
        // before the worker changes the slots again, and an interrupt just ends the sleep early.
        repaint();
        try{
            Thread.sleep(m);
            }catch(InterruptedException e){}
            
    }
    public void imprime(String salida)
    {
        textArea1.append(salida+"\n");
    }
    public basico()
    {
        try
        {
        jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    ScrollPane scrollPane1 = new ScrollPane();
    TextArea textArea1 = new TextArea();
    Button button1 = new Button();
    /**
     * A null layout places components by absolute bounds: the log at the top, the button under it,
     * and images from y=100 below both.
     */
    private void jbInit() throws Exception
    {
    this.setLayout(null);
    scrollPane1.setBounds(new Rectangle(1,1,400,60));
    textArea1.setText("");
    button1.setLabel("Iniciar");
    button1.setBounds(new Rectangle(1,63,71,25));
    button1.addActionListener(new basico_button1_actionAdapter(this));
    this.add(scrollPane1, null);
    this.add(button1, null);
    scrollPane1.add(textArea1, null);
    }
    void button1_actionPerformed(ActionEvent e)
    {
        // A click while a run is in progress is ignored.
        if(hilo==null)
        {
            hilo=new Thread(this);
            hilo.start();
            imprime("Inicia Ejecucion");
        }
    }

}
