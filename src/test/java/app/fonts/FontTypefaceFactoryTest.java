/*
 * Checks FontTypefaceFactory at SDK level 35 against all three font sources, using DejaVu fonts.
 * Provider fonts are read from files on the test machine, and resource fonts from the app's
 * res/font folder. Native graphics mode makes Robolectric read real font data, so isBold reflects
 * the weight of the file that was chosen. The last test pins styleDistance, which scores how far
 * one font style is from another.
 */
package app.fonts;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.net.Uri;

import com.rts.jeetoplay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import fontprovider.ProviderFont;
import fontresources.FontFamilyEntry;
import fontresources.FontFileEntry;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontTypefaceFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FontTypefaceFactory factory = new FontTypefaceFactory(35);

    /**
     * Builds an upright provider font at collection index 0 for a file in the system DejaVu
     * folder. The readable cases need those files to exist there.
     */
    private static ProviderFont dejavu(String file, int weight) {
        return new ProviderFont(Uri.fromFile(new File("/usr/share/fonts/truetype/dejavu/" + file)), weight, false, 0);
    }

    @Test
    public void providerFontsGiveTheBestStyleAndSkipUnreadableOnes() {
        ProviderFont missing = dejavu("missing.ttf", 400);
        // The unreadable font is listed first, so failing to read it must not stop the search
        // through the rest.
        ProviderFont[] fonts = {missing, dejavu("DejaVuSans.ttf", 400), dejavu("DejaVuSans-Bold.ttf", 700)};
        assertTrue(factory.createFromProviderFonts(context, fonts, Typeface.BOLD).isBold());
        assertFalse(factory.createFromProviderFonts(context, fonts, Typeface.NORMAL).isBold());
        // When no font can be read, the result is null rather than a fallback typeface.
        assertNull(factory.createFromProviderFonts(context, new ProviderFont[] {missing}, Typeface.BOLD));
    }

    @Test
    public void familyEntryGivesTheBestFittingResourceFont() {
        FontFamilyEntry family = new FontFamilyEntry(new FontFileEntry[] {
                new FontFileEntry(R.font.dejavu_sans, 400, false, 0, null),
                new FontFileEntry(R.font.dejavu_sans_bold, 700, false, 0, null)});
        // Asking for BOLD picks the 700-weight file and NORMAL picks the 400 one.
        assertTrue(factory.createFromFontFamilyEntry(context, family, context.getResources(), Typeface.BOLD).isBold());
        assertFalse(factory.createFromFontFamilyEntry(context, family, context.getResources(), Typeface.NORMAL).isBold());
    }

    @Test
    public void resourceFontFileGivesItsTypeface() {
        // The file itself is bold, so isBold holds even though NORMAL is asked for: the style
        // selects nothing when there is only one file.
        assertTrue(factory.createFromResourcesFontFile(context, context.getResources(), R.font.dejavu_sans_bold,
                "res/font/dejavu_sans_bold.ttf", Typeface.NORMAL).isBold());
    }

    @Test
    public void styleDistanceCountsWeightStepsThenSlant() {
        FontStyle regular = new FontStyle(400, FontStyle.FONT_SLANT_UPRIGHT);
        FontStyle bold = new FontStyle(700, FontStyle.FONT_SLANT_UPRIGHT);
        FontStyle italic = new FontStyle(400, FontStyle.FONT_SLANT_ITALIC);
        // The numbers fit one point per 100 weight units plus 2 for a change of slant. Regular to
        // regular gives 0, 400 to 700 gives 3, upright to italic gives 2, and bold against italic
        // gives 3 + 2 = 5.
        assertEquals(0, FontTypefaceFactory.styleDistance(regular, regular));
        assertEquals(3, FontTypefaceFactory.styleDistance(regular, bold));
        assertEquals(2, FontTypefaceFactory.styleDistance(regular, italic));
        assertEquals(5, FontTypefaceFactory.styleDistance(bold, italic));
    }
}
