/*
 * Holds one Camera in camera. openCamera releases any open camera before opening one, and the
 * camera is also released when the surface goes, when setStop hides the tab and when the view is
 * destroyed. The camera opens only once the surface exists and the tab is shown, whichever of
 * surfaceCreated and setStart comes last. The shutter takes a JPEG, writes it under a random name
 * and starts the editor for a result. The editor's result code 4 finishes the host with the edited
 * list.
 */
package com.galvoto.lightning.fragment;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvoto.lightning.R;
import com.galvoto.lightning.activity.EditPictureActivity;
import com.galvoto.lightning.activity.NewDynamicActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Camera tab of CustomCameraActivity. It previews the camera, saves a shot under Again/pic and
 * hands it to EditPictureActivity like the album tab does (bitmapCode 1); the edited pictures go
 * back to the caller with result code 4. CustomCameraActivity calls setStop when it hides this
 * tab and setStart when it shows it again.
 */
public class TakingPictureFragment extends Fragment implements View.OnClickListener, SurfaceHolder.Callback {

    private SurfaceView sv_camera;
    private ImageView iv_take_picture;
    private ImageView iv_switch_camera;
    private TextView tv_back;
    private SurfaceHolder holder;
    private Camera camera;
    /**
     * Starts back-facing; the switch button toggles between back and front and reopens.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * True from surfaceCreated until surfaceDestroyed; the preview display needs a live surface,
     * so setStart opens nothing without it.
     */
    private boolean surfaceReady;
    private String path;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taking_picture, container, false);
        sv_camera = (SurfaceView) view.findViewById(R.id.sv_camera);
        iv_take_picture = (ImageView) view.findViewById(R.id.iv_take_picture);
        iv_switch_camera = (ImageView) view.findViewById(R.id.iv_switch_camera);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        iv_take_picture.setOnClickListener(this);
        iv_switch_camera.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        holder = sv_camera.getHolder();
        holder.addCallback(this);
        // Ends with a separator, so path plus a file name forms the full file path below.
        path = Environment.getExternalStorageDirectory().toString() + File.separator + "Again" + File.separator + "pic" + File.separator;
        return view;
    }

    /**
     * 显示时打开相机
     */
    public void setStart() {
        if (surfaceReady) {
            openCamera();
        }
    }

    /**
     * 隐藏时释放相机
     */
    public void setStop() {
        releaseCamera();
    }

    private void openCamera() {
        // Releasing first keeps a reopen, on a switch or a repeated setStart, from holding two
        // cameras; Camera.open fails on a camera that is still held.
        releaseCamera();
        try {
            camera = Camera.open(cameraId);
            if (camera == null) return;
            // Rotates only the preview for a portrait screen; the JPEG bytes from takePicture are
            // not rotated by this.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // After any failure, such as a busy camera or an invalid surface, camera is left null,
            // so the shutter only shows a toast.
            releaseCamera();
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // A hidden tab waits for setStart instead of opening here.
        if (!isHidden()) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The preview cannot outlive its surface, so the camera goes with it.
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_take_picture:
                // camera is null while the tab is hidden, before the surface exists and after a
                // failed open.
                if (camera == null) {
                    Toast.makeText(getActivity(), getResources().getText(R.string.screenshots_failed), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled until the JPEG callback runs, so a second tap cannot start another
                // capture while one is pending.
                iv_take_picture.setClickable(false);
                // Only the JPEG callback is given; the shutter and raw callbacks are null.
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        iv_take_picture.setClickable(true);
                        savePicture(data);
                    }
                });
                break;
            case R.id.iv_switch_camera:
                cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                        ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                openCamera();
                break;
            case R.id.tv_back:
                getActivity().finish();
                break;
        }
    }

    private void savePicture(byte[] data) {
        // A random UUID name keeps shots from overwriting each other.
        String name = UUID.randomUUID() + ".jpg";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The stream is closed either way; if the write fails, the method returns before the
        // editor starts.
        try (FileOutputStream fos = new FileOutputStream(new File(dir, name))) {
            fos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        List<String> bitmapUrl = new ArrayList<>();
        // The editor gets a one-element list holding the file URI string of the saved shot.
        bitmapUrl.add(Uri.fromFile(new File(path + name)).toString());
        Intent intent = new Intent(getActivity(), EditPictureActivity.class);
        intent.putExtra("bitmapUrl", (Serializable) bitmapUrl);
        intent.putExtra("bitmapCode", 1);
        // Request code 1 is the one onActivityResult matches.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Same hand-over as the album tab: the edited pictures go to the caller with code 4.
        if (requestCode == 1 && resultCode == 4) {
            List<String> bitmapFilterUrl = (List<String>) data.getSerializableExtra("bitmapFilterUrl");
            Intent intent = new Intent(getActivity(), NewDynamicActivity.class);
            intent.putExtra("bitmapFilterUrl", (Serializable) bitmapFilterUrl);
            // The intent only carries the list back to the caller; setResult does not start
            // NewDynamicActivity.
            getActivity().setResult(4, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing again is harmless, because releaseCamera does nothing once camera is null.
        releaseCamera();
    }
}
