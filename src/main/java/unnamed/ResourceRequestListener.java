package unnamed;

/**
 * Receives its request first, then the ready resource with its origin.
 */
public interface ResourceRequestListener {
    void setRequest(ResourceRequest request);

    void onResourceReady(Resource<?> resource, ResourceOrigin origin);

    Object getResource();
}
