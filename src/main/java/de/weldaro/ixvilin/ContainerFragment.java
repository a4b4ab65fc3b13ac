package de.weldaro.ixvilin;

/**
 * Marker for a top-level fragment that holds screens as its child fragments. Checked with
 * instanceof by SearchPlacesHostFragment, which walks such a container's children for the
 * {@link LocationMapFragment}s to refresh after a place was chosen.
 */
public interface ContainerFragment {
}
