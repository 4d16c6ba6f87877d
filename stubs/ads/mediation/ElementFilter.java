// Stands in for the collection helpers that the Google Mobile Ads SDK bundles (not served; package-private there).
package ads.mediation;

public interface ElementFilter {
    boolean accepts(Object element);
}
