/*
 * Adapts DescriptorGraph.overriddenDescriptors to GraphSearch.NeighborFunction, passing the flag
 * fixed at construction together with the node, which neighborsOf casts to
 * CallableMemberDescriptor.
 */
package app.graph;

import app.search.GraphSearch;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

/**
 * The flag is fixed per instance, so a search that needs the other setting needs a second
 * instance.
 */
class OverriddenDescriptorsFunction implements GraphSearch.NeighborFunction {
    private final boolean includeOverridden;

    public OverriddenDescriptorsFunction(boolean includeOverridden) {
        this.includeOverridden = includeOverridden;
    }

    @Override
    public Iterable neighborsOf(Object d) {
        return DescriptorGraph.overriddenDescriptors(this.includeOverridden, (CallableMemberDescriptor) d);
    }

}
