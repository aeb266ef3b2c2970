/*
 * Wraps one mutable JSONObject as a ConfigStore and adds static helpers for layered JSON trees.
 * Instance getters read through getTyped, which bridges Integer and Long values. Every put and
 * remove goes through putValue, which writes only when jsonEquals finds the new value differs. The
 * static helpers deep-copy trees, merge an array of scope objects in which lower indexes win, and
 * apply a patch to one scope while keeping a merged view current. They also pick or compare
 * subtrees selected by a template object whose leaves are empty objects.
 */
package com.obrorio.android.config;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obrorio.android.logging.ObrorioLogger;

public class JsonStore implements ConfigStore {
   /**
    * Backing tree, held by reference. The JSONObject constructor and wrapJson keep the caller's
    * object, so a store returned by getChildStore writes straight into its parent's tree.
    */
   private JSONObject json;

   public JsonStore() {
      this.json = new JSONObject();
   }

   /**
    * Adopts the given object without copying, so writes through this store are seen by every other
    * holder of that object.
    */
   public JsonStore(JSONObject json) {
      this.json = json;
   }

   /**
    * Malformed text throws JSONException here, whereas parseStore falls back to an empty store
    * instead.
    */
   public JsonStore(String text) throws JSONException {
      this.json = new JSONObject(text);
   }

   /**
    * Validates an element type for array storage. String, Double and Boolean give OTHER, and
    * Integer and Long get their own kinds so getArray can convert between them. Any other class,
    * Object included, throws IllegalArgumentException.
    */
   private static com.obrorio.android.config.JsonStore.ArrayKind arrayKindOf(Class type) {
      if (type != String.class && type != Double.class && type != Boolean.class) {
         if (type == Integer.class) {
            return com.obrorio.android.config.JsonStore.ArrayKind.E_OK_INT;
         } else if (type == Long.class) {
            return com.obrorio.android.config.JsonStore.ArrayKind.E_OK_LONG;
         } else {
            throw new IllegalArgumentException("type is not supported for the arrays");
         }
      } else {
         return com.obrorio.android.config.JsonStore.ArrayKind.E_OK_OTHER;
      }
   }

