/*
 * Loads the city_iata.json asset, parses it with Jackson into a list of IataCity and inserts the
 * whole list through the object returned by MainApp's getData().toBlocking(). A missing,
 * unreadable or empty asset is logged and skipped. A JSON parse error, which readValue reports as
 * an IOException, is logged as well.
 */
package com.fenvarel.pobedaaviasales.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvarel.pobedaaviasales.MainApp;
import com.fenvarel.pobedaaviasales.models.IataCity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class DBHelper {
    private static final String TAG = "DBHelper";

    public static void fillDB() {
        String record = readAsset(MainApp.getInstance(), "city_iata.json");
        if (TextUtils.isEmpty(record)) {
            Log.d(TAG, "fillDB: cant read city_iata file");
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        List<IataCity> iataCityList;
        try {
            // The anonymous TypeReference keeps the List<IataCity> element type at runtime, so
            // Jackson builds IataCity objects rather than generic maps.
            iataCityList = mapper.readValue(record, new TypeReference<List<IataCity>>() {
            });
            MainApp.getInstance().getData().toBlocking().insert(iataCityList);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "fillDB: cant create database");
        }
    }

    /**
     * Reads the asset as UTF-8 line by line and ends every line with "\n". It returns null on any
     * exception, so fillDB treats it like an empty file.
     */
    private static String readAsset(Context ctx, String assetName) {
        try {
            InputStream is = ctx.getAssets().open(assetName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null)
                sb.append(str).append("\n");

            reader.close();
            return sb.toString();
        } catch (Exception exc) {
            Log.w(TAG, "Can't read asset");
            return null;
        }
    }
}
