// Stand-in for the librestreaming camera library (me.lake.librestreaming), which no registry serves; the
// shrunk names are the ones the code uses. The camera is a device: this is the preview configuration.
package me.lake.librestreaming.ws;

public class a_2 {
    /** Preview width, preview height and the focus area size, in pixels. */
    public static int j;
    public static int k;
    public static int l;
}
