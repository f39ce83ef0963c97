/*
 * An abstract base for building a Typeface from three font sources: a resource family entry, an
 * array of provider fonts, or one resource font file. Each takes a Typeface style constant. The
 * base only stores the SDK level passed to its constructor, for subclasses to read.
 */
package fontcompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

public abstract class TypefaceFactoryBase {
    public final int apiSdkVersion;

    public TypefaceFactoryBase(int apiSdkVersion) {
        this.apiSdkVersion = apiSdkVersion;
    }

    public abstract Typeface createFromFontFamilyEntry(Context context, fontresources.FontFamilyEntry family, Resources resources, int style);

    public abstract Typeface createFromProviderFonts(Context context, fontprovider.ProviderFont[] fonts, int style);

    public abstract Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style);
}
