package heartbeat;

import components.ComponentSpec;

public class HeartBeatComponent {
    /**
     * Registers an empty anonymous HeartBeatMarker instance under the HeartBeatMarker type.
     */
    public static ComponentSpec<?> createComponent() {
        return ComponentSpec.ofInstance(new HeartBeatMarker() {
        }, HeartBeatMarker.class);
    }
}
