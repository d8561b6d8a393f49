package locationapi;

/**
 * Marker for the location provider API; it has no members.
 */
public interface LocationProviderApi {
}
