/*
 * Reports a slider's live changes with the prior value, then its settled value.
 */
package unnamed;

/**
 * Listener of the crop tool's straighten slider (SubHolder).
 */
public interface CropCallback {
    void onValueChanged(float value, float previousValue);

    void onValueSettled(float value);
}
