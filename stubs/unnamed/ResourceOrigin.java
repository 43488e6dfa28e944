package unnamed;

/**
 * Stand-in for Glide's DataSource enum (not a dependency here): where a loaded resource came
 * from. Nothing in the app names an origin.
 */
public enum ResourceOrigin {
}
