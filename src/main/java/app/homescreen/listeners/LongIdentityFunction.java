package app.homescreen.listeners;

import java.util.function.Function;

/**
 * Identity on Long values that rejects null instead of returning it.
 */
public final class LongIdentityFunction implements Function {
  @Override
  public final Object apply(Object input) {
    // Input that is not a Long throws ClassCastException here.
    final Long value = (Long) input;
    // throws on null, as unboxing would
    value.longValue();
    return value;
  }
}
