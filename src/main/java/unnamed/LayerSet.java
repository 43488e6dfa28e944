package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The layers (stickers) placed on a photo, in drawing order.
 */
public class LayerSet implements Serializable {
    public final List<Serializable> layers = new ArrayList<>();

    public static LayerSet fromList(List<? extends Serializable> list) {
        LayerSet layerSet = new LayerSet();
        layerSet.layers.addAll(list);
        return layerSet;
    }

    public List<Serializable> getLayers() {
        return layers;
    }
}
