/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here: keeps VPN profiles in an SQLite database.
 */
package org.strongswan.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

public class VpnProfileDataSource {
    private static final String TABLE = "vpnprofile";
    private static final String[] COLUMNS = {"_id", "_uuid", "name", "gateway", "vpn_type", "username", "password", "flag"};

    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "strongswan.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A narrower table than strongSwan's, which also stores certificates, ports and other
            // settings.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _uuid TEXT UNIQUE,"
                    + " name TEXT, gateway TEXT, vpn_type TEXT, username TEXT, password TEXT, flag TEXT)");
        }

        /**
         * Empty here, so the schema never changes; strongSwan's data source migrates older tables
         * version by version.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public VpnProfileDataSource(Context context) {
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    public VpnProfileDataSource open() {
        database = helper.getWritableDatabase();
        return this;
    }

    public void close() {
        helper.close();
    }

    public VpnProfile insertProfile(VpnProfile profile) {
        ContentValues values = new ContentValues();
        values.put("_uuid", profile.getUUID().toString());
        values.put("name", profile.getName());
        values.put("gateway", profile.getGateway());
        // Stored as the enum name, where strongSwan stores the type's identifier string.
        values.put("vpn_type", profile.getVpnType().name());
        values.put("username", profile.getUsername());
        values.put("password", profile.getPassword());
        values.put("flag", profile.getmFlag());
        long id = database.insert(TABLE, null, values);
        if (id == -1) {
            return null;
        }
        profile.setId(id);
        return profile;
    }

    public boolean deleteVpnProfile(VpnProfile profile) {
        return database.delete(TABLE, "_id = ?", new String[]{String.valueOf(profile.getId())}) > 0;
    }

    public VpnProfile getVpnProfile(long id) {
        return query("_id = ?", String.valueOf(id));
    }

    public VpnProfile getVpnProfile(String uuid) {
        return query("_uuid = ?", uuid);
    }

    private VpnProfile query(String selection, String arg) {
        VpnProfile profile = null;
        Cursor cursor = database.query(TABLE, COLUMNS, selection, new String[]{arg}, null, null, null);
        if (cursor.moveToFirst()) {
            profile = new VpnProfile();
            profile.setId(cursor.getLong(0));
            profile.setUUID(UUID.fromString(cursor.getString(1)));
            profile.setName(cursor.getString(2));
            profile.setGateway(cursor.getString(3));
            profile.setVpnType(VpnType.valueOf(cursor.getString(4)));
            profile.setUsername(cursor.getString(5));
            profile.setPassword(cursor.getString(6));
            profile.setmFlag(cursor.getString(7));
        }
        cursor.close();
        return profile;
    }
}
