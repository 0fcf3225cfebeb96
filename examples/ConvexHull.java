import ralrenix.Consola;
import ralrenix.convex_hull;

/**
 * convex_hull is an applet with no main; this does the applet host's part.
 * Run from the project root after mvn compile: java -cp target/classes examples/ConvexHull.java
 */
public class ConvexHull {
    public static void main(String[] args) {
        Consola.run(new convex_hull(), 600, 600);
    }
}
