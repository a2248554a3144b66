/*
 * Reads the server's category tree into Category objects. parseList starts the recursion on the
 * top array. parseInto fills each given list and descends into every object's "children" array
 * depth-first, filling that category's own children list.
 */
package com.zaldetor.android.birewang.model;

import com.zaldetor.android.birewang.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A category as the server sends it: [{"id":1,"name":"..","level":1,"children":[..]}, ..].
 */
public class Category {
     private int id;
     private String name;
     private int level;
     /**
      * Final and filled only by parseInto. getChildren returns this very list, so callers share
      * and can change it.
      */
     private final List<Category> children = new ArrayList<Category>();

     public int getId() {
          return id;
     }

     public String getName() {
          return name;
     }

     public int getLevel() {
          return level;
     }

     public List<Category> getChildren() {
          return children;
     }

     /**
      * The categories of a reply; a reply that is not such JSON gives those read before the fault.
      */
     public static List<Category> parseList(String json) {
          List<Category> categories = new ArrayList<Category>();
          try {
               // Each category is added before its children are read. A fault deep in the tree
               // therefore leaves the parents in the result with only the children read so far.
               parseInto(new JSONArray(json), categories);
          } catch (JSONException e) {
               AppHelper.logDebug("categories not read: " + e);
          }
          return categories;
     }

     private static void parseInto(JSONArray array, List<Category> categories) throws JSONException {
          for (int i = 0; i < array.length(); i++) {
               JSONObject object = array.getJSONObject(i);
               Category category = new Category();
               category.id = object.getInt("id");
               category.name = object.getString("name");
               category.level = object.getInt("level");
               categories.add(category);
               // Every object needs a "children" array, even an empty one like "children":[]. A
               // missing key throws and ends the whole parse at that point.
               parseInto(object.getJSONArray("children"), category.children);
          }
     }
}
