/*
 * Reads a text asset as UTF-8 and returns its whole contents as one string.
 */
package com.telmevo.basemoudle.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取assets目录下的json文件
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"))) {
            String line;
            // readLine strips line breaks, so the lines are joined with no separator between them.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a missing asset or a read error, the trace is printed and whatever was read
            // before the failure is returned.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
