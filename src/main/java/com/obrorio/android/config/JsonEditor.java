/*
 * Keeps a JSON text in a buffer alongside a tree of metadata nodes that record each value's length
 * and each property's position, so merge can patch only the affected spans instead of serializing
 * everything again. appendValue writes the text and builds the tree in one pass. updateValue walks
 * an incoming JSONObject against the tree and replaces, inserts or deletes text, then calls
 * shiftEntry and shiftObject to resize every enclosing node and move later siblings. offsetOf
 * turns relative positions into buffer indexes, so the buffer and the tree must always be changed
 * together.
 */
package com.obrorio.android.config;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.obrorio.android.logging.ObrorioLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Allows to update JSON string without entire re-creation.
 */
public final class JsonEditor {
  /**
   * Holds the serialized JSON; every offset and length in the node tree indexes into this text.
   */
  private StringBuilder buffer = new StringBuilder();
  /**
   * Metadata for the whole buffer; it has no holding property, which is where offset walks and
   * length changes stop.
   */
  private ObjectNode root = new ObjectNode();
  private ObrorioLogger log = ObrorioLogger.getRoot().getChild(this);

  public JsonEditor() {
    //append initial empty JSON object. To have a valid JSON object structure
    try {
      appendValue(buffer, new JSONObject(), root);
    } catch (JSONException err) {
      log.error(err.getMessage());
      log.logException(err);
    }
  }

  /**
   * Creates an editor over the passed JSON value.
   */
  public JsonEditor(Object json) throws JSONException {
    // Builds the buffer and the metadata tree together; a non-object value leaves root with
    // isObject false.
    appendValue(buffer, json, root);
  }

  /**
   * Gets offset of particular node within the root scope of JSON object.
   */
  private static int offsetOf(Node node) {
    // Property offsets are relative to the start of their owning object's text, and an object's
    // text starts right after its holding property's key, so summing these up to the root gives a
    // buffer index. Example: in {"a" : {"b" : 1}}, a sits at 1 with keyLength 6, so the inner
    // object starts at 7, b at 7+1=8, and b's value at 8+6=14, the '1'.
    int offset = 0;
    while (node != null) {
      if (node instanceof ObjectNode) {
        final ObjectNode objectNode = (ObjectNode)node;
        if (objectNode.property != null) {
          offset += objectNode.property.keyLength + offsetOf(objectNode.property);
        }
        break;
      } else {
        final Property property = (Property)node;
        offset += property.offset;
        node = property.owner;
      }
    }
    return offset;
  }

  /**
   * Utility method to perform JSON escaping.
   */
  public static String escape(String source) {
    final StringBuilder builder = new StringBuilder();

    int len = source.length();

    for (int i = 0; i < len; i++) {
      char c = source.charAt(i);

      switch (c) {
        case '"':
        case '\\':
        // The forward slash is escaped too, giving \/, which JSON parsers read back as a plain
        // slash.
        case '/':
          builder.append('\\').append(c);
          break;

        case '\b':
          builder.append("\\b");
          break;

        case '\t':
          builder.append("\\t");
          break;

        case '\n':
          builder.append("\\n");
          break;

        case '\f':
          builder.append("\\f");
          break;

        case '\r':
          builder.append("\\r");
          break;

        default:
          if (c <= 0x1F) {
            builder.append(String.format("\\u%04x", (int) c));
          } else {
            builder.append(c);
          }
      }
    }
    return builder.toString();
  }

  private void shiftEntry(Property property, int distance) {
    if (property == null || distance == 0) {
      return;
    }

    // A property's length covers its key, separator and any leading comma as well as its value, so
    // a change in the value changes the property by the same distance.
    property.length += distance;

    // Properties are kept in text order, so only those after this one in the map move in the
    // buffer and need their relative offsets shifted.
    boolean shift = false;

    for (Property child: property.owner.properties.values()) {
      if (child == property) {
        shift = true;
        continue;
      }
      if (shift) child.offset += distance;
    }
    // The owner's length changes too, and shiftObject climbs to the owner's holding property, so
    // the change reaches every ancestor; the root's null property ends the recursion.
    shiftObject(property.owner, distance);
  }

