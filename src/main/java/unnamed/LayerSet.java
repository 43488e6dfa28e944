/*
 * Holds the list of layers; renderLayers draws them in list order, so later entries paint over
 * earlier ones.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The layers (stickers) placed on a photo, in drawing order.
 */
public class LayerSet implements Serializable {
    /**
     * Typed as Serializable, yet LayerFragment.renderLayers casts each entry to Layer.
     */
    public final List<Serializable> layers = new ArrayList<>();

    /**
     * One text layer (an emoji): the centre of its text and its text size as fractions of the
     * photo's width and height.
     */
    public static class Layer implements Serializable {
        public String text;
        public float x, y, size;

        public Layer(String text, float x, float y, float size) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.size = size;
        }

        /**
         * Makes a copy with its own fields, so the copy can be moved without moving the source.
         */
        public Layer(Layer layer) {
            this(layer.text, layer.x, layer.y, layer.size);
        }
    }

    public static LayerSet fromList(List<? extends Serializable> list) {
        LayerSet layerSet = new LayerSet();
        // The elements are added by reference, so the set shares its Layer objects with the given
        // list.
        layerSet.layers.addAll(list);
        return layerSet;
    }

    public List<Serializable> getLayers() {
        return layers;
    }
}
