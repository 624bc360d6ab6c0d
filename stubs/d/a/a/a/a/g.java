// Stand-in for the GPU image renderer's recording filter: no GL and no encoder; stopping writes a
// plain, empty file at the recording's path.
package d.a.a.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class g extends e {

    public String path;
    public int width;
    public int height;
    public boolean recording;

    public void a(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.recording = true;
    }

    public void h() {
        if (!recording) {
            return;
        }
        recording = false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try {
            new FileOutputStream(file).close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