   /**
    * Deep copy that rethrows JSONException unchecked, so callers need no throws clause.
    */
   public static Object copyValue(Object value) {
      try {
         return deepCopy(value);
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Serializer used by toJsonString. Keys and string values are appended between quotes exactly
    * as they are, other scalars go through their toString, and both Java null and JSONObject.NULL
    * print as null.
    */
   private static void appendJson(StringBuilder out, Object value) {
      if (value != null && value != JSONObject.NULL) {
         if (value instanceof JSONObject) {
            Iterator keys = ((JSONObject)value).keys();
            out.append("{");
            // The flag suppresses the separator before the first entry, so {a:1,b:"x"} renders as
            // {"a" : 1, "b" : "x"}, with key order following the object's key iterator.
            int first = 1;

            while(keys.hasNext()) {
               if (first != 0) {
                  first = 0;
               } else {
                  out.append(", ");
               }

               String key = (String)keys.next();
               Object item = ((JSONObject)value).opt(key);
               out.append("\"").append(key).append("\" : ");
               appendJson(out, item);
            }

            out.append("}");
         } else if (value instanceof JSONArray) {
            out.append("[");

            int first = 1;

            for(int i = 0; i < ((JSONArray)value).length(); ++i) {
               if (first != 0) {
                  first = 0;
               } else {
                  out.append(", ");
               }

               Object item = ((JSONArray)value).opt(i);
               appendJson(out, item);
            }

            out.append("]");
         } else if (value instanceof String) {
            out.append("\"").append(value).append("\"");
         } else {
            out.append(value);
         }
      } else {
         out.append("null");
      }

   }

   // collects the paths of keys that exist in oldV but are missing from newV
   private static void collectPaths(String[] path, JSONObject oldV, JSONObject newV, ArrayList out) {
      // Each reported path is a fresh copy of the prefix plus one key, so entries in out never
      // share arrays. For example, old {a:{b:1,c:2}, d:3} against new {a:{b:1}} yields [d] and [a,
      // c], in iterator order.
      Iterator oldKeys = oldV.keys();

      String key;
      while(oldKeys.hasNext()) {
         key = (String)oldKeys.next();
         if (!newV.has(key)) {
            String[] removedPath = (String[])Arrays.copyOf(path, path.length + 1);
            removedPath[path.length] = key;
            out.add(removedPath);
         } else {
            JSONObject oldChild = oldV.optJSONObject(key);
            JSONObject newChild = newV.optJSONObject(key);
            // Only keys holding objects on both sides are descended into. A key whose value
            // switched between an object and a scalar counts as kept, so its vanished children are
            // not reported.
            if (oldChild != null && newChild != null) {
               String[] childPath = (String[])Arrays.copyOf(path, path.length + 1);
               childPath[path.length] = key;
               collectPaths(childPath, oldChild, newChild, out);
            }
         }
      }


   }

   /**
    * Returns root-first String[] paths of every key present in oldV but absent from newV. An empty
    * list means nothing was removed, and neither argument is modified.
    */
   public static ArrayList findRemovedPaths(JSONObject oldV, JSONObject newV) {
      ArrayList paths = new ArrayList();
      collectPaths(new String[0], oldV, newV, paths);
      return paths;
   }

   /**
    * Returns the stored value if it already has the requested type; otherwise one conversion is
    * tried. A Long becomes an Integer only inside int range, so 5000000000L gives fallback, and an
    * Integer becomes a Long. Every other mismatch, including JSONObject.NULL or a String read as
    * Integer, returns fallback. A JSONException from get is logged and also yields fallback.
    */
   private Object getTyped(String key, Object fallback, Class type) {
      Object value;
      Object result;
      if (this.json.has(key)) {
         try {
            value = this.json.get(key);
            if (type.isInstance(value)) {
               return value;
            }

            if (type == Integer.class && value instanceof Long) {
               long longValue = (Long)value;
               // The range guard keeps the narrowing exact; without it a large Long would wrap to
               // an unrelated int.
               if (longValue >= -2147483648L && longValue <= 2147483647L) {
                  result = (int)longValue;
                  return result;
               }

               return fallback;
            }

            result = fallback;
            if (type == Long.class) {
               if (!(value instanceof Integer)) {
                  return fallback;
               }

               result = (long)(Integer)value;
            }
         } catch (JSONException e) {
            this.reportError(e);
            return fallback;
         }

         return result;
      } else {
         return fallback;
      }
   }

   /**
    * Follows path through nested objects and returns null once a step is missing or not an object.
    * An empty or null path returns the root itself. The result is always a JSONObject or null,
    * never a leaf value.
    */
   public static Object getNested(JSONObject json, String[] path) {
      return getNestedFrom(json, path, 0);
   }

   private static Object getNestedFrom(JSONObject json, String[] path, int index) {
      while(path != null && index < path.length) {
         if (json == null) {
            return null;
         }

         json = json.optJSONObject(path[index]);
         ++index;
      }

      return json;
   }

   /**
    * Maps each scope object to its child object under key, keeping positions so that index i still
    * means scope i. A null scope or a missing or non-object child becomes null.
    */
   private static JSONObject[] childrenForKey(JSONObject[] objects, String key) {
      JSONObject[] children = new JSONObject[objects.length];

      for(int i = 0; i < objects.length; ++i) {
         JSONObject child;
         if (objects[i] == null) {
            child = null;
         } else {
            child = objects[i].optJSONObject(key);
         }

         children[i] = child;
      }

      return children;
   }

   /**
    * Collects the value under key from each element, keeping positions. Non-object elements and
    * missing keys give null, which mergeObjects skips.
    */
   private static Object[] valuesForKey(Object[] objects, String key) {
      Object[] values = new Object[objects.length];

      for(int i = 0; i < objects.length; ++i) {
         Object item = objects[i];
         Object value = null;
         if (item instanceof JSONObject) {
            value = ((JSONObject)item).opt(key);
         }

         values[i] = value;
      }

      return values;
   }

   // earlier values take precedence; objects are merged key by key
   public static Object mergeObjects(Object[] values) throws JSONException {
      // The first non-null value decides the shape. If it is not an object, a deep copy of it is
      // returned and later values are ignored. Once an object is seen, later non-objects are
      // skipped and each key is merged recursively across all positions, so [{a:1}, {a:2,b:3}]
      // gives {a:1,b:3}. Returns null when every value is null.
      JSONObject merged = null;

      for(int i = 0; i < values.length; ++i) {
         Object value = values[i];
         if (value != null) {
            if (value instanceof JSONObject) {
               if (merged == null) {
                  merged = new JSONObject();
               }

               Iterator keys = ((JSONObject)value).keys();

               while(keys.hasNext()) {
                  String key = (String)keys.next();
                  // The recursive call already covers every position for this key, so each key is
                  // computed only once.
                  if (!merged.has(key)) {
                     merged.put(key, mergeObjects(valuesForKey(values, key)));
                  }
               }
            } else if (merged == null) {
               return copyValue(value);
            }
         }
      }

      return merged;
   }

   /**
    * Walks path from json, creating empty objects for missing steps, and returns the innermost
    * object. A step that holds a non-object value is overwritten with a new empty object, and an
    * empty or null path returns json itself.
    */
   public static JSONObject getOrCreateObject(JSONObject json, String[] path) throws JSONException {
      return ensurePath(json, path, 0);
   }

   private static JSONObject ensurePath(JSONObject json, String[] path, int index) throws JSONException {
      JSONObject current = json;

      for(; path != null && path.length - index != 0; ++index) {
         String key = path[index];
         JSONObject child = current.optJSONObject(key);
         if (child == null) {
            child = new JSONObject();
            current.put(key, child);
         }

         current = child;
      }

      return current;
   }

   /**
    * Copies the parts of json selected by template. A null template copies everything and an empty
    * one selects nothing. An empty sub-template takes the value whole, while a non-empty one
    * descends into an object value and drops a scalar or array. For example, template {a:{},
    * b:{c:{}}} on {a:[1], b:{c:2,d:3}, e:4} gives {a:[1], b:{c:2}}. Each template value must be an
    * object, or getJSONObject throws when json has that key.
    */
   private static JSONObject pickByTemplate(JSONObject json, JSONObject template) throws JSONException {
      if (template == null) {
         return (JSONObject)copyValue(json);
      } else if (template.length() == 0) {
         return new JSONObject();
      } else {
         JSONObject picked = new JSONObject();
         Iterator keys = template.keys();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            Object value = json.opt(key);
            if (value != null) {
               JSONObject subTemplate = template.getJSONObject(key);
               if (value instanceof JSONObject) {
                  JSONObject child = (JSONObject)value;
                  JSONObject childTemplate = subTemplate;
                  if (subTemplate.length() == 0) {
                     childTemplate = null;
                  }

                  picked.put(key, pickByTemplate(child, childTemplate));
               } else if (subTemplate.length() > 0) {
                  continue;
               } else if (value instanceof JSONArray) {
                  picked.put(key, copyValue(value));
               } else {
                  picked.put(key, value);
               }
            }
         }

         return picked;
      }
   }

   /**
    * Removes the last key of path, then removes each ancestor left with no keys. Removing [a, b]
    * from {a:{b:1}} leaves {}, while from {a:{b:1,c:2}} it leaves {a:{c:2}}. A missing
    * intermediate object ends the call without change, and an empty path does nothing.
    */
   public static void removePath(JSONObject json, String[] path) throws JSONException {
      if (path.length != 0) {
         if (path.length == 1) {
            json.remove(path[0]);
         } else {
            JSONObject child = json.optJSONObject(path[0]);
            if (child != null) {
               removePath(child, Arrays.copyOfRange(path, 1, path.length));
               // Counting keys by iteration checks whether the child is now empty, so emptied
               // parents are removed bottom-up as the recursion unwinds.
               Iterator keys = child.keys();

               int count;
               for(count = 0; keys.hasNext(); ++count) {
                  keys.next();
               }

               if (count == 0) {
                  json.remove(path[0]);
               }

            }
         }
      }
   }

   /**
    * Logs through a child of the root logger tied to this instance; callers then return their
    * fallback.
    */
   private void reportError(Throwable error) {
      ObrorioLogger.getRoot().getChild(this).logError(error);
   }

   /**
    * Compares two trees only where the template selects, using the same grammar as pickByTemplate:
    * null compares everything with jsonEquals, and an empty template compares nothing. A key with
    * an empty sub-template must have whole values equal. Each key then recurses into both child
    * objects, where a missing or non-object child counts as null.
    */
   private static boolean subtreeEquals(JSONObject json1, JSONObject json2, JSONObject template) throws JSONException {
      if (template == null) {
         return jsonEquals(json1, json2);
      } else if (template.length() == 0) {
         return true;
      } else {
         Iterator keys = template.keys();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            JSONObject subTemplate = template.getJSONObject(key);
            Object value1;
            if (json1 != null) {
               value1 = json1.opt(key);
            } else {
               value1 = null;
            }

            Object value2;
            if (json2 != null) {
               value2 = json2.opt(key);
            } else {
               value2 = null;
            }

            // An empty sub-template marks a leaf compared whole; the recursion below then returns
            // true at once for it.
            if (subTemplate.length() == 0 && !jsonEquals(value1, value2)) {
               return false;
            }

            JSONObject child1;
            if (json1 == null) {
               child1 = null;
            } else {
               child1 = json1.optJSONObject(key);
            }

            JSONObject child2;
            if (json2 == null) {
               child2 = null;
            } else {
               child2 = json2.optJSONObject(key);
            }

            if (!subtreeEquals(child1, child2, subTemplate)) {
               return false;
            }
         }

         return true;
      }
   }

