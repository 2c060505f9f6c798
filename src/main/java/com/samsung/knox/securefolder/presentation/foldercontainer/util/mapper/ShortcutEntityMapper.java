/*
 * Converts shortcut records between the database ShortCutModel and the domain ShortcutPojo, field
 * by field, both ways, for single items or whole lists. The list overloads loop over their input
 * and hand each element to the same private copy helpers as the single-item methods, so both paths
 * give identical results. Only the icon needs real conversion: it is a Bitmap on the model side
 * and PNG-encoded bytes on the POJO side, and a null icon stays null in either direction.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.util.mapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.samsung.knox.securefolder.db.ShortCutModel;
import com.samsung.knox.securefolder.domain.pojo.foldercontainer.ShortcutPojo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class ShortcutEntityMapper implements BaseMapper<ShortcutPojo, ShortCutModel> {
    @Inject
    public ShortcutEntityMapper() {}

    @Override
    public ShortcutPojo mapToEntity(ShortCutModel type) {
        return getPOJOfromObject(type);
    }

    @Override
    public ShortCutModel mapToObject(ShortcutPojo type) {
        return getModelFromPOJO(type);
    }

    /**
     * Builds a new list in input order; a null input list throws NullPointerException from the
     * for-each loop.
     */
    public ArrayList<ShortCutModel> mapToObject(List<ShortcutPojo> type) {
        ArrayList<ShortCutModel> list = new ArrayList<>();
        for (ShortcutPojo e : type) {
            list.add(getModelFromPOJO(e));
        }
        return list;
    }

    public ArrayList<ShortcutPojo> mapToEntity(List<ShortCutModel> type) {
        ArrayList<ShortcutPojo> list = new ArrayList<>();
        for (ShortCutModel e : type) {
            list.add(getPOJOfromObject(e));
        }
        return list;
    }

    /**
     * Scalar fields are copied as they are; only the icon is re-encoded, so the POJO holds fresh
     * PNG bytes rather than the model's Bitmap.
     */
    private ShortcutPojo getPOJOfromObject(ShortCutModel shortCutModel) {
        ShortcutPojo pojo = new ShortcutPojo();
        pojo.set_id(shortCutModel._id);
        pojo.setPersonaId(shortCutModel.personaId);
        pojo.setPackageName(shortCutModel.packageName);
        pojo.setShortcutName(shortCutModel.shortcutName);
        pojo.setIntent(shortCutModel.intent);
        pojo.setContentIntent(shortCutModel.contentIntent);
        pojo.setCommandType(shortCutModel.commandType);
        pojo.setUri(shortCutModel.uri);
        pojo.setOrder(shortCutModel.order);
        pojo.setBadgeCount(shortCutModel.badgeCount);
        pojo.setAppName(shortCutModel.appName);
        pojo.setRemovableFlag(shortCutModel.removeableFlag);
        pojo.setBitmap(bitmapToByteArray(shortCutModel.icon));
        return pojo;
    }

    /**
     * Mirror of getPOJOfromObject; the icon is decoded into a new Bitmap from the stored bytes.
     */
    private ShortCutModel getModelFromPOJO(ShortcutPojo pojo) {
        ShortCutModel shortCutModel = new ShortCutModel();
        shortCutModel._id = pojo.get_id();
        shortCutModel.personaId = pojo.getPersonaId();
        shortCutModel.packageName = pojo.getPackageName();
        shortCutModel.shortcutName = pojo.getShortcutName();
        shortCutModel.intent = pojo.getIntent();
        shortCutModel.contentIntent = pojo.getContentIntent();
        shortCutModel.commandType = pojo.getCommandType();
        shortCutModel.uri = pojo.getUri();
        shortCutModel.order = pojo.getOrder();
        shortCutModel.badgeCount = pojo.getBadgeCount();
        shortCutModel.appName = pojo.getAppName();
        shortCutModel.removeableFlag = pojo.getRemovableFlag();
        shortCutModel.icon = byteArrayToBitmap(pojo.getBitmap());
        return shortCutModel;
    }

    @Nullable
    private byte[] bitmapToByteArray(@Nullable Bitmap bitmap) {
        byte[] bytes;
        if (bitmap != null) {
            try {
                // The buffer starts with the bitmap's uncompressed byte count as its capacity;
                // larger output simply grows it.
                ByteArrayOutputStream stream =
                        new ByteArrayOutputStream(bitmap.getByteCount());
                // PNG is lossless, so the quality value of 100 is ignored and a round trip through
                // byteArrayToBitmap keeps the pixels.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // written data; the catch is required because flush and close declare IOException.
                stream.close();
                bytes = stream.toByteArray();
            } catch (IOException ex) {
                Log.e("TAG", "bitmapToByteArray: ", ex);
                bytes = null;
            }
        } else {
            bytes = null;
        }

        return bytes;
    }

    @Nullable
    private Bitmap byteArrayToBitmap(@Nullable byte[] bytes) {
        Bitmap bitmap = null;

        if (bytes != null) {
            // decodeByteArray returns null when the bytes are not a decodable image, so the icon
            // can be null even for non-null input.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        return bitmap;
    }
}
