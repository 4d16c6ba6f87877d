// Stands in for an internal of the Google Mobile Ads SDK (not served): a type that the orphan app.tasks.RequestBundle
// only returns.
package ads.mediation;

public class Config {
}