   // writes the patch into scopes[scope], updates merged and returns what changed in it (null if nothing)
   public static JSONObject applyChanges(final JSONObject merged, JSONObject[] scopes, final int scope, JSONObject patch, ObrorioLogger log) throws JSONException {
      // Each patch key is handled in one of two ways. When the merged and patch values are both
      // objects and no higher-priority scope (index below scope) holds a non-object there, the
      // call recurses into every scope's child, so only the touched leaves change. Otherwise the
      // patch value replaces this scope's value and that key of merged is recomputed from all
      // scopes. scopes[scope] must be non-null; other scopes may be null.
      JSONObject changes = new JSONObject();
      JSONObject scopeJson = scopes[scope];
      Iterator keys = patch.keys();

      while(keys.hasNext()) {
         String key = (String)keys.next();
         Object mergedValue = merged.opt(key);
         Object scopeValue = scopeJson.opt(key);
         Object newValue = patch.opt(key);
         if (mergedValue instanceof JSONObject && newValue instanceof JSONObject) {
            boolean overridden = false;
            int i = 0;

            // a non-object value in a higher priority scope hides this subtree
            while(true) {
               if (i >= scope) {
                  break;
               }

               if (scopes[i] != null) {
                  Object other = scopes[i].opt(key);
                  if (other != null && !(other instanceof JSONObject)) {
                     overridden = true;
                     break;
                  }
               }

               ++i;
            }

            if (!overridden) {
               // Creating the child before childrenForKey guarantees that the recursive call finds
               // a non-null object at index scope.
               if (scopes[scope].optJSONObject(key) == null) {
                  scopes[scope].put(key, new JSONObject());
               }

               JSONObject[] children = childrenForKey(scopes, key);
               JSONObject childChanges = applyChanges((JSONObject)mergedValue, children, scope, (JSONObject)newValue, log);
               if (childChanges != null) {
                  changes.put(key, childChanges);
               }
               continue;
            }
         }

         // JSONObject.NULL in the patch deletes the key. Any other value, including an object
         // whose subtree a higher scope hides, is stored by reference.
         if (newValue == JSONObject.NULL) {
            scopeJson.remove(key);
         } else {
            scopeJson.put(key, newValue);
         }

         Object value;
         // The branches below compare state from before the write. A key new to both merged and
         // this scope is copied into merged and changes unless the patch value was a deletion.
         if (mergedValue == null && scopeValue == null) {
            if (newValue != JSONObject.NULL && newValue != null) {
               changes.put(key, copyValue(newValue));
               merged.put(key, copyValue(newValue));
            }
         } else {
            // The scope had the key but merged did not, so merged is out of step; this is logged
            // and the key is rebuilt from all scopes.
            if (mergedValue == null && scopeValue != null) {
               log.logError(new RuntimeException("unexpected behavior"));
               value = mergeObjects(valuesForKey(scopes, key));
               merged.put(key, value);
               changes.put(key, copyValue(value));
            } else if (mergedValue != null && scopeValue == null) {
               if (newValue != JSONObject.NULL) {
                  value = mergeObjects(valuesForKey(scopes, key));
                  merged.put(key, value);
                  changes.put(key, copyValue(value));
               }
            } else if (mergedValue.getClass() == scopeValue.getClass()) {
               if (scopeValue != newValue && !scopeValue.equals(newValue)) {
                  value = mergeObjects(valuesForKey(scopes, key));
                  merged.put(key, value);
                  changes.put(key, copyValue(value));
               }
            } else if (mergedValue instanceof JSONObject && newValue instanceof JSONObject) {
               value = mergeObjects(valuesForKey(scopes, key));
               merged.put(key, (JSONObject)value);
               changes.put(key, copyValue((JSONObject)value));
            }
         }
      }

      // Returning null instead of an empty object lets callers test for no change with a null
      // check.
      if (changes.length() == 0) {
         changes = null;
      }

      return changes;
   }

