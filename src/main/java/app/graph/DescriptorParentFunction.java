/*
 * Adapts DescriptorGraph.parentsOf to the GraphSearch.NeighborFunction interface; neighborsOf
 * casts its argument to h_2, so any other node type throws ClassCastException.
 */
package app.graph;

import app.search.GraphSearch;

import kotlin.reflect.jvm.internal.impl.descriptors.h_2;

class DescriptorParentFunction implements GraphSearch.NeighborFunction {
    public static final DescriptorParentFunction INSTANCE = new DescriptorParentFunction();

    public DescriptorParentFunction() {}

    @Override
    public Iterable neighborsOf(Object d) {
        return DescriptorGraph.parentsOf((h_2) d);
    }

}