  private void shiftObject(ObjectNode object, int distance) {
    if (object == null || distance == 0) {
      return;
    }
    object.length += distance;
    shiftEntry(object.property, distance);
  }

  /**
   * Updates JSON string by applying passed changes.
   * Every existing value can be transparently substituted.
   * Passing null on a particural node erases the respective part of JSON string
   */
  private void updateValue(final Object value, final ObjectNode node) throws JSONException {
    // The property holding this node; null only for the root, which is why the root can be neither
    // removed nor replaced by a plain value.
    final Property parent = node.property;

    if (value == null || value == JSONObject.NULL) {
      if (parent == null) throw new IllegalStateException("unable to remove the parent node");

      //removing the property text
      final int parentOffset = offsetOf(parent);
      // Deletes the whole property span, including the key and, for non-first properties, the
      // leading comma its offset points at.
      buffer.delete(parentOffset, parentOffset + parent.length);

      //we must shift remaining properties back

      shiftEntry(parent, -parent.length);
      parent.owner.properties.remove(parent.key);

      final Iterator<Map.Entry<String, Property>> iterator = parent.owner.properties.entrySet().iterator();

      // A non-first property's text starts with its comma; once the old first property is gone,
      // that comma would follow the '{', so it is overwritten with a space, which keeps the buffer
      // length and every offset unchanged.
      if (iterator.hasNext()) {
        //blanking out the leading comma of the new first property
        final Map.Entry<String, Property> firstEntry = iterator.next();
        int firstComma = offsetOf(firstEntry.getValue());

        if (buffer.charAt(firstComma) == ',') {
          buffer.replace(firstComma, firstComma + 1, " ");
        }
      }
      return;
    }

    if (!(value instanceof JSONObject)) {
      //try substitute plain type
      if (parent == null) throw new IllegalStateException("unable to substitute the parent node");

      // Serializes the new value into a separate buffer with its own metadata root, then splices
      // that text over the old value.
      final StringBuilder localBuffer = new StringBuilder();
      final ObjectNode localRoot = new ObjectNode();
      appendValue(localBuffer, value, localRoot);

      final int offset = offsetOf(node);

      buffer.replace(offset, offset + node.length, localBuffer.toString());

      // localRoot is given the old length so shiftObject can add the difference and pass it to
      // every ancestor. Example: replacing 1 (length 1) with a quoted abc (length 5) gives shift
      // 4, so localRoot ends at 5 and the property and enclosing objects grow by 4.
      final int shift = -node.length + localRoot.length;

      localRoot.length = node.length;

      localRoot.property = parent;

      parent.value = localRoot;

      shiftObject(localRoot, shift);
      return;
    }

    final JSONObject obj = (JSONObject) value;

    if (!node.isObject) {
      //while in original we are dealing with plain type
      //whereas the new value is an object

      final StringBuilder localBuffer = new StringBuilder();
      final ObjectNode localRoot = new ObjectNode();
      appendValue(localBuffer, value, localRoot);
      final int offset = offsetOf(node);

      // Same splice as the plain case, done as a delete and an insert, after which the new
      // object's metadata tree takes the old node's place.
      buffer.delete(offset, offset + node.length);
      buffer.insert(offset, localBuffer.toString());


      node.property.value = localRoot;
      localRoot.property = node.property;

      final int shift = -node.length + localRoot.length;

      node.property.value.length = node.length;

      shiftObject(node.property.value, shift);
      return;
    }

    // Keys already in the tree are merged recursively in place, while keys not in it are appended
    // at the end of this object.
    final Iterator<String> keys = obj.keys();


    while (keys.hasNext()) {
      final String key = keys.next();
      final Property property = node.properties.get(key);

      if (property != null) {
        //property already exists

        updateValue(obj.get(key), property.value);
      } else {
        //adding new property

        final Object child = obj.get(key);

        if (child == null || child == JSONObject.NULL) {
          //nothing to add for null values
          continue;
        }

        final StringBuilder localBuffer = new StringBuilder();
        final ObjectNode localRoot = new ObjectNode();
        appendValue(localBuffer, obj.get(key), localRoot);

        final StringBuilder keyBuilder = new StringBuilder();

        //not a first element
        if (node.properties.size() != 0) {
          keyBuilder.append(", ");
        }

        keyBuilder.append("\"").append(escape(key)).append("\": ");

        localBuffer.insert(0, keyBuilder.toString());

        final int offset = offsetOf(node);
        final int last = node.length;

        // The new text goes just before the object's closing brace, at node.length - 1 from the
        // object's start.
        buffer.insert(offset + last - 1, localBuffer.toString());

        final Property localProperty = new Property();
        // Relative to the object's start and pointing at the leading comma when there is one,
        // matching properties built by appendValue.
        localProperty.offset = node.length - 1;
        localProperty.owner = node;
        // Starting at zero lets shiftEntry set the full length and grow every enclosing object by
        // the inserted text; as the last entry in the map, no sibling offsets move.
        localProperty.length = 0;
        localProperty.value = localRoot;
        localRoot.property = localProperty;
        localProperty.keyLength = keyBuilder.length();
        localProperty.key = key;
        node.properties.put(key, localProperty);
        shiftEntry(localProperty, localBuffer.length());
      }
    }
  }

