package com.galvoto.lightning.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One layer of the body picture: the drawable with id (the picture of this part for the given
 * type), drawn at width x height, and the muscle it stands for.
 */
public class BodyPartsBean {
    private int width;
    private int height;
    private int type;
    private int id;
    private int muscleId;
    private Bitmap bitmap;

    public BodyPartsBean(Context context, int width, int height, int type, int id, int muscleId) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        this.muscleId = muscleId;
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), id);
        bitmap = source == null ? null : Bitmap.createScaledBitmap(source, width, height, true);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getMuscleId() {
        return muscleId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
