/*
 * Contract for a target of a Glide request: it is given the request, then the loaded resource and
 * its data source, and exposes the current resource object.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.request.Request;

public interface ResourceRequestListener {
    void setRequest(Request request);

    void onResourceReady(Resource<?> resource, DataSource origin);

    Object getResource();
}
