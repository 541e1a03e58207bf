/*
 * Converts colours between packed 0xRRGGBB ints, {r, g, b} arrays and HSB triples, with hue in
 * degrees and saturation and brightness in 0..1. rgb2int and int2rgb are exact inverses for
 * channels 0..255. The HSB conversions truncate to int, so a round trip can lose one step per
 * channel.
 */
package com.telmevo.basemoudle.utils;

import android.graphics.Color;

import java.util.Arrays;
import java.util.Locale;

/**
 * Des:rgb转换辅助类
 */
public class RgbUtil {
    //rgb int化
    public static int rgb2int(int r, int g, int b) {
        // Each channel is masked to 8 bits, and the top (alpha) byte stays 0. For example, (255,
        // 128, 0) packs to 0xFF8000.
        int rgb = r & 0xFF;
        rgb <<= 8;
        rgb |= (g & 0xFF);
        rgb <<= 8;
        rgb |= (b & 0xFF);
        return rgb;
    }

    //int rgb 化
    public static int[] int2rgb(int rgb) {
        int[] value = new int[3];
        // The alpha byte is ignored, so 0xFFFF8000 and 0xFF8000 both give {255, 128, 0}.
        value[0] = (rgb >> 16) & 0xFF;
        value[1] = (rgb >> 8) & 0xFF;
        value[2] = rgb & 0xFF;
        return value;
    }

    //HSB2RGB
    public static int[] hsb2rgb(float h, float s, float b) {
        int[] rgb = new int[3];
        // i is the 60-degree hue sector, and f is the position within it. For example, h = 90, s =
        // 1, b = 1 gives i = 1, f = 0.5, p = 0, q = 0.5 and t = 0.5, so case 1 returns {127, 255,
        // 0}, because 127.5 truncates to 127.
        int i = (int) ((h / 60) % 6);
        float f = (h / 60) - i;
        float p = b * (1 - s);
        float q = b * (1 - f * s);
        float t = b * (1 - (1 - f) * s);

        // A hue of -60 or below makes i negative. It then matches no case, and the array stays all
        // zeros.
        switch (i) {
            case 0:
                rgb[0] = (int) (255.0 * b);
                rgb[1] = (int) (255.0 * t);
                rgb[2] = (int) (255.0 * p);
                break;
            case 1:
                rgb[0] = (int) (255.0 * q);
                rgb[1] = (int) (255.0 * b);
                rgb[2] = (int) (255.0 * p);
                break;
            case 2:
                rgb[0] = (int) (255.0 * p);
                rgb[1] = (int) (255.0 * b);
                rgb[2] = (int) (255.0 * t);
                break;
            case 3:
                rgb[0] = (int) (255.0 * p);
                rgb[1] = (int) (255.0 * q);
                rgb[2] = (int) (255.0 * b);
                break;
            case 4:
                rgb[0] = (int) (255.0 * t);
                rgb[1] = (int) (255.0 * p);
                rgb[2] = (int) (255.0 * b);
                break;
            case 5:
                rgb[0] = (int) (255.0 * b);
                rgb[1] = (int) (255.0 * p);
                rgb[2] = (int) (255.0 * q);
                break;
        }
        return rgb;
    }

    //RGB2HSB
    public static float[] rgb2hsb(int r, int g, int b) {
        float[] hsb = new float[3];
        float h, s, v;
        int[] tem = new int[3];
        tem[0] = r;
        tem[1] = g;
        tem[2] = b;
        // The channels are sorted on a copy, so r, g and b keep their original values for the hue
        // branches.
        Arrays.sort(tem);

        float max = tem[2];
        float min = tem[0];
        v = max / 255;

        if (max == 0) {
            s = 0;
        } else {
            // Black (max 0) gets saturation 0, which avoids dividing by zero.
            s = (max - min) / max;
        }

        // Grey (max == min) has no hue and gets 0. When red and another channel tie for the
        // maximum, the red branches win because they are tested first.
        if (max == min) {
            h = 0;
        } else if (max == r && g >= b) {
            // For example, (255, 128, 0) gives 128 * 60 / 255 ≈ 30.1 degrees, with s = 1 and v =
            // 1.
            h = (g - b) * 60 / (max - min) + 0;
        } else if (max == r && g < b) {
            // When red is the maximum and g < b, the raw hue is negative, and adding 360 keeps it
            // in 0..360. For example, (255, 0, 128) gives -30.1 + 360 = 329.9.
            h = (g - b) * 60 / (max - min) + 360;
        } else if (max == g) {
            h = (b - r) * 60 / (max - min) + 120;
        } else if (max == b) {
            h = (r - g) * 60 / (max - min) + 240;
        } else {
            h = 0;
        }
        hsb[0] = h;
        hsb[1] = s;
        hsb[2] = v;

        return hsb;
    }


    private String colorHex(int color) {
        int r, g, b, a;
        a = Color.alpha(color);
        r = Color.red(color);
        g = Color.green(color);
        b = Color.blue(color);
        // Formats as 0xAARRGGBB in uppercase hex with two digits per channel, for example opaque
        // red gives "0xFFFF0000".
        return String.format(Locale.getDefault(), "0x%02X%02X%02X%02X", a, r, g, b);
    }
}
