/*
 * Registers an empty anonymous HeartBeatMarker instance as a Firebase component under the
 * HeartBeatMarker interface.
 */
package heartbeat;

import com.google.firebase.components.Component;

public class HeartBeatComponent {
    public static Component<?> createComponent() {
        return Component.of(new HeartBeatMarker() {
        }, HeartBeatMarker.class);
    }
}
