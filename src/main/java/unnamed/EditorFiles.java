/*
 * Resolves the per-folder editor file paths, all under one shared folder; nothing here creates or
 * reads the files.
 */
package unnamed;

import java.io.File;

/**
 * The editor's files for the photos of one folder: a preset (JSON of tool settings), the layers and
 * the crop state. They live in the save folder under ".presets/<folder>".
 */
public class EditorFiles {

    public static File getFolder(String folder) {
        // The folder name becomes a single path element under .presets in the save directory, and
        // that directory is not created here.
        return new File(new File(SaveDirectory.PICTURESAPPDIR.getDirectory(), ".presets"), folder);
    }

    public static File getPresetFile(String folder) {
        return new File(getFolder(folder), "preset.json");
    }

    public static File getLayersFile(String folder) {
        return new File(getFolder(folder), "layers");
    }

    public static File getCropStateFile(String folder) {
        return new File(getFolder(folder), "crop");
    }
}
