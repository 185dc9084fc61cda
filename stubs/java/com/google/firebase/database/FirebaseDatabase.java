// Stand-in for Firebase Realtime Database (not served; its server can't be had here): an in-memory tree of maps,
// strings, booleans and numbers (whole ones as Long), whose listeners hear each change at or under their path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private Object root;
    private final List<Listening> listening = new ArrayList<>();

    // A value or a child listener at a path, and the value it heard last.
    private static class Listening {
        String path;
        ValueEventListener value;
        ChildEventListener children;
        Object heard;
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    void set(String path, Object value) {
        root = with(root, keys(path), 0, plain(value));
        // Listeners run here, on the caller's thread, before setValue returns; Firebase calls them
        // later on the main thread.
        for (Listening l : new ArrayList<>(listening)) {
            if (listening.contains(l)) hear(l, false);
        }
    }

    void listen(String path, ValueEventListener value, ChildEventListener children) {
        Listening l = new Listening();
        l.path = path;
        l.value = value;
        l.children = children;
        listening.add(l);
        hear(l, true);
    }

    void remove(ValueEventListener value, ChildEventListener children) {
        listening.removeIf(l -> l.value == value && l.children == children);
    }

    private void hear(Listening l, boolean added) {
        DatabaseReference ref = new DatabaseReference(l.path);
        Object old = l.heard, now = root;
        for (String key : keys(l.path)) now = children(now).get(key);
        if (!added && Objects.equals(old, now)) return;
        l.heard = now;
        if (l.value != null) {
            l.value.onDataChange(new DataSnapshot(ref, now));
            return;
        }
        Map<String, Object> before = children(old), after = children(now);
        for (String key : before.keySet()) {
            if (!after.containsKey(key)) l.children.onChildRemoved(new DataSnapshot(ref.child(key), before.get(key)));
        }
        String previous = null;
        for (String key : after.keySet()) {
            DataSnapshot child = new DataSnapshot(ref.child(key), after.get(key));
            if (!before.containsKey(key)) l.children.onChildAdded(child, previous);
            else if (!before.get(key).equals(after.get(key))) l.children.onChildChanged(child, previous);
            previous = key;
        }
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static Map<String, Object> children(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new TreeMap<>();
    }

    // A copy in the tree's form: maps sorted by key without empty children, whole numbers as Long.
    private static Object plain(Object value) {
        if (!(value instanceof Map)) return value instanceof Integer ? ((Integer) value).longValue() : value;
        TreeMap<String, Object> map = new TreeMap<>();
        ((Map<?, ?>) value).forEach((key, child) -> map.put(String.valueOf(key), plain(child)));
        map.values().removeIf(Objects::isNull);
        return map.isEmpty() ? null : map;
    }

    // The tree with value at keys[i..]; maps on the way are copied, so snapshots given out stay as they were.
    private static Object with(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        // TreeMap orders keys as plain strings, so "10" comes before "9". Firebase puts keys that
        // are 32-bit integers first, in numeric order.
        TreeMap<String, Object> map = new TreeMap<>(children(node));
        map.put(keys[i], with(map.get(keys[i]), keys, i + 1, value));
        map.values().removeIf(Objects::isNull);
        return map.isEmpty() ? null : map;
    }
}
