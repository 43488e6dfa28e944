package unnamed;

/**
 * Adds a stop call that takes a nested scroll type to the base interface.
 */
public interface NestedScrollStopper extends NestedScrollBase {
	void stopNestedScroll(int type);
}
