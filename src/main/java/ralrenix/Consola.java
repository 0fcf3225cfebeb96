package ralrenix;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Applet host for basico's subclasses: shows the applet in a window titled with its class name,
 * calls init() and start(), and ends the program when the window closes.
 */
public class Consola {

    public static void run(JApplet applet, int ancho, int alto) {
        JFrame ventana = new JFrame(applet.getClass().getSimpleName());
        ventana.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        ventana.getContentPane().add(applet);
        ventana.setSize(ancho, alto);
        applet.init();
        applet.start();
        ventana.setVisible(true);
    }
}
