/*
 * Passes each click of the applet's Iniciar button on to the applet's button1_actionPerformed.
 */
package ralrenix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class basico_button1_actionAdapter implements ActionListener
{
  basico adaptee;

  basico_button1_actionAdapter(basico adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.button1_actionPerformed(e);
  }
}
