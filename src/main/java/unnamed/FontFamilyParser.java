/*
 * Reads a font-family XML resource into one of two result shapes. parse moves to the first start
 * tag and hands off to parseProviderFamily, which reads the family's attributes. When the provider
 * authority, package and query are all set, it skips the children and returns a
 * FontProviderResult. That result wraps a FontRequest carrying certificate bytes from
 * loadCertificates. Otherwise it collects each font child through parseFont into a
 * FontFamilyFonts, recycling each attribute array before the parser moves on. skipSubtree consumes
 * elements the code does not read, and a family with neither provider attributes nor font children
 * gives null.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.R;
import androidx.core.provider.FontRequest;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FontFamilyParser {

    /**
     * Comments, whitespace and other events before the root are passed over; a document with no
     * element throws XmlPullParserException.
     */
    public static FontFamilyEntry parse(final XmlPullParser parser, final Resources resources) throws XmlPullParserException, IOException {
        int eventType;
        do {
            eventType = parser.next();
        } while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT);
        if (eventType != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return parseFontFamily(parser, resources);
    }

    public static FontFamilyEntry parseFontFamily(final XmlPullParser parser, final Resources resources) throws XmlPullParserException, IOException {
        // require throws unless the current event is a start tag named font-family.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        final String tag = parser.getName();
        if (tag.equals("font-family")) {
            return parseProviderFamily(parser, resources);
        }
        skipSubtree(parser);
        return null;
    }

    public static FontFamilyEntry parseProviderFamily(final XmlPullParser parser, final Resources resources) throws XmlPullParserException, IOException {
        final TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamily);
        final String authority = array.getString(R.styleable.FontFamily_fontProviderAuthority);
        final String providerPackage = array.getString(R.styleable.FontFamily_fontProviderPackage);
        final String query = array.getString(R.styleable.FontFamily_fontProviderQuery);
        final int certResId = array.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
        // Missing attributes default to fetch strategy 1 and a 500 ms timeout; the certificate id
        // defaults to 0, which loadCertificates turns into an empty list.
        final int strategy = array.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
        final int timeoutMs = array.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
        final String systemFontFamily = array.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
        array.recycle();
        // All three provider attributes must be present; with any one missing, the family is read
        // as a list of local fonts instead.
        if (authority != null && providerPackage != null && query != null) {
            while (parser.next() != XmlPullParser.END_TAG) {
                skipSubtree(parser);
            }
            final List<List<byte[]>> certs = loadCertificates(resources, certResId);
            final FontRequest requestData = new FontRequest(authority, providerPackage, query, certs);
            return new FontProviderResult(requestData, strategy, timeoutMs, systemFontFamily);
        }
        final List<FontFile> fonts = new ArrayList<>();
        // Only start tags are examined; text and other events are passed over, and the loop ends
        // at the family's end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            final String tag = parser.getName();
            if (tag.equals("font")) {
                // Each font child becomes one FontFile in document order; other elements are
                // skipped along with their children.
                fonts.add(parseFont(parser, resources));
            } else {
                skipSubtree(parser);
            }
        }
        // An empty family gives null rather than an empty FontFamilyFonts.
        if (fonts.isEmpty()) {
            return null;
        }
        return new FontFamilyFonts(fonts.toArray(new FontFile[fonts.size()]));
    }

    public static FontFile parseFont(final XmlPullParser parser, final Resources resources) throws XmlPullParserException, IOException {
        // For each attribute, the app-namespace value wins when present; otherwise the android:
        // one is read.
        final TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.FontFamilyFont);
        int weightAttr;
        if (array.hasValue(R.styleable.FontFamilyFont_fontWeight)) {
            weightAttr = R.styleable.FontFamilyFont_fontWeight;
        } else {
            weightAttr = R.styleable.FontFamilyFont_android_fontWeight;
        }
        // Weight defaults to 400 when neither attribute is set.
        final int weight = array.getInt(weightAttr, 400);
        int styleAttr;
        if (array.hasValue(R.styleable.FontFamilyFont_fontStyle)) {
            styleAttr = R.styleable.FontFamilyFont_fontStyle;
        } else {
            styleAttr = R.styleable.FontFamilyFont_android_fontStyle;
        }
        // style value 1 means italic
        final boolean isItalic = 1 == array.getInt(styleAttr, 0);
        int ttcAttr;
        if (array.hasValue(R.styleable.FontFamilyFont_ttcIndex)) {
            ttcAttr = R.styleable.FontFamilyFont_ttcIndex;
        } else {
            ttcAttr = R.styleable.FontFamilyFont_android_ttcIndex;
        }
        int variationAttr;
        if (array.hasValue(R.styleable.FontFamilyFont_fontVariationSettings)) {
            variationAttr = R.styleable.FontFamilyFont_fontVariationSettings;
        } else {
            variationAttr = R.styleable.FontFamilyFont_android_fontVariationSettings;
        }
        final String variationSettings = array.getString(variationAttr);
        final int ttcIndex = array.getInt(ttcAttr, 0);
        int fontResAttr;
        if (array.hasValue(R.styleable.FontFamilyFont_font)) {
            fontResAttr = R.styleable.FontFamilyFont_font;
        } else {
            fontResAttr = R.styleable.FontFamilyFont_android_font;
        }
        // The resource id and the string form both come from the same font attribute; when it is
        // absent, the id is 0 and the string is null.
        final int resourceId = array.getResourceId(fontResAttr, 0);
        final String filePath = array.getString(fontResAttr);
        array.recycle();
        // This leaves the parser on the font element's end tag, keeping the caller's loop at the
        // right depth.
        while (parser.next() != XmlPullParser.END_TAG) {
            skipSubtree(parser);
        }
        return new FontFile(filePath, weight, isItalic, variationSettings, ttcIndex, resourceId);
    }

    public static int getValueType(final TypedArray array, final int index) {
        // TypedArray.getType exists from API 21; older versions read the type through a
        // TypedValue.
        if (Build.VERSION.SDK_INT >= 21) {
            return array.getType(index);
        }
        final TypedValue typedValue = new TypedValue();
        array.getValue(index, typedValue);
        return typedValue.type;
    }

    /**
     * Returns one list of byte arrays per certificate set.
     */
    public static List<List<byte[]>> loadCertificates(final Resources resources, final int certResId) {
        if (certResId == 0) {
            return Collections.emptyList();
        }
        final TypedArray array = resources.obtainTypedArray(certResId);
        try {
            if (array.length() == 0) {
                return Collections.emptyList();
            }
            final List<List<byte[]>> result = new ArrayList<>();
            // Only index 0 decides the layout. A reference there means an array of string-array
            // ids, each decoded as its own set, skipping ids of 0, so two references yield two
            // lists. Otherwise certResId is itself one string array and gives a single set.
            if (getValueType(array, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < array.length(); ++i) {
                    final int arrayId = array.getResourceId(i, 0);
                    if (arrayId != 0) {
                        final String[] arrayItems = resources.getStringArray(arrayId);
                        result.add(decodeCertificates(arrayItems));
                    }
                }
            } else {
                final String[] arrayItems = resources.getStringArray(certResId);
                result.add(decodeCertificates(arrayItems));
            }
            return result;
        } finally {
            // The typed array is recycled on every path out of the try, including the early empty
            // return.
            array.recycle();
        }
    }

    public static List<byte[]> decodeCertificates(final String[] arrayItems) {
        final List<byte[]> certList = new ArrayList<>();
        for (final String item : arrayItems) {
            // Flag 0 is Base64.DEFAULT; a string that is not valid Base64 throws
            // IllegalArgumentException.
            certList.add(Base64.decode(item, 0));
        }
        return certList;
    }

    /**
     * Must be called with the parser on a start tag, and returns on that element's matching end
     * tag. For <a><b/></a> starting at a, b's start makes depth 2, b's end makes it 1, and a's end
     * makes it 0.
     */
    public static void skipSubtree(final XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = 1;
        while (depth > 0) {
            final int eventType = parser.next();
            switch (eventType) {
                case XmlPullParser.END_TAG:
                    --depth;
                    break;
                case XmlPullParser.START_TAG:
                    ++depth;
                    break;
            }
        }
    }


    /**
     * The local-fonts result, holding the font entries in document order.
     */
    public static final class FontFamilyFonts implements FontFamilyEntry {

        public final FontFile[] fonts;

        public FontFamilyFonts(FontFile[] fonts) {
            this.fonts = fonts;
        }

        public FontFile[] getFonts() {
            return fonts;
        }

    }

    /**
     * The provider result, holding the font request plus the fetch settings read from the family
     * tag.
     */
    public static final class FontProviderResult implements FontFamilyEntry {

        public final FontRequest provider;

        public final int fetchStrategy;

        public final int timeout;

        public final String systemFontFamily;

        public FontProviderResult(FontRequest provider, int fetchStrategy, int timeout, String systemFontFamily) {
            this.provider = provider;
            this.fetchStrategy = fetchStrategy;
            this.timeout = timeout;
            this.systemFontFamily = systemFontFamily;
        }

        public int getFetchStrategy() {
            return fetchStrategy;
        }

        public FontRequest getProvider() {
            return provider;
        }

        public String getSystemFontFamily() {
            return systemFontFamily;
        }

        public int getTimeout() {
            return timeout;
        }

    }

    public static final class FontFile {

        /**
         * The string value of the font attribute, possibly null.
         */
        public final String name;

        public int weight;

        public boolean italic;

        public String variationSettings;

        public int ttcIndex;

        public int resourceId;

        public FontFile(String name, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.name = name;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String getName() {
            return name;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }

        public String getVariationSettings() {
            return variationSettings;
        }

        public int getWeight() {
            return weight;
        }


        public boolean isItalic() {
            return italic;
        }

    }

    /**
     * An empty marker shared by FontFamilyFonts and FontProviderResult so the parse methods can
     * return either.
     */
    public interface FontFamilyEntry {
    }
}
