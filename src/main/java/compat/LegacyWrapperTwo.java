/*
 * Deprecated subclass of BaseComponent that declares no members, so it inherits all its behaviour
 * unchanged.
 */
package compat;

import core.BaseComponent;

@Deprecated
public class LegacyWrapperTwo extends BaseComponent {
}
