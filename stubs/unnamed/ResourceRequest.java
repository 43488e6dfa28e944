package unnamed;

/**
 * Stand-in for Glide's Request (not a dependency here): the load request a
 * ResourceRequestListener is given. Nothing builds one in the app.
 */
public interface ResourceRequest {
}
