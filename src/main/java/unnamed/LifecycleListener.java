/*
 * Callback contract through which implementers are told of start, stop and destroy events.
 */
package unnamed;

public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();
}
