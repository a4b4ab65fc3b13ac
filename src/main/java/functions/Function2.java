package functions;

/**
 * Maps one value to another (a mapping step or a result callback).
 */
public interface Function2 {
    Object apply(Object input);
}
