/*
 * ORMLite column persister that stores a HashSet<Long> as a JSON array string in a LONG_STRING
 * column. On reads, ORMLite first takes the raw string with resultToSqlArg and then turns it into
 * a set with sqlArgToJava. On writes, javaToSqlArg serializes the set. A field selects it with
 * persisterClass, and ORMLite obtains the shared instance through the static getSingleton method.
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

public final class LongHashSetDataPersister extends BaseDataType {

    private final static LongHashSetDataPersister singleton = new LongHashSetDataPersister();

    public static LongHashSetDataPersister getSingleton() {
        return singleton;
    }

    private LongHashSetDataPersister() {
        super(SqlType.LONG_STRING, new Class[]{HashSet.class});
    }

    /**
     * Throws for any default string, so a field using this persister cannot declare a
     * defaultValue.
     */
    @Override
    public Object parseDefaultString(FieldType fieldType, String defaultStr) throws SQLException {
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
        return hashSetToJson((HashSet<Long>) o);
    }

    /**
     * A null set maps to a null column; otherwise, for example, {3, 7} becomes "[3,7]", with
     * element order following HashSet iteration.
     */
    private String hashSetToJson(HashSet<Long> hashSet) {
        if (hashSet == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (Long value : hashSet) {
            jsonArray.put(value);
        }
        return jsonArray.toString();
    }

    private HashSet<Long> jsonToHashSet(String json) throws SQLException {
        if (json == null) {
            return null;
        }
        // An empty column reads as an empty set rather than a parse error, while null stays null.
        if ("".equals(json)) {
            return new HashSet<>();
        }

        try {
            JSONArray jsonArray = new JSONArray(json);
            HashSet<Long> hashSet = new HashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // getLong fails on a non-numeric element, and that JSONException is rethrown as
                // SQLException below; duplicate numbers collapse into one set entry.
                hashSet.add(jsonArray.getLong(i));
            }
            return hashSet;
        } catch (JSONException e) {
            throw new SQLException("Cannot read JSON from database field", e);
        }
    }
}
