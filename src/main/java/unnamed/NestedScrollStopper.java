/*
 * Adds a stopNestedScroll overload taking a nested scroll type to NestedScrollingChild.
 */
package unnamed;

import androidx.core.view.NestedScrollingChild;

public interface NestedScrollStopper extends NestedScrollingChild {
	void stopNestedScroll(int type);
}
