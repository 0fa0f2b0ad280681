/*
 * Queries a fixed content URI and takes the "device_ids_grndid" column of the first row as the
 * OAID. A null context, a null cursor or an empty result gives null.
 */
package oaid;

import provider.OaidProvider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 通过ContentProvider查询OAID
 *
 */
public class OaidUriProvider implements OaidProvider {

    public static final String CONTENT_URI = "content://cn.nubia.provider.deviceid.dataid/oaid";

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }

        Uri uri = Uri.parse(CONTENT_URI);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String result = null;
        if (cursor != null) {
            // Only the first row is read; any further rows are ignored.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("device_ids_grndid"));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return result;
    }
}
