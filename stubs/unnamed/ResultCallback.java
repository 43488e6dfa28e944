package unnamed;

/**
 * Stand-in for a library's result callback (no served class has this one method): receives the
 * result of an asynchronous task.
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
