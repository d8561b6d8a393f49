/*
 * Maps integer codes to font files in the assets fonts folder and loads them as Typefaces. The
 * static block indexes every constant by its code once, after all constants are constructed, so
 * fromCode is a plain map lookup.
 */
package util2;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Font dosya numaraları
 */
public enum FontFace
{
    // fonts
    LatoBlack(0, "LatoBlack.ttf"),
    LatoBold(1, "LatoBold.ttf"),
    LatoItalic(2, "LatoItalic.ttf"),
    LatoLightItalic(3, "LatoLightItalic.ttf"),
    LatoLight(4, "LatoLight.ttf"),
    LatoRegular(5, "LatoRegular.ttf"),

    OpensansBold(6, "OpenSansBold.ttf"),
    OpenSansItalic(7, "OpenSansItalic.ttf"),
    OpenSansLight(8, "OpenSansLight.ttf"),
    OpenSansLighItalic(9, "OpenSansLightItalic.ttf"),
    OpenSansRegular(10, "OpenSansRegular.ttf"),
    OpenSansSemiBold(11, "OpenSansSemibold.ttf"),
    OpenSansSemiBoldItalic(12, "OpenSansSemiboldItalic.ttf"),

    SFNFRegular(13, "SFNFRegular.otf"),
    SFNFItalic(14, "SFNFItalic.otf");
    ;

    // attrs
    private int code;
    private String fileName;

    // map
    private static final Map<Integer, FontFace> BY_CODE = new HashMap<>();

    static {
        // Codes must stay unique; a repeated code would overwrite the earlier constant in the map.
        for (FontFace fontFace : values())
            BY_CODE.put(fontFace.code, fontFace);
    }

    // constructor
    private FontFace(int code, String fileName)
    {
        this.fileName = fileName;
        this.code = code;
    }

    // by code
    public static FontFace fromCode(int code)
    {
        // Returns null for a code with no constant, such as 15 or -1; fromCode(13) gives
        // SFNFRegular.
        return BY_CODE.get(code);
    }

    /**
     * Asset'ten gelen bir dosyayı yükler
     */
    public Typeface loadTypeface(Context context)
    {
        // Reads the asset at fonts/ plus fileName, so LatoBold loads fonts/LatoBold.ttf.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
    }
}
