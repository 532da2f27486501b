/*
 * Parses the "categories" JSON array into itemCat objects and appends them in array order to the
 * caller's list.
 */
package songs.bollywood.com.utils;

import com.android.volley.RequestQueue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import songs.bollywood.com.data.itemCat;

public class CatUtils {


    private static RequestQueue requestQueue;


    public static String response;


    public static void fillList(JSONObject response, List<itemCat> items) {

        try {


            // A missing key leaves items unchanged, while an error partway through keeps the
            // entries already added.
            JSONArray jsonArray = response.getJSONArray("categories");
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonPostObject = jsonArray.getJSONObject(i);
                itemCat item = new itemCat();
                item.setCategoryname(jsonPostObject.optString("categoryname"));
                item.setCategoryid(jsonPostObject.optString("categoryid"));
                item.setPos(jsonPostObject.optString("pos"));
                items.add(item);

            }
        } catch (Exception e) {
        }

    }


}
