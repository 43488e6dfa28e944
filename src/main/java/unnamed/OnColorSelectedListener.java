/*
 * Callback that receives one chosen colour value as an int.
 */
package unnamed;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
