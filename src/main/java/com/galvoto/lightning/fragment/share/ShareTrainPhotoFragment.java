/*
 * Shows the training's title, time and date over a cover image. Tapping the choose-cover view
 * starts the gallery picker, and onActivityResult decodes the picked picture into a Bitmap, shows
 * it and keeps it for getCoverBitmap. A cancelled, unreadable or undecodable pick leaves the
 * previous cover in place.
 */
package com.galvoto.lightning.fragment.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvoto.lightning.R;
import com.galvoto.lightning.utils.TimeFormatUtil;

import java.io.InputStream;

/**
 * Photo card of a finished training to share: the training's title, time and date (from the
 * arguments) over a cover picture that the user may pick from the album. The sharing screen reads
 * the picked cover through getCoverBitmap (null while none is picked).
 */
public class ShareTrainPhotoFragment extends Fragment {
    /**
     * Request code that lets onActivityResult tell the picker's result apart from others.
     */
    private static final int PICK_COVER = 100;

    private ImageView coverImage;
    /**
     * Set only after a successful decode, so it stays null until the user has picked a readable
     * image.
     */
    private Bitmap coverBitmap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_train_photo, container, false);
        Bundle args = getArguments();
        coverImage = view.findViewById(R.id.iv_cover);
        ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("GroupTitle"));
        ((TextView) view.findViewById(R.id.tv_time)).setText(TimeFormatUtil.formatDuration(args.getInt("TotalTrainingTime")));
        ((TextView) view.findViewById(R.id.tv_date)).setText(TimeFormatUtil.formatDate(args.getString("Date")));
        view.findViewById(R.id.iv_choose_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection lets the user choose a picture.
                // Starting it from the fragment routes the result back to this fragment.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_COVER);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and a result without a URI are ignored.
        if (requestCode != PICK_COVER || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
            // decodeStream returns null when the data is not a decodable image; the picture is
            // decoded at full size.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                coverBitmap = bitmap;
                coverImage.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }
}
