package unnamed;

public interface ContentReceiver {
    /**
     * Receives a payload and returns a payload; callers use the returned one.
     */
    public ContentPayload onReceiveContent(ContentPayload payload);
}
