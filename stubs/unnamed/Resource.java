package unnamed;

/**
 * Stand-in for Glide's engine Resource (not a dependency here): a loaded resource of type Z.
 * Nothing builds one in the app.
 */
public interface Resource<Z> {
}
