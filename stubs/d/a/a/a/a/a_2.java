// Stand-in for the GPU image renderer's image holder: no GL; the renderer starts the camera's
// preview and keeps rotation and flips, the surface keeps its render mode.
package d.a.a.a.a;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public class a_2 {

    public final Renderer b = new Renderer();
    public final Surface c = new Surface();

    public static class Renderer {
        public Camera camera;
        public SurfaceTexture texture;
        public k rotation = k.NORMAL;
        public boolean flipHorizontal;
        public boolean flipVertical;

        public void a(Camera camera) {
            this.camera = camera;
            try {
                texture = new SurfaceTexture(0);
                camera.setPreviewTexture(texture);
            } catch (Exception ex) {
                // No texture: the preview still starts.
                texture = null;
            }
            camera.startPreview();
        }

        public void a(k rotation, boolean flipH, boolean flipV) {
            this.rotation = rotation;
            this.flipHorizontal = flipH;
            this.flipVertical = flipV;
        }

        void stop() {
            if (camera != null) {
                try {
                    camera.stopPreview();
                } catch (Exception ex) {
                    // Already released.
                }
                camera = null;
            }
            if (texture != null) {
                texture.release();
                texture = null;
            }
        }
    }

    public static class Surface {
        public int renderMode;

        public void setRenderMode(int renderMode) {
            this.renderMode = renderMode;
        }
    }
}
