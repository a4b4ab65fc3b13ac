package heartbeat;

/**
 * Marker type registered by HeartBeatComponent; it has no members, only its type is looked up.
 */
public interface HeartBeatMarker {
}
