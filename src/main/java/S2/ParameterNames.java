/*
 * Deprecated interface exposing the set of parameter names an implementer holds.
 */
package S2;

import java.util.Set;

@Deprecated
public interface ParameterNames {
    Set<String> getNames();
}
