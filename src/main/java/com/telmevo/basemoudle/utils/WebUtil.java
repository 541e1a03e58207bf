/*
 * Builds a full HTML page around bodyHTML by plain concatenation, with no escaping, so a null body
 * becomes the text null inside the body tag.
 */
package com.telmevo.basemoudle.utils;

public class WebUtil {

    /**
     * 给富文本加上适配手机宽度的头部，图片不超出屏幕
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;width:auto;height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }
}