   /**
    * Structural equality. Arrays compare element by element in order, objects compare key sets and
    * values regardless of key order, and other values need the same class and equals, so Integer 1
    * and Long 1L differ.
    */
   private static boolean jsonEquals(Object a, Object b) throws JSONException {
      if (a == b) {
         return true;
      } else if (a == null && b != null) {
         return false;
      } else if (a != null && b == null) {
         return false;
      } else if (a.getClass() != b.getClass()) {
         return false;
      } else {
         if (a instanceof JSONArray) {
            JSONArray array1 = (JSONArray)a;
            JSONArray array2 = (JSONArray)b;
            if (array1.length() != array2.length()) {
               return false;
            } else {
               for(int i = 0; i < array1.length(); ++i) {
                  if (!jsonEquals(array1.get(i), array2.get(i))) {
                     return false;
                  }
               }

               return true;
            }
         } else if (!(a instanceof JSONObject)) {
            return a.equals(b);
         } else {
            JSONObject object1 = (JSONObject)a;
            JSONObject object2 = (JSONObject)b;
            // Equal sizes plus every key of object1 being found in object2 means the key sets
            // match, so object2 is never scanned on its own.
            if (object1.length() != object2.length()) {
               return false;
            } else {
               Iterator keys = object1.keys();

               while(keys.hasNext()) {
                  String key = (String)keys.next();
                  if (!object2.has(key)) {
                     return false;
                  }

                  Object value1 = object1.get(key);
                  if (value1 == JSONObject.NULL) {
                     value1 = null;
                  }

                  Object value2 = object2.get(key);
                  if (value2 == JSONObject.NULL) {
                     value2 = null;
                  }

                  if (!jsonEquals(value1, value2)) {
                     return false;
                  }
               }

               return true;
            }
         }
      }
   }

