/*
 * A panel that draws one filled circle where the mouse is dragged. Each drag event stores the
 * pointer position and repaints. A click makes an empty popup menu visible.
 */
package ralrenix;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jdesktop.layout.GroupLayout;

public class NewJPanel extends JPanel {

    private JPopupMenu jPopupMenu1;

    /**
     * `x` and `y` are the top-left corner of the circle's bounding box; `ancho`, the diameter,
     * starts at 0 and nothing in this class assigns it.
     */
    int x, y,ancho;
    
    public NewJPanel() {
        initComponents();
    }

    public void paintComponent(Graphics g){
        g.fillOval(x, y, ancho, ancho);
    }
    private void initComponents() {
        jPopupMenu1 = new JPopupMenu();

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        // Asks for a preferred size of 400 by 300 while letting the panel grow in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );
    }

    private void formMouseDragged(MouseEvent evt) {
        x = evt.getX();
        y = evt.getY();
        repaint();
    }

    private void formMouseClicked(MouseEvent evt) {
        jPopupMenu1.setVisible(true);
    }

}
