/*
 * Immutable record of one font offered by a font provider: its file Uri, weight, italic flag and
 * index within a font collection file.
 */
package fontprovider;

import android.net.Uri;

public final class ProviderFont {
    public final Uri uri;
    public final int weight;
    public final boolean italic;
    public final int ttcIndex;

    public ProviderFont(Uri uri, int weight, boolean italic, int ttcIndex) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
        this.ttcIndex = ttcIndex;
    }
}