   /**
    * Renders any JSON value, including null, with " : " and ", " separators through appendJson.
    */
   public static String toJsonString(Object value) {
      StringBuilder out = new StringBuilder();
      appendJson(out, value);
      return out.toString();
   }

   /**
    * Rebuilds objects and arrays recursively. Any other value, such as a string, number, boolean
    * or JSONObject.NULL, is shared as is.
    */
   private static Object deepCopy(Object value) throws JSONException {
      if (value instanceof JSONObject) {
         JSONObject source = (JSONObject)value;
         JSONObject copy = new JSONObject();
         Iterator keys = source.keys();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            Object item = source.opt(key);
            if (!(item instanceof JSONObject) && !(item instanceof JSONArray)) {
               copy.put(key, item);
            } else {
               copy.put(key, deepCopy(item));
            }
         }

         return copy;
      } else if (value instanceof JSONArray) {
         JSONArray source = (JSONArray)value;
         JSONArray copy = new JSONArray();

         for(int i = 0; i < source.length(); ++i) {
            Object item = source.get(i);
            if (!(item instanceof JSONObject) && !(item instanceof JSONArray)) {
               copy.put(item);
            } else {
               copy.put(deepCopy(item));
            }
         }

         return copy;
      } else {
         return value;
      }
   }

   @Override
   public ConfigStore mergedWith(JSONObject template) {
      try {
         return this.wrapJson(pickByTemplate(this.json, template));
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }
   }

   @Override
   public final Double getDouble(String key, Double fallback) {
      // When no Double is stored, the read falls back to getLong so whole numbers still read as
      // doubles (3 gives 3.0). Other types give fallback.
      Double value = (Double)this.getTyped(key, (Object)null, Double.class);
      if (value == null) {
         Long longValue = this.getLong(key, (Long)null);
         if (longValue != null) {
            fallback = longValue.doubleValue();
         }

         return fallback;
      }

      return value;
   }

   @Override
   public final Integer getInteger(String key, Integer fallback) {
      return (Integer)this.getTyped(key, fallback, Integer.class);
   }

   @Override
   public final Long getLong(String key, Long fallback) {
      return (Long)this.getTyped(key, fallback, Long.class);
   }

   @Override
   public final Object getObject(String key, Object fallback) {
      // An object value comes back as a child store, so fallback must then be null or a String. An
      // array yields null, a scalar is returned as stored, and an absent key or JSONObject.NULL
      // gives fallback.
      Object value = this.json.opt(key);
      if (value != null && value != JSONObject.NULL) {
         if (value instanceof JSONObject) {
            return this.getChildStore(key, (String)fallback);
         } else if (value instanceof JSONArray) {
            return null;
         } else {
            return value;
         }
      } else {
         return fallback;
      }
   }

   @Override
   public final String getString(String key, String fallback) {
      return (String)this.getTyped(key, fallback, String.class);
   }

   @Override
   public final Set keys() {
      // Copies the keys into a new set, so later changes to the store don't affect the returned
      // set.
      Iterator iterator = this.json.keys();
      HashSet keys = new HashSet();

      while(iterator.hasNext()) {
         keys.add((String)iterator.next());
      }

      return keys;
   }

   @Override
   public final void putBoolean(String key, Boolean value) {
      this.putValue(key, value);
   }

   @Override
   public final void putJson(String key, JSONObject value) {
      // Routes the object through wrapJson, then stores that store's tree; the cast requires
      // wrapJson to return a JsonStore.
      ConfigStore store = this.wrapJson(value);
      this.putValue(key, ((JsonStore)store).json);
   }

   @Override
   public final void putArray(String key, Object[] values) {
      // Called only for its check: an element type other than String, Double, Boolean, Integer or
      // Long throws before anything is written.
      arrayKindOf(values.getClass().getComponentType());
      JSONArray array = new JSONArray();
      int length = values.length;

      for(int i = 0; i < length; ++i) {
         Object item = values[i];
         array.put(item);
      }

      this.putValue(key, array);
   }

   @Override
   public final boolean equalsIgnoring(ConfigStore what, JSONObject ignore) {
      if (what instanceof JsonStore) {
         try {
            return subtreeEquals(this.json, ((JsonStore)what).json, ignore);
         } catch (JSONException e) {
            throw new RuntimeException(e);
         }
      } else {
         throw new RuntimeException("please implement");
      }
   }

   @Override
   public final boolean contains(String key) {
      return this.json.has(key);
   }

   @Override
   public final Object[] getArray(String key, Object[] fallback, Class type) {
      // Builds an array of the requested type. Integer elements become Long for a Long array, and
      // Long elements become Integer through intValue for an Integer array.
      com.obrorio.android.config.JsonStore.ArrayKind kind = arrayKindOf(type);
      Object[] result = null;

      // A key holding a non-array makes getJSONArray throw; this is logged and gives fallback
      // because result is still null.
      if (this.json.has(key)) {
         try {
            JSONArray array = this.json.getJSONArray(key);
            Object[] items = (Object[])Array.newInstance(type, array.length());
            // an element that fails to read leaves the elements read so far as the result
            result = items;

            for(int i = 0; i < array.length(); ++i) {
               Object item = array.get(i);
               if (item instanceof Integer && kind == com.obrorio.android.config.JsonStore.ArrayKind.E_OK_LONG) {
                  item = (long)((Integer)item).intValue();
               } else if (item instanceof Long && kind == com.obrorio.android.config.JsonStore.ArrayKind.E_OK_INT) {
                  item = ((Long)item).intValue();
               }

               // A mismatched element, such as a String going into Integer[], throws
               // ArrayStoreException, and unfilled slots stay null.
               items[i] = item;
            }
         } catch (JSONException e) {
            this.reportError(e);
         } catch (ArrayStoreException e) {
            this.reportError(e);
         }
      }

      if (result == null) {
         return fallback;
      }

      return result;
   }

   /**
    * Factory for every store handed out over a subtree; it adopts json without copying.
    */
   protected ConfigStore wrapJson(JSONObject json) {
      return new JsonStore(json);
   }

   @Override
   public final Boolean getBoolean(String key, Boolean fallback) {
      return (Boolean)this.getTyped(key, fallback, Boolean.class);
   }

   @Override
   public final JSONObject toJson() {
      // Returns a deep copy, so callers cannot change this store's tree through it.
      return (JSONObject)copyValue(this.json);
   }

   @Override
   public final void remove(String key) {
      // Passing null to putValue deletes the key; a missing key makes this a no-op.
      this.putValue(key, (Object)null);
   }

   @Override
   public final void putDouble(String key, Double value) {
      this.putValue(key, value);
   }

   @Override
   public final void putInteger(String key, Integer value){
      this.putValue(key, value);
   }

   @Override
   public final void putLong(String key, Long value) {
      this.putValue(key, value);
   }

   @Override
   public final void appendToArray(String key, Object value) {
      // Validates the value's class, then copies the stored array by reparsing its text before
      // appending. The stored array is therefore not mutated, and putValue sees a different value.
      // A key holding a non-array is replaced by a one-element array.
      arrayKindOf(value.getClass());

      try {
         JSONArray array = this.json.optJSONArray(key);
         if (array == null) {
            array = new JSONArray();
         } else {
            array = new JSONArray(array.toString());
         }

         array.put(value);
         this.putValue(key, array);
      } catch (JSONException e) {
         this.reportError(e);
      }
   }

   @Override
   public final void putString(String key, String value) {
      this.putValue(key, value);
   }

   @Override
   public ConfigStore getChildStore(String key, String defaultValue) {
      // The returned store shares the nested object, so its writes land in this tree. If the key
      // is absent, holds JSONObject.NULL or holds a non-object (getJSONObject throws and this is
      // logged), defaultValue is parsed and written under the key, replacing what was there. With
      // a null defaultValue the result is null.
      ConfigStore child = null;
      if (this.json.has(key) && this.json.opt(key) != JSONObject.NULL) {
         try {
            child = this.wrapJson(this.json.getJSONObject(key));
         } catch (JSONException e) {
            this.reportError(e);
            child = null;
         }
      }

      if (child == null && defaultValue != null) {
         child = this.parseStore(defaultValue);
         // The cast requires parseStore to return a JsonStore.
         this.putValue(key, ((JsonStore)child).json);
      }

      return child;
   }

   @Override
   public final boolean hasObject(String key) {
      return this.json.has(key) && this.json.optJSONObject(key) != null;
   }

   /**
    * Single write path; it returns true only when the stored value changed. An equal value by
    * jsonEquals is left alone, and null removes the key. A JSONException from put, such as one for
    * a non-finite number, is logged and reported as false.
    */
   protected boolean putValue(String key, Object value) {
      Object current = this.json.opt(key);

      try {
         if (jsonEquals(current, value)) {
            return false;
         }

         if (value != null) {
            this.json.put(key, value);
         } else {
            this.json.remove(key);
         }

         return true;
      } catch (JSONException e) {
         this.reportError(e);
         return false;
      }
   }

   protected ConfigStore parseStore(String string) {
      try {
         // Malformed text is logged and yields an empty store instead of an exception.
         return new JsonStore(string);
      } catch (JSONException e) {
         this.reportError(e);
         return new JsonStore();
      }
   }

   public final String toJsonText() {
      // Uses appendJson's formatting rather than JSONObject's own toString.
      return toJsonString(this.json);
   }

   public final JsonEditor asSnapshot() throws JSONException {
      // Passes this store's own tree object, not a copy, to the JsonEditor constructor.
      return new JsonEditor(this.json);
   }

   /**
    * Result of arrayKindOf. Only INT and LONG drive conversions in getArray; OTHER only marks a
    * permitted type.
    */
   enum ArrayKind {
      E_OK_INT,
      E_OK_LONG,
      E_OK_OTHER;
   }
}
