/*
 * Implemented by live overlays so the edge settings screen can push new handle sizes and colours
 * to them.
 */
package app.callbacks;

/**
 * A live overlay that follows the edge settings: the handle size and colour.
 */
public interface PanelSizeListener {
    void resizeHandles(int newSize);

    void setHandleColor(int color);
}
