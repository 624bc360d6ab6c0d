// Stand-in for the GPU image renderer's rotation values: plain enum.
package d.a.a.a.a;

public enum k {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
