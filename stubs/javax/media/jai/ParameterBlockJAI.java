package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;

/**
 * Stand-in for JAI's ParameterBlockJAI: parameters are kept in the order they are set.
 */
public class ParameterBlockJAI extends ParameterBlock {

    public ParameterBlockJAI(String operacion) {
    }

    public ParameterBlockJAI setParameter(String nombre, Object valor) {
        add(valor);
        return this;
    }
}
