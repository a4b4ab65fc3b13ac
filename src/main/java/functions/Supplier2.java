package functions;

/**
 * Yields a value on demand; each call may compute it anew.
 */
public interface Supplier2 {
    Object get();
}
