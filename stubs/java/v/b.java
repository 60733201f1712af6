// Stand-in for FontResourcesParserCompat's family entry (library internal, short name kept)
package v;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A font-family resource; its fonts are read by the framework (w.f.a). */
public final class b {
    /** The entry when the resource's root tag is font-family, else null. */
    public static b c(XmlResourceParser parser, Resources resources) throws XmlPullParserException, IOException {
        int type;
        do {
            type = parser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        // No start tag gives null here, whereas FontResourcesParserCompat throws.
        return type == XmlPullParser.START_TAG && "font-family".equals(parser.getName()) ? new b() : null;
    }
}
