/*
 * Reads a whole file into memory in 4 KB chunks, decodes it as UTF-8 and parses the text as one
 * JSON object.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {

    /**
     * Throws when the file is missing or holds no JSON object.
     */
    public static JSONObject read(File file) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        }
        // Decoding only after all bytes are read keeps multi-byte characters whole across chunk
        // edges.
        return new JSONObject(bytes.toString("UTF-8"));
    }
}
