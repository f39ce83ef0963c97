/*
 * Builds platform Typefaces from a resource font family, from fonts returned by a provider, or
 * from a single font resource, using the android.graphics.fonts API. The two family paths work the
 * same way. They add every font that loads to a FontFamily.Builder, which is created lazily from
 * the first one. Then they ask findBestFont for the face closest to the requested style, and wrap
 * the whole family in a CustomFallbackBuilder tagged with that face's style. Any failure, or a
 * family where nothing loaded, returns null.
 */
package app.fonts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class FontTypefaceFactory extends fontcompat.TypefaceFactoryBase {
    // return the font that best fits the style, by styleDistance
    public static Font findBestFont(FontFamily fontFamily, int style) {
        // Only the ITALIC and BOLD bits of style are read. BOLD_ITALIC sets both, so it asks for
        // weight 700 with italic slant, while NORMAL asks for 400 upright.
        final boolean italic = (style & Typeface.ITALIC) != 0;
        final int weight = (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL;
        final FontStyle want = new FontStyle(weight, italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
        // Starts from the first font, so the family must hold at least one; both callers only
        // reach this after a font was added. The loop replaces only on a strictly smaller
        // distance, so ties keep the earlier font.
        Font best = fontFamily.getFont(0);
        int dist = styleDistance(want, best.getStyle());
        for (int i = 1; i < fontFamily.getSize(); ++i) {
            final Font f = fontFamily.getFont(i);
            // Example for a bold upright request: a 400 italic font scores 300/100 + 2 = 5, and a
            // 700 italic font scores 0 + 2 = 2, so the second wins. Integer division makes weight
            // gaps under 100 count as zero.
            final int candidate = styleDistance(want, f.getStyle());
            if (candidate < dist) {
                 best = f;
                 dist = candidate;
            }
        }
        return best;
    }

    // lower is a better fit
    public static int styleDistance(FontStyle want, FontStyle has) {
        // penalty for slant mismatch and weight difference scaled down by 100
        return Math.abs(want.getWeight() - has.getWeight()) / 100
                + (want.getSlant() == has.getSlant() ? 0 : 2);
    }

    public FontTypefaceFactory(int apiSdkVersion) {
        super(apiSdkVersion);
    }

    @Override
    public final Typeface createFromFontFamilyEntry(Context context, fontresources.FontFamilyEntry family, Resources resources, int style) {
        try {
            // Stays null until the first font builds, because FontFamily.Builder takes a first
            // font in its constructor. A null builder after the loop means no entry loaded.
            FontFamily.Builder builder = null;
            for (fontresources.FontFileEntry f : family.entries) {
                // An entry whose resource throws IOException is dropped, and the remaining entries
                // still go into the family.
                try {
                    Font font = new Font.Builder(resources, f.resourceId)
                        .setWeight(f.weight)
                        .setSlant(f.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(f.ttcIndex)
                        .setFontVariationSettings(f.variationSettings)
                        .build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException e) {
                    // skip
                }
            }
            if (builder != null) {
                FontFamily fontFamily = builder.build();
                Font font = findBestFont(fontFamily, style);
                // The whole family goes into the typeface, tagged with the style of the closest
                // font rather than the raw requested style.
                return new Typeface.CustomFallbackBuilder(fontFamily)
                        .setStyle(font.getStyle())
                        .build();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final Typeface createFromProviderFonts(Context context, fontprovider.ProviderFont[] fonts, int style) {
        final ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder builder = null;
            for (fontprovider.ProviderFont font : fonts) {
                // Each URI is opened read-only with no cancellation signal, and try-with-resources
                // closes the descriptor when the iteration ends. A null descriptor or an
                // IOException skips that font. Unlike resource entries, no variation settings are
                // applied here.
                try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(font.uri, "r", null)) {
                    if (pfd == null) {
                        continue;
                    }
                    Font platformFont = new Font.Builder(pfd)
                        .setWeight(font.weight)
                        .setSlant(font.italic ? FontStyle.FONT_SLANT_ITALIC
                            : FontStyle.FONT_SLANT_UPRIGHT)
                        .setTtcIndex(font.ttcIndex)
                        .build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(platformFont);
                    } else {
                        builder.addFont(platformFont);
                    }
                } catch (IOException e) {
                    // skip
                }
            }
            if (builder != null) {
                FontFamily family = builder.build();
                Font platformFont = findBestFont(family, style);
                return new Typeface.CustomFallbackBuilder(family)
                        .setStyle(platformFont.getStyle())
                        .build();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
        try {
            // path and style are not read; the typeface gets whatever style the built Font
            // reports.
            final Font font = new Font.Builder(resources, id).build();
            final FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }
}
