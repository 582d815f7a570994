/*
 * Uses the same ORMLite persister scheme as LongHashSetDataPersister, but for a HashSet<String>.
 * The set is written as a JSON array of strings into a LONG_STRING column and rebuilt from it on
 * reads, and ORMLite reaches the shared instance through getSingleton.
 */
package com.fenvarex.shared.objectmodel.persister;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

public final class StringHashSetDataPersister extends BaseDataType {

    private final static StringHashSetDataPersister singleton = new StringHashSetDataPersister();

    public static StringHashSetDataPersister getSingleton() {
        return singleton;
    }

    private StringHashSetDataPersister() {
        super(SqlType.LONG_STRING, new Class[]{HashSet.class});
    }

    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr) throws SQLException {
        // Throws for any default string, so a field using this persister cannot declare a
        // defaultValue.
        throw new SQLException("Default values for HashSet types are not supported");
    }

    @Override
    public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
        return results.getString(columnPos);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
        return jsonToHashSet((String) sqlArg);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object o) throws SQLException {
        return hashSetToJson((HashSet<String>) o);
    }

    /**
     * Null stays null; {"a", "b"} becomes ["a","b"] in HashSet iteration order, and JSONArray
     * escapes any quotes inside values.
     */
    private String hashSetToJson(HashSet<String> hashSet) {
        if (hashSet == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (String value : hashSet) {
            jsonArray.put(value);
        }
        return jsonArray.toString();
    }

    /**
     * Unlike the Long variant, an empty string is not special-cased: it reaches the JSONArray
     * parser, whose JSONException is rethrown as SQLException. Duplicate strings collapse, so
     * ["a","a"] reads as a one-element set.
     */
    private HashSet<String> jsonToHashSet(String json) throws SQLException {
        if (json == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            HashSet<String> hashSet = new HashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                hashSet.add(jsonArray.getString(i));
            }
            return hashSet;
        } catch (JSONException e) {
            throw new SQLException("Cannot read JSON from database field", e);
        }
    }
}
