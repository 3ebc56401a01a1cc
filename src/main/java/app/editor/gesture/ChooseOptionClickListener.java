/*
 * Handles clicks on the ChooseOption screen, one instance per button. The variant fixed at
 * construction picks the action: 0 checks camera and image-read permissions and opens the camera,
 * 1 opens the gallery, 2 and 3 switch the crop between free and fixed aspect ratio and swap the
 * highlighted button, and 4 rotates the crop. Any other value saves the cropped image and moves
 * on: the crop is written to a PNG in the cache, turned into a content URI through the file
 * provider, and passed as a string to SuitSelectActivity.
 */
package app.editor.gesture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.norberel.policephotoeditor.ChooseOption;
import com.norberel.policephotoeditor.R;
import com.norberel.policephotoeditor.SuitSelectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

public final class ChooseOptionClickListener
    implements android.view.View.OnClickListener
{

    public ChooseOptionClickListener(ChooseOption chooseOption, int index)
    {
        variant = index;
        activity = chooseOption;
    }

    @Override
    public final void onClick(View view)
    {
        switch (variant)
        {
        case 0:
            try
            {
                ChooseOption chooseOption = activity;
                // The storage permission depends on the SDK level: below 33 it is
                // READ_EXTERNAL_STORAGE, and from 33 on it is READ_MEDIA_IMAGES.
                String as[] = {
                    "android.permission.CAMERA", Build.VERSION.SDK_INT < 33 ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_IMAGES"
                };
                if (EasyPermissions.hasPermissions(chooseOption, as))
                {
                    chooseOption.openCamera();
                    return;
                } else
                {
                    // Request code 101 identifies this request when the permission result comes
                    // back to the activity.
                    EasyPermissions.requestPermissions(chooseOption, "Camera and storage permissions are required", 101, as);
                    return;
                }
            }
            catch (Exception exception) { }
            return;

        case 1:
            try
            {
                ChooseOption.openGallery(activity);
                return;
            }
            catch (Exception exception) { }
            return;

        case 2:
            activity.cropImageView.setFixedAspectRatio(false);
            // Both colors are ARGB: alpha 00 is fully transparent and clears the highlight, while
            // alpha dc gives a mostly opaque highlight.
            activity.findViewById(R.id.smile).setBackgroundColor(Color.parseColor("#00ffffff"));
            activity.findViewById(R.id.free).setBackgroundColor(Color.parseColor("#dc054643"));
            return;

        case 3:
            activity.cropImageView.setFixedAspectRatio(true);
            activity.findViewById(R.id.smile).setBackgroundColor(Color.parseColor("#dc054643"));
            activity.findViewById(R.id.free).setBackgroundColor(Color.parseColor("#00ffffff"));
            return;

        case 4:
            activity.cropImageView.rotateImage(90);
            System.out.println((new StringBuilder("###################")).append(activity.bitmap.getWidth()).append(" ### &&&&&&&&& ").append(activity.bitmap.getHeight()).toString());
            return;

        default:
            // If the crop is null or recycled, or writing fails, file stays null and the URI
            // already held in imageUri is passed on unchanged.
            Bitmap croppedImage = activity.cropImageView.getCroppedImage();
            File file = null;
            if (croppedImage != null && !croppedImage.isRecycled())
            {
                try
                {
                    File dir = new File(activity.getCacheDir(), "temp");
                    if (!dir.exists())
                        dir.mkdirs();
                    // The millisecond timestamp gives each save a new name, so earlier temp files
                    // stay in the cache and are not overwritten.
                    File imageFile = new File(dir, (new StringBuilder("temp_")).append(System.currentTimeMillis()).append(".png").toString());
                    FileOutputStream stream = new FileOutputStream(imageFile);
                    // PNG is lossless, so the quality value 100 has no effect here.
                    croppedImage.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                    file = imageFile;
                }
                catch (IOException exception)
                {
                    exception.printStackTrace();
                }
            }
            if (file != null)
                activity.imageUri = FileProvider.getUriForFile(activity, "com.norberel.policephotoeditor.fileprovider", file);
            Intent intent = new Intent(activity, SuitSelectActivity.class);
            intent.putExtra("image_Uri", activity.imageUri.toString());
            activity.startActivity(intent);
            activity.previewLayout.setVisibility(View.INVISIBLE);
            return;
        }
    }

    public final int variant;
    public final ChooseOption activity;
}
