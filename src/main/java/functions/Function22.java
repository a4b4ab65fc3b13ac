package functions;

/**
 * A function of two arguments.
 */
public interface Function22 {
    Object invoke(Object first, Object second);
}
