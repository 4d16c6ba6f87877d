/*
 * A single static, mutable list shared by every caller; the class adds nothing beyond holding it.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.PanelSizeListener;

/**
 * The live overlays that the edge settings screen resizes and recolours.
 */
public class PanelRegistry {
    public static final List<PanelSizeListener> listeners = new ArrayList<>();
}