  // Append specified value into buffer and also write metadata.

  private static void appendValue(
      final StringBuilder buffer,
      final Object value,
      final ObjectNode root
  ) throws JSONException {

    // Start of this value's text; child offsets and the final length are measured from here.
    final int offset = buffer.length();

    root.isObject = false;
    if ((value == null) || (value == JSONObject.NULL)) {
      buffer.append("null");
    } else if (value instanceof JSONObject) {
      JSONObject object = (JSONObject)value;
      root.isObject = true;
      buffer.append("{");
      final Iterator<String> keys = object.keys();
      boolean first = true;

      while (keys.hasNext()) {
        final String key = keys.next();
        final Property property = new Property();
        property.owner = root;
        // Taken before the comma is appended, so for non-first properties the offset points at the
        // comma and keyLength counts it.
        property.offset = buffer.length() - offset;
        property.key = key;

        final int start = buffer.length();
        final String escaped = JsonEditor.escape(key);

        if (!first) buffer.append(",");
        buffer.append("\"").append(escaped).append("\" : ");
        property.keyLength = buffer.length() - start;
        first = false;
        root.properties.put(key, property);
        property.value = new ObjectNode();
        property.value.property = property;
        appendValue(buffer, object.get(key), property.value);
        // Spans from the comma or opening quote through the end of the value text.
        property.length = buffer.length() - start;
      }
      buffer.append("}");
    } else if (value instanceof String) {
      buffer.append("\"").append(JsonEditor.escape(value.toString())).append("\"");
    } else {
      // Other values, such as numbers, booleans or arrays, are written in their string form and
      // are not tracked as objects.
      buffer.append(value);
    }

    root.length = buffer.length() - offset;
  }

  /**
   * Base of the metadata nodes; carries the length of the node's text.
   **/
  abstract static class Node {
    /**
     * Number of characters this node's text takes up in the buffer.
     */
    int length;
  }

  /** Class to carry KV metainfo stuff. */
  static final class Property extends Node {
    ObjectNode owner;
    /**
     * Relative to the start of the owner object's text; points at the leading comma for non-first
     * properties.
     */
    int offset;
    /**
     * Characters from offset up to where the value begins: optional comma, quoted key and
     * separator.
     */
    int keyLength;
    String key;
    ObjectNode value;
  }

  /** Class to carry ObjectNode properties. */
  static final class ObjectNode extends Node {
    /**
     * Insertion-ordered, so iteration follows the order properties appear in the buffer, which
     * shiftEntry relies on.
     */
    LinkedHashMap<String, Property> properties = new LinkedHashMap<String, Property> ();
    /**
     * Property holding this value, or null for the root.
     */
    com.obrorio.android.config.JsonEditor.Property property;
    /**
     * True only when the text is a JSON object; updateValue uses it to choose between merging keys
     * and replacing the text.
     */
    boolean isObject;
  }

  public final void merge(JSONObject object) throws JSONException {
    // Passing null throws IllegalStateException, because the root has no holding property to
    // remove.
    updateValue(object, root);
  }

  @Override
  public final String toString() {
    return buffer.toString();
  }
}
